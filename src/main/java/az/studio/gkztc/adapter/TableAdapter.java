/*
 * Contract between a table view and its data: row and column counts, per-cell views recycled by
 * view type, row heights and column widths, and observers told when the data changes.
 */
package az.studio.gkztc.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface TableAdapter {

    public static final int IGNORE_ITEM_VIEW_TYPE = -1;

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    public abstract int getHeight(int row);

    public abstract int getWidth(int column);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();

    public abstract void registerDataSetObserver(DataSetObserver observer);

    public abstract void unregisterDataSetObserver(DataSetObserver observer);
}
