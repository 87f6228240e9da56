/*
 * Binds SetInfomationActivity's views. bind looks up each required view by resource id, casts it
 * into the matching target field, and gives the register button a debouncing click listener that
 * forwards to the target's onClick. unbind nulls the five view fields again so the binder no
 * longer leaves them pointing at the views.
 */
package az.studio.gkztc.ui;

import android.view.View;

import az.studio.gkztc.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SetInfomationActivity$$ViewBinder<T extends az.studio.gkztc.ui.SetInfomationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password, "field 'passWord'");
    target.passWord = finder.castView(view, R.id.password, "field 'passWord'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.user_tips, "field 'user_tips'");
    target.user_tips = finder.castView(view, R.id.user_tips, "field 'user_tips'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    // The register button is looked up only to attach its listener and is never stored in a field,
    // so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.register_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Repeat taps that come before the previous click has been handled are suppressed by the
          // debouncing base class, so a double tap does not call onClick twice.
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.passWord = null;
    target.title = null;
    target.back = null;
    target.user_tips = null;
    target.userName = null;
  }
}
