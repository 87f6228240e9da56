/*
 * Fills NoticeFragment's title, back, notice list and swipe-refresh layout from the source view,
 * requiring each id to exist and casting it to the field's type. unbind sets all four fields back
 * to null. NoticeFragment reaches bind through the ButterKnife.bind call in its initView.
 */
package az.studio.gkztc.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class NoticeFragment$$ViewBinder<T extends az.studio.gkztc.fragment.NoticeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.notice_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.notice_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Only the fragment's references are dropped; the views themselves are left unchanged.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.mListView = null;
    target.mSwipeRefreshLayout = null;
  }
}
