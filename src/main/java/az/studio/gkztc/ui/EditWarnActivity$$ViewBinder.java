/*
 * Binds EditWarnActivity's title, back button, right-hand text button and name field from the
 * layout by id, and the Finder reports an error if any of them is missing. The right_text view
 * lands in the field named right. Unbind sets all four fields back to null and registers no
 * listeners.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class EditWarnActivity$$ViewBinder<T extends EditWarnActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'right'");
    target.right = finder.castView(view, R.id.right_text, "field 'right'");
    view = finder.findRequiredView(source, R.id.warn_name, "field 'warnName'");
    target.warnName = finder.castView(view, R.id.warn_name, "field 'warnName'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.right = null;
    target.warnName = null;
  }
}
