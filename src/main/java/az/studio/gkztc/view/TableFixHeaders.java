/*
 * Lays out a TableAdapter's cells as nested LinearLayouts, and rebuilds every cell whenever the
 * adapter reports a change or a new adapter is set.
 */
package az.studio.gkztc.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import az.studio.gkztc.adapter.TableAdapter;

/**
 * 表格：第 -1 行为表头，第 -1 列为行名，其余单元格按 adapter 的宽高逐行排开
 */
public class TableFixHeaders extends LinearLayout {
    private TableAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(TableAdapter adapter) {
        // Unregistering first keeps a replaced adapter's changes from rebuilding this table.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        build();
    }

    private void build() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Row -1 and column -1 hold the headers, so 2 rows by 3 columns gives 3 lines of 4 cells
        // each.
        for (int row = -1; row < adapter.getRowCount(); row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int column = -1; column < adapter.getColumnCount(); column++) {
                // Each cell is sized by its column's width and its row's height; no view is
                // reused, because convertView is always null.
                line.addView(adapter.getView(row, column, null, line),
                        new LayoutParams(adapter.getWidth(column), adapter.getHeight(row)));
            }
            addView(line);
        }
    }
}
