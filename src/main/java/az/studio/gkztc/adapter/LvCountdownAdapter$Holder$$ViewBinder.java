/*
 * Binds the four views of a countdown row: tvName, tvDate and tvCountdown from the ids of the same
 * names, and ivEdit from id ivEdit. findRequiredView fails with the quoted field name when an id
 * is missing, and castView casts each view to its field's type. unbind nulls all four fields.
 */
package az.studio.gkztc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class LvCountdownAdapter$Holder$$ViewBinder<T extends LvCountdownAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvCountdown, "field 'tvCountdown'");
    target.tvCountdown = finder.castView(view, R.id.tvCountdown, "field 'tvCountdown'");
    view = finder.findRequiredView(source, R.id.ivEdit, "field 'ivEdit'");
    target.ivEdit = finder.castView(view, R.id.ivEdit, "field 'ivEdit'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvDate = null;
    target.tvCountdown = null;
    target.ivEdit = null;
  }
}
