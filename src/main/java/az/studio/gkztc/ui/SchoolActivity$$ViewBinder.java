/*
 * Wires SchoolActivity's three annotated view fields to views looked up by id in the given source,
 * and clears them again on unbind. bind must run before the activity touches back, title or
 * mListView.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class SchoolActivity$$ViewBinder<T extends az.studio.gkztc.ui.SchoolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView rejects a missing id and reports the quoted field description, so the
    // layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (TextView) finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.choose_list, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.choose_list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.mListView = null;
  }
}
