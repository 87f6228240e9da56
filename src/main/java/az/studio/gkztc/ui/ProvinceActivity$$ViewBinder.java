/*
 * Looks up the title, back and list views by id in the given source, failing if one is missing,
 * and casts them into the matching fields of a ProvinceActivity; unbind clears them again.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class ProvinceActivity$$ViewBinder<T extends ProvinceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.choose_list, "field 'list'");
    target.list = finder.castView(view, R.id.choose_list, "field 'list'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views once they are no longer
    // bound.
    target.title = null;
    target.back = null;
    target.list = null;
  }
}
