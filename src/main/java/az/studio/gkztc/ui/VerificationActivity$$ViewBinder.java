/*
 * Wires VerificationActivity's annotated views and click handlers to the inflated layout. bind
 * looks up each required view in source and casts it into the matching field on target. It also
 * attaches a debouncing listener to the get-code, voice and next views, and each listener forwards
 * to target.onClick. unbind clears the seven view fields again.
 */
package az.studio.gkztc.ui;

import android.view.View;

import az.studio.gkztc.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VerificationActivity$$ViewBinder<T extends az.studio.gkztc.ui.VerificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so every id listed
    // here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.code_tips, "field 'codeTips'");
    target.codeTips = finder.castView(view, R.id.code_tips, "field 'codeTips'");
    view = finder.findRequiredView(source, R.id.phone_num, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.phone_num, "field 'phoneNum'");
    view = finder.findRequiredView(source, R.id.code, "field 'codeEdit'");
    target.codeEdit = finder.castView(view, R.id.code, "field 'codeEdit'");
    view = finder.findRequiredView(source, R.id.get_code, "field 'getCodeBtn' and method 'onClick'");
    target.getCodeBtn = finder.castView(view, R.id.get_code, "field 'getCodeBtn'");
    // DebouncingOnClickListener drops further clicks that arrive before the previous one has been
    // dispatched, so a quick double tap triggers onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.voice, "field 'voice' and method 'onClick'");
    target.voice = finder.castView(view, R.id.voice, "field 'voice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0
          );
        }
      });
    // The next button has no field, so only its listener is set here and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.next, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0
          );
        }
      });
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.codeTips = null;
    target.phoneNum = null;
    target.codeEdit = null;
    target.getCodeBtn = null;
    target.voice = null;
  }
}
