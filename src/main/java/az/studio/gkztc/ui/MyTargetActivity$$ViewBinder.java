/*
 * Binds the five views of the MyTargetActivity layout to its fields by id, casting each found view
 * to the field's declared type. Unbinding clears those fields so the activity stops holding the
 * views.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class MyTargetActivity$$ViewBinder<T extends az.studio.gkztc.ui.MyTargetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup must succeed. The quoted text names the field in the error raised when an id is
   * absent from the source view tree.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'right'");
    target.right = finder.castView(view, R.id.right_text, "field 'right'");
    view = finder.findRequiredView(source, R.id.goal, "field 'goal_for_now'");
    target.goal_for_now = finder.castView(view, R.id.goal, "field 'goal_for_now'");
    view = finder.findRequiredView(source, R.id.goal_history, "field 'goal_history'");
    target.goal_history = finder.castView(view, R.id.goal_history, "field 'goal_history'");
  }

  /**
   * Nulls the same five fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.right = null;
    target.goal_for_now = null;
    target.goal_history = null;
  }
}
