/*
 * Fills ManageFragment's segView, right and back fields from the source view and clears them
 * again. bind looks up each id, fails if one is missing, and casts it to the field's type; unbind
 * sets all three fields to null.
 */
package az.studio.gkztc.fragment;

import android.view.View;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.view.SegmentView;

import butterknife.ButterKnife;

public class ManageFragment$$ViewBinder<T extends az.studio.gkztc.fragment.ManageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is put into the error raised when the view is absent or has the wrong
    // type.
    view = finder.findRequiredView(source, R.id.seg_view, "field 'segView'");
    target.segView = finder.castView(view, R.id.seg_view, "field 'segView'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'right'");
    target.right = finder.castView(view, R.id.right_text, "field 'right'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
  }

  @Override public void unbind(T target) {
    target.segView = null;
    target.right = null;
    target.back = null;
  }
}
