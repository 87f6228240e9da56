/*
 * Fills each row of a list of topic posts with the topic icon, title, send time, rich text, a
 * picture grid and share, comment and like counters, and handles taps on those controls.
 * getRealView reuses a recycled row's TopicListHolder, draws every part from the post at that
 * position and stores the holder and post as tags on the four tap targets. One shared
 * ItemOnClickListener reads those tags back to route a tap to liking, favoriting, sharing or
 * opening the post's detail screen. Like and favorite requests change the post's model only when
 * the server answers OK, then call notifyDataSetChanged so the row is redrawn from the model.
 */
package az.studio.gkztc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseListAdapter;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.TopicListModel;
import az.studio.gkztc.ui.ContainerActivity;
import az.studio.gkztc.ui.PreviewActivity;
import az.studio.gkztc.ui.emoji.InputHelper;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.ScreenTools;
import az.studio.gkztc.util.StringUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.view.MyLinkMovementMethod;
import az.studio.gkztc.view.MyURLSpan;
import az.studio.gkztc.view.TweetTextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.kymjs.kjframe.Core;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Rows come from mList and are inflated with mContext, both taken from BaseListAdapter through the
 * constructor.
 */
public class TopicListAdapter extends BaseListAdapter<TopicListModel.ListEntity> {
    /**
     * Side length in pixels of one picture cell. It is recomputed on every getRealView call and
     * read by loadPic.
     */
    private int mPicSide = 0;
    private final String TAG = this.getClass().getName();

    private PicOnItemClickListener mPicOnItemClickListener = new PicOnItemClickListener();
    /**
     * A single listener instance serves the tap targets of every row, so it cannot hold per-row
     * state and relies on the view tags written by setClickEvent instead.
     */
    private ItemOnClickListener mItemOnClickListener = new ItemOnClickListener();
    // Keys of like and favorite requests still waiting for a reply.
    private final Set<String> mPending = new HashSet<String>();

    public TopicListAdapter(Context mContext, List<TopicListModel.ListEntity> mList) {
        super(mContext, mList);
    }

    /**
     * A recycled row keeps its old content, so every part that depends on the post, including
     * icons, colours and click tags, is set in both branches on each call.
     */
    @Override
    public View getRealView(int i, View view, ViewGroup viewGroup) {
        TopicListHolder holder = null;
        // The side of one square picture cell: a third of the screen
        // width after 40 px is taken off, e.g. (1080 - 40) / 3 = 346 px. It must be set before
        // loadPic runs below.
        mPicSide = (ScreenTools.instance(mContext).getScreenWidth() - 40) / 3;
        //判断缓存
        if (view == null) {
            // The layout is inflated with no parent. The new holder is stored as the view's tag so
            // that a later call that receives this view as a recycled row can fetch it back.
            view = getLayoutInflater().inflate(R.layout.item4topiclist, null);
            holder = new TopicListHolder(view);
            view.setTag(holder);
        } else {
            holder = (TopicListHolder) view.getTag();
        }

        final TopicListModel.ListEntity mDatas = mList.get(i);

        //加载来自话题墙的图片
        loadTypePic(holder, mDatas);
        //加载图片
        loadPic(holder, mDatas, mContext);

        holder.title.setText(String.valueOf(mDatas.getWbtopic_name()));
        //转发
        holder.shareCount.setText(String.valueOf(mDatas.getReposts_count()));
        //评论
        holder.commentCount.setText(String.valueOf(mDatas.getComments_count()));
        //点赞
        holder.likeCount.setText(String.valueOf(mDatas.getAttitudes_count()));

        // The send time is turned into a string before StringUtils.getStandardDate formats it for
        // display.
        holder.time.setText(StringUtils.getStandardDate(String.valueOf(mDatas.getSendtime())));

        holder.content.setText(mDatas.getText());
        // 设置内容的点击事件
        holder.content.setMovementMethod(MyLinkMovementMethod.getInstance());
        // In a list row, a focusable child can take the row's focus and clicks. Turning off focus
        // and long clicks here, and passing touches to the parent, leaves MyLinkMovementMethod to
        // handle taps on links in the text.
        holder.content.setFocusable(false);
        holder.content.setDispatchToParent(true);
        holder.content.setLongClickable(false);
        //文字内容显示
        Spanned span = Html.fromHtml(TweetTextView.modifyPath(mDatas.getText()));
        //显示emoji
        span = InputHelper.displayEmoji(mContext.getResources(), span.toString());
        holder.content.setText(span);
        //显示emoji
        span = InputHelper.displayEmoji(holder.content.getResources(), span.toString());
        MyURLSpan.parseLinkText(holder.content, span);

        // Both branches set an image on purpose: a recycled row might still show the previous
        // post's favorite state.
        if (mDatas.getIsfavorited() == true) {
            holder.favorite.setImageResource(R.drawable.favorite_light_height);
        } else {
            holder.favorite.setImageResource(R.drawable.favorite);
        }

        // The like state drives both the counter's text colour and the thumb icon, and each branch
        // sets both for the same recycling reason.
        if (mDatas.getIsliked() == true) {
            holder.likeCount.setTextColor(mContext.getResources().getColor(R.color.app_color));
            holder.likePic.setImageResource(R.drawable.praise_light_height);
        } else {
            holder.likeCount.setTextColor(mContext.getResources().getColor(R.color.control_text_unselected));
            holder.likePic.setImageResource(R.drawable.praise);
        }
        //四块区域的点击事件
        setClickEvent(holder, mDatas);

        return view;
    }

    //设置点击事件
    public void setClickEvent(TopicListHolder holder, TopicListModel.ListEntity mDatas) {
        //点赞
        holder.likeLayout.setOnClickListener(mItemOnClickListener);
        holder.likeLayout.setTag(R.id.Holder, holder);
        holder.likeLayout.setTag(R.id.Datas, mDatas);
        //转发
        holder.shareLayout.setOnClickListener(mItemOnClickListener);
        holder.shareLayout.setTag(R.id.Holder, holder);
        holder.shareLayout.setTag(R.id.Datas, mDatas);
        //收藏
        holder.favorite.setOnClickListener(mItemOnClickListener);
        holder.favorite.setTag(R.id.Holder, holder);
        holder.favorite.setTag(R.id.Datas, mDatas);
        //评论
        holder.commentLayout.setOnClickListener(mItemOnClickListener);
        holder.commentLayout.setTag(R.id.Holder, holder);
        holder.commentLayout.setTag(R.id.Datas, mDatas);

    }

    /**
     * 根据数据来计算图片每行的列数
     * *
     */
    public void caculateGridChild(TopicListHolder holder, TopicListModel.ListEntity mDatas) {
        switch (mDatas.getPic_urls().size()) {
            case 1:
            case 2:
            case 3:
                holder.itemGrid.setRowCount(3);
                holder.itemGrid.setColumnCount(3);
                break;
            case 4:
                holder.itemGrid.setRowCount(2);
                holder.itemGrid.setColumnCount(2);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                holder.itemGrid.setRowCount(3);
                holder.itemGrid.setColumnCount(3);
                break;
        }
    }

    /**
     * 加载图片
     *
     * @param holder  Item组件
     * @param mDatas  数据源
     * @param context 上下文信息
     */
    public void loadPic(TopicListHolder holder, final TopicListModel.ListEntity mDatas, Context context) {
        // Old pictures from the recycled row are removed first, so the grid only ever holds this
        // post's pictures. It is cleared even when picture loading is turned off or the post has
        // none.
        holder.itemGrid.removeAllViews();
        caculateGridChild(holder, mDatas);
        //判断是否下载图片
        if (!AppContext.get("load_pic", true)) return;
        //获取数据源数目
        int picCount = mDatas.getPic_urls().size();
        if (picCount <= 0) return;

        for (int j = 0; j < picCount; j++) {
            final ImageView mImageView = new ImageView(context);
            // Each cell is a square of mPicSide pixels. With a 1080 px wide screen that is (1080 -
            // 40) / 3 = 346, and the 10 px padding on every side leaves 326 px for the image.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mPicSide, mPicSide);
            mImageView.setLayoutParams(lp);
            mImageView.setPadding(10, 10, 10, 10);
            //使用Glide加载图片，并预览图片
            Glide.with(mContext).load(mDatas.getPic_urls().get(j).getThumbnail_pic())
                    .placeholder(new ColorDrawable(Color.rgb(229, 230, 231)))
                    .error(new ColorDrawable(Color.rgb(229, 230, 231)))
                    .crossFade()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mImageView);
            //转发为final变量
            final int finalJ = j;
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the preview on the tapped picture's index while passing the post's
                    // full picture list, so the other pictures of the same post can be reached
                    // from there.
                    PreviewActivity.showImagePreview(AppContext.getInstance(), finalJ, mDatas.getPic_urls());
                }
            });
            holder.itemGrid.addView(mImageView);

        }
    }

    /**
     * 加载来自话题的图片
     *
     * @param holder Item组件
     * @param mDatas 数据源
     */
    public void loadTypePic(TopicListHolder holder, TopicListModel.ListEntity mDatas) {
        // Whatever the topic icon value holds is appended directly to the host URL. A post with no
        // icon shows the bundled type drawable, which also replaces any icon left on a recycled
        // row.
        if (mDatas.getWbtopic_icon() != null) {
            TLog.log(TAG, "get img in the network");
            // The Core builder loads the icon into the row's type view, showing img_bg while it
            // loads and again if the download fails.
            new Core.Builder()
                    .view(holder.type)
                    .url("http://app.studyhub.example" + mDatas.getWbtopic_icon())
                    .loadBitmapRes(R.drawable.img_bg)
                    .errorBitmapRes(R.drawable.img_bg)
                    .doTask();
        } else {
            holder.type.setImageResource(R.drawable.type);
        }
    }

    /**
     * 收藏
     */
    public void collectMessage(TopicListHolder holder, TopicListModel.ListEntity mDatas) {
        final String uid = AppContext.get("uid", "");
        final String wb_id = mDatas.getId();
        if (mDatas.getIsfavorited() == true) {
            TLog.log(TAG, "" + mDatas.getIsfavorited() + "is favorite");
            removeCollection(wb_id, uid, mDatas);
        } else {
            TLog.log(TAG, "" + mDatas.getIsfavorited() + "is favotite");
            appendCollection(wb_id, uid, mDatas);
        }
        holder.favorite.setClickable(true);
    }

    /**
     * 点赞
     */
    public void likeMessage(TopicListHolder holder, TopicListModel.ListEntity mDatas) {
        final String uid = AppContext.get("uid", "");
        if (mDatas.getIsliked() == true) {
            removeLiked(uid, mDatas);
        } else {
            appendLiked(uid, mDatas);
        }
        //处理完成恢复默认
        holder.likeLayout.setClickable(true);
    }

    /**
     * 转发
     */
    public void shareMessage(final TopicListHolder holder, final TopicListModel.ListEntity mDatas) {
        // The same link serves as the title link, the shared URL and the text's trailing link.
        final String share_base_url = "http://app.studyhub.example/sharewb/" + mDatas.getId();
        String share_url = share_base_url;
        //判断最佳分享字段
        String share_text = "";
        // Reads the text as it is displayed, after HTML, emoji and link handling, not the post's
        // raw text.
        String source = holder.content.getText().toString().trim();
        //按照120的长度减去连接的长度，然后在拼接上去
        int i = 120 - share_base_url.length() - 1;
        share_text = (source.length() > 120) ? StringUtils.getSubString(0, i, source) : source;
        TLog.log(TAG, "Share size = ");
        if (mDatas == null) TLog.log(TAG, "IS NULL");
        //ShareSdk初始化
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 分享标题
        oks.setTitle(mContext.getResources().getString(R.string.share_title));
        // 标题链接
        oks.setTitleUrl(share_url);
        // 分享文本
        oks.setText(share_text + " " + share_base_url);
        // 分享图片的网络地址
        if (mDatas.getPic_urls() != null && mDatas.getPic_urls().size() > 0) {
            oks.setImageUrl(mDatas.getPic_urls().get(0).getThumbnail_pic());
        } else {
            //默认图片
            oks.setImageUrl("http://app.studyhub.example/img/icon.png");
        }
        // 分享链接
        oks.setUrl(share_url);
        // 评论
        oks.setComment("");
        // 网站名称
        oks.setSite(mContext.getString(R.string.car));
        // 网站地址
        oks.setSiteUrl(mContext.getResources().getString(R.string.share_title_url));
        // Only a completed share reports to the server and raises the count. Errors and cancels
        // leave everything unchanged.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform plat, int action, Throwable t) {

            }

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                //转发数量自增加1
                appendShareCount(holder, mDatas);
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        //分享
        oks.show(mContext);
    }

    public void appendShareCount(final TopicListHolder holder, final TopicListModel.ListEntity mDatas) {
        // A network type of 0 shows the network_states toast and sends nothing. The like and
        // favorite methods below use the same check.
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(mContext.getResources().getString(R.string.network_states));
        } else {
            GkztcApi.wbtimerShareCount(mDatas.getId(), new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                    if (null != resultModel) {
                        if (resultModel.isOK()) {
                            // On an OK reply, the holder's TextView is raised by parsing its
                            // current text and adding one. The model's count is raised too, and no
                            // notifyDataSetChanged call is made. A reply that cannot be parsed
                            // into a ResultModel changes nothing.
                            holder.shareCount.setText(String.valueOf(Integer.parseInt(holder.shareCount.getText().toString()) + 1));
                            mDatas.setReposts_count(mDatas.getReposts_count() + 1);
                        } else {
                            TLog.log(TAG, "share count request error");
                        }
                    }
                }
            });
        }
    }

    /**
     * Set.add returns false when the key "like" plus the post id is already in mPending, so a
     * second like or unlike for the same post returns without a request until the first one
     * finishes.
     */
    public void appendLiked(String uid, final TopicListModel.ListEntity data) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(mContext.getResources().getString(R.string.network_states));
        } else {
            if (!mPending.add("like" + data.getId())) return;
            GkztcApi.likeWb(data.getId(), uid, new HttpCallBack() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    mPending.remove("like" + data.getId());
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                    if (null != resultModel) {
                        TLog.log(TAG, "点赞" + resultModel.getCode());
                        TLog.log(TAG, "点赞 " + resultModel.getMsg());
                        // On OK, the model's flag and count change and notifyDataSetChanged has
                        // getRealView redraw the icon, colour and number from the model. On a
                        // non-OK answer, only the server's message is shown as a toast.
                        if (resultModel.isOK()) {

                            data.setIsliked(true);
                            //点赞数加1
                            data.setAttitudes_count(data.getAttitudes_count() + 1);

                            AppContext.showToast(resultModel.getMsg());
                            notifyDataSetChanged();
                        } else {
                            AppContext.showToast(resultModel.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * The same as appendLiked but in reverse. Because it shares the "like" key, a like and an
     * unlike for one post never overlap.
     */
    public void removeLiked(String uid, final TopicListModel.ListEntity data) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(mContext.getResources().getString(R.string.network_states));
        } else {
            if (!mPending.add("like" + data.getId())) return;
            GkztcApi.unLikeWb(data.getId(), uid, new HttpCallBack() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    mPending.remove("like" + data.getId());
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                    if (null != resultModel) {
                        // Clears the liked flag and lowers the count by one, then redraws the
                        // list.
                        if (resultModel.isOK()) {
                            data.setIsliked(false);
                            //点赞数减1
                            data.setAttitudes_count(data.getAttitudes_count() - 1);

                            AppContext.showToast(resultModel.getMsg());
                            notifyDataSetChanged();
                        } else {
                            AppContext.showToast(resultModel.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * 收藏
     *
     * @param wb_id 微帖子ID
     * @param uid   当前用户ID
     * @param data  微帖数据源，用于修改，再次使用
     */
    private void appendCollection(final String wb_id, String uid, final TopicListModel.ListEntity data) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(mContext.getResources().getString(R.string.network_states));
        } else {
            if (!mPending.add("favorite" + data.getId())) return;
            GkztcApi.setMyFavorite(wb_id, uid, new HttpCallBack() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    mPending.remove("favorite" + data.getId());
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                    if (null != resultModel) {
                        // On OK, sets the flag and redraws, so the favorite icon switches to its
                        // highlighted image.
                        if (resultModel.isOK()) {
                            //设置是否收藏
                            data.setIsfavorited(true);
                            AppContext.showToast(resultModel.getMsg());
                            notifyDataSetChanged();
                        } else {
                            AppContext.showToast(resultModel.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * 取消收藏
     *
     * @param wb_id 微帖子ID
     * @param uid   当前用户ID
     * @param data  微帖数据源，用于修改，再次使用
     */
    private void removeCollection(String wb_id, String uid, final TopicListModel.ListEntity data) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(mContext.getResources().getString(R.string.network_states));
        } else {
            if (!mPending.add("favorite" + data.getId())) return;
            GkztcApi.deleteMyFavorite(wb_id, uid, new HttpCallBack() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    mPending.remove("favorite" + data.getId());
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                    if (null != resultModel) {
                        if (resultModel.isOK()) {
                            //设置是否收藏
                            data.setIsfavorited(false);
                            AppContext.showToast(resultModel.getMsg());
                            notifyDataSetChanged();
                        } else {
                            AppContext.showToast(resultModel.getMsg());
                        }
                    }
                }
            });
        }
    }

    static class TopicListHolder {
        @Bind(R.id.type)
        CircleImageView type;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.favorite)
        ImageView favorite;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.content)
        TweetTextView content;
        @Bind(R.id.item_test_grid)
        GridLayout itemGrid;
        @Bind(R.id.share_layout)
        LinearLayout shareLayout;
        @Bind(R.id.share_count)
        TextView shareCount;
        @Bind(R.id.comment_layout)
        LinearLayout commentLayout;
        @Bind(R.id.comment_count)
        TextView commentCount;
        @Bind(R.id.like_layout)
        LinearLayout likeLayout;
        @Bind(R.id.like_count)
        TextView likeCount;
        @Bind(R.id.like_pic)
        ImageView likePic;

        public TopicListHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class PicOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            TLog.log(TAG, "pic item click listener");
        }
    }

    //四个小控件的点击事件
    class ItemOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            TopicListModel.ListEntity mDatas = (TopicListModel.ListEntity) view.getTag(R.id.Datas);
            TopicListHolder holder = (TopicListHolder) view.getTag(R.id.Holder);
            String uid = AppContext.get("uid", "");
            // The tapped view is made unclickable before anything else. Every branch makes it
            // clickable again: sharing and commenting do so at once, a like or favorite with no
            // login does so after the toast, and likeMessage or collectMessage do so after
            // sending.
            view.setClickable(false);
            switch (view.getId()) {
                case R.id.like_layout:
                    // An empty stored uid, which is also the default, counts as not logged in, so
                    // no request is sent.
                    if (uid.equals("")) {
                        AppContext.showToast("先登录再点赞~");
                        view.setClickable(true);
                    } else {
                        likeMessage(holder, mDatas);
                    }
                    break;
                case R.id.share_layout:
                    view.setClickable(true);
                    shareMessage(holder, mDatas);
                    break;
                case R.id.favorite:
                    if (uid.equals("")) {
                        AppContext.showToast("先登录再收藏~");
                        view.setClickable(true);
                    } else {
                        collectMessage(holder, mDatas);
                    }
                    break;
                case R.id.comment_layout:
                    view.setClickable(true);
                    //跳转到微帖详情页面
                    Intent go2detail = new Intent(AppContext.getInstance(),
                            ContainerActivity.class);
                    // The activity is started from the application context rather than an
                    // activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                    go2detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle wbParam = new Bundle();
                    wbParam.putString("id", mDatas.getId());
                    // The detail screen receives the post id and a type of 0 in its extras bundle.
                    wbParam.putInt("type", 0);
                    go2detail.putExtras(wbParam);
                    AppContext.getInstance().startActivity(go2detail);
                    break;
            }
        }
    }
}
