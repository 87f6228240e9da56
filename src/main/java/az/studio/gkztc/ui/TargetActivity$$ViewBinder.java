/*
 * Binds the title, back button, right-hand title button, current-target container and history
 * table of TargetActivity from the view hierarchy, and clears them on unbind. Each id is looked up
 * as a required view and cast to its field's type. The field named right is filled from the
 * right_text id. unbind nulls the same five fields so the activity no longer references the views.
 */
package az.studio.gkztc.ui;

import android.view.View;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class TargetActivity$$ViewBinder<T extends az.studio.gkztc.ui.TargetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'right'");
    target.right = finder.castView(view, R.id.right_text, "field 'right'");
    view = finder.findRequiredView(source, R.id.current_content_lay, "field 'currentCtn'");
    target.currentCtn = finder.castView(view, R.id.current_content_lay, "field 'currentCtn'");
    view = finder.findRequiredView(source, R.id.mTableFixHeaders, "field 'mTableFixHeaders'");
    target.mTableFixHeaders = finder.castView(view, R.id.mTableFixHeaders, "field 'mTableFixHeaders'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.right = null;
    target.currentCtn = null;
    target.mTableFixHeaders = null;
  }
}
