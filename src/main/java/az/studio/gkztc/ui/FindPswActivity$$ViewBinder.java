/*
 * Binds the password-reset screen's four views into a FindPswActivity and clears them on unbind.
 * The confirm button also gets a DebouncingOnClickListener that forwards to the activity's
 * onClick, so taps arriving in quick succession are collapsed into one. back is bound without a
 * listener; the activity attaches itself to it in initView.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FindPswActivity$$ViewBinder<T extends FindPswActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ensure_btn, "field 'ensure' and method 'onClick'");
    target.ensure = finder.castView(view, R.id.ensure_btn, "field 'ensure'");
    // Only ensure_btn is wired here, matching the single id named in the activity's @OnClick
    // annotation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.new_psw, "field 'newPsw'");
    target.newPsw = finder.castView(view, R.id.new_psw, "field 'newPsw'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.ensure = null;
    target.newPsw = null;
    target.back = null;
    target.title = null;
  }
}
