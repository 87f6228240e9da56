/*
 * Binds SearchActivity's title, back, list and search view fields from their ids in the given
 * source, and sets them back to null on unbind. Every view is required, so the layout must contain
 * all four ids.
 */
package az.studio.gkztc.ui;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class SearchActivity$$ViewBinder<T extends az.studio.gkztc.ui.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (TextView) finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.mListView, "field 'mListView'");
    // The view is cast to the support-library SearchView, so the layout must declare that class
    // under this id.
    view = finder.findRequiredView(source, R.id.mSearchView, "field 'mSearchView'");
    target.mSearchView = (SearchView) finder.castView(view, R.id.mSearchView, "field 'mSearchView'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.mListView = null;
    target.mSearchView = null;
  }
}
