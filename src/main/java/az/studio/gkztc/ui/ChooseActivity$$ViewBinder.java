/*
 * Binds ChooseActivity's title, back and list views to its fields by id, with choose_lv stored in
 * mList. A missing id fails with the quoted description, and unbind clears the same three fields.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class ChooseActivity$$ViewBinder<T extends ChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.choose_lv, "field 'mList'");
    target.mList = finder.castView(view, R.id.choose_lv, "field 'mList'");
  }

  /**
   * Only the three fields are cleared, since bind sets no listeners.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.mList = null;
  }
}
