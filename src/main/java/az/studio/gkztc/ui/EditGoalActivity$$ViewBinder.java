/*
 * Connects EditGoalActivity's view fields to its inflated layout: bind looks up each required id
 * in the source through the Finder, casts the view and stores it on the target, and unbind sets
 * the same six fields back to null. The add_subject view also gets a click listener that forwards
 * to the activity's onClick, which is how add_subject taps reach that method. The fields must not
 * be read before bind has run.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EditGoalActivity$$ViewBinder<T extends EditGoalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The right_text view is stored in the field named save, which the activity uses as its save
    // button.
    view = finder.findRequiredView(source, R.id.right_text, "field 'save'");
    target.save = finder.castView(view, R.id.right_text, "field 'save'");
    view = finder.findRequiredView(source, R.id.mLinearLayout, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.mLinearLayout, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.add_subject, "field 'addSubject' and method 'onClick'");
    target.addSubject = finder.castView(view, R.id.add_subject, "field 'addSubject'");
    // DebouncingOnClickListener drops clicks that follow too soon after one it has already
    // delivered, so a quick double tap does not add two rows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goal_edit, "field 'goal_edit'");
    target.goal_edit = finder.castView(view, R.id.goal_edit, "field 'goal_edit'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.save = null;
    target.mLinearLayout = null;
    target.addSubject = null;
    target.goal_edit = null;
  }
}
