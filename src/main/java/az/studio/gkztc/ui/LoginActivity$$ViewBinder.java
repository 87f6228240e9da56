/*
 * Binds the login screen's views to a LoginActivity. bind looks up each required id in the source,
 * stores four views in the activity's title, back, numEdit and pswEdit fields, and gives six
 * clickable ids a debounced listener that forwards to target.onClick. unbind clears only those
 * four fields, and the listeners stay on their views.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends az.studio.gkztc.ui.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain every id listed here.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    // castView converts to the field's declared type, so title and back must be TextViews and the
    // two inputs EditTexts.
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.number_et, "field 'numEdit'");
    target.numEdit = finder.castView(view, R.id.number_et, "field 'numEdit'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'pswEdit'");
    target.pswEdit = finder.castView(view, R.id.password_et, "field 'pswEdit'");
    // The back view is not among these six ids; LoginActivity.initView registers its listener
    // separately.
    view = finder.findRequiredView(source, R.id.login, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks that come too close together; onClick then tells
    // the six sources apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.register_text, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.forget_psw_text, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_qq_login, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_sina_login, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_wx_login, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * After unbind the four fields are null and must not be touched until bind runs again.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.numEdit = null;
    target.pswEdit = null;
  }
}
