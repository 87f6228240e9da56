/*
 * Binds AdvertFragment's views for ButterKnife. It looks up each required view by id in the
 * source, casts it into the matching field on the target, and attaches a debounced click listener
 * to the skip view that forwards to target.onClick. The skip view is stored in the field named
 * share. unbind nulls every field that bind assigned, but it leaves the listener on the view.
 */
package az.studio.gkztc.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AdvertFragment$$ViewBinder<T extends AdvertFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails binding; the string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.bottom_content, "field 'bottomLinLay'");
    target.bottomLinLay = finder.castView(view, R.id.bottom_content, "field 'bottomLinLay'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.dictum, "field 'dictum'");
    target.dictum = finder.castView(view, R.id.dictum, "field 'dictum'");
    view = finder.findRequiredView(source, R.id.skip, "field 'share' and method 'onClick'");
    target.share = finder.castView(view, R.id.skip, "field 'share'");
    // The debouncing listener suppresses repeated clicks in quick succession before they reach
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.bottomLinLay = null;
    target.text = null;
    target.img = null;
    target.dictum = null;
    target.share = null;
  }
}
