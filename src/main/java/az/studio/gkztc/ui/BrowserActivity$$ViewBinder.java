/*
 * Looks up each view BrowserActivity needs by resource id, casts it into the matching field, and
 * wires the four bottom toolbar buttons to the activity's onClick. unbind clears the same ten
 * fields. findRequiredView fails with the quoted description when an id is absent from the layout,
 * so every id listed here must exist in the inflated view tree.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BrowserActivity$$ViewBinder<T extends BrowserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs findRequiredView with castView. The description string only shows up in the
   * error raised when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.browser_back, "field 'browser_back' and method 'onClick'");
    target.browser_back = finder.castView(view, R.id.browser_back, "field 'browser_back'");
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession. It passes
    // the clicked view on so that onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.browser_forward, "field 'browser_forward' and method 'onClick'");
    target.browser_forward = finder.castView(view, R.id.browser_forward, "field 'browser_forward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.browser_refresh, "field 'browser_refresh' and method 'onClick'");
    target.browser_refresh = finder.castView(view, R.id.browser_refresh, "field 'browser_refresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.browser_system_browser, "field 'browser_system_browser' and method 'onClick'");
    target.browser_system_browser = finder.castView(view, R.id.browser_system_browser, "field 'browser_system_browser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The browser_bottom id is stored in a field with a different name, mLayoutBottom, and
    // right_text is stored in share. The description strings name the fields, not the ids.
    view = finder.findRequiredView(source, R.id.browser_bottom, "field 'mLayoutBottom'");
    target.mLayoutBottom = finder.castView(view, R.id.browser_bottom, "field 'mLayoutBottom'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'share'");
    target.share = finder.castView(view, R.id.right_text, "field 'share'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding its views. The click listeners
   * set on the buttons are left on the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.mWebView = null;
    target.browser_back = null;
    target.browser_forward = null;
    target.browser_refresh = null;
    target.browser_system_browser = null;
    target.mLayoutBottom = null;
    target.share = null;
    target.mProgress = null;
  }
}
