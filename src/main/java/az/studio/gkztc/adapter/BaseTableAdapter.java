/*
 * Gives table adapters the observer registration part of TableAdapter through one
 * DataSetObservable. Subclasses call notifyDataSetChanged after changing their data, so that
 * onChanged runs on every registered observer.
 */
package az.studio.gkztc.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * TableAdapter 的基类：管理数据观察者
 */
public abstract class BaseTableAdapter implements TableAdapter {
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
