/*
 * Connects BindActivity's eight view fields to the layout and routes clicks on the three platform
 * rows to target.onClick. bind looks up each view by id, failing if it is absent, and casts it
 * into its field; unbind sets those fields back to null.
 */
package az.studio.gkztc.ui;

import android.view.View;

import az.studio.gkztc.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BindActivity$$ViewBinder<T extends BindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.sina_bind, "field 'sinaBind'");
    target.sinaBind = finder.castView(view, R.id.sina_bind, "field 'sinaBind'");
    view = finder.findRequiredView(source, R.id.wechat_bind, "field 'wechatBind'");
    target.wechatBind = finder.castView(view, R.id.wechat_bind, "field 'wechatBind'");
    view = finder.findRequiredView(source, R.id.qq_bind, "field 'qqBind'");
    target.qqBind = finder.castView(view, R.id.qq_bind, "field 'qqBind'");
    // The description names both the field and the onClick method, so a lookup error points to
    // either.
    view = finder.findRequiredView(source, R.id.qq_bindLayout, "field 'qqBindLayout' and method 'onClick'");
    target.qqBindLayout = finder.castView(view, R.id.qq_bindLayout, "field 'qqBindLayout'");
    // DebouncingOnClickListener passes on one click and drops a quick repeat, so a double tap
    // starts only one authorization.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern for the WeChat row; the three rows share one handler that switches on the view
    // id.
    view = finder.findRequiredView(source, R.id.wechat_bindLayout, "field 'wechatBindLayout' and method 'onClick'");
    target.wechatBindLayout = finder.castView(view, R.id.wechat_bindLayout, "field 'wechatBindLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sina_bindLayout, "field 'sinaBindLayout' and method 'onClick'");
    target.sinaBindLayout = finder.castView(view, R.id.sina_bindLayout, "field 'sinaBindLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.sinaBind = null;
    target.wechatBind = null;
    target.qqBind = null;
    target.qqBindLayout = null;
    target.wechatBindLayout = null;
    target.sinaBindLayout = null;
  }
}
