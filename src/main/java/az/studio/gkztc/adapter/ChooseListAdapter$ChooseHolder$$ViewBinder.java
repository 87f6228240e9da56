/*
 * Finds the view with id item inside the row and assigns it to the holder's item field; unbind
 * clears that field. findRequiredView fails with the quoted field description when the id is
 * missing.
 */
package az.studio.gkztc.adapter;

import android.view.View;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class ChooseListAdapter$ChooseHolder$$ViewBinder<T extends ChooseListAdapter.ChooseHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = finder.castView(view, R.id.item, "field 'item'");
  }

  @Override
  public void unbind(T target) {
    target.item = null;
  }
}
