/*
 * Binds ScoreFragment's table and chart fields to the views with ids table and chart under source,
 * each looked up as required and cast to the field's type; unbind sets both fields back to null.
 */
package az.studio.gkztc.fragment;

import android.view.View;

import az.studio.gkztc.R;
import az.studio.gkztc.view.TableFixHeaders;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;

public class ScoreFragment$$ViewBinder<T extends ScoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.table, "field 'table'");
    target.table = finder.castView(view, R.id.table, "field 'table'");
    view = finder.findRequiredView(source, R.id.chart, "field 'chart'");
    target.chart = finder.castView(view, R.id.chart, "field 'chart'");
  }

  @Override public void unbind(T target) {
    target.table = null;
    target.chart = null;
  }
}
