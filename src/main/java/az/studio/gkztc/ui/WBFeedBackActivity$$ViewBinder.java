/*
 * Binds WBFeedBackActivity's five view fields from the layout. bind finds each required id in
 * source and casts it into its field, failing if an id is missing. unbind sets all five fields
 * back to null. No click listeners are attached here, because the activity sets its own.
 */
package az.studio.gkztc.ui;

import android.view.View;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class WBFeedBackActivity$$ViewBinder<T extends az.studio.gkztc.ui.WBFeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feed_back_ll, "field 'feedBackLayout'");
    target.feedBackLayout = finder.castView(view, R.id.feed_back_ll, "field 'feedBackLayout'");
    view = finder.findRequiredView(source, R.id.feed_back_content, "field 'feedBackContent'");
    target.feedBackContent = finder.castView(view, R.id.feed_back_content, "field 'feedBackContent'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The right_text view is stored in the field named ensure.
    view = finder.findRequiredView(source, R.id.right_text, "field 'ensure'");
    target.ensure = finder.castView(view, R.id.right_text, "field 'ensure'");
  }

  @Override public void unbind(T target) {
    target.feedBackLayout = null;
    target.feedBackContent = null;
    target.title = null;
    target.back = null;
    target.ensure = null;
  }
}
