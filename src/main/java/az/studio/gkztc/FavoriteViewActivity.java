/*
 * Shows one favorited post: it loads the stored copy from the favorites database by the intent's
 * "key", fetches it from the network when no copy is stored or on refresh, and pages its comments
 * into a sliding drawer. Worker threads do the database and network work, then post a Message
 * tagged WEIBO, COMMENT or FAVOR to `handler`, which updates the views on the main thread. The
 * threads and the handler share `key`, `mWeiboInfo`, `comment_page` and `cmList`. Buttons open the
 * repost, comment and reply composer, toggle the favorite on the server and in the database, or
 * share the post's text.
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

import az.studio.gkztc.db.FAVDataHelper;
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
 * Also its own gesture listener, so a long enough rightward fling anywhere on the screen closes
 * it; see onFling and dispatchTouchEvent.
 */
public class FavoriteViewActivity extends Activity implements GestureDetector.OnGestureListener{
	public static final String TAG = "FavoriteViewActivity";
	// 函数返回码
	private static final int WEIBO = 0;
	/**
	 * `handler` switches on these `what` codes, so each must stay distinct from the other two.
	 */
	private static final int COMMENT = 1;
	private static final int FAVOR = 2;
	// 状态常量
	private static final int FROM_DB = 1;
	/**
	 * Mode passed to OpenThread: the stored copy first, or the network first.
	 */
	private static final int FROM_ONLINE = 2;
	// 微博内容字数上线
	public static final int WEIBO_MAX_LENGTH = 140;
	// 参数常量
	private static int COMMENT_SIZE = 10;

	// Context
	private Context mContext = this;
	/**
	 * Id of the shown post, taken from the intent extras on the worker thread; every request and
	 * composer intent reuses it.
	 */
	private String key = "";
	private GestureDetector gestureDetector;

	// 评论相关
	private ListView commentList;
	private CommentAdapter adapter;
	private ArrayList<CommentInfo> cmList;
	/**
	 * Number of comment pages fetched so far; the request asks for page comment_page + 1, and the
	 * COMMENT handler reads it to choose between setting and refreshing the adapter.
	 */
	private int comment_page = 0;
	/**
	 * Comment total copied from the post when it is shown; the drawer loads comments only when
	 * this is above zero.
	 */
	private long comments = 0;

	// Views
	private Button transpond, comment;// 转发，评论
	private Button btn_return;
	private Button btn_share;
	private Button btn_refresh;
	private Button btn_fav;

	private ImageButton mbutton;
	private MySlidingDrawer mdrawer;

	// 状态条
	private ProgressDialog progressDialog;
	private TextView tv_msg;
	private LinearLayout list_footer;
	private LinearLayout loading;

	// DB
	private Weibo mWeibo = Weibo.getInstance();
	private FAVDataHelper dbHelper = null;

	/**
	 * Written on worker threads and read on the main thread; stays null until a stored or fetched
	 * copy exists, which keeps the action buttons and the post views untouched.
	 */
	private WeiBoInfo mWeiboInfo = null;

	// 异步加载图片
	private AsyncImageLoader2 asyncImageLoader2 = new AsyncImageLoader2();

	/**
	 * Set once a page comes back shorter than COMMENT_SIZE; from then on a tap on the footer opens
	 * the comment composer instead of loading more.
	 */
	private boolean isLastComment = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
          	super.onCreate(savedInstanceState);
          	requestWindowFeature(Window.FEATURE_NO_TITLE);
          	setContentView(R.layout.viewactivity);
          	
      		LinearLayout view=(LinearLayout) findViewById(R.id.viewlayout);
    		Background.AutoBackground(this, view, R.drawable.vv, R.drawable.hh);
		
          	// Created before the listeners and the loader thread that read it; onDestroy sets it
          	// back to null.
          	cmList = new ArrayList<CommentInfo>();
          	
          	findView();
          	addListener();
          	
          	// Started last, after the views it will fill exist; its WEIBO message dismisses the
          	// dialog shown by findView.
          	OpenThread(FROM_DB);
          	// 定义手势
          	gestureDetector = new GestureDetector(mContext,this);
  	
	}

	private void findView() {
		// The spinner is shown at once and stays up until the WEIBO message arrives, whether or
		// not a post was found.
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
		// Every post on this screen is already a favorite, so the button starts with the
		// unfavorite label; FAVOR replies flip it.
		btn_fav.setText("取消收藏");
		// 评论的相关View
		commentList = (ListView) findViewById(R.id.commentlist);
		list_footer = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.list_footer, null);
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		// The footer is added before any adapter is set, as ListView on older platforms requires;
		// its text view doubles as the "load more" button.
		commentList.addFooterView(list_footer);

		// 下拉框
		mbutton = (ImageButton) findViewById(R.id.mbutton);
		mdrawer = (MySlidingDrawer) findViewById(R.id.stockDrawer);
		mdrawer.setHandleId(R.id.mbutton);
		mdrawer.setTouchableIds(new int[] { R.id.otherHandler });

	}

	private void addListener() {
		mdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			public void onDrawerOpened() {
				mbutton.setImageResource(R.drawable.handle_down);
				Log.d(TAG, "抽屉打开");
                Log.d(TAG, "CMLIST:"+cmList.toString());
				// 下拉框中的内容读取
				if (comments > 0 && cmList.size() < 1) {
					// Only the first opening with an empty list loads page one; later pages come
					// through the footer tap, so reopening the drawer does not refetch.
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
			@Override
			public void onScrollStarted() {
			}

			@Override
			public void onScrollEnded() {
			}
		});

		mbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mdrawer.animateToggle();
			}
		});
		transpond.setOnClickListener(new Transpond());
		comment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doComment(v);
			}
		});
		tv_msg.setOnClickListener(new MoreItems());
		btn_share.setOnClickListener(new ShareListener());
		btn_fav.setOnClickListener(new Favorites());
		btn_return.setOnClickListener(new ReturnListener());
		btn_refresh.setOnClickListener(new RefreshListener());
		commentList.setOnItemClickListener(new commentItemClickListener());

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// With the drawer open, Back only closes it; skipping super keeps the same press from
		// leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mdrawer.isOpened()) {
				mdrawer.animateClose();
				result = false;
			}
		}
		if (result) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// 多线程封装
	public void OpenThread(final int type) {
		// All database and network work runs here, off the main thread; results reach the views
		// only through `handler`.
		new Thread() {
			public void run() {
				Log.d(TAG, "openThread");
				int getNums = 0;
				// The key is read only in FROM_DB mode; a later FROM_ONLINE refresh reuses the
				// value kept in the field.
				if (type == FROM_DB) {// 从DB中读取，打开多线程
					Intent i = getIntent();
					if (!i.equals(null)) {
						Bundle b = i.getExtras();
						if (b != null && b.containsKey("key")) {
							key = b.getString("key");
							Log.d(TAG, "key=" + key);
							
							// 获取微博全文
							getWeiboInfo(key);
						}
					}
				}
				if (type == FROM_ONLINE) {
					// 从网络中获取
					getNums = getWeiboInfo2(key);
				}
				// For FROM_DB this is the network fallback when no stored row exists; after a
				// FROM_ONLINE fetch that left the post null it runs one more fetch.
				if (mWeiboInfo == null) {
					getNums = getWeiboInfo2(key);
				} 
				
				// 消息返回
				Message message = handler.obtainMessage();
				message.what = WEIBO;
				// arg1 is -1 when offline, 1 after a network fetch whose reply was read, and 0 when
				// the post came from the database only or the fetch failed, which shows no toast.
				message.arg1 = getNums;
				handler.sendMessage(message);
			}
		}.start();

	}

	/**
	 * Each call fetches exactly one page, into a fresh list handed over in message.obj, so the
	 * worker never touches cmList itself.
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
	 * The view's tag holds Id, which the tap handler sends to ImageActivity as "url"; both callers
	 * pass the bmiddle address for picurl and Id alike.
	 */
	private void setImageView(final ImageView pic, final String picurl, String Id) {
		pic.setTag(Id);
		pic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Object obj = v.getTag();

				Intent intent = new Intent(mContext, ImageActivity.class);
				Bundle b = new Bundle();
				b.putString("url", obj.toString());
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		
		pic.setOnLongClickListener( new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v){
				// A long press reloads the picture through the loader with its flag true instead
				// of false, falling back to the placeholder when no drawable comes back.
				asyncImageLoader2.loadDrawable(mContext, true, picurl, pic, new AsyncImageLoader2.ImageCallback2(){
					public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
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
		
		//有本地图存的话，直接拿来显示。。。。
		Drawable cachedImage2 = asyncImageLoader2.loadDrawable(mContext, false, picurl, pic, new AsyncImageLoader2.ImageCallback2() {
			@Override
			public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
				if (imageDrawable == null) {
					pic.setImageResource(R.drawable.logobg);
				} else {
                    showImg(imageView, imageDrawable);
                }
			}
		});

        // A non-null return is drawn at once; otherwise the placeholder shows until the callback
        // above supplies the image or keeps the placeholder.
        if (cachedImage2 == null) {
			pic.setImageResource(R.drawable.logobg);
		} else {
			showImg(pic, cachedImage2);
		}
	}

	/**
	 * Fetches the next page of COMMENT_SIZE comments into page, which the COMMENT handler appends
	 * to cmList on the main thread. Returns -1 when offline, otherwise the number of rows in the
	 * page.
	 */
	private int getComments2(String id, ArrayList<CommentInfo> page) {
		int length = 0;
		if (!CommonUtils.isNetworkAvailable(mContext, false)) {
			length = -1;
		} else {
			// Without a valid session the login screen opens, this screen finishes, and 0 is
			// returned, which the handler treats as an empty final page.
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
				// Pages are 1-based on the server: with comment_page at 0 the first call asks for
				// page 1.
				bundle.add("page", String.valueOf(comment_page + 1));
				String rlt = mWeibo.request(this, url, bundle, "GET", mWeibo.getAccessToken());
				JSONObject json = new JSONObject(rlt);
				JSONArray data = json.getJSONArray("comments");
				length = data.length();
				Log.d(TAG, "getCommentS,length" + length+"data:"+data.toString());
				// Advanced as soon as the array is read, before the rows are parsed, so a
				// JSONException while parsing still moves on to the next page.
				comment_page++;

				for (int i = 0; i < length; i++) {
					JSONObject c = data.getJSONObject(i);
					if (c != null) {
						
							Log.d(TAG, "comment:"+c.toString());
							JSONObject u = c.getJSONObject("user");
							
							String commentid = c.getString("id");
							String text = c.getString("text");
							String time = c.getString("created_at");
							String userId = u.getString("id");
							String userName = u.getString("screen_name");
							// created_at is parsed by the Date(String) constructor and stored as a
							// formatted time string.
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
				CommonUtils.redirectWelcome(mContext,e);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return length;
	}

	// 从本地获取WEIBO
	private void getWeiboInfo(String id) {
		// The field is reused here and closed right after the lookup; the post stays null when no
		// row has this id.
		dbHelper = new FAVDataHelper(mContext);
		if (dbHelper.HaveWeibo(id)) {
			mWeiboInfo = dbHelper.getWeibo(id);
		}
		// Closed on both the found and not-found paths.
		dbHelper.Closee();
	}

	private void showImg(ImageView view, Drawable img) {
		int w = img.getIntrinsicWidth();
		int h = img.getIntrinsicHeight();

		Log.i(TAG, "图片  w" + w + "/" + h);
		// Pictures wider than 440 pixels are scaled down keeping the aspect ratio; narrower ones
		// keep their layout size.
		int defaultw = 440;
		if (w > defaultw) {
			// Integer arithmetic: an 880×600 picture gives 440 * 600 / 880 = 300, so it is shown
			// at 440×300.
			int hh = defaultw * h / w;
			Log.d("hh", hh+"");
			ViewGroup.LayoutParams para;
			para = view.getLayoutParams();
			para.width = defaultw;
			para.height = hh;
			view.setLayoutParams(para);
		}
		view.setImageDrawable(img);
	}

	// 提示函数
	public void tocast(String msg) {
		Toast toast = Toast.makeText(FavoriteViewActivity.this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	// 提交评论
	public void doComment(View v) {
		// type 1 opens the composer for a new comment on this post; isRepost tells it the post
		// quotes another one.
		Intent intent = new Intent(mContext, TweetActivity.class);
		Bundle b = new Bundle();
		b.putInt("type", 1);
		b.putString("key", key);
		b.putBoolean("isRepost", mWeiboInfo.getRWeiboText() != null
				&& mWeiboInfo.getRWeiboText().length() != 0);
		intent.putExtras(b);
		startActivity(intent);
	}

	// 通用调用函数(REST)
	public boolean PostRquest(String ActionUrl, WeiboParameters bundle, String msg) {
		// Stays false when the network is unavailable, so the caller reports failure without any
		// request being sent.
		Boolean DO_OK = false;
		if (CommonUtils.isNetworkAvailable(mContext, false)) {
	
			String rlt = "";
			try {
				// 调用REST API
				rlt = mWeibo.request(this, ActionUrl, bundle, "POST", mWeibo.getAccessToken());
				Log.d(TAG, "rlt:"+rlt);
			} catch (WeiboException e) {
				int errorCode = e.getStatusCode();
				// Only these listed status codes send the user to WelcomeActivity; any other error
				// just leaves rlt at its initial value.
				if (errorCode == 21301 || errorCode == 21315
						|| errorCode == 21327 || errorCode == 10006) {
					// 抛出错误,重新进行登录
					Intent intent = new Intent();
					intent.setClass(mContext, WelcomeActivity.class);
					startActivity(intent);
				}
			}
			DO_OK = (rlt != "");
		}
		return DO_OK;
	}

	// 从网络上获得详细内容
	private int getWeiboInfo2(String id) {
		// Results: -1 offline, 0 for an invalid session or a caught exception, otherwise 1 once
		// the reply is read.
		int length = 0;
		if (!CommonUtils.isNetworkAvailable(mContext, false)) {
			length = -1;
		} else {
			if (!mWeibo.isSessionValid()) {
				Intent intent = new Intent();
				intent.setClass(mContext, WelcomeActivity.class);
				startActivity(intent);
				finish();
				return length;
			}
			try {
				// favorites/show returns the post under "status" and the favoriting time at the
				// top level, so both objects are read below.
				String url = Weibo.SERVER + "favorites/show.json";
				WeiboParameters bundle = new WeiboParameters();
				bundle.add("source", Weibo.getAppKey());
				bundle.add("id", id);
				String rlt = mWeibo.request(this, url, bundle, "GET", mWeibo.getAccessToken());
				JSONObject json = new JSONObject(rlt);
				JSONObject d = json.getJSONObject("status");
				Log.d(TAG, "mWeibo:" + d.toString());

				if (d != null) {
					dbHelper = new FAVDataHelper(this);
					SQLiteDatabase writedb = dbHelper.getWriteDb();
					// The row update runs inside a transaction opened on this handle; the inner
					// finally always ends it and closes the handle, and the outer finally closes
					// the helper.
					writedb.beginTransaction();
					try {
						// An empty created_at marks a deleted post: its stored row is removed and
						// the field keeps whatever copy it already held.
						if (d.getString("created_at").equals("")) {
							// 微博已经被删除
							String weiboid = d.getString("id");
							// 删除数据库中该weibo
							if (dbHelper.HaveWeibo(weiboid)) {
								// 删除该条微博
								dbHelper.delWeibo(weiboid);
							}
						} else {
							// Parsed into a local of the same name; the field takes it only once whole.
							WeiBoInfo mWeiboInfo = new WeiBoInfo();

							// favorited_time sits beside "status" in the reply, so it is read from
							// a second parse of the whole string.
							Date date = new Date(new JSONObject(rlt).getString("favorited_time"));
							mWeiboInfo.setFavoritedTime(date.getTime());

							JSONObject u = d.getJSONObject("user");

							mWeiboInfo.setId(d.getString("id"));
							Date date1 = new Date(d.getString("created_at"));
							mWeiboInfo.setTime(date1.getTime());
							mWeiboInfo.setText(d.getString("text"));
							mWeiboInfo.setFavorited(Boolean.valueOf(d.getBoolean("favorited")));
							mWeiboInfo.setRepostsCount(d.getString("reposts_count"));
							mWeiboInfo.setCommentsCount(d.getString("comments_count"));

							// 设置用户信息
							mWeiboInfo.setUserId(u.getString("id"));
							mWeiboInfo.setUserName(u.getString("screen_name"));

							// 图片信息
							String tnImage, bmImage, oImage;
							// haveImg: 0 no picture, 1 the post's own picture, 2 a picture
							// borrowed from the quoted post.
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

							// 转发信息如果有
							if (d.has("retweeted_status")) {
								// A quoted post whose created_at is empty is skipped, so a repost
								// of a deleted post keeps no quoted text or picture.
								JSONObject r = d
										.getJSONObject("retweeted_status");
								if (!r.getString("created_at").equals("")) {
									JSONObject ru = r.getJSONObject("user");
									// 如果原发微博有图，而新发微博没图，则显示原发微博的图
									if (r.has("thumbnail_pic")) {
										tnImage = r.getString("thumbnail_pic");
										bmImage = r.getString("bmiddle_pic");
										oImage = r.getString("original_pic");
										// The post's own picture wins; the quoted post's picture
										// is used only when haveImg is still 0.
										if (haveImg == 0) {
											haveImg = 2;
											mWeiboInfo.setHaveImage(haveImg);
											mWeiboInfo.setTnImage(tnImage);
											mWeiboInfo.setBmImage(bmImage);
											mWeiboInfo.setOImage(oImage);
										}
									}
									mWeiboInfo.setRWeiboId(r.getString("id"));

									// 设置原微博文字
									mWeiboInfo.setRWeiboText("@"
											+ ru.getString("screen_name") + "："
											+ r.getString("text"));
								}
							}

							// 将消息写入数据库
							if (dbHelper.HaveWeibo(mWeiboInfo.getId()) == false) {
								// Inserts a new row or overwrites the stored one, so a refresh
								// also refreshes counts and pictures in the database.
								dbHelper.setWeibo(mWeiboInfo);
							} else {
								dbHelper.updateWeibo(mWeiboInfo);
							}
							this.mWeiboInfo = mWeiboInfo;
						}
						// Reached for both a deletion and an insert or update, so either change is
						// committed.
						writedb.setTransactionSuccessful();
					} finally {
						// Checked because the helper calls above may already have closed the
						// shared handle.
						if (writedb != null && writedb.isOpen()) {
							writedb.endTransaction();
							writedb.close();
						}
					}
				}
			} catch (WeiboException e) {
				CommonUtils.redirectWelcome(mContext,e);
				return 0;
			} catch (JSONException e) {
				e.printStackTrace();
				return 0;
			} finally {
				// Runs on success and on both caught exceptions, after the inner finally has
				// closed the write handle.
				if (dbHelper != null) {
					dbHelper.Closee();
				}
			}
			// Reported as fetched only when no WeiboException or JSONException was caught above.
			length = 1;
		}
		return length;
	}
    
    //初始化完毕，后台处理函数
	Handler handler = new Handler() {
		// Runs on the main thread; every what code comes from a worker thread started by this
		// activity.
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// A reply that arrives after onDestroy finds the screen released and is dropped.
			if (cmList == null)
				return;
			switch (msg.what) {
			case WEIBO:
				// A null post shows nothing and leaves the action buttons as they were, but the
				// dialog is still dismissed.
				if (mWeiboInfo != null) {
					int whatLink = msg.arg1;
					// -1 means offline and 1 means a fresh fetch; arg1 of 0 refreshes the views
					// silently.
					if (whatLink == -1) {
						Toast.makeText(FavoriteViewActivity.this.mContext,
								"无法连接到网络,请检查网络设置!",
								Toast.LENGTH_LONG).show();
					} else if (whatLink == 1) {
						Toast.makeText(FavoriteViewActivity.this.mContext,
								"刷新完成", Toast.LENGTH_SHORT).show();

					}
					// 取textview
					TextView tvText = (TextView) findViewById(R.id.text);
					TextView tvTime = (TextView) findViewById(R.id.wbtime);
					TextView tvReposts = (TextView) findViewById(R.id.wbreposts);
					TextView tvComments = (TextView) findViewById(R.id.wbcomments);

					// 显示信息
					TextUtil.addURLSpan(FavoriteViewActivity.this.mContext,
							mWeiboInfo.getText(), tvText);
					tvTime.setText(TimeUtil.getStandardTime(mWeiboInfo.getTime()));
					tvReposts.setText(Html.fromHtml("转发(<b>"
							+ mWeiboInfo.getRepostsCount() + "</b>)"));
					// The count must be a plain decimal string; it decides whether opening the
					// drawer fetches comments.
					comments = Long.parseLong(mWeiboInfo.getCommentsCount());
					tvComments.setText(Html.fromHtml("评论(<b>"
							+ mWeiboInfo.getCommentsCount() + "</b>)"));
				
					TextUtil.addURLSpan(FavoriteViewActivity.this.mContext,
							mWeiboInfo.getText(), tvText);
					tvTime.setText(TimeUtil
							.getStandardTime(mWeiboInfo.getTime()));
					// 如果HAVEIMAGE为1，表明自己有图；如果为2，表明有原微博信息

					if (mWeiboInfo.getHaveImage() == 1
							&& mWeiboInfo.getBmImage() != null
							&& mWeiboInfo.getBmImage().length() != 0) {
						// haveImg 1 fills the post's own picture view; haveImg 2 fills the quoted
						// block's picture view below instead.
						ImageView pic = (ImageView) findViewById(R.id.pic);
						String picurl = mWeiboInfo.getBmImage();
						setImageView(pic, picurl, picurl);
					}
					// 显示原微博信息
					if (mWeiboInfo.getRWeiboText() != null
							&& mWeiboInfo.getRWeiboText().length() != 0) {
						// Only a non-empty quoted text shows the quoted block; otherwise the whole
						// block is hidden.
						TextView tvRText = (TextView) findViewById(R.id.rText);
						TextUtil.addURLSpan(FavoriteViewActivity.this.mContext,
								mWeiboInfo.getRWeiboText(), tvRText);
					} else {
						LinearLayout Rlayout = (LinearLayout) findViewById(R.id.Rlayout);
						Rlayout.setVisibility(View.GONE);
					}

					if (mWeiboInfo.getHaveImage() == 2
							&& mWeiboInfo.getBmImage() != null
							&& mWeiboInfo.getBmImage().length() != 0) {
						String picurl = mWeiboInfo.getBmImage();
						ImageView pic = (ImageView) findViewById(R.id.rPic);
						setImageView(pic, picurl, picurl);
					}
				}
				// 允许执行相关动作
				if (mWeiboInfo != null) {
				// Actions need a loaded post, since their handlers read its fields without a null
				// check.
				transpond.setEnabled(true);
				comment.setEnabled(true);
				btn_fav.setEnabled(true);
				btn_share.setEnabled(true);
				}
				// 关闭提示窗
				progressDialog.dismiss();
				// The dialog is dismissed here on every WEIBO message, including one where no post
				// was found.
				break;
			case COMMENT:
				// 获得Comment的数目
				// 读取到最后，刷新一下
				int whatLink = msg.arg1;
				// Offline too, the footer shows its text again, so a tap can retry.
				loading.setVisibility(View.GONE);
				tv_msg.setVisibility(View.VISIBLE);
				if (whatLink == -1) {
					Toast.makeText(FavoriteViewActivity.this.mContext,"无法连接到网络,请检查网络设置!",Toast.LENGTH_LONG).show();
				} else {
					// The adapter holds this same list object, so appending here is all it needs
					// before being notified.
					cmList.addAll((ArrayList<CommentInfo>) msg.obj);
					if (adapter == null)
						adapter = new CommentAdapter(mContext, cmList);

					// getComments2 has already advanced comment_page on the worker thread, so 1
					// here means the first page just arrived and the list gets its adapter. Later
					// pages are appended above to the same cmList, and the same adapter is notified.
					if (comment_page == 1) {
						commentList.setAdapter(adapter);
					}

					if (comment_page > 1) {
						adapter.notifyDataSetChanged();
					}

					// 如果这次请求所返回的数据条数少于每页的条数，就不显示加载更多
					if (whatLink < COMMENT_SIZE) {
						// A short page, including an empty one, ends paging: the footer becomes a
						// prompt and taps open the comment composer.
						tv_msg.setText("最后了，去评一个吧");
						isLastComment = true;
					}
					// Scrolls to the first row of the newest page: after page 2 with COMMENT_SIZE
					// 10, (2 - 1) * 10 = 10.
					int selection = (comment_page - 1) * COMMENT_SIZE;
					commentList.setSelection(selection);
				}
				break;
			case FAVOR:
			    //返回消息
				Bundle b = msg.getData();
				// Messages without "ret" are ignored; "msg" names the action that was tried and
				// forms the toast text.
				if (b != null && b.containsKey("ret")) {
					String msg_txt = b.getString("msg");
					if (b.getBoolean("ret")) {
						tocast(msg_txt + "成功");
						if (msg_txt == "收藏" || msg_txt == "取消收藏") {
							// 更新数据库
							dbHelper = new FAVDataHelper(mContext);
							// The local flag, the button label and the stored row are updated only
							// after the server call succeeded.
							if (msg_txt == "收藏") {
								mWeiboInfo.setFavorited(true);
								btn_fav.setText("取消收藏");
							}
							if (msg_txt == "取消收藏") {
								mWeiboInfo.setFavorited(false);
								btn_fav.setText("收藏");
							}
							// Writes the changed favorite flag to the stored row.
							dbHelper.updateWeibo(mWeiboInfo);
							dbHelper.Closee();
						}
					} else {
						tocast(msg_txt + "失败");
					}
				}
				break;
			}
		}
	};
    
	//回收
	@Override
	protected void onDestroy() {
		// Clearing and nulling the list marks the screen as gone for replies that arrive later;
		// see the check at the top of handleMessage.
		cmList.clear();
		cmList = null;
		adapter = null;
		mdrawer = null;
		mWeiboInfo = null;
		asyncImageLoader2 = null;
		// A spinner still showing is dismissed so its window does not outlive the activity.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics sessions are paired with the activity's pause and resume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 内部类
	// 转发
	public class Transpond implements android.view.View.OnClickListener {
		/**
		 * type 2 opens the composer as a repost of this post.
		 */
		public void onClick(View v) {
			Intent intent = new Intent(mContext, TweetActivity.class);
			Bundle b = new Bundle();
			b.putInt("type", 2);
			b.putString("key", key);
			b.putString("username", mWeiboInfo.getUserName());
			boolean isRepost = (mWeiboInfo.getRWeiboText() != null && mWeiboInfo
					.getRWeiboText().length() != 0);
			b.putBoolean("isRepost", isRepost);
			// For a post that itself quotes another, its own text is passed so the composer can
			// carry it along.
			if (isRepost)
				b.putString("repostText", mWeiboInfo.getText());
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	// 收藏
	public class Favorites implements android.view.View.OnClickListener {
		public void onClick(View v) {
			// The request runs on a worker thread; the result returns as a FAVOR message with
			// "msg" and "ret" in its data.
			new Thread() {
				public void run() {
					Log.d(TAG, "FavorThread");
					String url;
					String msg = "";
					Log.d(TAG, "weibo.getFavor:" + mWeiboInfo.getFavorited());
					// A flag of 1 means the post is a favorite, so the destroy endpoint is called;
					// any other value creates the favorite.
					if (mWeiboInfo.getFavorited() == 1) {
						// 取消收藏
						url = Weibo.SERVER + "favorites/destroy.json";
						msg = "取消收藏";
					} else {
						// 加入收藏
						url = Weibo.SERVER + "favorites/create.json";
						msg = "收藏";
					}
					WeiboParameters bundle = new WeiboParameters();
					bundle.add("source", Weibo.getAppKey());
					bundle.add("id", key);
					// Success here only means the request produced a reply.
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

	class commentItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View view, int arg2,
				long arg3) {
			// These view tags are set in CommentAdapter.getView; the footer row carries none, so a
			// tap on it falls through here and does nothing.
			Object obj = view.getTag(R.id.commentitem);
			String commentId;
			if (obj != null) {
				commentId = obj.toString();
				Intent intent = new Intent(mContext, TweetActivity.class);
				Bundle b = new Bundle();
				b.putInt("type", 3);
				b.putString("key", key);
				b.putString("cid", commentId);
				// type 3 opens the composer as a reply to one comment, with that comment's id and
				// author.
				b.putString("cmusername", view.getTag(R.id.cmusername).toString());
				boolean isRepost = (mWeiboInfo.getRWeiboText() != null && mWeiboInfo
						.getRWeiboText().length() != 0);
				b.putBoolean("isRepost", isRepost);

				intent.putExtras(b);
				startActivity(intent);
			}
		}
	}

	/**
	 * Adapts the activity's comment list for the drawer's ListView.
	 */
	class CommentAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<CommentInfo> list = null;

		public CommentAdapter(Context context, ArrayList<CommentInfo> list) {
			// Keeps the caller's list object rather than a copy, so rows appended to cmList appear
			// after notifyDataSetChanged.
			this.list = list;
			inflater = LayoutInflater.from(context);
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

		public View getView(int position, View convertView, ViewGroup parent) {
			CommentHolder ch;
			// Recycled rows keep their CommentHolder in the default tag; the keyed tags below are
			// rewritten for each position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.comment, null);
				ch = new CommentHolder();
				ch.cmtext = (TextView) convertView.findViewById(R.id.cmtext);
				ch.cmtime = (TextView) convertView.findViewById(R.id.cmtime);
				ch.cmusername = (TextView) convertView.findViewById(R.id.cmusername);
				convertView.setTag(ch);
			} else
				ch = (CommentHolder) convertView.getTag();

			if (list != null && list.size() > 0) {
				CommentInfo ci = list.get(position);
				
				if (ci != null) {
					// These keyed tags are what commentItemClickListener reads to build a reply.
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

	// 刷新
	class RefreshListener implements View.OnClickListener {
		public void onClick(View v) {
			// The same dialog is reshown; the WEIBO message from this refresh dismisses it.
			progressDialog.show();
			OpenThread(FROM_ONLINE);
		}
	}

	// 返回
	class ReturnListener implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}

	// 分享
	class ShareListener implements View.OnClickListener {
		public void onClick(View v) {
			// Sharing needs the post's text; with no post loaded only an error toast appears.
			if (mWeiboInfo != null) {
				String text = mWeiboInfo.getText();
				// The fixed signature is appended to the shared text.
				text += " @示例应用";
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				// The chooser is titled with this activity's title.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent,
						FavoriteViewActivity.this.getTitle()));

			} else
				Toast.makeText(FavoriteViewActivity.this.getApplicationContext(),
						"出现错误，请重试", Toast.LENGTH_LONG).show();
		}
	}

	// 更多信息
	class MoreItems implements View.OnClickListener {
		public void onClick(View v) {
			// Past the last page the footer tap starts a comment instead of another fetch;
			// otherwise it shows the spinner and loads the next page.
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
	 * The remaining gesture callbacks consume nothing, so touches still reach the views normally.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A rightward fling of more than 220 pixels at over 240 pixels per second closes the
		// screen: from x = 50 to x = 300 is 250, so it qualifies. Leftward flings are ignored.
		if(e2.getX()-e1.getX() > 220 && Math.abs(velocityX) > 240){
			finish();
		}
		else if(e1.getX()-e2.getX() > 220 && Math.abs(velocityX) > 240){
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event){
		// Every touch passes through the detector first, and that is how a fling on any child view
		// can close the screen; an event the detector reports as handled reaches the views as a
		// cancel.
		if(gestureDetector.onTouchEvent(event)){
			event.setAction(MotionEvent.ACTION_CANCEL);//lấy sự kiện cancel
		}
		return super.dispatchTouchEvent(event);
	}
	
}
