/*
 * Feeds a fixed-header grid of exam targets from a 2-D array whose first row and column are
 * headers, reached as row or column -1. Cells are centred 14 sp TextViews of one size. Only
 * row-header cells react to taps; they open AlterActivity in type 102 to edit the target of the
 * exam in that row.
 */
package az.studio.gkztc.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.bean.ExamTranformBean;
import az.studio.gkztc.ui.AlterActivity;
import az.studio.gkztc.util.TLog;

public class TargetMatrixTableAdapter<T> extends BaseTableAdapter {
    private final String TAG = this.getClass().getName();

    /**
     * This is the same dp cell size as the score table; at density 3.0 the cells are 180 by 150
     * px.
     */
    private static final int WIDTH_DIP = 60;
    private static final int HEIGHT_DIP = 50;
    private final int width;
    private final int height;

    private T[][] table;
    private Context mContext = null;
    private ExamTranformBean mExamTranformBean = null;

    public TargetMatrixTableAdapter(Context mContext, T[][] table, ExamTranformBean mExamTranformBean) {
        this.mContext = mContext;
        this.mExamTranformBean = mExamTranformBean;
        Resources r = mContext.getResources();
        this.width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, WIDTH_DIP, r.getDisplayMetrics()));
        this.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_DIP, r.getDisplayMetrics()));
        this.setInformation(table);
    }


    //set score
    public void setInformation(T[][] table) {
        this.table = table;
    }


    @Override
    public int getRowCount() {
        // The header row and column are left out of the counts; for example, a 3 by 4 array yields
        // 2 rows and 3 columns.
        return table.length - 1;
    }

    @Override
    public int getColumnCount() {
        return table[0].length - 1;
    }


    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new TextView(mContext);
            ((TextView) convertView).setGravity(Gravity.CENTER);
            ((TextView) convertView).setTextSize(14);
        }
        if (table[row + 1][column + 1] != null) {
            ((TextView) convertView).setText(table[row + 1][column + 1].toString());
        } else {
            ((TextView) convertView).setText("\u8003\u8bd5\u540d\u79f0");
        }
        convertView.setTag(R.id.row_position, row);
        convertView.setTag(R.id.column_position, column);
        // setOnClickListener makes a view clickable even when the listener is null, so
        // setClickable(false) is needed for a recycled cell to stop taking clicks.
        convertView.setOnClickListener(null);
        convertView.setClickable(false);

        if (column + 1 == 0 && row + 1 == 0) {
            return convertView;
        } else if (column + 1 == 0) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped cell's row tag picks the entry from getExaminationBeans, which
                    // must follow the table's row order; that entry's exam id is sent as
                    // target_id.
                    int row = (int) v.getTag(R.id.row_position);
                    int column = (int) v.getTag(R.id.column_position);
                    int target_id = mExamTranformBean.getExaminationBeans().get(row).getExamID();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 102);
                    bundle.putInt("target_id", target_id);
                    AlterActivity.passToAlter(mContext, bundle);
                    TLog.log(TAG, "Target id is " + target_id);
                }
            });
        }
        return convertView;
    }

    @Override
    public int getHeight(int row) {
        return height;
    }

    @Override
    public int getWidth(int column) {
        return width;
    }

    /**
     * One shared view type lets every cell be recycled into any position.
     */
    @Override
    public int getItemViewType(int row, int column) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
