/*
 * Wires CityActivity's three view fields to views found by id. bind looks up each required view in
 * the source and casts it to the field's type, failing with the field's name in the message if the
 * view is absent. unbind nulls the same fields so the activity no longer holds them.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class CityActivity$$ViewBinder<T extends CityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choose_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.choose_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.title = null;
    target.back = null;
  }
}
