/*
 * Binds the two views of a find-grid cell: id item_type becomes findImg and id item_name becomes
 * findText. A missing id makes findRequiredView fail with the quoted field name, and unbind sets
 * both fields to null.
 */
package az.studio.gkztc.adapter;

import android.view.View;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

public class FindGridAdapter$FindHolder$$ViewBinder<T extends FindGridAdapter.FindHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_type, "field 'findImg'");
    target.findImg = finder.castView(view, R.id.item_type, "field 'findImg'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'findText'");
    target.findText = finder.castView(view, R.id.item_name, "field 'findText'");
  }

  @Override
  public void unbind(T target) {
    target.findImg = null;
    target.findText = null;
  }
}
