/*
 * Fills a CommentHolder's avatar, nickname, time, content and praise fields from a comment row
 * view when ButterKnife.bind runs in the holder constructor, and unbind sets all five back to
 * null.
 */
package az.studio.gkztc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.view.TweetTextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

public class MsgContentAdapter$CommentHolder$$ViewBinder<T extends MsgContentAdapter.CommentHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with an error naming the field when the id is missing.
     * castView fails when the view is not of the field's type, so content must be a TweetTextView
     * and avatar a CircleImageView.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.comment_avatar, "field 'avatar'");
        target.avatar = finder.<CircleImageView>castView(view, R.id.comment_avatar, "field 'avatar'");
        view = (View) finder.findRequiredView(source, R.id.comment_nickname, "field 'nickname'");
        target.nickname = finder.<TextView>castView(view, R.id.comment_nickname, "field 'nickname'");
        view = (View) finder.findRequiredView(source, R.id.comment_time, "field 'time'");
        target.time = finder.<TextView>castView(view, R.id.comment_time, "field 'time'");
        view = (View) finder.findRequiredView(source, R.id.comment_content, "field 'content'");
        target.content = finder.<TweetTextView>castView(view, R.id.comment_content, "field 'content'");
        view = (View) finder.findRequiredView(source, R.id.praise, "field 'praise'");
        target.praise = finder.<ImageView>castView(view, R.id.praise, "field 'praise'");
    }

    /**
     * Clearing the fields drops the holder's references to the row's views.
     */
    @Override public void unbind(T target) {
        target.avatar = null;
        target.nickname = null;
        target.time = null;
        target.content = null;
        target.praise = null;
    }
}
