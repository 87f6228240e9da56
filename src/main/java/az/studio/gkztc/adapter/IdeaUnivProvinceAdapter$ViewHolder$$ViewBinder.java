/*
 * Binds a province row: id province goes to the province field and id count to the count field.
 * findRequiredView fails on a missing id, and unbind sets both fields back to null.
 */
package az.studio.gkztc.adapter;

import android.view.View;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class IdeaUnivProvinceAdapter$ViewHolder$$ViewBinder<T extends IdeaUnivProvinceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.province, "field 'province'");
    target.province = finder.castView(view, R.id.province, "field 'province'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
  }

  @Override
  public void unbind(T target) {
    target.province = null;
    target.count = null;
  }
}
