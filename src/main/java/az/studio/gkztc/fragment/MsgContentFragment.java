/*
 * Shows one message with its comments: the message is inflated as the list header, comments fill
 * the list below it, and a bottom edit box posts either a comment on the message or a reply to a
 * tapped comment. onCreate reads the message id from the arguments, onCreateView binds the views,
 * and every onStart rebuilds the footer and requests both the message and the first comment page.
 * Network callbacks feed initHeaderView, initAdapter or loadAdapter, and scrolling to the end
 * requests another page with the last comment's created_at as max_time. Like, favorite, comment
 * and share taps on the header go through ItemOnClickListener, while replyCommentID, isLast and
 * footView decide where a send goes and whether paging runs.
 */
package az.studio.gkztc.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.adapter.MsgContentAdapter;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.bean.CommentListModel;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.TopicListModel;
import az.studio.gkztc.ui.PreviewActivity;
import az.studio.gkztc.ui.dialog.DialogControl;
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
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.Core;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * The fragment is its own listener for mListView item taps and scrolling, for back and send
 * clicks, and for text changes in the comment box.
 */
public class MsgContentFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener,
        AbsListView.OnScrollListener, TextWatcher {

    @Bind(R.id.title)
    TextView title;//title 上的标题
    @Bind(R.id.back)
    TextView back;//title 上的返回按钮
    @Bind(R.id.right_text)
    TextView shareBtn;//title 的share btn

    //header view
    CircleImageView type;
    /**
     * These header fields stay null until initHeaderView runs. The uiHandler and the like,
     * favorite and share callbacks dereference likeLayout, likeCount, favorite and shareCount, so
     * they depend on that having happened.
     */
    TextView hvtitle;
    ImageView favorite;
    TextView time;
    TweetTextView hvcontent;
    GridLayout itemGrid;
    LinearLayout shareLayout;
    TextView shareCount;
    LinearLayout commentLayout;
    TextView commentCount;
    LinearLayout likeLayout;
    TextView likeCount;
    ImageView likePic;


    @Bind(R.id.mListView)
    ListView mListView;//评论列表
    @Bind(R.id.comment_text)
    EditText content;//评论框
    @Bind(R.id.send_btn)
    Button sendBtn;//发送按钮

    /**
     * Stays null until the first comment page reaches initAdapter. loadAdapter does nothing while
     * it is null, and the scroll listener that reads it is only registered after it is set.
     */
    private MsgContentAdapter mMsgContentAdapter = null;
    private final String TAG = getClass().getName();
    /**
     * Shared footer for paging and the end-of-list text. It is attached while a load-more request
     * runs or when the first page is empty, and removed when new comments are appended. initView
     * replaces it on each onStart.
     */
    private View footView = null;
    View headerView;//headerview
    private ItemOnClickListener mItemOnClickListener = new ItemOnClickListener();//点击事件
    /**
     * Sent as both wb_id and wbtimer_id in every comment-list request. It keeps its empty default
     * when the fragment has no arguments.
     */
    private String messageID = "";//在消息列表点击后的ID
    /**
     * Set true by onScroll once the last row is visible, and set back to false only when
     * loadAdapter appends comments. onScrollStateChanged requires it before it starts paging.
     */
    private boolean isLast = false;//是否是最后一项
    /**
     * Empty means a send comments on the message, and a comment id means a send replies to that
     * comment. It is set in onItemClick and cleared by initAdapter and by afterTextChanged when
     * the box is emptied.
     */
    private String replyCommentID = "";//点击评论时所获取的评论ID

    /**
     * Applies a finished like or unlike to the header. what 4 adds one to the shown count and
     * highlights it, and what 2 subtracts one and greys it; a shown count of 12, for example,
     * becomes 13 after a like. The count text is parsed as an int, so setHeaderViewDatas must have
     * filled it first.
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 4://点赞成功
                    likeLayout.setClickable(true);
                    likeCount.setText(String.valueOf(Integer.parseInt(likeCount.getText().toString().trim()) + 1));
                    likeCount.setTextColor(getResources().getColor(R.color.app_color));
                    likePic.setImageResource(R.drawable.praise_light_height);
                    break;
                case 2://取消点赞成功
                    likeLayout.setClickable(true);
                    likeCount.setText(String.valueOf(Integer.parseInt(likeCount.getText().toString().trim()) - 1));
                    likePic.setImageResource(R.drawable.praise);
                    likeCount.setTextColor(getResources().getColor(R.color.control_text_unselected));
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(this.getArguments()!=null){
            messageID = this.getArguments().getString("id");
            TLog.log(TAG, messageID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(getLayoutId(), container, false);
        // Fills the @Bind fields only. The header and footer views are inflated later by
        // initHeaderView and initView.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment rebuilds the footer and reloads both
        // the message and the first comment page.
        initView();
        initData();
    }


    protected int getLayoutId() {
        return R.layout.fragment_msg_content;
    }

    @OnClick({R.id.send_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                TLog.log(TAG, "BACK IN OnClick");
                // Finishes the host activity and then sets its slide-out transition.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            break;
            //send button 为发送数据
            case R.id.send_btn: {
                TLog.log(TAG, "SEND BTN ");
                String contentText = content.getText().toString().trim();
                String uid = AppContext.get("uid", "");
                //检测评论不能为空
                if (TextUtils.isEmpty(contentText)) {
                    AppContext.showToast(getResources().getString(R.string.comment_not_null));
                    break;
                }
                //评论需要登陆
                if (uid.equals("")) {
                    AppContext.showToast(getResources().getString(R.string.unlogin));
                    break;
                }

                // The text is posted as a new comment on the message when replyCommentID is empty.
                // Otherwise it is sent as a reply to the comment picked in onItemClick.
                if (replyCommentID.equals("")) {
                    replyMessage(contentText, messageID, uid);
                } else {
                    replyComment(contentText, messageID, replyCommentID, uid);
                }
                // The keyboard is hidden as soon as the request has been started, not when it
                // finishes.
                TDevice.hideSoftKeyboard(content);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Maps a list position to a comment: position 0 is the header, the last position is the footer
     * when one is attached, and any other position p is adapter item p - 1. Tapping position 3,
     * for example, selects the comment at index 2 and puts the box into reply mode for it.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TLog.log(TAG, "'click item ");
        TLog.log(TAG, "position = " + position);
        TLog.log(TAG, "footview couunt =" + mListView.getFooterViewsCount());
        TLog.log(TAG, "child count =" + mListView.getChildCount());
        TLog.log(TAG, "listview count =" + mListView.getCount());
        if (position == 0) {
            TLog.log(TAG, "click header");
        } else if (mListView.getFooterViewsCount() > 0 && mListView.getCount() - 1 == position) {
            TLog.log(TAG, "click foot");
        } else {
            replyCommentID = mMsgContentAdapter.getDatasList().get(position - 1).getId();
            content.setHint("回复" + mMsgContentAdapter.getDatasList().get(position - 1).getWbuser_name() + " : ");
            // The box is prefilled with "@name : " and the caret is moved to the end.
            // afterTextChanged leaves reply mode only when the box is emptied, so editing this
            // prefix keeps the reply target.
            content.setText("@" + mMsgContentAdapter.getDatasList().get(position - 1).getWbuser_name() + " : ");
            content.setSelection(content.getText().length());
            TLog.log(TAG, "REPLY COMMENT ID " + replyCommentID);
            TDevice.showSoftKeyboard(content);
            // Brings the tapped row to the top of the list while the keyboard is showing.
            mListView.setSelection(position);
        }

    }

    /**
     * Detaches the previous footer, if there is one, and inflates a fresh one that is not attached
     * yet. initAdapter or onScrollStateChanged attach it when needed.
     */
    public void initView() {
        if (footView != null) {
            mListView.removeFooterView(footView);
        }
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_foot_view, null);

    }


    /**
     * Sets up the title bar and starts both loads. The message request shows the wait dialog, and
     * the outcome of the comment request hides it.
     */
    public void initData() {
        //设置自己的title的属性
        title.setText(getResources().getString(R.string.text));
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        shareBtn.setVisibility(View.INVISIBLE);
        shareBtn.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.share_light_height);
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
        // first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        shareBtn.setCompoundDrawables(null, null, drawable, null);

        String uid = AppContext.get("uid", "");
        //请求消息当前用的数据
        requestMessageDatas(messageID, uid);

        //请求评论列表
        requestMessageComment(messageID, messageID, String.valueOf(0), String.valueOf(0), uid, false);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here is paired with page end in onPause, under the same class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    //加载更多
    public void loadAdapter(CommentListModel mDatas) {
        // Appends a further page to the existing adapter and is skipped while none exists. The
        // entry at index 0 is dropped first; the page was requested with max_time equal to the
        // last shown comment's created_at. A page of 5, for example, adds 4 comments, clears
        // isLast and removes the footer. A page of 1 leaves nothing, so the footer stays attached
        // with the end text.
        if (mMsgContentAdapter != null) {
            //有新的数据
            if (mDatas.getList().size() > 0) {
                mDatas.getList().remove(0);
            }
            if (mDatas.getList().size() > 0) {
                mMsgContentAdapter.addDatas(mDatas.getList());
                isLast = false;
                mListView.removeFooterView(footView);
                mMsgContentAdapter.notifyDataSetChanged();
            }
            //没有新的数据
            else {

                ProgressBar progressBar = (ProgressBar) footView.findViewById(R.id.progress_bar);
                TextView text = (TextView) footView.findViewById(R.id.text);
                progressBar.setVisibility(View.GONE);
                text.setText("暂无更多评论");
            }
        }


    }

    //初始化适配器
    public void initAdapter(CommentListModel mDatas) {
        // Replaces the adapter with a freshly loaded first page. Every successful comment or reply
        // comes back here, so the list is rebuilt rather than merged. The footer with the end text
        // is attached only when the page is empty and no footer is attached yet.
        TLog.log(TAG, "mDatas list size" + mDatas.getList().size());
        if (mDatas.getList() != null) {
            if (mDatas.getList().size() <= 0 && mListView.getFooterViewsCount() < 1) {
                mListView.addFooterView(footView);
                ProgressBar progressBar = (ProgressBar) footView.findViewById(R.id.progress_bar);
                TextView text = (TextView) footView.findViewById(R.id.text);
                progressBar.setVisibility(View.GONE);
                text.setText("暂无更多评论");
            }
            mMsgContentAdapter = new MsgContentAdapter(getActivity(), mDatas.getList());
            mListView.setAdapter(mMsgContentAdapter);

            mListView.setOnItemClickListener(this);
            mListView.setOnScrollListener(this);
            //清空评论栏的数据
            if (isAdded()) {
                replyCommentID = "";
                content.setText("");
                content.setHint(getResources().getString(R.string.comment_for_message));
            }

            //设置一个监听十分有输入框的内容
            content.addTextChangedListener(this);

            // Hides the wait dialog that the message request showed in onPreStart.
            hideWaitDialog();
            TLog.log(TAG, "init adapter success");
        }

    }

    //初始化头部信息
    //header view中需要更新的有 标题 发布时间 转发量 点赞量 评论量
    public void initHeaderView(List<TopicListModel.ListEntity> mList) {
        // Does nothing once the host activity is finishing. Otherwise the old header is removed,
        // item4topiclist is inflated as a new one, and its views are stored in the header fields
        // and filled. The header is added only when the list has none, so this method leaves at
        // most one header attached.
        if (!this.getActivity().isFinishing()) {
            TLog.log(TAG, "init headerView");
            //设置头部信息
            mListView.removeHeaderView(headerView);
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item4topiclist, null);
            type = (CircleImageView) headerView.findViewById(R.id.type);
            hvtitle = (TextView) headerView.findViewById(R.id.title);
            favorite = (ImageView) headerView.findViewById(R.id.favorite);
            time = (TextView) headerView.findViewById(R.id.time);
            hvcontent = (TweetTextView) headerView.findViewById(R.id.content);
            itemGrid = (GridLayout) headerView.findViewById(R.id.item_test_grid);
            shareLayout = (LinearLayout) headerView.findViewById(R.id.share_layout);
            shareCount = (TextView) headerView.findViewById(R.id.share_count);
            commentLayout = (LinearLayout) headerView.findViewById(R.id.comment_layout);
            commentCount = (TextView) headerView.findViewById(R.id.comment_count);
            likeLayout = (LinearLayout) headerView.findViewById(R.id.like_layout);
            likeCount = (TextView) headerView.findViewById(R.id.like_count);
            likePic = (ImageView) headerView.findViewById(R.id.like_pic);

            //填充headerview中的数据
            setHeaderViewDatas(mList);
        /*
        * 如果headerview不存在
        * 则需要再添加headerview
        * */
            if (headerView != null && mListView.getHeaderViewsCount() == 0) {
                mListView.addHeaderView(headerView);
                TLog.log(TAG, "Add headerView ");
            }
        }

    }

    //设置headerview中的数据
    public void setHeaderViewDatas(List<TopicListModel.ListEntity> mList) {

        // Every entry writes to the same header views, so with several entries the last one is
        // shown and is the one setClickEvent attaches. An empty list leaves the new header
        // unfilled and its controls without listeners.
        for (int i = 0; i < mList.size(); i++) {

            TopicListModel.ListEntity mDatas = mList.get(i);
            hvtitle.setText(mDatas.getWbtopic_name());
            time.setText(StringUtils.getStandardDate(String.valueOf(mDatas.getSendtime())));
            shareCount.setText(String.valueOf(mDatas.getReposts_count()));
            commentCount.setText(String.valueOf(mDatas.getComments_count()));
            likeCount.setText(String.valueOf(mDatas.getAttitudes_count()));

            // Link taps are handled by MyLinkMovementMethod, and focus and long clicks are turned
            // off on the content view.
            hvcontent.setMovementMethod(MyLinkMovementMethod.getInstance());
            hvcontent.setFocusable(false);
            hvcontent.setDispatchToParent(true);
            hvcontent.setLongClickable(false);

            // The text goes through TweetTextView.modifyPath, is parsed as HTML, and is then
            // flattened with toString before emoji display. The result is what both setText and
            // parseLinkText receive.
            Spanned span = Html.fromHtml(TweetTextView.modifyPath(mDatas.getText()));
            span = InputHelper.displayEmoji(getResources(), span.toString());
            hvcontent.setText(span);
            MyURLSpan.parseLinkText(hvcontent, span);
            loadTypePic(type, mDatas);
            loadPic(itemGrid, mDatas);
            TLog.log(TAG, "favarite is " + mDatas.getIsfavorited());
            TLog.log(TAG, "like is " + mDatas.getIsliked());
            //初始化点赞收藏的图片状态
            if (mDatas.getIsfavorited()) {
                favorite.setImageResource(R.drawable.favorite_light_height);
            } else {
                favorite.setImageResource(R.drawable.favorite);
            }

            if (mDatas.getIsliked()) {
                likeCount.setTextColor(getResources().getColor(R.color.app_color));
                likePic.setImageResource(R.drawable.praise_light_height);
            } else {
                likeCount.setTextColor(getResources().getColor(R.color.control_text_unselected));
                likePic.setImageResource(R.drawable.praise);
            }
            // Called once per entry, so the tags end up holding the last entry.
            setClickEvent(mDatas);
        }
        TLog.log(TAG, "set headerView datas");
    }

    //给item中的动作设置点击事件
    public void setClickEvent(TopicListModel.ListEntity mDatas) {
        // The four header controls share one listener, which tells them apart by view id and reads
        // the entity back from the R.id.Datas tag. The like and favorite callbacks therefore
        // update that same object.
        likeLayout.setOnClickListener(mItemOnClickListener);
        likeLayout.setTag(R.id.Datas, mDatas);
        shareLayout.setOnClickListener(mItemOnClickListener);
        shareLayout.setTag(R.id.Datas, mDatas);
        favorite.setOnClickListener(mItemOnClickListener);
        favorite.setTag(R.id.Datas, mDatas);
        commentLayout.setOnClickListener(mItemOnClickListener);
        commentLayout.setTag(R.id.Datas, mDatas);
    }


    //加载图片
    public void loadPic(GridLayout itemGrid, TopicListModel.ListEntity mDatas) {
        //清空gridlayout，防止数据重用
        itemGrid.removeAllViews();
        //获取设备宽度
        int picSide = (ScreenTools.instance(getActivity()).getScreenWidth() - 40) / 3;
        //根据图片数量进行矩阵排序
        caculateGridChild(itemGrid, mDatas);


        // Pictures are added only while the load_pic setting, default true, is on; otherwise the
        // grid stays empty. Each thumbnail is a square of side (screen width - 40) / 3, so a
        // 1080-pixel screen gives 346-pixel cells with 10 pixels of padding on each side.
        if (AppContext.get("load_pic", true)) {
            if (mDatas.getPic_urls().size() > 0) {
                for (int j = 0; j < mDatas.getPic_urls().size(); j++) {
                    ImageView mImageView = new ImageView(getActivity());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(picSide, picSide);
                    mImageView.setLayoutParams(lp);
                    mImageView.setPadding(10, 10, 10, 10);
                    // The placeholder and the error image are the same flat grey.
                    // DiskCacheStrategy.ALL keeps both the source and the transformed image on
                    // disk.
                    Glide.with(this)
                            .load(mDatas.getPic_urls().get(j).getThumbnail_pic())
                            .placeholder(new ColorDrawable(Color.rgb(0xe5, 0xe6, 0xe7)))
                            .error(new ColorDrawable(Color.rgb(0xe5, 0xe6, 0xe7)))
                            .crossFade()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mImageView);
                    // The loop index is copied into a final local so each tap opens the preview at
                    // its own picture.
                    final int finalJ = j;
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PreviewActivity.showImagePreview(AppContext.getInstance(), finalJ, mDatas.getPic_urls());

                        }
                    });
                    // Children are added in order, and the GridLayout places them row by row using
                    // the counts set by caculateGridChild.
                    itemGrid.addView(mImageView);
                }
            }
        }

    }

    //根据图片数量对网格布局的子块进行绘制
    public void caculateGridChild(GridLayout itemGrid, TopicListModel.ListEntity mDatas) {
        // Four pictures get a 2 x 2 grid, and 1 to 3 or 5 to 9 pictures get 3 x 3. With 0 or more
        // than 9 no case matches, and the grid keeps whatever counts it already had.
        switch (mDatas.getPic_urls().size()) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                itemGrid.setRowCount(3);
                itemGrid.setColumnCount(3);
                break;
            case 4:
                itemGrid.setRowCount(2);
                itemGrid.setColumnCount(2);
                break;
        }
    }

    //加载图片类型
    public void loadTypePic(CircleImageView type, TopicListModel.ListEntity mDatas) {
        // A null icon path falls back to the bundled type drawable. Otherwise the icon is fetched
        // by appending the path to the server address, with img_bg shown while loading and on
        // error.
        if (mDatas.getWbtopic_icon() != null) {
            TLog.log(TAG, "get img in the network");

            new Core.Builder()
                    .view(type)
                    .url("http://app.shuttle.example" + mDatas.getWbtopic_icon())
                    .loadBitmapRes(R.drawable.img_bg)
                    .errorBitmapRes(R.drawable.img_bg)
                    .doTask();
        } else {
            type.setImageResource(R.drawable.type);
        }
    }

    /*
    * 核心业务
    * 数据的上传及请求
    * */

    //回复评论

    private void replyComment(String content, String wbtimer_id, String reply_comment_id, final String uid) {
        // When TDevice.getNetworkType() returns 0, only a toast is shown and no request is made.
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_states));
        } else {
            GkztcApi.wbcommentCreateReplyComment(content, wbtimer_id, reply_comment_id, uid, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                    if (resultModel != null) {
                        // After a successful reply the first page is reloaded, and initAdapter
                        // clears the box and replyCommentID. The server's message is toasted
                        // whether or not the result is OK.
                        if (resultModel.isOK()) {
                            //重新获取评论列表信息
                            requestMessageComment(messageID, messageID, String.valueOf(0), String.valueOf(0), uid, false);
                            //清空文本
                            MsgContentFragment.this.content.setText("");

                        }
                        AppContext.showToast(resultModel.getMsg());
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // A failed request shows nothing and leaves the typed text in the box.
                    super.onFailure(errorNo, strMsg);
                }
            });
        }
    }

    //回复消息
    private void replyMessage(String content, String wbtimer_id, final String uid) {
        // Same flow as replyComment but without a target comment. On success the box is cleared
        // only through the reload reaching initAdapter.
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_states));
        } else {
            GkztcApi.wbcommentCreateComment(content, wbtimer_id, uid, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    TLog.log(TAG, "in create comment");
                    ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                    if (resultModel != null) {

                        if (resultModel.isOK()) {
                            TLog.log(TAG, "in the comment ");
                            requestMessageComment(messageID, messageID, String.valueOf(0), String.valueOf(0), uid, false);
                        }

                        AppContext.showToast(resultModel.getMsg());
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }
            });
        }
    }


    //请求当前消息的数据
    public void requestMessageDatas(String id, final String uid) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_offline));
        } else {
            // The wait dialog appears in onPreStart, before the request runs. Nothing in this
            // callback hides it; the comment request's outcome does.
            GkztcApi.getMsgContentDatas(id, uid, new HttpCallBack() {

                @Override
                public void onPreStart() {
                    super.onPreStart();
                    showWaitDialog();
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel<List<TopicListModel.ListEntity>> resultModel = JsonUtils.toBean(t, new TypeReference<ResultModel<List<TopicListModel.ListEntity>>>() {
                    });
                    if (resultModel != null) {
                        if (resultModel.isOK()) {
                            // The header is built only while the fragment is attached, since
                            // initHeaderView uses the activity and its resources.
                            if (MsgContentFragment.this.isAdded()) {
                                initHeaderView(resultModel.getData());
                            }
                        } else {
                            AppContext.showToast(resultModel.getMsg());
                        }
                    }
                }
            });
        }
    }


    //请求当前消息所对应的评论列表
    /*
    * 1.第一次加载使用initAdapter
    * 2.加载更多时使用loadAdapter
    * 3.isLoad判断是重新获取还是加载更多
    * */
    public void requestMessageComment(String wb_id, String wbtimer_id, String since_time, String max_time, String uid, final boolean isLoad) {
        // The callers in this class always send "0" as since_time, and "0" as max_time except when
        // paging. A non-OK result or a failure hides the wait dialog, and an OK result with isLoad
        // false reaches initAdapter, which hides it too.
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_offline));
        } else {
            GkztcApi.getCommentListDatas(wb_id, wbtimer_id, since_time, max_time, uid, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel<CommentListModel> resultModel = JsonUtils.toBean(t, new TypeReference<ResultModel<CommentListModel>>() {
                    });
                    if (resultModel != null) {
                        if (resultModel.isOK()) {
                            if (isLoad) {
                                // An empty load-more page keeps the end text in the attached
                                // footer, so paging stops.
                                if (resultModel.getData().getList().size() > 0) {
                                    loadAdapter(resultModel.getData());
                                } else {
                                    ProgressBar progressBar = (ProgressBar) footView.findViewById(R.id.progress_bar);
                                    TextView text = (TextView) footView.findViewById(R.id.text);
                                    progressBar.setVisibility(View.GONE);
                                    text.setText("暂无更多评论");
                                }
                            } else {
                                // A reload replaces the whole adapter, whatever was paged in
                                // before.
                                initAdapter(resultModel.getData());
                            }
                            TLog.log(TAG, "init adapter");
                        } else {
                            hideWaitDialog();
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    hideWaitDialog();
                }
            });
        }

    }

    //给消息点赞
    public void appendLiked(String uid, final TopicListModel.ListEntity data) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_states));
        } else {
            // On success the entity is marked liked with one more attitude, and the header update
            // is posted to uiHandler as what 4. The like control is enabled again after an OK
            // result, a non-OK result or a failure.
            GkztcApi.likeWb(data.getId(), uid, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                    if (resultModel != null) {
                        if (resultModel.isOK()) {
                            data.setIsliked(true);
                            data.setAttitudes_count(data.getAttitudes_count() + 1);
                            Message msg = uiHandler.obtainMessage();
                            msg.what = 4;
                            uiHandler.sendMessage(msg);
                        }
                        AppContext.showToast(resultModel.getMsg());
                    }
                    // Re-enables the control even when the response could not be parsed.
                    likeLayout.setClickable(true);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    likeLayout.setClickable(true);
                }
            });
        }
    }


    //取消喜欢
    public void removeLiked(String uid, final TopicListModel.ListEntity data) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_states));
        } else {
            // Mirror of appendLiked: the entity loses one attitude and uiHandler receives what 2.
            GkztcApi.unLikeWb(data.getId(), uid, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                    if (resultModel != null) {
                        if (resultModel.isOK()) {
                            data.setIsliked(false);
                            data.setAttitudes_count(data.getAttitudes_count() - 1);
                            Message msg = uiHandler.obtainMessage();
                            msg.what = 2;
                            uiHandler.sendMessage(msg);
                        }
                        AppContext.showToast(resultModel.getMsg());
                    }
                    likeLayout.setClickable(true);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    likeLayout.setClickable(true);
                }
            });
        }
    }


    //收藏消息
    private void appendCollection(String wb_id, String uid, final TopicListModel.ListEntity data) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_states));
        } else {
            // No failure handler is given here, and the favorite icon is updated directly in the
            // callback. The entity's isfavorited flag decides what the next tap does in
            // collectMessage.
            GkztcApi.setMyFavorite(wb_id, uid, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                    if (resultModel != null) {
                        if (resultModel.isOK()) {
                            //设置isfavatie为true
                            data.setIsfavorited(true);
                            favorite.setImageResource(R.drawable.favorite_light_height);

                        }
                        AppContext.showToast(resultModel.getMsg());
                    }
                }
            });
        }
    }

    //取消收藏消息
    private void removeCollection(String wb_id, String uid, final TopicListModel.ListEntity data) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_states));
        } else {
            GkztcApi.deleteMyFavorite(wb_id, uid, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                    if (resultModel != null) {
                        if (resultModel.isOK()) {
                            // Clearing the flag makes the next tap in collectMessage add the
                            // favorite again.
                            data.setIsfavorited(false);
                            favorite.setImageResource(R.drawable.favorite);
                        }
                        AppContext.showToast(resultModel.getMsg());
                    }
                }
            });
        }
    }

    //分享数+1
    public void appendShareCount(final TopicListModel.ListEntity mDatas) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_states));
        } else {
            // Runs after a share platform reports completion. When the network type is 0, the
            // share is not counted.
            GkztcApi.wbtimerShareCount(mDatas.getId(), new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                    if (resultModel != null) {
                        if (resultModel.isOK()) {
                            // Both the shown count, parsed from its text, and the entity's
                            // reposts_count go up by one, so a shown 7 becomes 8.
                            shareCount.setText(String.valueOf(Integer.parseInt(shareCount.getText().toString()) + 1));
                            int count = mDatas.getReposts_count();
                            mDatas.setReposts_count(count + 1);
                        }
                    }
                }
            });
        }
    }


    /**
     * 隐藏等待对话框
     */
    protected void hideWaitDialog() {

        // Only a host activity that implements DialogControl owns a dialog. With any other host,
        // or none, nothing happens.
        Activity activity = getActivity();
        if (activity instanceof DialogControl) {
            ((DialogControl) activity).hideWaitDialog();
        }


    }

    /**
     * 显示一个等待对话框,内容为R.string.loading
     */
    protected ProgressDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    /**
     * 显示一个等待对话框,内容为resid
     */
    protected ProgressDialog showWaitDialog(int resid) {
        // Returns null when the host does not implement DialogControl, so callers must accept a
        // null dialog.
        ProgressDialog dialog = null;
        Activity activity = getActivity();
        if (activity instanceof DialogControl) {
            dialog = ((DialogControl) activity).showWaitDialog(resid);
        }

        return dialog;
    }

    /**
     * 显示一个等待对话框
     */
    protected ProgressDialog showWaitDialog(String tvmsg) {
        ProgressDialog dialog = null;
        Activity activity = getActivity();
        if (activity instanceof DialogControl) {
            dialog = ((DialogControl) activity).showWaitDialog(tvmsg);
        }

        return dialog;
    }

    //点击事件
    class ItemOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Reads the entity that setClickEvent stored under R.id.Datas on each header control.
            final TopicListModel.ListEntity mDatas = (TopicListModel.ListEntity) view.getTag(R.id.Datas);//获取mDatas
            final String uid = AppContext.get("uid", "");
            // The tapped view is disabled first. Every branch restores it, either here, in
            // collectMessage/likeMessage, or when the like request ends.
            view.setClickable(false);
            // Favorite and like need a saved uid. Comment only focuses the box in
            // comment-on-message mode, and share opens the share sheet without a login check.
            switch (view.getId()) {
                case R.id.favorite:
                    if (uid.equals("")) {
                        AppContext.showToast(view.getContext().getResources().getString(R.string.favorite_after_login));
                        view.setClickable(true);
                    } else {
                        collectMessage(mDatas);
                    }
                    break;
                case R.id.comment_layout:
                    TLog.log(TAG, "comment click");
                    //显示输入软键盘弹出输入框
                    content.setText("");
                    content.setHint(getResources().getString(R.string.comment_for_message));
                    content.setFocusable(true);
                    content.setSelected(true);
                    content.requestFocus();
                    view.setClickable(true);
                    TDevice.showSoftKeyboard(content);
                    break;

                case R.id.like_layout:
                    if (uid.equals("")) {
                        AppContext.showToast(view.getResources().getString(R.string.like_after_login));
                        view.setClickable(true);
                    } else {
                        likeMessage(mDatas);
                    }
                    break;

                case R.id.share_layout:
                    shareMessage(mDatas);
                    view.setClickable(true);
                    break;
            }
        }
    }
    //收藏
    public void collectMessage(TopicListModel.ListEntity mDatas) {
        // The current isfavorited flag chooses removal or addition. The icon is enabled again at
        // once, before the request ends.
        final String uid = AppContext.get("uid", "");
        if (mDatas.getIsfavorited()) {
            TLog.log(TAG, mDatas.getIsfavorited() + "is favorite");
            removeCollection(mDatas.getId(), uid, mDatas);
        } else {
            TLog.log(TAG, mDatas.getIsfavorited() + "is favotite");
            appendCollection(mDatas.getId(), uid, mDatas);
        }
        favorite.setClickable(true); //当更新完成后允许点击
    }


    public void likeMessage(TopicListModel.ListEntity mDatas) {
        final String uid = AppContext.get("uid", "");
        // The isliked flag chooses unlike or like.
        if (mDatas.getIsliked()) {
            removeLiked(uid, mDatas);
        } else {
            appendLiked(uid, mDatas);
        }
        // Re-enabled here only when no request was sent. Otherwise it is re-enabled when the
        // request ends.
        if (TDevice.getNetworkType() == 0) {
            likeLayout.setClickable(true);
        }
    }

    //分享
    public void shareMessage(TopicListModel.ListEntity mDatas) {
        String share_base_url = "http://app.shuttle.example/sharewb/" + mDatas.getId();
        String contentText = hvcontent.getText().toString().trim();
        int contextSize = contentText.length();
        // Only text longer than 120 characters is cut, leaving room for the link plus one space
        // for the join at setText. For example, 150 characters of text with a 40-character link
        // keeps 79.
        int maxSize = 120 - share_base_url.length() - 1;
        if (contextSize > 120) {
            contentText = StringUtils.getSubString(0,maxSize,contentText);
        }

        final TopicListModel.ListEntity finalMDatas = mDatas;
        if(mDatas == null){
            TLog.log(TAG,"IS NULL");
        }
        // ShareSDK is initialised before each OnekeyShare is built.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(getActivity().getResources().getString(R.string.share_title));
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(share_base_url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(contentText + " " + share_base_url);

        // The first picture's original is shared as the image when there is one; otherwise a fixed
        // app icon is used.
        if (mDatas.getPic_urls() != null && mDatas.getPic_urls().size() > 0) {

            oks.setImageUrl(mDatas.getPic_urls().get(0).getOriginal_pic());
        } else {
            oks.setImageUrl("http://app.shuttle.example/img/icon.png");
        }
        oks.setUrl(share_base_url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getActivity().getString(R.string.car));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(getResources().getString(R.string.share_title_url));
        // Only onComplete reacts, by counting the share on the server. Errors and cancels are
        // ignored.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap){
                //分享成功发起的操作
                appendShareCount(finalMDatas);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable){

            }

            @Override
            public void onCancel(Platform platform, int i){

            }
        });
        // 启动分享GUI
        oks.show(getActivity());

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Paging starts only when no footer is attached, at least one comment is shown, the last
        // row is visible, onScroll has set isLast, and scrolling has stopped. The attached footer
        // then blocks further requests until loadAdapter removes it.
        if (mListView.getFooterViewsCount() == 0 && mMsgContentAdapter.getDatasList().size() > 0 && absListView.getLastVisiblePosition() == (absListView.getCount() - 1) && isLast && scrollState == SCROLL_STATE_IDLE) {
            mListView.addFooterView(footView);
            String uid = AppContext.get("uid", "");
            // The created_at of the last comment in the adapter is sent as max_time, and isLoad
            // true routes the result to loadAdapter.
            requestMessageComment(messageID, messageID, String.valueOf(0),
                    String.valueOf(mMsgContentAdapter.getDatasList().get(mMsgContentAdapter.getCount() - 1).getCreated_at()), uid, true);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItem) {
        TLog.log(TAG, "FIRST VISIBLE ITEM " + firstVisibleItem);
        TLog.log(TAG, "VISIBLE ITEM COUNT " + visibleItemCount);
        TLog.log(TAG, "TOTAL ITEM" + totalItem);
        // isLast turns true when the visible window reaches the end, for example first 5 plus 8
        // visible of 13. It is not cleared here when scrolling back up.
        if (firstVisibleItem + visibleItemCount == totalItem && totalItem > 0) {
            isLast = true;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Emptying the box leaves reply mode: the hint returns to commenting on the message and
        // replyCommentID is cleared. isAdded guards getResources.
        if (isAdded() && content.getText().toString().trim().equals("")) {
            content.setHint(getResources().getString(R.string.comment_for_message));
            replyCommentID = "";
        }
    }
}
