/*
 * Binds the feedback screen's six views from a source into the fields of a FeedBackActivity, and
 * clears them again. bind looks up each view by resource id with findRequiredView and casts it to
 * the field's type. unbind sets every field back to null so the activity no longer holds the
 * views. The quoted field names are the descriptions the Finder puts in its error when a view is
 * missing or has the wrong type.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feed_back_ll, "field 'feedBackLayout'");
    target.feedBackLayout = finder.castView(view, R.id.feed_back_ll, "field 'feedBackLayout'");
    view = finder.findRequiredView(source, R.id.feed_back_content, "field 'feedBackContent'");
    target.feedBackContent = finder.castView(view, R.id.feed_back_content, "field 'feedBackContent'");
    view = finder.findRequiredView(source, R.id.text_num, "field 'textNum'");
    target.textNum = finder.castView(view, R.id.text_num, "field 'textNum'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // sureText is filled from the view with id right_text, which is also the id the activity's
    // onClick switches on.
    view = finder.findRequiredView(source, R.id.right_text, "field 'sureText'");
    target.sureText = finder.castView(view, R.id.right_text, "field 'sureText'");
  }

  @Override public void unbind(T target) {
    target.feedBackLayout = null;
    target.feedBackContent = null;
    target.textNum = null;
    target.title = null;
    target.back = null;
    target.sureText = null;
  }
}
