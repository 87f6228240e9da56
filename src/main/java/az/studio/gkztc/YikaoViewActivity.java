/*
 * Shows one microblog post and its comments. The post is loaded by the key in the launching
 * intent, from the local database first and online when nothing is stored there. It then fills the
 * header views and pages comments into a sliding drawer. Network and database work runs on plain
 * worker threads. Each thread posts a Message whose what field (WEIBO, COMMENT or FAVOR) picks the
 * handler branch that updates the screen on the main thread. The fields key, mWeiboInfo,
 * comment_page and cmList are shared between those threads and the handler.
 */
package az.studio.gkztc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.SlidingDrawer.OnDrawerScrollListener;
import android.widget.TextView;
import android.widget.Toast;

import az.studio.gkztc.db.YKDataHelper;
import az.studio.gkztc.model.CommentHolder;
import az.studio.gkztc.model.CommentInfo;
import az.studio.gkztc.model.WeiBoInfo;
import az.studio.gkztc.utils.AsyncImageLoader2;
import az.studio.gkztc.utils.AsyncImageLoader2.ImageCallback2;
import az.studio.gkztc.utils.Background;
import az.studio.gkztc.utils.CommonUtils;
import az.studio.gkztc.utils.MySlidingDrawer;
import az.studio.gkztc.utils.TextUtil;
import az.studio.gkztc.utils.TimeUtil;

import com.umeng.analytics.MobclickAgent;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own gesture listener. Of the listener methods, only onFling acts: a
 * rightward swipe closes the screen.
 */
public class YikaoViewActivity extends Activity implements OnGestureListener {

    public static final String TAG = "YikaoViewActivity";
    public static final int WEIBO_MAX_LENGTH = 140;
    /**
     * Page size, sent as the count parameter. A page shorter than this marks the last one. For
     * example, 23 comments arrive as 10, 10 and 3, and the page of 3 sets isLastComment.
     */
    private static int COMMENT_SIZE = 10;

    private Context mContext = this;
    /**
     * Id of the post. The FROM_DB load sets it on its worker thread from the intent extra "key".
     * Refresh, comment paging, favourite and the screens opened from here reuse it. It stays empty
     * if the intent lacks the extra.
     */
    private String key = "";
    private Button btn_return, btn_refresh, transpond, comment, btn_share, btn_fav;
    private TextView tv_msg;
    private LinearLayout list_footer, loading;
    private ListView commentList;
    /**
     * Number of comment pages already fetched. getComments2 requests comment_page + 1 and
     * increments this only after the reply's comments array is read.
     */
    private int comment_page = 0;
    private CommentAdapter adapter;

    private Weibo mWeibo = Weibo.getInstance();
    private YKDataHelper dbHelper = null;
    private WeiBoInfo mWeiboInfo = null;
    private ArrayList<CommentInfo> cmList;

    private ImageButton mbutton;
    private MySlidingDrawer mdrawer;
    private ProgressDialog progressDialog;
    /**
     * Comment count of the post, parsed in the WEIBO branch. Opening the drawer loads the first
     * page only when this is above zero.
     */
    private long comments = 0;
    /**
     * Set once a page comes back shorter than COMMENT_SIZE. From then on, a footer tap opens the
     * comment screen instead of fetching.
     */
    private boolean isLastComment = false;

    /**
     * Load modes passed to OpenThread.
     */
    private static final int FROM_DB = 1;
    private static final int FROM_ONLINE = 2;

    /**
     * Values of Message.what. Each selects a branch of handler.handleMessage.
     */
    private static final int WEIBO = 0;
    private static final int COMMENT = 1;
    private static final int FAVOR = 2;

    private AsyncImageLoader2 asyncImageLoader2 = new AsyncImageLoader2();
    private GestureDetector gestureDetector;

    /**
     * The handler is created during field initialisation on the main thread, so it is bound to the
     * main Looper and handleMessage runs there. Every worker thread in this class reports through
     * it.
     */
    Handler handler = new Handler() {

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // A reply that arrives after onDestroy finds the screen released and is dropped.
            if (cmList == null)
                return;
            switch (msg.what)

            {
                case WEIBO:
                    if (mWeiboInfo != null) {
                        // arg1 carries getWeiboInfo2's result: -1 means offline and 1 means
                        // fetched. A value of 0 shows no toast, but the views are still filled
                        // from whatever mWeiboInfo holds.
                        if (msg.arg1 == -1) {
                            Toast.makeText(mContext, "无法连接到网络,请检查网络设置!", Toast.LENGTH_LONG)
                                    .show();
                        } else if (msg.arg1 == 1) {
                            Toast.makeText(mContext, "刷新完成", Toast.LENGTH_SHORT).show();
                        }

                        // The views are looked up on every WEIBO message, so a refresh rewrites
                        // the same views in place.
                        TextView tvText = (TextView) YikaoViewActivity.this.findViewById(R.id.text);
                        TextView tvTime = (TextView) YikaoViewActivity.this
                                .findViewById(R.id.wbtime);
                        TextView tvReposts = (TextView) YikaoViewActivity.this
                                .findViewById(R.id.wbreposts);
                        TextView tvComments = (TextView) YikaoViewActivity.this
                                .findViewById(R.id.wbcomments);

                        TextUtil.addURLSpan(mContext, mWeiboInfo.getText(), tvText);
                        tvTime.setText(TimeUtil.getStandardTime(mWeiboInfo.getTime()));
                        tvReposts.setText(Html.fromHtml("转发(<b>" + mWeiboInfo.getRepostsCount()
                                + "</b>)"));

                        // The comment count string must be decimal for Long.parseLong. The parsed
                        // value decides whether opening the drawer fetches comments.
                        comments = Long.parseLong(mWeiboInfo.getCommentsCount());
                        tvComments.setText(Html.fromHtml("评论(<b>" + mWeiboInfo.getCommentsCount()
                                + "</b>)"));

                        // haveImage 1 means the post itself carries a picture, shown in pic.
                        // getWeiboInfo2 sets 2 only when the post has no picture of its own; then
                        // the picture belongs to the quoted post and goes into rPic below.
                        if (mWeiboInfo.getHaveImage() == 1 && mWeiboInfo.getBmImage() != null
                                && mWeiboInfo.getBmImage().length() != 0) {
                            ImageView pic = (ImageView) YikaoViewActivity.this
                                    .findViewById(R.id.pic);
                            String picurl = mWeiboInfo.getBmImage();

                            // The middle-size URL serves both as the URL to load and as the tag
                            // that a tap forwards to ImageActivity.
                            YikaoViewActivity.this.setImageView(pic, picurl, picurl);
                        }

                        // A quoted post's text fills rText. Without one, the whole quoted block is
                        // hidden.
                        if (mWeiboInfo.getRWeiboText() != null
                                && mWeiboInfo.getRWeiboText().length() != 0) {
                            TextView tvRText = (TextView) YikaoViewActivity.this
                                    .findViewById(R.id.rText);
                            TextUtil.addURLSpan(mContext, mWeiboInfo.getRWeiboText(), tvRText);
                        } else {
                            ((LinearLayout) YikaoViewActivity.this.findViewById(R.id.Rlayout))
                                    .setVisibility(View.GONE);
                        }
                        if (mWeiboInfo.getHaveImage() == 2 && mWeiboInfo.getBmImage() != null
                                && mWeiboInfo.getBmImage().length() != 0) {
                            String picurl = mWeiboInfo.getBmImage();
                            ImageView pic = (ImageView) YikaoViewActivity.this
                                    .findViewById(R.id.rPic);

                            YikaoViewActivity.this.setImageView(pic, picurl, picurl);
                        }
                    }
                    // Forward, comment, favourite and share are enabled only at this point, after
                    // a load that found the post.
                    if (mWeiboInfo != null) {
                    transpond.setEnabled(true);
                    comment.setEnabled(true);
                    btn_fav.setEnabled(true);
                    // A stored flag of 1 means the post is favourited, so the button then offers
                    // to undo it.
                    btn_fav.setText(mWeiboInfo.getFavorited() == 1 ? "取消收藏" : "收藏");
                    btn_share.setEnabled(true);
                    }

                    // The dialog is dismissed on every WEIBO message, including offline and failed
                    // loads. It was shown either by findView or by the refresh button.
                    progressDialog.dismiss();

                    break;
                case COMMENT:
                    // Offline too, the footer shows its text again, so a tap can retry.
                    loading.setVisibility(View.GONE);
                    tv_msg.setVisibility(View.VISIBLE);
                    if (msg.arg1 == -1) {
                        Toast.makeText(mContext, "无法连接到网络,请检查网络设置!", Toast.LENGTH_LONG).show();
                    } else {
                        // msg.obj is the fresh list built by CommentThread. It is appended here on
                        // the main thread, so the adapter's backing list changes on the thread
                        // that draws it.
                        cmList.addAll((ArrayList<CommentInfo>) msg.obj);
                        if (adapter == null)
                            adapter = new CommentAdapter(mContext, cmList);

                        // comment_page is advanced inside getComments2 before this message is
                        // sent, so page 1 is the first batch and needs the adapter attached. Later
                        // batches are added above to the shared cmList and the same adapter is
                        // notified.
                        if (comment_page == 1) {
                            commentList.setAdapter(adapter);
                        }
                        if (comment_page > 1) {
                            adapter.notifyDataSetChanged();
                        }

                        // arg1 is getComments2's count, which is 0 when the request failed. A
                        // failed page therefore also marks the list as ended and switches the
                        // footer to its comment prompt.
                        if (msg.arg1 < COMMENT_SIZE) {
                            tv_msg.setText("最后了，去评一个吧");
                            isLastComment = true;
                        }

                        // Scrolls to the first row of the newly added page. For example, after the
                        // third page the position is (3 - 1) * 10 = 20.
                        int selection = (comment_page - 1) * COMMENT_SIZE;
                        commentList.setSelection(selection);
                    }
                    break;
                case FAVOR:
                    Bundle b = msg.getData();
                    // The FAVOR bundle carries msg, the action label, and ret, the result of
                    // PostRquest. The toast appends success or failure text to that label.
                    if (b != null && b.containsKey("ret")) {
                        String msg1 = b.getString("msg");
                        if (b.getBoolean("ret")) {
                            tocast(msg1 + "成功");

                            // On success, the flag in mWeiboInfo and the button label are flipped,
                            // and the stored row is updated. This keeps a later FROM_DB load in
                            // step with the server.
                            if (msg1 == "收藏" || msg1 == "取消收藏") {
                                dbHelper = new YKDataHelper(mContext);
                                if (msg1 == "收藏") {
                                    mWeiboInfo.setFavorited(true);
                                    btn_fav.setText("取消收藏");
                                }
                                if (msg1 == "取消收藏") {
                                    mWeiboInfo.setFavorited(false);
                                    btn_fav.setText("收藏");
                                }
                                dbHelper.updateWeibo(mWeiboInfo);
                                dbHelper.Closee();
                            }

                        } else {
                            tocast(msg1 + "失败");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.viewactivity);

        LinearLayout view = (LinearLayout) findViewById(R.id.viewlayout);
        Background.AutoBackground(this, view, R.drawable.vv, R.drawable.hh);

        // The list is created before any worker thread starts. The handler treats a null cmList as
        // a destroyed screen.
        cmList = new ArrayList<CommentInfo>();

        findView();
        addListener();
        // Starts the first load. The dialog shown in findView stays up until the WEIBO message
        // arrives.
        OpenThread(FROM_DB);
        // dispatchTouchEvent passes every touch to this detector before normal dispatch.
        gestureDetector = new GestureDetector(mContext, this);
    }

    private void findView() {
        // The dialog is shown before the views are found, and the handler's WEIBO branch dismisses
        // it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("请稍等");
        progressDialog.setMessage("正在读取数据中...");
        progressDialog.show();

        btn_return = (Button) this.findViewById(R.id.btn_return);
        btn_refresh = (Button) this.findViewById(R.id.btn_refresh);
        transpond = (Button) this.findViewById(R.id.btn_forward);
        comment = (Button) this.findViewById(R.id.btn_comment);
        btn_share = (Button) this.findViewById(R.id.btn_share);
        btn_fav = (Button) this.findViewById(R.id.btn_fav);

        commentList = (ListView) this.findViewById(R.id.commentlist);
        // The footer holds a tap-to-load text and a loading spinner. The drawer listener, the
        // footer tap and the COMMENT branch swap which of the two is visible. The footer is added
        // here, before the handler attaches the adapter, since older ListView versions accept
        // footers only before setAdapter.
        list_footer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.list_footer,
                null);
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        commentList.addFooterView(list_footer);

        mbutton = (ImageButton) findViewById(R.id.mbutton);
        mdrawer = (MySlidingDrawer) findViewById(R.id.stockDrawer);

        mdrawer.setHandleId(R.id.mbutton);
        mdrawer.setTouchableIds(new int[] {
            R.id.otherHandler
        });
    }

    private void addListener() {
        // Opening the drawer fetches the first page only when the post has comments and none are
        // loaded yet. Reopening it after a page has arrived fetches nothing.
        mdrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {

            public void onDrawerOpened() {
                YikaoViewActivity.this.mbutton.setImageResource(R.drawable.handle_down);
                Log.d(TAG, "抽屉打开");
                Log.d(TAG, "CMLIST:" + cmList.toString());
                if (comments > 0 && cmList.size() < 1) {
                    CommentThread();
                    tv_msg.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                }
            }
        });
        mdrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
            public void onDrawerClosed() {
                YikaoViewActivity.this.mbutton.setImageResource(R.drawable.handle_up);

            }
        });
        mdrawer.setOnDrawerScrollListener(new OnDrawerScrollListener() {
            public void onScrollStarted() {

            }

            public void onScrollEnded() {

            }
        });
        // Tapping the handle button toggles the drawer with animation.
        mbutton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mdrawer.animateToggle();
            }
        });

        transpond.setOnClickListener(new Transpond());
        comment.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                doComment(v);
            }
        });
        // A footer tap either loads the next page or, after the last one, opens the comment
        // screen.
        tv_msg.setOnClickListener(new MoreItems());

        btn_share.setOnClickListener(new ShareListener());
        btn_fav.setOnClickListener(new Favorites());
        btn_return.setOnClickListener(new ReturnListener());
        btn_refresh.setOnClickListener(new RefreshListener());
        commentList.setOnItemClickListener(new commentItemClickListener());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the drawer open, back only closes the drawer. super.onKeyDown is skipped, so the
        // activity's default back handling does not run. Repeated events from a held key fall
        // through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mdrawer.isOpened()) {
                mdrawer.animateClose();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the post on a worker thread and posts the outcome as what 0 (WEIBO) with arg1 as the
     * status: -1 when offline, 1 after an online fetch whose reply was read, 0 when only the stored
     * copy was read or the fetch failed.
     * FROM_DB reads the key from the intent and falls back to an online fetch when nothing is
     * stored under it. FROM_ONLINE reuses the key saved by the first load.
     */
    public void OpenThread(final int type) {
        new Thread() {
            public void run() {
                Log.d(TAG, "openThread");
                if (type == FROM_DB) {
                    Intent i = getIntent();
                    if (!i.equals(null)) {
                        Bundle b = i.getExtras();
                        if (b != null && b.containsKey("key")) {
                            key = b.getString("key");
                            Log.d(TAG, "key=" + key);
                            getWeiboInfo(key);
                        }
                    }
                }
                // getNums stays 0 when the stored copy was found, so the handler shows no toast
                // for that case.
                int getNums = 0;
                if (type == FROM_ONLINE) {
                    getNums = getWeiboInfo2(key);
                }
                // This also serves as the fallback for FROM_DB when nothing was stored or the
                // intent had no key. On a refresh it repeats the fetch only if no post has been
                // loaded at all.
                if (mWeiboInfo == null) {
                    getNums = getWeiboInfo2(key);
                }

                // obtainMessage binds the message to handler, and sendMessage queues it for the
                // main thread.
                Message message = handler.obtainMessage();
                message.what = WEIBO;
                message.arg1 = getNums;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Fetches one comment page off the main thread into a new list, leaving cmList untouched here;
     * the handler appends the page. Callers hide tv_msg and show the spinner, and the COMMENT
     * branch reverses that.
     */
    public void CommentThread() {
        new Thread() {
            public void run() {
                Log.d(TAG, "commentThread");
                int getNums = 0;

                ArrayList<CommentInfo> page = new ArrayList<CommentInfo>();
                getNums = getComments2(key, page);

                Message message = handler.obtainMessage();
                message.what = COMMENT;
                message.arg1 = getNums;
                message.obj = page;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Binds one picture view. A tap opens ImageActivity with the tag URL, a long press loads
     * through the loader with true as its second argument, and the initial load passes false. Both
     * callbacks fall back to the logobg drawable when no drawable is given. picurl2 is used only
     * as the tag.
     */
    private void setImageView(final ImageView pic, final String picurl, String picurl2) {

        pic.setTag(picurl2);
        pic.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Object obj = v.getTag();
                Intent intent = new Intent(mContext, ImageActivity.class);
                Bundle b = new Bundle();
                b.putString("url", obj.toString());
                intent.putExtras(b);
                YikaoViewActivity.this.startActivity(intent);
            }
        });

        pic.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View arg0) {
                YikaoViewActivity.this.asyncImageLoader2.loadDrawable(mContext, true, picurl, pic,
                        new ImageCallback2() {
                            public void imageLoaded(Drawable imageDrawable, ImageView imageView,
                                    String imageUrl) {
                                if (imageDrawable == null) {
                                    pic.setImageResource(R.drawable.logobg);
                                } else {
                                    YikaoViewActivity.this.showImg(imageView, imageDrawable);
                                }
                            }
                        });
                return true;
            }
        });
        Drawable cachedImage2 = YikaoViewActivity.this.asyncImageLoader2.loadDrawable(mContext,
                false, picurl, pic, new ImageCallback2() {
                    public void imageLoaded(Drawable imageDrawable, ImageView imageView,
                            String imageUrl) {
                        if (imageDrawable == null) {
                            pic.setImageResource(R.drawable.logobg);
                        } else {
                            YikaoViewActivity.this.showImg(imageView, imageDrawable);
                        }
                    }
                });
        // A non-null return from loadDrawable is shown at once. A null return shows the logobg
        // placeholder.
        if (cachedImage2 == null) {
            pic.setImageResource(R.drawable.logobg);
        } else {
            YikaoViewActivity.this.showImg(pic, cachedImage2);
        }
    }

    /**
     * Fetches the next page of COMMENT_SIZE comments into page, which the COMMENT handler appends
     * to cmList on the main thread. Returns -1 when offline, otherwise the number received, which
     * is 0 if the request or parsing failed.
     */
    private int getComments2(String id, ArrayList<CommentInfo> page) {
        int length = 0;

        if (!CommonUtils.isNetworkAvailable(mContext, false)) {
            length = -1;
            return length;
        }
        // An invalid session sends the user to WelcomeActivity and finishes this screen. 0 is
        // returned, so the handler still receives an empty page.
        if (!mWeibo.isSessionValid()) {
            Intent intent = new Intent();
            intent.setClass(mContext, WelcomeActivity.class); // 转向认证APP
            this.startActivity(intent);
            finish();
            return length;
        }
        try {
            String url = Weibo.SERVER + "comments/show.json";
            WeiboParameters bundle = new WeiboParameters();
            bundle.add("source", Weibo.getAppKey());
            bundle.add("id", id);
            bundle.add("count", String.valueOf(COMMENT_SIZE));
            // Pages are 1-based. With 2 pages already loaded, this asks for page 3.
            bundle.add("page", String.valueOf(comment_page + 1));// 第N页

            String rlt = mWeibo.request(this, url, bundle, "GET",
                    mWeibo.getAccessToken());

            JSONObject d = new JSONObject(rlt);
            JSONArray data = d.getJSONArray("comments");
            length = data.length();
            Log.d(TAG, "getCommentS,length" + length + "data:" + data.toString());
            // The page counter advances as soon as the comments array is read, before its entries
            // are parsed.
            comment_page++;

            for (int i = 0; i < length; i++) {
                JSONObject c = data.getJSONObject(i);
                if (c != null) {
                    Log.d(TAG, "comment:" + c.toString());
                    JSONObject u = c.getJSONObject("user");
                    String commentid = c.getString("id");
                    String text = c.getString("text");
                    String time = c.getString("created_at");
                    String userId = u.getString("id");
                    String userName = u.getString("screen_name");
                    // new Date(String) parses the created_at text by the legacy Date.parse rules.
                    // Comments store the formatted display text, while the post stores raw
                    // milliseconds and formats them in the handler.
                    Date date = new Date(time);

                    CommentInfo ci = new CommentInfo();
                    ci.setCommentId(commentid);
                    ci.setText(text);
                    ci.setTime(TimeUtil.getStandardTime(date.getTime()));
                    ci.setUserId(userId);
                    ci.setUserName(userName);
                    page.add(ci);
                }
            }

        } catch (WeiboException e) {
            // A failed request returns 0. A parse failure returns the length reached so far, which
            // is 0 if the comments array could not be read.
            CommonUtils.redirectWelcome(mContext, e);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return length;

    }

    /**
     * Reads the stored post for id into mWeiboInfo. When no row exists, mWeiboInfo is left
     * unchanged, which is null on the first load. The helper is closed after the lookup.
     */
    private void getWeiboInfo(String id) {
        dbHelper = new YKDataHelper(mContext);
        if (dbHelper.HaveWeibo(id)) {
            mWeiboInfo = dbHelper.getWeibo(id);
        }
        dbHelper.Closee();
    }

    /**
     * Scales a drawable wider than 440 pixels down to 440 wide, keeping its aspect ratio, by
     * rewriting the view's layout params. Narrower images keep the layout's own size. For example,
     * 880×600 becomes 440×300, since 440 * 600 / 880 = 300 with integer division.
     */
    private void showImg(ImageView view, Drawable img) {
        int w = img.getIntrinsicWidth();
        int h = img.getIntrinsicHeight();
        Log.i(TAG, "图片  w" + w + "/" + h);
        int defaultw = 440;
        if (w > defaultw) {
            int hh = (defaultw * h / w);
            Log.d("hh", hh + "");
            ViewGroup.LayoutParams para;
            para = view.getLayoutParams();
            para.width = defaultw;
            para.height = hh;
            view.setLayoutParams(para);
        }
        view.setImageDrawable(img);
    }

    public void tocast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens TweetActivity in mode 1 with the post key. isRepost tells it whether the post quotes
     * another. This reads mWeiboInfo, which the comment button and the comment footer can reach
     * only after a post has been loaded.
     */
    public void doComment(View v) {
        Intent intent = new Intent(mContext, TweetActivity.class);
        Bundle b = new Bundle();
        b.putInt("type", 1);
        b.putString("key", key);
        b.putBoolean("isRepost",
                mWeiboInfo.getRWeiboText() != null && mWeiboInfo.getRWeiboText().length() != 0);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Sends a POST with the access token on the caller's thread, here the Favorites worker.
     * Offline, it returns false without a request. A WeiboException with one of the listed status
     * codes also opens WelcomeActivity. Any WeiboException leaves rlt at its initial empty value,
     * so the result is false.
     */
    public boolean PostRquest(String ActionUrl, WeiboParameters bundle, String msg) {

        boolean ret = false;
        String rlt = "";
        if (CommonUtils.isNetworkAvailable(mContext, false)) {
            try {
                rlt = mWeibo.request(this, ActionUrl, bundle, "POST",
                        mWeibo.getAccessToken());
            } catch (WeiboException e) {
                int errorCode = e.getStatusCode();
                if (errorCode == 21301 || errorCode == 21315 || errorCode == 21327
                        || errorCode == 10006) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, WelcomeActivity.class);
                    startActivity(intent);
                }
            }
            if (rlt != "")
                ret = true;
        }
        return ret;
    }

    /**
     * Fetches the post online and writes it into the local table inside one transaction. Returns
     * -1 when offline, 0 when the session, the request or the parsing fails, and 1 otherwise.
     */
    private int getWeiboInfo2(String id) {
        int i = 0;

        if (!CommonUtils.isNetworkAvailable(mContext, false)) {
            i = -1;
            return i;
        }
        if (!mWeibo.isSessionValid()) {
            Intent intent = new Intent();
            intent.setClass(mContext, WelcomeActivity.class); // 转向认证APP
            this.startActivity(intent);
            finish();
            return i;
        }

        try {
            String url = Weibo.SERVER + "statuses/show.json";
            WeiboParameters bundle = new WeiboParameters();
            bundle.add("source", Weibo.getAppKey());
            bundle.add("id", id);

            String rlt = mWeibo.request(this, url, bundle, "GET",
                    mWeibo.getAccessToken());

            JSONObject d = new JSONObject(rlt);
            Log.d(TAG, "mWeibo:" + d.toString());
            // An empty created_at is treated as a removed post. Its stored row, if any, is
            // deleted, and mWeiboInfo keeps its previous value.
            if (d != null) {
                dbHelper = new YKDataHelper(this);
                // Every database read and write here runs inside one transaction on the helper's
                // writable database. A JSONException thrown before setTransactionSuccessful makes
                // endTransaction roll everything back.
                SQLiteDatabase writedb = dbHelper.getWriteDb();
                writedb.beginTransaction(); // 手动设置开始事务
                try {
                    if (d.getString("created_at").equals("")) {
                        String weiboid = d.getString("id");
                        if (dbHelper.HaveWeibo(weiboid)) {
                            dbHelper.delWeibo(weiboid);
                        }
                    } else {
                        // Parsed into a local of the same name; the field takes it only once whole.
                        WeiBoInfo mWeiboInfo = new WeiBoInfo();

                        JSONObject u = d.getJSONObject("user");
                        mWeiboInfo.setId(d.getString("id"));
                        Date date = new Date(d.getString("created_at"));
                        mWeiboInfo.setTime(date.getTime());
                        mWeiboInfo.setText(d.getString("text"));
                        mWeiboInfo.setFavorited(d.getBoolean("favorited"));
                        mWeiboInfo.setRepostsCount(d.getString("reposts_count"));
                        mWeiboInfo.setCommentsCount(d.getString("comments_count"));
                        mWeiboInfo.setUserId(u.getString("id"));
                        mWeiboInfo.setUserName(u.getString("screen_name"));

                        String tnImage, bmImage, oImage;
                        int haveImg = 0;
                        // thumbnail_pic marks a picture on the post itself, recorded as haveImage
                        // 1 with all three sizes.
                        if (d.has("thumbnail_pic")) {
                            haveImg = 1;
                            tnImage = d.getString("thumbnail_pic");
                            bmImage = d.getString("bmiddle_pic");
                            oImage = d.getString("original_pic");
                            mWeiboInfo.setHaveImage(haveImg);
                            mWeiboInfo.setTnImage(tnImage);
                            mWeiboInfo.setBmImage(bmImage);
                            mWeiboInfo.setOImage(oImage);
                        }

                        // A quoted post is stored as "@name：text". Its pictures are used only when
                        // the post has none, recorded as haveImage 2.
                        if (d.has("retweeted_status")) {
                            JSONObject r = d.getJSONObject("retweeted_status");
                            if (!r.getString("created_at").equals("")) {
                                JSONObject ru = r.getJSONObject("user");
                                if (r.has("thumbnail_pic")) {
                                    tnImage = r.getString("thumbnail_pic");
                                    bmImage = r.getString("bmiddle_pic");
                                    oImage = r.getString("original_pic");
                                    if (haveImg == 0) {
                                        haveImg = 2;
                                        mWeiboInfo.setHaveImage(haveImg);
                                        mWeiboInfo.setTnImage(tnImage);
                                        mWeiboInfo.setBmImage(bmImage);
                                        mWeiboInfo.setOImage(oImage);
                                    }
                                }
                                mWeiboInfo.setRWeiboId(r.getString("id"));
                                mWeiboInfo.setRWeiboText("@" + ru.getString("screen_name") + "："
                                        + r.getString("text"));
                            }
                        }

                        // Insert or update by post id, so a refresh overwrites the stored copy.
                        if (!(dbHelper.HaveWeibo(mWeiboInfo.getId()))) {
                            dbHelper.setWeibo(mWeiboInfo);
                        } else {
                            dbHelper.updateWeibo(mWeiboInfo);
                        }
                        this.mWeiboInfo = mWeiboInfo;
                    }
                    writedb.setTransactionSuccessful();
                } finally {
                    // The database is closed here, and the outer finally closes the helper too, on
                    // both the success path and the exception path.
                    if (writedb != null && writedb.isOpen()) {
                        writedb.endTransaction(); // 处理完成
                        writedb.close();
                    }
                }
            }
        } catch (WeiboException e) {
            CommonUtils.redirectWelcome(mContext, e);
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (dbHelper != null) {
                dbHelper.Closee();
            }
        }
        // This is also reached after a removed post, so a result of 1 does not mean that
        // mWeiboInfo changed.
        i = 1;
        return i;
    }

    /**
     * Shares the post text plus a fixed mention through the system chooser, titled with the
     * activity title. The button is enabled only after a load found the post.
     */
    class ShareListener implements OnClickListener {
        public void onClick(View v) {
            String text = mWeiboInfo.getText();
            text += " @示例账号";
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            YikaoViewActivity.this.startActivity(Intent.createChooser(intent, getTitle()));
        }
    }

    /**
     * Toggles the favourite on the server from a worker thread. The current flag picks the destroy
     * or create endpoint and the matching label. The outcome goes to the FAVOR branch, which flips
     * the local flag and the button.
     */
    public class Favorites implements OnClickListener {

        public void onClick(View v) {

            new Thread() {
                public void run() {
                    Log.d(TAG, "FavorThread");
                    WeiboParameters bundle = new WeiboParameters();
                    String url, msg;
                    if (mWeiboInfo.getFavorited() == 1) {
                        url = Weibo.SERVER + "favorites/destroy.json";
                        msg = "取消收藏";
                    } else {
                        url = Weibo.SERVER + "favorites/create.json";
                        msg = "收藏";
                    }
                    bundle.add("source", Weibo.getAppKey());
                    bundle.add("id", key);
                    boolean ret = PostRquest(url, bundle, msg);

                    Bundle b = new Bundle();
                    b.putString("msg", msg);
                    b.putBoolean("ret", ret);
                    Message messg = handler.obtainMessage();
                    messg.setData(b);
                    messg.what = FAVOR;
                    handler.sendMessage(messg);
                }
            }.start();
        }
    }

    /**
     * Opens TweetActivity in mode 2 to forward the post with its author name. When the post
     * already quotes another, its own text goes along as repostText.
     */
    public class Transpond implements OnClickListener {

        public void onClick(View v) {
            Intent intent = new Intent(mContext, TweetActivity.class);
            Bundle b = new Bundle();
            b.putInt("type", 2);
            b.putString("key", key);
            b.putString("username", mWeiboInfo.getUserName());
            boolean isRepost = mWeiboInfo.getRWeiboText() != null && mWeiboInfo.getRWeiboText().length() != 0;
            b.putBoolean("isRepost", isRepost);
            if (isRepost)
                b.putString("repostText", mWeiboInfo.getText());
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    class ReturnListener implements OnClickListener {

        public void onClick(View v) {
            YikaoViewActivity.this.finish();
        }
    }

    class MoreItems implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (isLastComment) {
                doComment(v);
            } else {
                CommentThread();
                tv_msg.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Shows the dialog again and refetches online. The WEIBO branch refills the views and
     * dismisses the dialog.
     */
    class RefreshListener implements OnClickListener {

        public void onClick(View v) {
            progressDialog.show();
            OpenThread(FROM_ONLINE);
        }
    }

    /**
     * Replies to a comment: the row's comment id and author name go to TweetActivity in mode 3.
     * getView sets these as keyed tags on each row. The footer row has neither tag, so tapping it
     * does nothing here; its own text view handles taps.
     */
    class commentItemClickListener implements OnItemClickListener {

        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            Object obj = arg1.getTag(R.id.commentitem);
            if (obj != null) {
                String commentId = obj.toString();
                Intent intent = new Intent(mContext, TweetActivity.class);
                Bundle b = new Bundle();
                b.putInt("type", 3);
                b.putString("key", key);
                b.putString("cid", commentId);
                b.putString("cmusername", arg1.getTag(R.id.cmusername).toString());
                b.putBoolean("isRepost", mWeiboInfo.getRWeiboText() != null
                        && mWeiboInfo.getRWeiboText().length() != 0);
                intent.putExtras(b);
                startActivity(intent);
            }
        }
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * A left-to-right fling of more than 220 pixels at over 240 pixels per second closes the
     * screen. A right-to-left fling does nothing. Returning false leaves the event unconsumed.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if ((e2.getX() - e1.getX()) > 220 && Math.abs(velocityX) > 240) {
            finish();
        } else if ((e1.getX() - e2.getX()) > 220 && Math.abs(velocityX) > 240) {
        }
        return false;

    }

    public void onLongPress(MotionEvent e) {

    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    public void onShowPress(MotionEvent e) {

    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Every touch reaches the gesture detector first, so a fling is seen even over the list. If
     * the detector reports the event handled, the event is turned into a cancel before normal
     * dispatch continues.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shows cmList itself rather than a copy. Rows appear when the handler appends to that list
     * and calls notifyDataSetChanged. Item ids are simply positions.
     */
    class CommentAdapter extends BaseAdapter {
        private ArrayList<CommentInfo> list;
        private LayoutInflater inflater;

        public CommentAdapter(Context context, ArrayList<CommentInfo> list) {
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through a CommentHolder kept as the plain view tag. The keyed tags
         * cmusername and commentitem are rewritten on every bind, so the item click handler always
         * reads the comment currently shown in that row.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentHolder ch = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.comment, null);
                ch = new CommentHolder();
                ch.cmtext = (TextView) convertView.findViewById(R.id.cmtext);
                ch.cmtime = (TextView) convertView.findViewById(R.id.cmtime);
                ch.cmusername = (TextView) convertView.findViewById(R.id.cmusername);
                convertView.setTag(ch);
            } else {
                ch = (CommentHolder) convertView.getTag();
            }

            if (list != null && list.size() > 0) {
                CommentInfo ci = list.get(position);

                if (ci != null) {
                    convertView.setTag(R.id.cmusername, ci.getUserName());
                    convertView.setTag(R.id.commentitem, ci.getCommentId());
                    TextUtil.addURLSpan(mContext, ci.getText(), ch.cmtext);
                    ch.cmtime.setText(ci.getTime());
                    ch.cmusername.setText("—— " + ci.getUserName());
                }
            }
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing and nulling cmList makes any worker reply that arrives later return early in
        // the handler. A dialog still showing is dismissed before the window goes away.
        cmList.clear();
        cmList = null;
        adapter = null;
        mdrawer = null;
        mWeiboInfo = null;
        asyncImageLoader2 = null;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent.onPause and onResume are paired in these callbacks so the Umeng analytics
        // SDK can time visits to this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
