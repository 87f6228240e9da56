/*
 * Wires CountdownListActivity's four view fields to views found by id. bind casts each required
 * view to its field's type, and the right field is filled from R.id.right_text. The text passed to
 * each lookup names the field, so a missing view is reported by field rather than by id. unbind
 * nulls all four fields.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class CountdownListActivity$$ViewBinder<T extends CountdownListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'right'");
    target.right = finder.castView(view, R.id.right_text, "field 'right'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.countdown_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.countdown_list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.right = null;
    target.title = null;
    target.mListView = null;
  }
}
