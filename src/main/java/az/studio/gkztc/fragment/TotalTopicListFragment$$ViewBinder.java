/*
 * Binds the fragment's five view fields to views looked up by resource ID in the given source, and
 * clears them again on unbind. Each lookup is required, so a layout that lacks any of these IDs
 * fails at bind time instead of leaving a field null.
 */
package az.studio.gkztc.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class TotalTopicListFragment$$ViewBinder<T extends TotalTopicListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found first and then cast to the field's declared type. The quoted field name
    // only labels the error raised if either step fails.
    view = finder.findRequiredView(source, R.id.topic_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.topic_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.load_progress, "field 'mLoadProgressBar'");
    target.mLoadProgressBar = finder.castView(view, R.id.load_progress, "field 'mLoadProgressBar'");
    view = finder.findRequiredView(source, R.id.load_text, "field 'mLoadText'");
    target.mLoadText = finder.castView(view, R.id.load_text, "field 'mLoadText'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mLoadLayout'");
    target.mLoadLayout = finder.castView(view, R.id.progress_layout, "field 'mLoadLayout'");
  }

  /**
   * This nulls exactly the fields that bind set, so the fragment no longer holds view references
   * once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mSwipeRefreshLayout = null;
    target.mLoadProgressBar = null;
    target.mLoadText = null;
    target.mLoadLayout = null;
  }
}
