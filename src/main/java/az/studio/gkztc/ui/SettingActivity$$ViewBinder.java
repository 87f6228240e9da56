/*
 * Binds SettingActivity's views and click handlers. bind finds each required view by resource id
 * and casts six of them into target fields. It gives the sign-out button and nine setting rows a
 * debouncing listener that forwards to the target's single onClick, which tells the rows apart by
 * view id. unbind clears only the six view fields. The back view is fetched here only for its
 * field; its click listener is attached by the activity itself.
 */
package az.studio.gkztc.ui;

import android.view.View;

import az.studio.gkztc.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingActivity$$ViewBinder<T extends az.studio.gkztc.ui.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The sign-out button is the only view both stored in a field and given a click listener, so
    // its description names both and it is the one view that appears in both lists.
    view = finder.findRequiredView(source, R.id.sign_out_btn, "field 'sign_out_btn' and method 'onClick'");
    target.sign_out_btn = finder.castView(view, R.id.sign_out_btn, "field 'sign_out_btn'");
    // The debouncing base class drops a repeat tap that arrives before the previous click has been
    // handled, which keeps actions such as opening a screen or showing a dialog from firing twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.unload_text, "field 'unload_text'");
    target.unload_text = finder.castView(view, R.id.unload_text, "field 'unload_text'");
    view = finder.findRequiredView(source, R.id.clear_cache_text, "field 'clearCacheText'");
    target.clearCacheText = finder.castView(view, R.id.clear_cache_text, "field 'clearCacheText'");
    // This row and the rows after it are looked up only to attach listeners. None is stored in a
    // field, so a missing id still fails bind, but unbind has nothing to reset for them.
    view = finder.findRequiredView(source, R.id.about_rl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.share_rl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.feed_back_rl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.check_rl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bind_share_rl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.font_size_rl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.unload_pic_rl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.clear_cache_rl, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The theme row is bound like the others; because the handler recreates the activity, bind
    // runs again on the new instance.
    view = finder.findRequiredView(source, R.id.item_switch_theme, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only field references are nulled. The listeners stay on their views, and each still holds the
   * target they were created with.
   */
  @Override public void unbind(T target) {
    target.layout = null;
    target.title = null;
    target.back = null;
    target.sign_out_btn = null;
    target.unload_text = null;
    target.clearCacheText = null;
  }
}
