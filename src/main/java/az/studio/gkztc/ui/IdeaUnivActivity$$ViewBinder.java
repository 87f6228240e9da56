/*
 * Binds the title, back text, list and search view of the university picker into an
 * IdeaUnivActivity by resource id, and nulls the four fields on unbind. No listeners are attached
 * here; the activity sets its own in initView.
 */
package az.studio.gkztc.ui;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class IdeaUnivActivity$$ViewBinder<T extends IdeaUnivActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.mSearchView, "field 'mSearchView'");
    // The cast is to the support-library SearchView, so the layout must use that class.
    target.mSearchView = finder.castView(view, R.id.mSearchView, "field 'mSearchView'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.mListView = null;
    target.mSearchView = null;
  }
}
