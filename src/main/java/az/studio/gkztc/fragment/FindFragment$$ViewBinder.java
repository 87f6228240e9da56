/*
 * Binds FindFragment's title text and its top and bottom LinearLayout containers by id through the
 * ButterKnife finder, failing with the quoted field name if a view is missing, and sets all three
 * fields back to null in unbind. FindFragment adds its entries to the two containers, so they must
 * be bound before data arrives.
 */
package az.studio.gkztc.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.top_content, "field 'topLinLay'");
    target.topLinLay = finder.castView(view, R.id.top_content, "field 'topLinLay'");
    view = finder.findRequiredView(source, R.id.bottom_content, "field 'bottomLinLay'");
    target.bottomLinLay = finder.castView(view, R.id.bottom_content, "field 'bottomLinLay'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.topLinLay = null;
    target.bottomLinLay = null;
  }
}
