/*
 * Shows comment entries as rows with nickname, formatted time, emoji and link content, avatar and
 * a praise icon, and lets a logged-in user like or unlike a comment. A tap on the icon goes
 * through updataeLike to doLikeComment or doUnLikeComment, which post to GkztcApi. On an OK result
 * they change the entry's liked flag in place and call notifyDataSetChanged, so getRealView
 * redraws the icon from the flag.
 */
package az.studio.gkztc.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseListAdapter;
import az.studio.gkztc.bean.CommentListModel;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.ui.emoji.InputHelper;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.ScreenTools;
import az.studio.gkztc.util.StringUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.view.MyLinkMovementMethod;
import az.studio.gkztc.view.MyURLSpan;
import az.studio.gkztc.view.TweetTextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 评论消息列表适配器
 */
public class MsgContentAdapter extends BaseListAdapter<CommentListModel.ListEntity> {
    private final String TAG = "MsgContentAdapter";

    /**
     * Set to a tenth of the screen width in the constructor and again on each getRealView call;
     * for example, a 1080 px wide screen gives 108.
     */
    private int itemScreenWidth = 0;

    public MsgContentAdapter(Context mContext, List<CommentListModel.ListEntity> mList) {
        super(mContext, mList);
        itemScreenWidth = ScreenTools.instance(mContext).getScreenWidth() / 10;
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        itemScreenWidth = ScreenTools.instance(mContext).getScreenWidth() / 10;
        final CommentListModel.ListEntity datas = mList.get(position);
        CommentHolder holder;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_for_comment_list,
                    null);
            holder = new CommentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }


        holder.nickname.setText(datas.getWbuser_name());
        holder.time.setText(StringUtils.getStandardDate(datas.getCreated_at()));
        // The movement method makes link spans clickable. Turning off focus and long click keeps
        // the content view from taking over the row's own touch handling.
        holder.content.setMovementMethod(MyLinkMovementMethod.getInstance());
        holder.content.setFocusable(false);
        holder.content.setDispatchToParent(true);
        holder.content.setLongClickable(false);
        // Html.fromHtml renders the markup after TweetTextView.modifyPath has changed the text.
        // toString then keeps only the plain text, InputHelper builds the emoji span from it, and
        // MyURLSpan.parseLinkText works on that final span.
        Spanned span = Html.fromHtml(TweetTextView.modifyPath(datas.getText()));
        span = InputHelper.displayEmoji(mContext.getResources(), span.toString());
        holder.content.setText(span);
        MyURLSpan.parseLinkText(holder.content, span);
        // A null or empty avatar URL sets the default avatar with no request; otherwise Glide
        // loads the URL, showing the default avatar while loading and on error.
        if (datas.getWbuser_profile_image_url() == null || datas.getWbuser_profile_image_url().isEmpty()) {
            holder.avatar.setImageResource(R.drawable.default_avatar);
        } else {
            if (holder.avatar != null)
                Glide.with(mContext).load(datas.getWbuser_profile_image_url())
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //cache both original & resized image
                        .crossFade()
                        .centerCrop()
                        .into(holder.avatar);
        }



        // holder is assigned in two branches, so it is not effectively final; this copy lets the
        // anonymous listener capture it.
        final CommentHolder finalHolder = holder;
        // The icon and the listener are both set on each bind, so a recycled row shows, and acts
        // on, the entry now at this position rather than the one it held before.
        if (datas.isIsliked()) {
            holder.praise.setImageResource(R.drawable.praise_light_height);
        } else {
            holder.praise.setImageResource(R.drawable.praise);
        }
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataeLike(datas, finalHolder);
            }
        });

        return convertView;
    }

    /**
     * If no uid is stored, the lookup returns its default "" and the user only sees the unlogin
     * toast. Otherwise the current liked flag picks the call, so a liked comment is unliked and an
     * unliked one is liked.
     */
    private void updataeLike(CommentListModel.ListEntity datas, CommentHolder finalHolder) {
        String uid = AppContext.get("uid", "");
        if (!uid.equals(""))
        {
            if (datas.isIsliked()) {
                doUnLikeComment(datas.getId(), uid,datas.getWbtimer_id(), datas);
            } else {
                doLikeComment(datas.getId(), uid,datas.getWbtimer_id(), datas);
            }

        } else {
            AppContext.showToast(AppContext.getInstance().getResources().getString(R.string.unlogin));
        }
    }


    /**
     * With network type 0, only the offline toast is shown and nothing is sent. A parsed OK result
     * clears the liked flag and redraws the list, and any parsed result shows its message. A body
     * that parses to null, or a failed request, changes nothing here.
     */
    public void doUnLikeComment(String cid, String uid, String wbtimer_id, final CommentListModel.ListEntity datas) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(AppContext.getInstance().getResources().getString(R.string.network_offline));
        } else {
            GkztcApi.wbcommentUnLikeComment(cid, uid, wbtimer_id, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel result = JsonUtils.toBean(ResultModel.class, t);
                    if (result != null) {
                        if (result.isOK()) {
                            datas.setIsliked(false);
                            notifyDataSetChanged();
                            AppContext.showToast(result.getMsg());
                        } else {
                            AppContext.showToast(result.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }
            });
        }
    }

    /**
     * Works like doUnLikeComment, except that an OK result sets the liked flag to true, so the
     * next tap on the icon takes the unlike path.
     */
    public void doLikeComment(String cid, String uid, String wbtimer_id,final CommentListModel.ListEntity datas) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(AppContext.getInstance().getResources().getString(R.string.network_offline));
        } else {
            GkztcApi.wbcommentLikeComment(cid, uid,wbtimer_id, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel result = JsonUtils.toBean(ResultModel.class, t);
                    if (result != null) {
                        if (result.isOK()) {
                            datas.setIsliked(true);
                            notifyDataSetChanged();
                            AppContext.showToast(result.getMsg());
                        } else {
                            AppContext.showToast(result.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }
            });
        }
    }

    public static class CommentHolder {
        @Bind(R.id.comment_avatar)
        CircleImageView avatar;
        @Bind(R.id.comment_nickname)
        TextView nickname;
        @Bind(R.id.comment_time)
        TextView time;
        @Bind(R.id.comment_content)
        TweetTextView content;
        @Bind(R.id.praise)
        ImageView praise;

        public CommentHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

}
