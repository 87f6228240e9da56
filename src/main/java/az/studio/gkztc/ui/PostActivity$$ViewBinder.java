/*
 * Binds six PostActivity views by id to its fields and sends clicks on the picture and emoji
 * buttons to the activity's onClick through ButterKnife's DebouncingOnClickListener. Unbinding
 * nulls all six fields.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PostActivity$$ViewBinder<T extends az.studio.gkztc.ui.PostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.post_content, "field 'content'");
    target.content = finder.castView(view, R.id.post_content, "field 'content'");
    // The description names both the field and the onClick method because this view supplies both,
    // and a missing id fails with that text.
    view = finder.findRequiredView(source, R.id.choose_pic, "field 'choosePic' and method 'onClick'");
    target.choosePic = finder.castView(view, R.id.choose_pic, "field 'choosePic'");
    // The debouncing wrapper drops a click that arrives right after another, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_emoji, "field 'chooseEmoji' and method 'onClick'");
    target.chooseEmoji = finder.castView(view, R.id.choose_emoji, "field 'chooseEmoji'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // right_text feeds the field named post, so the shared title-bar button serves as the send
    // button here.
    view = finder.findRequiredView(source, R.id.right_text, "field 'post'");
    target.post = finder.castView(view, R.id.right_text, "field 'post'");
  }

  @Override public void unbind(T target) {
    target.content = null;
    target.choosePic = null;
    target.chooseEmoji = null;
    target.title = null;
    target.back = null;
    target.post = null;
  }
}
