/*
 * Binds a reminder row: id item_tv goes to the time field and id mSwitch to the mSwitch field. A
 * missing id makes findRequiredView fail and name the field, and unbind clears both references.
 */
package az.studio.gkztc.adapter;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class LocalNoticeAdapter$ViewHolder$$ViewBinder<T extends LocalNoticeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_tv, "field 'time'");
    target.time = finder.castView(view, R.id.item_tv, "field 'time'");
    view = finder.findRequiredView(source, R.id.mSwitch, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.mSwitch, "field 'mSwitch'");
  }

  @Override
  public void unbind(T target) {
    target.time = null;
    target.mSwitch = null;
  }
}
