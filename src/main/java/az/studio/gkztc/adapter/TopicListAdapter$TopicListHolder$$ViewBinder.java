/*
 * Binds the thirteen views of one topic list row to the matching fields of a TopicListHolder,
 * looking each up by its resource id, and clears those fields again on unbind.
 * ButterKnife.bind(holder, view) in the holder's constructor runs bind with the inflated row as
 * the source.
 */
package az.studio.gkztc.adapter;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.view.TweetTextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

public class TopicListAdapter$TopicListHolder$$ViewBinder<T extends TopicListAdapter.TopicListHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two steps. findRequiredView fails with the quoted field description if the
     * id is missing from the row layout. castView then converts the View to the field's declared
     * type, such as GridLayout for itemGrid or CircleImageView for type, and fails with the same
     * description if the types do not match.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.type, "field 'type'");
        target.type = finder.castView(view, R.id.type, "field 'type'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.favorite, "field 'favorite'");
        target.favorite = finder.castView(view, R.id.favorite, "field 'favorite'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.item_test_grid, "field 'itemGrid'");
        target.itemGrid = finder.castView(view, R.id.item_test_grid, "field 'itemGrid'");
        view = finder.findRequiredView(source, R.id.share_layout, "field 'shareLayout'");
        target.shareLayout = finder.castView(view, R.id.share_layout, "field 'shareLayout'");
        view = finder.findRequiredView(source, R.id.share_count, "field 'shareCount'");
        target.shareCount = finder.castView(view, R.id.share_count, "field 'shareCount'");
        view = finder.findRequiredView(source, R.id.comment_layout, "field 'commentLayout'");
        target.commentLayout = finder.castView(view, R.id.comment_layout, "field 'commentLayout'");
        view = finder.findRequiredView(source, R.id.comment_count, "field 'commentCount'");
        target.commentCount = finder.castView(view, R.id.comment_count, "field 'commentCount'");
        view = finder.findRequiredView(source, R.id.like_layout, "field 'likeLayout'");
        target.likeLayout = finder.castView(view, R.id.like_layout, "field 'likeLayout'");
        view = finder.findRequiredView(source, R.id.like_count, "field 'likeCount'");
        target.likeCount = finder.castView(view, R.id.like_count, "field 'likeCount'");
        view = finder.findRequiredView(source, R.id.like_pic, "field 'likePic'");
        target.likePic = finder.castView(view, R.id.like_pic, "field 'likePic'");
    }

    /**
     * Nulls the same thirteen fields that bind set, so the holder no longer keeps references to
     * the row's views.
     */
    @Override public void unbind(T target) {
        target.type = null;
        target.title = null;
        target.favorite = null;
        target.time = null;
        target.content = null;
        target.itemGrid = null;
        target.shareLayout = null;
        target.shareCount = null;
        target.commentLayout = null;
        target.commentCount = null;
        target.likeLayout = null;
        target.likeCount = null;
        target.likePic = null;
    }
}
