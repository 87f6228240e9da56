/*
 * Binds AdvertActivity's three view fields to the inflated layout by id and casts each into place;
 * unbind clears those fields so the views are no longer held.
 */
package az.studio.gkztc.ui;

import android.view.View;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class AdvertActivity$$ViewBinder<T extends AdvertActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The view with id right_text goes into the share field; the quoted string only labels the
    // error if lookup fails.
    view = finder.findRequiredView(source, R.id.right_text, "field 'share'");
    target.share = finder.castView(view, R.id.right_text, "field 'share'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.back = null;
    target.share = null;
  }
}
