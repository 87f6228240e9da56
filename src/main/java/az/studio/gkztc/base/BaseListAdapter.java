/*
 * Backs a list view with a list kept by reference. addDatas and removeItemDatas change that list
 * and notify, and getView hands each row to the subclass's getRealView.
 */
package az.studio.gkztc.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over mList; subclasses build each row in getRealView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected List<T> mList;

    public BaseListAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public LayoutInflater getLayoutInflater() {
        // Fetched from mContext on each call rather than cached.
        return LayoutInflater.from(mContext);
    }

    public abstract View getRealView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRealView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are removed and are not stable.
        return position;
    }

    public List<T> getDatasList() {
        return mList;
    }

    public void addDatas(List<T> datas) {
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    public void removeItemDatas(int position) {
        // Removes by index; a position outside 0..size-1 throws IndexOutOfBoundsException.
        mList.remove(position);
        notifyDataSetChanged();
    }
}
