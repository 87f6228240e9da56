/*
 * Binds TestActivity's chart field to the R.id.chart view, failing with a message naming that
 * field if the view is missing, and sets the field back to null on unbind.
 */
package az.studio.gkztc.ui;

import android.view.View;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;

public class TestActivity$$ViewBinder<T extends TestActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.chart, "field 'chart'");
        target.chart = finder.castView(view, R.id.chart, "field 'chart'");
    }

    @Override
    public void unbind(T target) {
        target.chart = null;
    }
}
