/*
 * Connects the six views of the countdown layout to the matching fields of CountdownViewActivity
 * and clears them again. bind resolves each id inside source through the ButterKnife finder and
 * casts the found view to the field's declared type, so it must run after the layout exists.
 * unbind sets the same six fields to null.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.view.ProgressWheel;

import butterknife.ButterKnife;

public class CountdownViewActivity$$ViewBinder<T extends az.studio.gkztc.ui.CountdownViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id and the field name differ here (pw_spinner into pw_countdown, and right_text into
    // right below). The quoted text names the field in the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.pw_spinner, "field 'pw_countdown'");
    target.pw_countdown = finder.castView(view, R.id.pw_spinner, "field 'pw_countdown'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'right'");
    target.right = finder.castView(view, R.id.right_text, "field 'right'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.countdown_view_title, "field 'countdown_view_title'");
    target.countdown_view_title = finder.castView(view, R.id.countdown_view_title, "field 'countdown_view_title'");
    view = finder.findRequiredView(source, R.id.countdown_view_date, "field 'countdown_view_date'");
    target.countdown_view_date = finder.castView(view, R.id.countdown_view_date, "field 'countdown_view_date'");
  }

  @Override public void unbind(T target) {
    target.pw_countdown = null;
    target.back = null;
    target.right = null;
    target.title = null;
    target.countdown_view_title = null;
    target.countdown_view_date = null;
  }
}
