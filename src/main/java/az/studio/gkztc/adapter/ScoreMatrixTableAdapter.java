/*
 * Feeds a fixed-header score grid from a 2-D array whose first row and column are headers. Row or
 * column -1 stands for those headers, and getView adds 1 to reach the array index. Cells are
 * centred TextViews of one size. Tapping a row header opens AlterActivity to edit that exam's
 * grades, and tapping a column header opens the total chart.
 */
package az.studio.gkztc.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseFragment;
import az.studio.gkztc.bean.ScoreBean;
import az.studio.gkztc.fragment.ScoreFragment;
import az.studio.gkztc.ui.AlterActivity;
import az.studio.gkztc.ui.TotalChartActivity;
import az.studio.gkztc.util.TLog;

public class ScoreMatrixTableAdapter<T> extends BaseTableAdapter {

    private final String TAG = "ScoreMatrixTableAdapter";

    /**
     * The cell size is given in dp and turned into pixels once in the constructor; at density 2.0
     * this gives 120 by 100 px.
     */
    private static final int WIDTH_DIP = 60;
    private static final int HEIGHT_DIP = 50;
    private final int width;
    private final int height;

    private T[][] table;
    private BaseFragment mFragment = null;
    private ScoreBean mScoreBean = null;

    public ScoreMatrixTableAdapter(BaseFragment fragment, T[][] table, ScoreBean mScoreBeanTemp) {
        this.mFragment = fragment;
        this.mScoreBean = mScoreBeanTemp;
        final Resources r = mFragment.getResources();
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
        // The header row is left out of the count, so a 5-row array reports 4. The array must be
        // non-null and have at least one row for getColumnCount to work.
        return table.length - 1;
    }

    @Override
    public int getColumnCount() {
        return table[0].length - 1;
    }


    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        // A new cell is made only when none is recycled. Because any cell may be reused at another
        // position, its text, position tags and click listener are all reset below on every call.
        if (convertView == null) {
            convertView = new TextView(mFragment.getActivity());
            ((TextView) convertView).setGravity(Gravity.CENTER);
        }
        // A null entry shows a fixed placeholder label instead.
        if (table[row + 1][column + 1] != null) {
            ((TextView) convertView).setText(table[row + 1][column + 1].toString());
        } else {
            ((TextView) convertView).setText("\u8003\u8bd5\u540d\u79f0");
        }
        convertView.setTag(R.id.row_position, row);
        convertView.setTag(R.id.column_position, column);
        convertView.setOnClickListener(null);

        // The corner cell, where both indexes are -1, gets no listener.
        if(column + 1 == 0 && row + 1 == 0) {
            return convertView;
        }else if(column + 1 == 0) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tapped view's tags, so it reflects where the
                    // cell was last bound. The row picks the exam from mScoreBean, so the exam
                    // list must follow the table's row order, and its id must be numeric or
                    // parseInt throws.
                    int row = (int) v.getTag(R.id.row_position);
                    int column = (int) v.getTag(R.id.column_position);
                    TLog.log(TAG, "column == " + column + "  row ==" + row);
                    TLog.log(TAG, mScoreBean.getExam().get(row).getId() + "");
                    String exam_id = mScoreBean.getExam().get(row).getId();

                    Intent intent = new Intent(mFragment.getActivity(), AlterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 101);
                    bundle.putInt("exam_id", Integer.parseInt(exam_id));
                    intent.putExtras(bundle);
                    // Starting the activity through the parent fragment sends the result, under
                    // REQUEST_TO_EDIT_GRADE, to that fragment's onActivityResult.
                    mFragment.getParentFragment().startActivityForResult(intent, ScoreFragment.REQUEST_TO_EDIT_GRADE);

                    TLog.log(TAG, "alter grade");
                }
            });
        }else if(row + 1 == 0){
            TLog.log(TAG,"HAHAHAHAHAHA");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TotalChartActivity.passToTotalChart(mFragment.getActivity());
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
     * All cells share one view type, so any recycled TextView fits any position.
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
