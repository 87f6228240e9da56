/*
 * Shows one microblog post, its comment thread and actions for forwarding, commenting, sharing and
 * favoriting. onCreate starts OpenThread, which reads the post from the local database and fetches
 * it from the Weibo API only when no row exists. The online fetch also writes the post back in a
 * transaction. Background threads report to the main-thread handler with WEIBO, COMMENT or FAVOR
 * messages, and only that handler updates views and appends to cmList. key, mWeiboInfo,
 * comment_page and dbHelper are shared between those threads and the UI. Comments load in pages of
 * COMMENT_SIZE when the sliding drawer first opens and on each later tap of the list footer.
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

import az.studio.gkztc.db.WBDataHelper;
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
 * Implements OnGestureListener so the activity can feed every touch to its own GestureDetector
 * from dispatchTouchEvent; onFling is the only callback that acts.
 */
public class ViewActivity extends Activity implements OnGestureListener {
	public static final String TAG = "ViewActivity";

	public static final int WEIBO_MAX_LENGTH = 140;

	/**
	 * Values for Message.what: WEIBO comes from OpenThread, COMMENT from CommentThread and FAVOR
	 * from the Favorites thread, and each selects a branch in handler.
	 */
	private static final int WEIBO = 0;
	private static final int COMMENT = 1;
	private static final int FAVOR = 2;

	/**
	 * Sent as the page size ("count"). A page that returns fewer items ends paging, and the value
	 * also sets the scroll offset of each new page.
	 */
	private static int COMMENT_SIZE = 10;

	/**
	 * Modes for OpenThread: FROM_DB is used by onCreate and FROM_ONLINE by the refresh button.
	 */
	private static final int FROM_DB = 1;
	private static final int FROM_ONLINE = 2;

	private Button transpond, comment, btn_share, btn_fav, btn_return, btn_refresh;
	ListView commentList;

	private TextView tv_msg;

	private LinearLayout list_footer;

	private LinearLayout loading;

	private ImageButton mbutton;

	private MySlidingDrawer mdrawer;

	/**
	 * Every comment fetched so far, in page order; only the handler appends to it. onDestroy sets
	 * it to null, and the handler checks that.
	 */
	private ArrayList<CommentInfo> cmList;
	private CommentAdapter adapter;

	private ProgressDialog progressDialog;

	private Context mContext = this;
	/**
	 * Post id, empty until OpenThread reads the "key" extra. Every API call and every
	 * TweetActivity launch sends it as the post id.
	 */
	private String key = "";

	String userId = null;
	String userProfile = null;

	/**
	 * Count of comment pages fetched. getComments2 raises it on its worker thread once the
	 * comments array parses, and the handler reads it afterwards to choose between setAdapter and
	 * notifyDataSetChanged.
	 */
	private int comment_page = 0;

	/**
	 * Comment count of the loaded post, set by the WEIBO handler; the drawer fetches the first
	 * page only when it is above zero.
	 */
	private long comments = 0L;

	/** Request interface to invoke REST API*/
	Weibo mWeibo = Weibo.getInstance();
	/**
	 * Reassigned by getWeiboInfo, getWeiboInfo2 and the FAVOR handler, each of which closes its
	 * own helper with Closee when done.
	 */
	WBDataHelper dbHelper = null;
	/**
	 * The displayed post, or null until the database or the network supplies one. The WEIBO
	 * handler enables the action buttons only when it is non-null.
	 */
	WeiBoInfo mWeiboInfo = null;

	AsyncImageLoader2 asyncImageLoader2 = new AsyncImageLoader2();

	/**
	 * Set when a page comes back short; after that a footer tap opens the comment screen instead
	 * of fetching.
	 */
	private boolean isLastComment = false;

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewactivity);
		LinearLayout view = (LinearLayout) findViewById(R.id.viewlayout);
		Background.AutoBackground(this, view, R.drawable.vv, R.drawable.hh);

		cmList = new ArrayList<CommentInfo>();

		// findView shows the progress dialog before OpenThread starts, so the WEIBO message that
		// dismisses it cannot arrive first; addListener needs the views findView binds.
		findView();

		addListener();

		OpenThread(FROM_DB);

		gestureDetector = new GestureDetector(mContext, this);
	}

	private void findView() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage("正在读取数据中...");
		// Stays up until the WEIBO or COMMENT handler, or closing the drawer, dismisses it.
		progressDialog.show();

		btn_return = (Button) findViewById(R.id.btn_return);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		transpond = (Button) findViewById(R.id.btn_forward);
		comment = (Button) findViewById(R.id.btn_comment);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_fav = (Button) findViewById(R.id.btn_fav);

		commentList = (ListView) findViewById(R.id.commentlist);

		list_footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);

		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);

		loading = (LinearLayout) list_footer.findViewById(R.id.loading);

		// Added here, before the COMMENT handler sets the adapter, so the footer is part of the
		// list from the start.
		commentList.addFooterView(list_footer);

		mbutton = (ImageButton) findViewById(R.id.mbutton);
		mdrawer = (MySlidingDrawer) findViewById(R.id.stockDrawer);

		mdrawer.setHandleId(R.id.mbutton);

		mdrawer.setTouchableIds(new int[] { R.id.otherHandler });

	}

	private void addListener() {
		mdrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {

			public void onDrawerOpened() {
				mbutton.setImageResource(R.drawable.handle_down);
				Log.d(TAG, "抽屉打开");
				Log.d(TAG, "CMLIST:" + cmList.toString());
				// Fetches only the first page, and only while nothing is loaded. With comments = 0
				// nothing is fetched; reopening after a load keeps the existing list.
				if (comments > 0 && cmList.size() < 1) {
					progressDialog.show();
					CommentThread();
					tv_msg.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
				}
			}
		});

		mdrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {

			public void onDrawerClosed() {
				mbutton.setImageResource(R.drawable.handle_up);
				// Closing the drawer hides the dialog even while a fetch runs; that page is still
				// appended when its message arrives.
				progressDialog.dismiss();
			}
		});

		mdrawer.setOnDrawerScrollListener(new OnDrawerScrollListener() {

			public void onScrollStarted() {

			}

			public void onScrollEnded() {

			}
		});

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

		// The footer text either loads the next page or, after the last one, opens the comment
		// screen (see MoreItems).
		tv_msg.setOnClickListener(new MoreItems());
		btn_share.setOnClickListener(new ShareListener());
		btn_fav.setOnClickListener(new Favorites());
		btn_return.setOnClickListener(new ReturnListener());
		btn_refresh.setOnClickListener(new RefreshListener());
		commentList.setOnItemClickListener(new commentItemClickListener());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press while the drawer is open only closes the drawer; returning without
		// calling super keeps the activity open. Repeated key events are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mdrawer.isOpened()) {
				mdrawer.animateClose();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs off the main thread. FROM_DB reads "key" from the intent extras and loads the local
	 * row; FROM_ONLINE reuses the stored key. If no post is loaded afterwards, it fetches online.
	 * arg1 is -1 without a network, 1 after an online fetch whose reply was read, and 0 when only
	 * the database was used or the fetch failed, which shows no toast.
	 */
	public void OpenThread(final int type) {
		new Thread() {
			public void run() {
				int getNums = 0;
				Log.d(TAG, "openThread");
				if (type == FROM_DB) {
					Intent i = getIntent();
					if (!i.equals(null)) {
						Bundle b = i.getExtras();
						if (b != null)
						{
							if (b.containsKey("key"))
							{
								key = b.getString("key");
								Log.d(TAG, "key=" + key);
								// Sets mWeiboInfo only when the database has a row for the key;
								// otherwise the check below fetches online.
								getWeiboInfo(key);
							}
						}
					}
				}
				if (type == FROM_ONLINE) {
					getNums = getWeiboInfo2(key);
				}
				// Also reached with FROM_ONLINE when the fetch above left the post null, so a
				// failed refresh before any load is requested a second time.
				if (mWeiboInfo == null) {
					getNums = getWeiboInfo2(key);
				}
				// handler was created on the main thread with the activity, so the reply is
				// handled there, and view changes stay off this worker thread.
				Message message = handler.obtainMessage();
				message.what = WEIBO;
				message.arg1 = getNums;
				handler.sendMessage(message);
			}// end run
		}.start();
	}

	/**
	 * Fetches the next comment page into a new list and passes it as message.obj, so cmList itself
	 * is changed only on the main thread.
	 */
	public void CommentThread()
	{
		new Thread() {
			public void run() {
				Log.d(TAG, "commentThread");
				ArrayList<CommentInfo> page = new ArrayList<CommentInfo>();
				int getNums = getComments2(key, page);
				Message message = handler.obtainMessage();
				message.what = COMMENT;
				message.arg1 = getNums;
				message.obj = page;
				handler.sendMessage(message);
			}// end run
		}.start();
	}

	/**
	 * 设置图片
	 */
	private void setImageView(final ImageView pic, final String picurl, String picurl2)
	{
		// The tag carries the URL that a tap hands to ImageActivity as the "url" extra; both
		// callers pass the same URL twice.
		pic.setTag(picurl2);
		pic.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Object obj = v.getTag();
				Intent intent = new Intent(ViewActivity.this, ImageActivity.class);
				Bundle b = new Bundle();
				b.putString("url", obj.toString());
				intent.putExtras(b);
				ViewActivity.this.startActivity(intent);
			}
		});
		
		pic.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// A long press repeats the load with the first flag set to true, using the same
				// callback: a null drawable restores the logobg placeholder, and any other
				// drawable goes through showImg.
				asyncImageLoader2.loadDrawable(mContext, true,picurl, pic,
					new AsyncImageLoader2.ImageCallback2() {
						public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
							if(imageDrawable==null){
								pic.setImageResource(R.drawable.logobg);
							}else {
								showImg(imageView, imageDrawable);
							}
						}
					});
				return true;
			}
		});
		
		// A non-null return is shown at once through showImg; a null return shows the placeholder
		// until the callback, if it runs, replaces it.
		Drawable cachedImage2 = asyncImageLoader2.loadDrawable(mContext, false,picurl, pic,
			new AsyncImageLoader2.ImageCallback2() {
				public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
					if(imageDrawable==null){
						pic.setImageResource(R.drawable.logobg);
					}else {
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

	/**
	 * 从服务器取回评论
	 * The comments go into page, which the COMMENT handler adds to cmList on the main thread.
	 */
	private int getComments2(String id, ArrayList<CommentInfo> page) {
		// Result: -1 without a network, otherwise the number of entries in the comments array, or
		// 0 if the session check or the request fails before that array is read.
		int length = 0;
		/** 检查网络连接 */
		if (!CommonUtils.isNetworkAvailable(mContext, false)) {
			length = -1;
			return length;
		}

		// With an expired session it opens WelcomeActivity and finishes from this worker thread.
		// The 0 then reaches the handler, which adds an empty page and, because 0 < COMMENT_SIZE,
		// marks the list as ended.
		if (!mWeibo.isSessionValid()) {
			Intent intent = new Intent();
			intent.setClass(this, WelcomeActivity.class);
			startActivity(intent);
			finish();
			return length;
		}

		/** 获取评论 */
		try {
			String url = Weibo.SERVER + "comments/show.json";
			WeiboParameters bundle = new WeiboParameters();
			bundle.add("source", Weibo.getAppKey());
			bundle.add("id", id);
				bundle.add("count", String.valueOf(COMMENT_SIZE));
				// API pages start at 1, so after two stored pages this asks for page 3.
				bundle.add("page", String.valueOf(comment_page + 1));
			String rlt = mWeibo.request(this, url, bundle, "GET", mWeibo.getAccessToken());

			JSONObject suInfo = new JSONObject(rlt);
			JSONArray data = suInfo.getJSONArray("comments");
			length = data.length();
				Log.d(TAG, "getCommentS,length" + length + "data:" + data.toString());
				// Raised only once the array parsed, so a failed request asks for the same page
				// next time.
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
					// created_at is parsed with Date(String); its millisecond value is what
					// TimeUtil formats.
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
			CommonUtils.redirectWelcome(mContext, e);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return length;
	}

	/**
	 * Leaves mWeiboInfo unchanged when no row exists, so OpenThread can tell that it must fetch
	 * online.
	 */
	private void getWeiboInfo(String id) {
		dbHelper = new WBDataHelper(this);
		if (dbHelper.HaveWeibo(id)) {
			mWeiboInfo = dbHelper.getWeibo(id);
		}
		dbHelper.Closee();

	}

	/**
	 * Caps the shown width at 440 pixels and keeps the aspect ratio. An 880×600 image becomes
	 * 440×300 (440*600/880); the multiply comes before the divide so integer math keeps precision.
	 * Images 440 or narrower keep their layout size.
	 */
	private void showImg(ImageView view, Drawable img) {
		int w = img.getIntrinsicWidth();
		int h = img.getIntrinsicHeight();
		Log.i(TAG, "图片  w" + w + "/" + h);
		int defaultw = 440;
		if (w > defaultw) {
			int hh = defaultw * h / w;
			Log.d("hh", String.valueOf(hh));
			ViewGroup.LayoutParams para;
			para = view.getLayoutParams();

			para.width = defaultw;
			para.height = hh;
			view.setLayoutParams(para);
		}
		view.setImageDrawable(img);
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message message) {
			// A reply that arrives after onDestroy finds the screen released and is dropped.
			if (cmList == null)
				return;
			switch (message.what) {
			case WEIBO:

				if (mWeiboInfo != null) {
					if (message.arg1 == -1) {
						Toast.makeText(mContext, "无法连接到网络,请检查网络设置!", Toast.LENGTH_LONG).show();
					} else if (message.arg1 == 1) {
						Toast.makeText(mContext, "刷新完成", Toast.LENGTH_SHORT).show();
					}
					TextView tvText = (TextView) findViewById(R.id.text);
					TextView tvTime = (TextView) findViewById(R.id.wbtime);
					TextView tvReposts = (TextView) findViewById(R.id.wbreposts);
					TextView tvComments = (TextView) findViewById(R.id.wbcomments);

					TextUtil.addURLSpan(ViewActivity.this, mWeiboInfo.getText(), tvText);
					tvTime.setText(TimeUtil.getStandardTime(mWeiboInfo.getTime()));
					tvReposts.setText(Html.fromHtml("转发(<b>" + mWeiboInfo.getRepostsCount() + "</b>)"));
					comments = Long.parseLong(mWeiboInfo.getCommentsCount());
					tvComments.setText(Html.fromHtml("评论(<b>" + mWeiboInfo.getCommentsCount() + "</b>)"));

					/** 原创有图片 */
					if (mWeiboInfo.getHaveImage() == 1 && mWeiboInfo.getBmImage() != null && mWeiboInfo.getBmImage().length() != 0) {
						ImageView pic = (ImageView) findViewById(R.id.pic);
						String picurl = mWeiboInfo.getBmImage();
						setImageView(pic, picurl, picurl);
					}

					// Forwarded text fills rText; a post without it hides the whole Rlayout block.
					if (mWeiboInfo.getRWeiboText() != null && mWeiboInfo.getRWeiboText().length() != 0) {
						TextView tvRText = (TextView) findViewById(R.id.rText);
						TextUtil.addURLSpan(ViewActivity.this, mWeiboInfo.getRWeiboText(), tvRText);
					} else {
						((LinearLayout) findViewById(R.id.Rlayout)).setVisibility(View.GONE);
					}
					/** 转发有图片 */
					if (mWeiboInfo.getHaveImage() == 2 && mWeiboInfo.getBmImage() != null && mWeiboInfo.getBmImage().length() != 0) {
						String picurl = mWeiboInfo.getBmImage();
						ImageView pic = (ImageView) findViewById(R.id.rPic);
						setImageView(pic, picurl, picurl);
					}
				}

				// Action buttons are enabled only for a loaded post; the dialog is dismissed whatever the result.
				if (mWeiboInfo != null) {
				transpond.setEnabled(true);
				comment.setEnabled(true);
				btn_fav.setEnabled(true);
				// The label follows the stored favorite flag, so the next tap performs the
				// opposite action.
				btn_fav.setText(mWeiboInfo.getFavorited() == 1 ? "取消收藏" : "收藏");
				btn_share.setEnabled(true);
				}
				progressDialog.dismiss();
				break;
			case COMMENT:
				// Offline too, the footer shows its text again, so a tap can retry.
				loading.setVisibility(View.GONE);
				tv_msg.setVisibility(View.VISIBLE);
				progressDialog.dismiss();
				if (message.arg1 == -1) {
					Toast.makeText(mContext, "无法连接到网络,请检查网络设置!", Toast.LENGTH_LONG).show();
				} else {
					cmList.addAll((ArrayList<CommentInfo>) message.obj);
					// One adapter over cmList, attached with the first page, is notified of later ones.
					if (adapter == null)
						adapter = new CommentAdapter(ViewActivity.this, cmList);
					// Example: the first page leaves comment_page at 1 and attaches the adapter;
					// pages 2 and later only notify it, because it already wraps cmList.
					if (comment_page == 1) {
						commentList.setAdapter(adapter);
					}
					if (comment_page > 1) {
						adapter.notifyDataSetChanged();
					}
					// A short page ends paging; for example 7 comments with COMMENT_SIZE 10 sets
					// the final footer text and isLastComment.
					if (message.arg1 < COMMENT_SIZE) {
						tv_msg.setText("最后了，去评一个吧");
						isLastComment = true;
					}

					// Scrolls to the first row of the page just added; on page 3 this is position
					// 20.
					int selection = (comment_page - 1) * COMMENT_SIZE;
					commentList.setSelection(selection);
				}

				break;
			case FAVOR:
				// The Favorites thread sends msg (the action label) and ret (request success) in
				// the message data.
				Bundle b = message.getData();
				if (b == null || !b.containsKey("ret")) {
					return;
				}
				String msg = b.getString("msg");
				if (b.getBoolean("ret") && mWeiboInfo != null) {
					tocast(msg + "成功");
					// == matches because msg holds the same interned string literals that
					// Favorites assigns.
					if ((msg == "收藏") || (msg == "取消收藏")) {
						dbHelper = new WBDataHelper(mContext);
						if (msg == "收藏") {
							mWeiboInfo.setFavorited(1);
							btn_fav.setText("取消收藏");
						}
						if (msg == "取消收藏") {
							mWeiboInfo.setFavorited(0);
							btn_fav.setText("收藏");
						}
						// Saves the new flag in the local row, so a later database load shows the
						// right button label.
						dbHelper.updateWeibo(mWeiboInfo);
						dbHelper.Closee();
					}
				} else
					tocast(msg + "失败");
				break;
			default:
				break;
			}

		}
	};

	public void tocast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens TweetActivity with type 1 for the current key; isRepost tells it whether this post
	 * forwards another.
	 */
	public void doComment(View v) {
		Intent intent = new Intent(mContext, TweetActivity.class);
		Bundle b = new Bundle();
		b.putInt("type", 1);
		b.putString("key", key);
		b.putBoolean("isRepost", mWeiboInfo.getRWeiboText() != null && mWeiboInfo.getRWeiboText().length() != 0);
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Nulling cmList makes any worker reply that arrives later return early in handler.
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

	/**
	 * Sends the post text, plus an appended mention, through a system chooser for ACTION_SEND
	 * plain text, titled with the activity title.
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
			startActivity(Intent.createChooser(intent, getTitle()));
		}
	}

	/**
	 * Wraps the same cmList reference the handler appends to, so new pages show after
	 * notifyDataSetChanged. getItemId returns the position.
	 */
	class CommentAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<CommentInfo> list;

		public CommentAdapter(Context context, ArrayList<CommentInfo> list) {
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
			// Inflates and caches a CommentHolder only for new rows; recycled rows reuse the
			// holder from their tag.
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
					// These id-keyed tags carry the user name and comment id that
					// commentItemClickListener reads; the footer row has none, so tapping it there
					// does nothing.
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

	/**
	 * Picks destroy or create from the current favorite flag, runs the POST off the main thread,
	 * and reports msg and ret through a FAVOR message.
	 */
	public class Favorites implements OnClickListener {

		public void onClick(View v) {
			new Thread() {
				public void run() {
					Log.d(TAG, "FavorThread");
					String ActionUrl;
					String msg;
					if (mWeiboInfo.getFavorited() == 1) {
						ActionUrl = Weibo.SERVER + "favorites/destroy.json";
						msg = "取消收藏";
					} else {
						ActionUrl = Weibo.SERVER + "favorites/create.json";
						msg = "收藏";
					}
					WeiboParameters bundle = new WeiboParameters();
					bundle.add("source", Weibo.getAppKey());
					bundle.add("id", key);

					boolean ret = PostRquest(ActionUrl, bundle, msg);

					Bundle b = new Bundle();
					b.putString("msg", msg);
					b.putBoolean("ret", ret);
					Message messg = handler.obtainMessage();
					messg.setData(b);
					messg.what = FAVOR;
					handler.sendMessage(messg);
				}// end run
			}.start();

		}
	}

	/** 发送Http请求 */
	public boolean PostRquest(String ActionUrl, WeiboParameters bundle, String msg) {
		boolean ret = false;
		/** 检查网络连接 */
		if (!CommonUtils.isNetworkAvailable(mContext, false)) {
			return ret;
		}

		/** make request to the sina weibo api */
		String rlt = "";
		try {
			rlt = mWeibo.request(this, ActionUrl, bundle, "POST", mWeibo.getAccessToken());
		} catch (WeiboException e) {
			int errorCode = e.getStatusCode();
			// Only these status codes open WelcomeActivity. Unlike the session check in
			// getWeiboInfo2, this activity is not finished.
			if (errorCode == 21301 || errorCode == 21315 || errorCode == 21327 || errorCode == 10006) {
				Intent intent = new Intent();
				intent.setClass(this, WelcomeActivity.class);
				startActivity(intent);
			}
		}
		ret = rlt != "" ? true : false;
		return ret;
	}

	/**
	 * 从服务器取回微博
	 */
	private int getWeiboInfo2(String id) {

		// 1 once the reply is read; a failed session, request or parse returns 0, and a missing
		// network -1.
		int length = 1;

		/** 检查网络连接 */
		if (!CommonUtils.isNetworkAvailable(mContext, false)) {
			length = -1;
			return length;
		}

		if (!mWeibo.isSessionValid()) {
			Intent intent = new Intent();
			intent.setClass(this, WelcomeActivity.class);
			startActivity(intent);
			finish();
			return 0;
		}
		/** 获取单条微博 */
		try {
			// Fetches the post by id and writes it to the local database before publishing it to
			// mWeiboInfo.
			String url = Weibo.SERVER + "statuses/show.json";
			WeiboParameters bundle = new WeiboParameters();
			bundle.add("source", Weibo.getAppKey());
			bundle.add("id", id);

			String rlt = mWeibo.request(this, url, bundle, "GET", mWeibo.getAccessToken());

			JSONObject d = new JSONObject(rlt);
			Log.d(TAG, "mWeibo:" + d.toString());
			if (d != null) {
				dbHelper = new WBDataHelper(this);
				SQLiteDatabase writedb = dbHelper.getWriteDb();
				// Delete, insert or update run in one transaction, committed only if parsing
				// reaches setTransactionSuccessful; a JSONException rolls the writes back.
				writedb.beginTransaction();
				try {
					String time = d.getString("created_at");
					/** 如果微博不存在，则判断该微博是否存在，
					 * 如果存在则删除该微博（一般情况出现在被删除的微博需要清理）
					 * 如果不存在则继续处理 */
					if (time.equals("")) {
						String weiboid = d.getString("id");
						if (dbHelper.HaveWeibo(weiboid)) {
							dbHelper.delWeibo(weiboid);
						}
					} else {
						// Parsed into a local of the same name; the field takes it only once whole.
						WeiBoInfo mWeiboInfo = new WeiBoInfo();
						JSONObject u = d.getJSONObject("user");
						String text = null;
						mWeiboInfo.setId(d.getString("id"));
						Date date = new Date(time);
						mWeiboInfo.setTime(date.getTime());
						text = d.getString("text");
						mWeiboInfo.setText(text);
						mWeiboInfo.setFavorited(d.getBoolean("favorited"));
						mWeiboInfo.setRepostsCount(d.getString("reposts_count"));
						mWeiboInfo.setCommentsCount(d.getString("comments_count"));
						mWeiboInfo.setUserId(u.getString("id"));
						mWeiboInfo.setUserName(u.getString("screen_name"));
						int haveImg = 0;
						String tnImage;
						String bmImage;
						String oImage;
						// The post's own picture wins: a forwarded picture is stored only when
						// haveImg is still 0. When both have pictures, haveImage is 1 with the
						// post's own URLs.
						if (d.has("thumbnail_pic")) {
							haveImg = 1;// 1原创有图片
							tnImage = d.getString("thumbnail_pic");
							bmImage = d.getString("bmiddle_pic");
							oImage = d.getString("original_pic");
							mWeiboInfo.setHaveImage(haveImg);
							mWeiboInfo.setTnImage(tnImage);
							mWeiboInfo.setBmImage(bmImage);
							mWeiboInfo.setOImage(oImage);
						}

						if (d.has("retweeted_status")) {
							JSONObject r = d.getJSONObject("retweeted_status");
							String rtime = r.getString("created_at");
							// 判断微博状态
							if (!rtime.equals("")) {
								JSONObject ru = r.getJSONObject("user");
								if (r.has("thumbnail_pic")) {
									tnImage = r.getString("thumbnail_pic");
									bmImage = r.getString("bmiddle_pic");
									oImage = r.getString("original_pic");
									if (haveImg == 0) {
										haveImg = 2;// 2转发有图片
										mWeiboInfo.setHaveImage(haveImg);
										mWeiboInfo.setTnImage(tnImage);
										mWeiboInfo.setBmImage(bmImage);
										mWeiboInfo.setOImage(oImage);
									}
								}
								mWeiboInfo.setRWeiboId(r.getString("id"));
								// Stored as "@name：text", which the WEIBO handler shows in rText
								// and other code uses as the forwarded-post test.
								mWeiboInfo.setRWeiboText("@"
										+ ru.getString("screen_name") + "：" + r.getString("text"));
							}
						}

						/** 不存在则插入新的微博 */
						if (!dbHelper.HaveWeibo(mWeiboInfo.getId()))
							dbHelper.setWeibo(mWeiboInfo);
						/** 存在则更新微博 */
						else
							dbHelper.updateWeibo(mWeiboInfo);
						this.mWeiboInfo = mWeiboInfo;
					}
					writedb.setTransactionSuccessful();
				} finally {
					// Ends the transaction, committing or rolling back, and closes the writable
					// database on both the normal and the exception path.
					if ((writedb != null) && writedb.isOpen()) {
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
			// Runs on every exit from the try, including the catch returns, and closes whichever
			// helper dbHelper holds at that moment.
			if (dbHelper != null) {
				dbHelper.Closee();
			}
		}
		return length;
	}

	/**
	 * Opens TweetActivity with type 2 and the author's name; for a forwarding post it also passes
	 * that post's own text as repostText.
	 */
	public class Transpond implements OnClickListener {

		public void onClick(View v) {
			Intent intent = new Intent(ViewActivity.this.mContext, TweetActivity.class);
			Bundle b = new Bundle();
			b.putInt("type", 2);
			b.putString("key", key);
			b.putString("username", mWeiboInfo.getUserName());
			boolean ret = mWeiboInfo.getRWeiboText() != null && mWeiboInfo.getRWeiboText().length() != 0;
			b.putBoolean("isRepost", ret);
			if (ret)
				b.putString("repostText", mWeiboInfo.getText());
			intent.putExtras(b);
			ViewActivity.this.startActivity(intent);
		}
	}

	class RefreshListener implements OnClickListener {

		public void onClick(View v) {
			// The FROM_ONLINE result reaches the WEIBO branch, which dismisses this dialog and
			// toasts according to arg1.
			progressDialog.show();
			OpenThread(FROM_ONLINE);
		}
	}

	class ReturnListener implements OnClickListener {

		public void onClick(View v) {
			finish();
		}
	}

	class MoreItems implements OnClickListener {

		public void onClick(View v) {
			// After the last page a tap opens the comment screen; otherwise it fetches the next
			// page and swaps the text for the spinner until COMMENT restores it.
			if (isLastComment) {
				doComment(v);
			} else {
				CommentThread();
				tv_msg.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void onPause() {
		// Each MobclickAgent.onPause here pairs with the onResume call below, marking this
		// screen's session for Umeng analytics.
		super.onPause();
		// 友盟的方法，本Activity为ViewActivtiy,如果有多个，可以在各自的onResume()中都加上此方法
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟的方法，本Activity为ViewActivtiy,如果有多个，可以在各自的onResume()中都加上此方法
		MobclickAgent.onResume(this);
	}

	class commentItemClickListener implements OnItemClickListener {

		/**
		 * Opens TweetActivity with type 3 for a reply, using the comment id and user name that
		 * getView stored as tags on the row.
		 */
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Object obj = arg1.getTag(R.id.commentitem);
			if (obj != null) {
				String commentId = obj.toString();
				Intent intent = new Intent(ViewActivity.this.mContext, TweetActivity.class);
				Bundle b = new Bundle();
				b.putInt("type", 3);
				b.putString("key", key);
				b.putString("cid", commentId);
				b.putString("cmusername", arg1.getTag(R.id.cmusername).toString());
				b.putBoolean("isRepost", mWeiboInfo.getRWeiboText() != null && mWeiboInfo.getRWeiboText().length() != 0);
				intent.putExtras(b);
				ViewActivity.this.startActivity(intent);
			}
		}
	}

	// 以下方法为实现GestureDetector.OnGestureListener接口所需

	public boolean onDown(MotionEvent e) {
		return false;
	}

	// 此方法为用户滑动手势时所需
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A left-to-right fling longer than 220 pixels and faster than 240 px/s closes the screen.
		// For example, x 50 to 300 at 500 px/s finishes the activity.
		if ((e2.getX() - e1.getX()) > 220 && Math.abs(velocityX) > 240) {// 从左向右滑动（左滑动）
			finish();
		} else if ((e1.getX() - e2.getX()) > 220) {// 从右向左滑动（右滑动）
			if (Math.abs(velocityX) > 240) {

			}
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
	 * Every touch goes to the detector first; if it reports the event consumed, the action becomes
	 * ACTION_CANCEL before normal dispatch, so child views drop that gesture.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (gestureDetector.onTouchEvent(event))
			event.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(event);
	}
}
