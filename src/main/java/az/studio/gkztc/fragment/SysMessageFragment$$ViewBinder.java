/*
 * Binds SysMessageFragment's title, back, list and swipe-refresh fields to the views with ids
 * title, back, notice_list and mSwipeRefreshLayout under source, each looked up as required and
 * cast to the field's type. unbind sets all four fields back to null, so bind must run again
 * before they are used.
 */
package az.studio.gkztc.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class SysMessageFragment$$ViewBinder<T extends SysMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The list field is named mListView while its view id is notice_list; the string names the
    // field in error messages.
    view = finder.findRequiredView(source, R.id.notice_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.notice_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.mListView = null;
    target.mSwipeRefreshLayout = null;
  }
}
