/*
 * Binds ScoreLineActivity's four view fields by id from the given source and nulls them on unbind,
 * so the activity holds no view references afterwards.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;

public class ScoreLineActivity$$ViewBinder<T extends az.studio.gkztc.ui.ScoreLineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (TextView) finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = (LineChart) finder.castView(view, R.id.line, "field 'line'");
    // The share field is bound to the right_text id, which is why the activity's click handler
    // checks R.id.right_text to start sharing.
    view = finder.findRequiredView(source, R.id.right_text, "field 'share'");
    target.share = (TextView) finder.castView(view, R.id.right_text, "field 'share'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.line = null;
    target.share = null;
  }
}
