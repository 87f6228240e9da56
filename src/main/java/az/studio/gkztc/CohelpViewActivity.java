/*
 * Shows one post and its comments, found by the "key" extra of the starting intent. onCreate
 * starts OpenThread, which reads the post from the local database and falls back to an online
 * fetch that also stores it. It then posts a WEIBO message, and the handler fills the views and
 * enables the action buttons. Comments come in pages of COMMENT_SIZE through CommentThread,
 * started when the drawer opens or the footer is tapped. Each page arrives as a COMMENT message
 * and is appended to cmList behind a single CommentAdapter. Favourite toggles run on a worker
 * thread, come back as FAVOR, and update the stored post.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import az.studio.gkztc.db.BBMDataHelper;
import az.studio.gkztc.model.CommentHolder;
import az.studio.gkztc.model.CommentInfo;
import az.studio.gkztc.model.WeiBoInfo;
import az.studio.gkztc.utils.AsyncImageLoader2;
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
 * Also listens for gestures: dispatchTouchEvent feeds every touch to a GestureDetector bound to
 * this activity, and onFling closes the screen on a rightward swipe.
 */
public class CohelpViewActivity extends Activity implements
		GestureDetector.OnGestureListener {

	public static final String TAG = "CohelpViewActivity";
	public static final int WEIBO_MAX_LENGTH = 140;
	/**
	 * Values of Message.what that tell handleMessage which worker thread has finished: the post
	 * load, a comment page, or a favourite request.
	 */
	private static final int WEIBO = 0;
	private static final int COMMENT = 1;
	private static final int FAVOR = 2;
	/**
	 * Modes for OpenThread: FROM_DB reads the key from the intent and tries the database first,
	 * while FROM_ONLINE refetches with the key already stored.
	 */
	private static final int FROM_DB = 1;
	private static final int FROM_ONLINE = 2;

	private Context mContext = CohelpViewActivity.this;
	private MySlidingDrawer mdrawer;
	private ImageButton mbutton;
	private ProgressDialog progressDialog;
	private ListView commentList;
	private LinearLayout list_footer;
	private LinearLayout loading;
	private ArrayList<CommentInfo> cmList;
	private CommentAdapter adapter;
	private Button btn_return, btn_refresh, transpond, comment, btn_share,
			btn_fav;

	/**
	 * Shared client singleton that supplies the session check, the app key and the access token
	 * for every request made here.
	 */
	private Weibo mWeibo = Weibo.getInstance();
	private BBMDataHelper dbHelper = null;
	/**
	 * Stays null until a load finds the post. Worker threads assign it and the main thread reads
	 * it, in the handler and in the button listeners.
	 */
	private WeiBoInfo mWeiboInfo = null;
	private AsyncImageLoader2 asyncImageLoader2 = new AsyncImageLoader2();
	private TextView tv_msg;
	/**
	 * Becomes true once a page returns fewer than COMMENT_SIZE comments. After that, a tap on the
	 * footer opens the comment composer instead of fetching another page.
	 */
	private boolean isLastComment = false;;
	private GestureDetector gestureDetector;

	/** 微博ID */
	private String key = "";

	/** 评论一次返回条数 */
	private static int COMMENT_SIZE = 10;

	/** 已经查看的页数 */
	private int comment_page = 0;

	/** 评论数量 */
	private long comments = 0;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * This lets worker threads hand their results to the views through it.
	 */
	Handler handler = new Handler() {

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// A reply that arrives after onDestroy finds the screen released and is dropped.
			if (cmList == null)
				return;
			switch (msg.what) {
			case WEIBO:
				if (mWeiboInfo != null) {
					// arg1 comes from OpenThread: -1 means no network, 1 means an online fetch
					// was read, and 0 means the status came from the database only or the fetch
					// failed, so no toast is shown.
					if (msg.arg1 == -1)
						Toast.makeText(mContext, "无法连接到网络,请检查网络设置!",
								Toast.LENGTH_LONG).show();
					else if (msg.arg1 == 1)
						Toast.makeText(mContext, "刷新完成", Toast.LENGTH_SHORT)
								.show();
					TextView tvText = (TextView) findViewById(R.id.text);
					TextView tvTime = (TextView) findViewById(R.id.wbtime);
					TextView tvReposts = (TextView) findViewById(R.id.wbreposts);
					TextView tvComments = (TextView) findViewById(R.id.wbcomments);

					TextUtil.addURLSpan(mContext, mWeiboInfo.getText(), tvText);
					tvTime.setText(TimeUtil.getStandardTime(mWeiboInfo
							.getTime()));
					tvReposts.setText(Html.fromHtml("转发(<b>"
							+ mWeiboInfo.getRepostsCount() + "</b>)"));
					// This count decides whether opening the drawer fetches comments at all; with
					// 0 nothing is requested.
					comments = Long.parseLong(mWeiboInfo.getCommentsCount());
					tvComments.setText(Html.fromHtml("评论(<b>"
							+ mWeiboInfo.getCommentsCount() + "</b>)"));

					// getWeiboInfo2 sets haveImage to 1 when the post carries its own picture and
					// to 2 when the picture comes from the reposted post. Both cases share the
					// BmImage URL, so only the target view differs.
					if (mWeiboInfo.getHaveImage() == 1
							&& mWeiboInfo.getBmImage() != null
							&& mWeiboInfo.getBmImage().length() != 0) {
						ImageView pic = (ImageView) findViewById(R.id.pic);
						String picurl = mWeiboInfo.getBmImage();
						setImageView(pic, picurl, picurl);
					}

					// Quoted text exists only for a repost. Otherwise the whole quoted block is
					// hidden, so no empty frame shows.
					if (mWeiboInfo.getRWeiboText() != null
							&& mWeiboInfo.getRWeiboText().length() != 0) {
						TextView tvRText = (TextView) findViewById(R.id.rText);
						TextUtil.addURLSpan(mContext,
								mWeiboInfo.getRWeiboText(), tvRText);
					} else {
						((LinearLayout) findViewById(R.id.Rlayout))
								.setVisibility(View.GONE);
					}

					if (mWeiboInfo.getHaveImage() == 2
							&& mWeiboInfo.getBmImage() != null
							&& mWeiboInfo.getBmImage().length() != 0) {
						String picurl = mWeiboInfo.getBmImage();
						ImageView pic = (ImageView) findViewById(R.id.rPic);
						setImageView(pic, picurl, picurl);
					}
				}
				// These buttons are enabled only after a load that found the post. Their
				// listeners read mWeiboInfo.
				if (mWeiboInfo != null) {
				transpond.setEnabled(true);
				comment.setEnabled(true);
				btn_fav.setEnabled(true);
				btn_fav.setText(mWeiboInfo.getFavorited() == 1 ? "取消收藏" : "收藏");
				btn_share.setEnabled(true);
				}
				// The dialog shown in findView, or again by RefreshListener, is closed whether or
				// not a post was found.
				progressDialog.dismiss();
				break;

			case COMMENT:
				// Offline too, the footer shows its text again, so a tap can retry.
				loading.setVisibility(View.GONE);
				tv_msg.setVisibility(View.VISIBLE);
				if (msg.arg1 == -1) {
					Toast.makeText(mContext, "无法连接到网络,请检查网络设置!",
							Toast.LENGTH_LONG).show();
					return;
				}
				// cmList is shared and grows page by page, here on the main thread. One adapter,
				// attached with the first page, is notified of later ones.
				cmList.addAll((ArrayList<CommentInfo>) msg.obj);
				if (adapter == null)
					adapter = new CommentAdapter(mContext, cmList);
				// getComments2 raises comment_page before this message is sent, so the first page
				// arrives with comment_page 1 and attaches the adapter. Later pages only notify
				// it.
				if (comment_page == 1)
					commentList.setAdapter(adapter);

				if (comment_page > 1)
					adapter.notifyDataSetChanged();

				// arg1 is the number of comments the server sent. For example, 7 is less than 10,
				// so this is the last page and the footer text changes to an invitation to
				// comment.
				if (msg.arg1 < COMMENT_SIZE) {
					tv_msg.setText("最后了，去评一个吧");
					isLastComment = true;
				}

				// This jumps to the first row of the new page. For example, on page 3 the
				// selection is (3 - 1) * 10 = 20.
				int selection = (comment_page - 1) * COMMENT_SIZE;
				commentList.setSelection(selection);

				break;

			// The Bundle holds "msg", the action label chosen by the Favorites thread, and "ret",
			// the PostRquest result. The label is reused with a success or failure suffix in the
			// toast.
			case FAVOR:
				Bundle b = msg.getData();
				if (b != null && b.containsKey("ret")) {
					String msg1 = b.getString("msg");
					if (b.getBoolean("ret")) {
						tocast(msg1 + "成功");

						if (msg1 == "收藏" || msg1 == "取消收藏") {
							// On success the in-memory flag and the button label flip together,
							// and the stored row is rewritten so that a later FROM_DB load shows
							// the new state.
							dbHelper = new BBMDataHelper(mContext);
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
		// Order matters: the layout must be set before findView looks up its views. cmList must
		// exist before any thread can reply, or the handler drops the reply. Listeners attach to
		// the views findView found.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewactivity);
		LinearLayout view = (LinearLayout) findViewById(R.id.viewlayout);
		Background.AutoBackground(this, view, R.drawable.vv, R.drawable.hh);
		cmList = new ArrayList<CommentInfo>();
		findView();
		addListener();
		OpenThread(FROM_DB);

		gestureDetector = new GestureDetector(mContext, this); // 绑定手势滑动事件
	}

	private void findView() {
		this.progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage("正在读取数据中...");
		// The dialog stays up until the WEIBO message arrives, covering the database read and any
		// online fetch.
		progressDialog.show(); // 显示进度对话框

		// Returnbtn
		btn_return = (Button) findViewById(R.id.btn_return);

		// Refreshbtn
		btn_refresh = (Button) findViewById(R.id.btn_refresh);

		// transpond
		transpond = (Button) findViewById(R.id.btn_forward);

		// comment
		comment = (Button) findViewById(R.id.btn_comment);

		// share
		btn_share = (Button) findViewById(R.id.btn_share);

		// favorite
		btn_fav = (Button) findViewById(R.id.btn_fav);

		commentList = (ListView) findViewById(R.id.commentlist);
		// The footer is added before any adapter is set. It holds both the tappable text tv_msg
		// and the loading spinner, which the fetch code swaps between.
		list_footer = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.list_footer, null);
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		commentList.addFooterView(list_footer);

		mbutton = (ImageButton) findViewById(R.id.mbutton);
		mdrawer = (MySlidingDrawer) findViewById(R.id.stockDrawer);
		// The custom drawer is told which view is its handle and which other view ids may receive
		// touches.
		mdrawer.setHandleId(R.id.mbutton);
		mdrawer.setTouchableIds(new int[] { R.id.otherHandler });
	}

	private void addListener() {
		mdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			public void onDrawerOpened() {
				mbutton.setImageResource(R.drawable.handle_down);
				Log.d(TAG, "抽屉打开");
				Log.d(TAG, "CMLIST:" + cmList.toString());
				// Only the first opening with a non-zero comment count and an empty list starts a
				// fetch. Later openings reuse the rows already loaded.
				if (comments > 0 && cmList.size() < 1) {
					CommentThread();
					tv_msg.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
				}
			}
		});
		mdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			public void onDrawerClosed() {
				mbutton.setImageResource(R.drawable.handle_up);
			}
		});
		mdrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
			public void onScrollEnded() {

			}

			public void onScrollStarted() {

			}
		});
		mbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mdrawer.animateToggle();
			}
		});

		// 转发链接
		transpond.setOnClickListener(new Transpond());

		// 评论链接
		comment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doComment(v);
			}
		});

		// 加载更多评论
		tv_msg.setOnClickListener(new MoreItems());

		// 分享
		btn_share.setOnClickListener(new ShareListener());

		// 收藏
		btn_fav.setOnClickListener(new Favorites());

		// 后退
		btn_return.setOnClickListener(new ReturnListener());

		// 更新
		btn_refresh.setOnClickListener(new RefreshListener());
		commentList.setOnItemClickListener(new commentItemClickListener());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// 抽屉打开时按下返回键，则关闭抽屉
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& mdrawer.isOpened()) {
			mdrawer.animateClose();
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void OpenThread(final int type) {
		new Thread() {
			@Override
			public void run() {
				Log.d(TAG, "openThread");
				int getNums = 0;
				// The key taken from the extras is stored in the field, so refresh, comment paging
				// and favourites all reuse it.
				if (type == FROM_DB) {
					Intent i = getIntent();
					if (!i.equals(null)) {
						Bundle b = i.getExtras();
						if (b != null) {
							if (b.containsKey("key")) {
								key = b.getString("key");
								Log.d(TAG, "key=" + key);
								getWeiboInfo(key);
							}
						}
					}
				}
				if (type == FROM_ONLINE) {
					getNums = getWeiboInfo2(key);
				}
				// A database miss leaves mWeiboInfo null and falls through to the network. A hit
				// leaves getNums at 0, so the handler shows no toast.
				if (mWeiboInfo == null) {
					getNums = getWeiboInfo2(key); // 从网上获取微博信息
				}
				Message message = handler.obtainMessage();
				message.what = WEIBO;
				message.arg1 = getNums;
				handler.sendMessage(message);
			}
		}.start();
	}

	public void CommentThread() {
		new Thread() {
			@Override
			public void run() {
				Log.d(TAG, "commentThread");
				// Each page is parsed into a fresh list. The worker never touches cmList, which
				// only the handler changes.
				ArrayList<CommentInfo> page = new ArrayList<CommentInfo>();
				int getNums = getComments2(key, page); // 从网上获取评论
				Message message = handler.obtainMessage();
				message.what = COMMENT;
				message.arg1 = getNums;
				message.obj = page;
				handler.sendMessage(message);

			}
		}.start();
	}

	/**
	 * 给image设置点击事件
	 */
	private void setImageView(final ImageView pic, final String picurl,
			final String picurl2) {
		// The tag carries the URL that the click listener reads when it opens ImageActivity.
		pic.setTag(picurl2);
		pic.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				Object obj = v.getTag();
				Intent intent = new Intent(mContext, ImageActivity.class);
				Bundle b = new Bundle();
				b.putString("url", obj.toString());
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		// 长按加载图片
		pic.setOnLongClickListener(new ImageView.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// A long press asks the loader again with its flag set to true. The callback then
				// shows the image, or the placeholder when none came back.
				asyncImageLoader2.loadDrawable(mContext, true, picurl, pic,
						new AsyncImageLoader2.ImageCallback2() {
							public void imageLoaded(Drawable imageDrawable,
									ImageView imageView, String imageUrl) {
								if (imageDrawable == null) {
									pic.setImageResource(R.drawable.logobg);
								} else {
									showImg(imageView, imageDrawable);
								}
							}
						});
				return true;
			}
		});

		// A non-null return is shown at once. Otherwise the placeholder stays until the callback
		// supplies a drawable, or null, which keeps the placeholder.
		Drawable cachedImage2 = asyncImageLoader2.loadDrawable(mContext, false,
				picurl, pic, new AsyncImageLoader2.ImageCallback2() {
					public void imageLoaded(Drawable imageDrawable,
							ImageView imageView, String imageUrl) {
						if (imageDrawable == null) {
							pic.setImageResource(R.drawable.logobg);
						} else {
							showImg(imageView, imageDrawable);
						}
					}
				});

		if (cachedImage2 == null) {
			pic.setImageResource(R.drawable.logobg);
		} else {
			showImg(pic, cachedImage2);
		}
	}

	// 获取评论信息, into page; the COMMENT handler adds it to cmList on the main thread
	private int getComments2(String id, ArrayList<CommentInfo> page) {
		// Returns -1 with no network, and 0 when the session is invalid or the request throws.
		// Otherwise it returns the size of the "comments" array.
		int length = 0;
		if (!CommonUtils.isNetworkAvailable(mContext, false))
			return -1;

		// Without a valid session, the login screen opens and this activity finishes, even though
		// the call runs on the worker thread.
		if (!mWeibo.isSessionValid()) {
			Intent intent = new Intent();
			intent.setClass(mContext, WelcomeActivity.class);
			startActivity(intent);
			finish();
			return length;
		}

		try {
			String url = Weibo.SERVER + "comments/show.json";
			WeiboParameters bundle = new WeiboParameters();
			bundle.add("source", Weibo.getAppKey());
			bundle.add("id", id);
			bundle.add("count", String.valueOf(COMMENT_SIZE));
			// The page asked for is one past those already counted. For example, after two pages
			// it asks for page 3 with count 10. The counter rises only once the response has
			// parsed into an array.
			bundle.add("page", String.valueOf(comment_page + 1));
			String rlt = mWeibo
					.request(this, url, bundle, "GET", mWeibo.getAccessToken());
			JSONObject json = new JSONObject(rlt);
			JSONArray data = json.getJSONArray("comments");
			length = data.length();
			Log.d(TAG, "getCommentS,length" + length + "data:"
					+ data.toString());
			comment_page++; // 页数增加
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
					// The server's created_at string is parsed with the Date(String) constructor
					// and then reformatted by TimeUtil for display.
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
			// The request throws before length is set, so this path returns 0.
			CommonUtils.redirectWelcome(mContext, e);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return length;
	}

	// 从数据库读取微博
	private void getWeiboInfo(String id) {
		// Reads only when the row exists. On a miss mWeiboInfo stays null, and OpenThread goes
		// online.
		dbHelper = new BBMDataHelper(mContext);
		if (dbHelper.HaveWeibo(id)) {
			mWeiboInfo = dbHelper.getWeibo(id);
		}
		dbHelper.Closee();
	}

	private void showImg(ImageView view, Drawable img) {

		int w = img.getIntrinsicWidth();
		int h = img.getIntrinsicHeight();
		Log.i(TAG, "图片  w" + w + "/" + h);
		// A picture wider than 440 is shrunk to that width with its aspect kept. For example,
		// 880×600 becomes 440 × (440·600/880) = 440×300. Multiplying before dividing keeps the
		// integer result exact enough.
		int defaultw = 440;
		if (w > defaultw) {
			int hh = defaultw * h / w;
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

	public boolean PostRquest(final String ActionUrl,
			final WeiboParameters bundle, final String msg) {
		// Returns false with no network, and also after any of the listed status codes, which open
		// the welcome screen. Other failures leave rlt at its initial "" and so also give false.
		if (!CommonUtils.isNetworkAvailable(mContext, false)) {
			return false;
		}
		String rlt = "";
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
				return false;
			}
		}
		return rlt != "";
	}

	/**
	 * Returns -1 with no network, 0 when the session, the request or the parse fails, and 1
	 * otherwise.
	 */
	private int getWeiboInfo2(String id) {
		if (!CommonUtils.isNetworkAvailable(mContext, false))
			return -1;

		if (!mWeibo.isSessionValid()) {
			Intent intent = new Intent();
			intent.setClass(mContext, WelcomeActivity.class);
			startActivity(intent);
			finish();
			return 0;
		}

		try {
			String url = Weibo.SERVER + "statuses/show.json";
			WeiboParameters bundle = new WeiboParameters();
			bundle.add("source", Weibo.getAppKey());
			bundle.add("id", id);
			String rlt = mWeibo
					.request(this, url, bundle, "GET", mWeibo.getAccessToken());

			JSONObject d = new JSONObject(rlt);
			Log.d(TAG, "mWeibo:" + d.toString());
			if (d != null) {
				dbHelper = new BBMDataHelper(this);
				SQLiteDatabase writedb = dbHelper.getWriteDb();
				// The delete, or the insert or update, runs in one transaction. The inner finally
				// ends it and closes the database, and the outer finally closes the helper on
				// every path.
				writedb.beginTransaction();
				try {
					// An empty created_at removes any local copy and leaves mWeiboInfo as it was.
					// The method still returns 1.
					if (d.getString("created_at").equals("")) {
						String weiboid = d.getString("id");
						if (dbHelper.HaveWeibo(weiboid))
							dbHelper.delWeibo(weiboid);
					} else {
						// Parsed into a local of the same name; the field takes it only once whole.
						WeiBoInfo mWeiboInfo = new WeiBoInfo();
						JSONObject u = d.getJSONObject("user");
						mWeiboInfo.setId(d.getString("id"));
						Date date = new Date(d.getString("created_at"));
						mWeiboInfo.setTime(date.getTime());
						mWeiboInfo.setText(d.getString("text"));
						// setFavorited takes a boolean, while the handler and Favorites read
						// getFavorited as 1 for a favourited post.
						mWeiboInfo.setFavorited(d.getBoolean("favorited"));
						mWeiboInfo.setRepostsCount(d.getString("reposts_count"));
						mWeiboInfo.setCommentsCount(d
								.getString("comments_count"));
						mWeiboInfo.setUserId(u.getString("id"));
						mWeiboInfo.setUserName(u.getString("screen_name"));
						String tnImage, bmImage, oImage;
						int haveImg = 0;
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

						if (d.has("retweeted_status")) { // 如果是转发自另一条微博
							JSONObject r = d.getJSONObject("retweeted_status");
							if (!r.getString("created_at").equals("")) {
								JSONObject ru = r.getJSONObject("user");
								if (r.has("thumbnail_pic")) {
									tnImage = r.getString("thumbnail_pic");
									bmImage = r.getString("bmiddle_pic");
									oImage = r.getString("original_pic");
									// The reposted post's picture is kept only when the post has
									// none of its own. That case is marked 2, which the handler
									// shows in the quoted block.
									if (haveImg == 0) {
										haveImg = 2;
										mWeiboInfo.setHaveImage(haveImg);
										mWeiboInfo.setTnImage(tnImage);
										mWeiboInfo.setBmImage(bmImage);
										mWeiboInfo.setOImage(oImage);
									}
								}
								mWeiboInfo.setRWeiboId(r.getString("id"));
								mWeiboInfo.setRWeiboText("@"
										+ ru.getString("screen_name") + "："
										+ r.getString("text"));
							}
						}

						// The row is inserted the first time the post is seen, and updated on
						// later fetches.
						if (!dbHelper.HaveWeibo(mWeiboInfo.getId())) {
							dbHelper.setWeibo(mWeiboInfo);
						} else {
							dbHelper.updateWeibo(mWeiboInfo);
						}
						this.mWeiboInfo = mWeiboInfo;
					}
					writedb.setTransactionSuccessful();
				} finally {
					if (writedb != null && writedb.isOpen()) {
						writedb.endTransaction();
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
			if (dbHelper != null)
				dbHelper.Closee();
		}
		return 1;
	}

	/**
	 * 回复点击
	 */
	public void doComment(View v) {
		Intent intent = new Intent(mContext, TweetActivity.class);
		Bundle b = new Bundle();
		// This screen sends type 1 for a comment, 2 from Transpond and 3 from a tapped comment
		// row. isRepost tells TweetActivity whether the shown post quotes another.
		b.putInt("type", 1);
		b.putString("key", key);
		boolean isRepost = mWeiboInfo.getRWeiboText() != null
				&& mWeiboInfo.getRWeiboText().length() != 0;
		b.putBoolean("isRepost", isRepost);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * 返回
	 */
	class ReturnListener implements View.OnClickListener {

		public void onClick(View v) {
			finish();
		}

	}

	/**
	 * Refresh
	 */
	class RefreshListener implements View.OnClickListener {

		public void onClick(View v) {
			// The dialog is shown again here and closed by the WEIBO message that OpenThread
			// sends.
			progressDialog.show(); // 显示进度对话框
			OpenThread(FROM_ONLINE);
		}
	}

	/**
	 * 分享
	 */
	class ShareListener implements View.OnClickListener {
		public void onClick(View v) {
			// A fixed mention is appended to the post text, and the result goes to the system
			// share chooser as plain text.
			String text = mWeiboInfo.getText();
			text += " @示例账号";
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain"); // 纯文本
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			CohelpViewActivity.this.startActivity(Intent.createChooser(intent,
					getTitle()));
		}
	}

	/**
	 * 加载更多评论
	 */
	class MoreItems implements View.OnClickListener {

		public void onClick(View v) {
			// Once the last page is known, the footer acts as a shortcut to writing a comment.
			if (isLastComment) {
				doComment(v);
			} else {
				CommentThread();
				tv_msg.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
			}
		}
	}

	class commentItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {	
			// The tags are set by CommentAdapter.getView. The footer row has none, so a tap on it
			// gives null here and is ignored.
			Object obj = arg1.getTag(R.id.commentitem);
			if (obj != null) {
				String commentId = obj.toString();
				Intent intent = new Intent(mContext, TweetActivity.class);
				Bundle b = new Bundle();
				b.putInt("type", 3);
				b.putString("key", key);
				b.putString("cid", commentId);
				b.putString("cmusername", arg1.getTag(R.id.cmusername).toString());
				boolean isRepost = mWeiboInfo.getRWeiboText() != null
						&& mWeiboInfo.getRWeiboText().length() != 0;
				b.putBoolean("isRepost", isRepost);
				intent.putExtras(b);
				startActivity(intent);
			}
		}
		
	}
	
	/**
	 * 为favorites按钮提供支持
	 */
	public class Favorites implements View.OnClickListener {

		public void onClick(final View v) {

			new Thread() {
				@Override
				public void run() {
					Log.d(TAG, "FavorThread");
					boolean ret;
					String url;
					String msg;
					// The current flag picks the endpoint: destroy when favourited, create
					// otherwise. The label picked alongside tells the FAVOR handler which way to
					// flip.
					if (mWeiboInfo.getFavorited() == 1) {
						url = Weibo.SERVER + "favorites/destroy.json";
						msg = "取消收藏";
					} else {
						url = Weibo.SERVER + "favorites/create.json";
						msg = "收藏";
					}
					WeiboParameters bundle = new WeiboParameters();
					bundle.add("source", Weibo.getAppKey());
					bundle.add("id", key);
					ret = PostRquest(url, bundle, msg);
					Bundle b = new Bundle();
					b.putString("msg", msg);
					b.putBoolean("ret", ret);
					Message message = handler.obtainMessage();
					message.setData(b);
					message.what = FAVOR;
					handler.sendMessage(message);
				}
			}.start();
		}
	}

	/**
	 * 转发监听
	 */
	public class Transpond implements View.OnClickListener {

		public void onClick(View v) {
			Intent intent = new Intent(mContext, TweetActivity.class);
			Bundle b = new Bundle();
			b.putInt("type", 2);
			b.putString("key", key);
			// The author's name is passed along. For a repost, the post's own text also goes as
			// repostText.
			b.putString("username", mWeiboInfo.getUserName());
			boolean isRepost = mWeiboInfo.getRWeiboText() != null
					&& mWeiboInfo.getRWeiboText().length() != 0;
			b.putBoolean("isRepost", isRepost);
			if (isRepost)
				b.putString("repostText", mWeiboInfo.getText());
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	/**
	 * The adapter holds the cmList reference itself, so rows appended by the handler show up after
	 * notifyDataSetChanged.
	 */
	class CommentAdapter extends BaseAdapter {
		private ArrayList<CommentInfo> list;
		private LayoutInflater inflater;

		public CommentAdapter(Context context, ArrayList<CommentInfo> list) {
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int postion) {
			return list.get(postion);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {
			CommentHolder ch;
			// Holder pattern: a new row is inflated once and its TextViews are cached in a
			// CommentHolder as the untyped tag. Recycled rows reuse them.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.comment, null);
				ch = new CommentHolder();
				ch.cmtext = (TextView) convertView.findViewById(R.id.cmtext);
				ch.cmtime = (TextView) convertView.findViewById(R.id.cmtime);
				ch.cmusername = (TextView) convertView
						.findViewById(R.id.cmusername);
				convertView.setTag(ch);
			} else
				ch = (CommentHolder) convertView.getTag();

			if (list != null && list.size() > 0) {
				CommentInfo ci = list.get(postion);
				if (ci != null) {
					// Keyed tags sit beside the holder tag, so the item click listener can read
					// the comment id and user name without touching the holder.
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

		// Nulling cmList makes the handler drop replies from threads still running. The dialog is
		// closed so its window does not outlive the activity.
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
		// Page statistics are paused and resumed together with the activity's own lifecycle.
		MobclickAgent.onPause(this);// 页面统计
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 页面统计
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A rightward move of more than 220 pixels at more than 240 pixels per second horizontally
		// closes the screen, like the return button.
		if (e2.getX() - e1.getX() > 220 && Math.abs(velocityX) > 240) {
			finish();
		} else if (e1.getX() - e2.getX() > 220) {
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch passes through the detector before normal dispatch, so a swipe can be
		// noticed anywhere, even over the list. When the detector reports it handled, the event
		// turns into a cancel for the child views.
		if (gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}
}
