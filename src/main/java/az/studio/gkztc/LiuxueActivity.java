/*
 * Shows the status timeline of one fixed account in a pull-to-refresh list, first from the local
 * database and then from the Weibo API. Each load runs as a GetTimelineThread on a fixed thread
 * pool. TYPE_INITIAL reads the cache through getList, while TYPE_REFRESH and TYPE_GETMORE fetch
 * through getList2, which also writes every parsed status to the database. The worker replaces the
 * shared wbList field and posts a Message with the type and a count to GetHomeTimeLineHandler,
 * which gives wbList to WeiboAdapter on the UI thread, resets the footer or refresh header, moves
 * the selection and shows a toast. onPause and onStop shut the pool down, and every place that
 * submits a load builds a new pool when submission is rejected.
 */
package az.studio.gkztc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import az.studio.gkztc.db.LXDataHelper;
import az.studio.gkztc.model.WeiBoInfo;
import az.studio.gkztc.model.WeiboCount;
import az.studio.gkztc.model.WeiboHolder;
import az.studio.gkztc.utils.AsyncImageLoader;
import az.studio.gkztc.utils.Background;
import az.studio.gkztc.utils.CommonUtils;
import az.studio.gkztc.utils.TextUtil;
import az.studio.gkztc.utils.TimeUtil;
import az.studio.gkztc.widget.PullToRefreshListView;

import com.umeng.analytics.MobclickAgent;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiuxueActivity extends Activity {

	private PullToRefreshListView listView;
	/**
	 * Assigned a new list by the worker threads in getList and getList2; the adapter only sees
	 * that new list when the handler calls setData on the UI thread.
	 */
	private List<WeiBoInfo> wbList;
	private LXDataHelper dbHelper;
	private WeiboAdapter adapter;
	private ProgressDialog progressDialog;
	private Handler handler;
	/**
	 * Shut down in onPause and onStop; each submit site catches RejectedExecutionException and
	 * assigns a fresh pool, so this field can point to different pools over time.
	 */
	private ExecutorService executorService;
	/**
	 * Row the handler selects after an initial load or a load-more; getList2 resets it to 1 on
	 * refresh and sets it to the list size on load-more.
	 */
	private int iListPosition;
	private LinearLayout list_footer;
	private TextView tv_msg;
	private LinearLayout loading;
	private Button btn_refresh;
	private Weibo mWeibo;
	private static final String TAG = "LiuxueActivity";
	private Context mContext = this;

	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	private static final int TYPE_INITIAL = 0;
	private static final int TYPE_REFRESH = 1;
	private static final int TYPE_GETMORE = 2;
	/**
	 * Number of statuses asked per request: REFRESH_SIZE on refresh, PAGE_SIZE on load-more.
	 */
	private static int PAGE_SIZE = 10;
	private static int REFRESH_SIZE = 25;

	private static int THREADPOOL_SIZE = 5;

	public LiuxueActivity() {
		mWeibo = Weibo.getInstance();
		dbHelper = null;
		iListPosition = 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cohelp);
		LinearLayout dormHelpLayout = (LinearLayout) findViewById(R.id.cohelpLayout);
		Background.AutoBackground(this,dormHelpLayout,R.drawable.vv,R.drawable.hh);

		init();
	}

	/**
	 * Views and listeners are set up before the first load is queued, because the handler touches
	 * listView, tv_msg and loading. The Handler is created here on the UI thread, so its messages
	 * run on that thread.
	 */
	public void init() {
		setUpViews();
		setUpListeners();
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage("正在读取数据中...");
		handler = new GetHomeTimeLineHandler();
		// The pool and handler must exist before the first task is queued, because
		// GetTimelineThread.run reads executorService and posts to handler.
		executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
		executorService.execute(new GetTimelineThread(handler, TYPE_INITIAL));
		progressDialog.show();
	}

	private void setUpViews() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("留学全接触");
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The footer holds the load-more text and a spinner; the click handler below swaps text
		// for spinner and the message handler swaps them back.
		list_footer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.list_footer, null);
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		listView = (PullToRefreshListView) findViewById(R.id.wbList);
		listView.addFooterView(list_footer);

		wbList = new ArrayList<WeiBoInfo>();
		adapter = new WeiboAdapter(mContext, wbList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// After onPause or onStop the pool rejects new tasks, so a new pool is built, the
				// refresh is submitted again and a toast says it is running.
				try {
					executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
				} catch (RejectedExecutionException e) {
					executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
					executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
					Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG).show();
				}
			}
		});
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
	}

	private void setUpListeners() {
		listView.setOnItemClickListener(new WBItemClickListener());
		btn_refresh.setOnClickListener(new RefreshListener());
		tv_msg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					executorService.execute(new GetTimelineThread(handler, TYPE_GETMORE));
				} catch (RejectedExecutionException e) {
					executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
					executorService.execute(new GetTimelineThread(handler, TYPE_GETMORE));
					Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG).show();
				}
				// The spinner stays until GetHomeTimeLineHandler receives the TYPE_GETMORE
				// message.
				tv_msg.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Initial load from the local cache only: replaces wbList with LXDataHelper.getWeiboList and
	 * returns its size, so a result of 0 makes the handler start a network refresh.
	 */
	private int getList() {
		dbHelper = new LXDataHelper(mContext);
		wbList = dbHelper.getWeiboList();
		return wbList.size();
	}

	/**
	 * Fetches one page of the account's statuses, stores each in the database and merges it into a
	 * copy of wbList: new statuses go to the front on refresh and to the end on load-more.
	 */
	private int getList2(int type) {
		// 检查网络连接
		if (!CommonUtils.isNetworkAvailable(mContext, false)) {
			return -1;
		}
		// Without a valid session the user is sent to WelcomeActivity and this activity finishes;
		// the 0 returned then reads as no new statuses.
		boolean isAuthorize = mWeibo.isSessionValid();
		if (!isAuthorize) {
			Intent intent = new Intent();
			intent.setClass(mContext, WelcomeActivity.class);
			startActivity(intent);
			finish();
			return 0;
		}
		List<WeiBoInfo> tmpList = new ArrayList<WeiBoInfo>();
		if (wbList == null) {
			wbList = tmpList;
		}
		// Changes go to this copy, so the list the adapter holds stays as it was until the handler
		// passes the new one to setData.
		wbList = new ArrayList<WeiBoInfo>(wbList);
		int length = 0;
		String ids = "";
		String url = Weibo.SERVER + "statuses/user_timeline.json";
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", Weibo.getAppKey());
		// The uid is fixed, so this screen only ever shows that one account's statuses.
		bundle.add("uid", "2534884404");
		if (type == TYPE_REFRESH) {
			bundle.add("count", String.valueOf(REFRESH_SIZE));
		} else {
			bundle.add("count", String.valueOf(PAGE_SIZE));
		}
		bundle.add("page", "1");
		int listsize = wbList.size();
		// since_id is the id of the top row and max_id that of the bottom row; with an empty list
		// neither is sent and the first page comes back.
		if (type == TYPE_REFRESH && listsize != 0) {
			String sinceId = wbList.get(0).getId();
			bundle.add("since_id", sinceId);
		}
		if (type == TYPE_GETMORE && listsize != 0) {
			String max_id = wbList.get(listsize - 1).getId();
			bundle.add("max_id", max_id);
		}
		try {
			String jsonStr = mWeibo.request(mContext, url, bundle, "GET", mWeibo.getAccessToken());
			JSONObject jsonHome = new JSONObject(jsonStr);
			JSONArray data = jsonHome.getJSONArray("statuses");
			length = data.length();
			Log.i(TAG, "length:" + length);
			// 刷新时：新微博过多则清空列表，否则收集已有微博的id以更新计数
			if (type == TYPE_REFRESH) {
				// With more than 20 new statuses the old rows are dropped and ids stays empty, so
				// no count request follows; with existing rows a, b, c and fewer new ones, ids
				// becomes "a,b,c".
				if (length > 20) {
					wbList.clear();
				} else {
					if (wbList != null) {
						for (WeiBoInfo wi : wbList) {
							if (ids.length() == 0) {
								ids = wi.getId();
							} else {
								ids = ids + "," + wi.getId();
							}
						}
					}
				}
			}

			JSONObject d;
			int istart = 0;
			// On load-more index 0 is skipped, because a page asked with max_id begins with the
			// row already at the bottom of the list.
			if (type == TYPE_GETMORE) {
				istart = istart + 1;
			}
			dbHelper = new LXDataHelper(mContext);
			SQLiteDatabase writedb = dbHelper.getWriteDb();
			// setTransactionSuccessful is reached only when the loop and the count update finish,
			// so if an exception escapes, endTransaction in the finally rolls the transaction
			// back.
			writedb.beginTransaction();
			try {
				for (int i = istart; i < length; ++i) {
					d = data.getJSONObject(i);
					Log.i(TAG, "json rs:" + d.getString("created_at"));
					Log.d(TAG, "data:" + d.toString());
					if (d != null) {
						// 检测该微博是否被删除
						if (d.getString("created_at").equals("")) {
							String weiboid = d.getString("id");
							if (dbHelper.HaveWeibo(weiboid)) {
								dbHelper.delWeibo(weiboid);
							}
							continue;
						}
						JSONObject u = d.getJSONObject("user");
						WeiBoInfo weibo = new WeiBoInfo();
						weibo.setId(d.getString("id"));
						// The created_at text is parsed by the Date(String) constructor and stored
						// as milliseconds.
						Date created_at = new Date(d.getString("created_at"));
						weibo.setTime(created_at.getTime());
						weibo.setText(d.getString("text"));
						Boolean isFavorited = (d.getBoolean("favorited"));
						weibo.setFavorited(isFavorited);
						String RepostsCount = d.getString("reposts_count");
						weibo.setRepostsCount(RepostsCount);
						String CommentsCount = d.getString("comments_count");
						weibo.setCommentsCount(CommentsCount);
						weibo.setUserId(u.getString("id"));
						weibo.setUserName(u.getString("screen_name"));

						String tnImage = "";
						String bmImage = "";
						String oImage = "";
						// haveImg becomes 1 when the status has its own thumbnail and 2 when only
						// the reposted status has one; the status's own images take precedence.
						int haveImg = 0;
						if (d.has("thumbnail_pic")) {
							haveImg = 1;
							tnImage = d.getString("thumbnail_pic");
							bmImage = d.getString("bmiddle_pic");
							oImage = d.getString("original_pic");
							weibo.setHaveImage(haveImg);
							weibo.setTnImage(tnImage);
							weibo.setBmImage(bmImage);
							weibo.setOImage(oImage);
						}
						// 被转发的微博已删除时不记录转发内容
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
										weibo.setHaveImage(haveImg);
										weibo.setTnImage(tnImage);
										weibo.setBmImage(bmImage);
										weibo.setOImage(oImage);
									}
								}
								weibo.setRWeiboId(r.getString("id"));
								// Stored as "@name：text"; a non-empty RWeiboText is what makes the
								// adapter show the repost block.
								weibo.setRWeiboText("@" + ru.getString("screen_name") + "："
										+ r.getString("text"));
							}
						}

						// Insert or update by id, so a status cached by an earlier load is
						// overwritten with the fresh text and counts.
						if (!dbHelper.HaveWeibo(weibo.getId())) {
							dbHelper.setWeibo(weibo);
						} else {
							dbHelper.updateWeibo(weibo);
						}
						if (type == TYPE_INITIAL) {
							wbList.add(weibo);
						}
						// Refresh rows gather in tmpList and are inserted at index 0 in one call
						// at the last index, keeping the server's order above the old rows;
						// tmpList is then nulled so the check after the loop does nothing.
						if (type == TYPE_REFRESH) {
							tmpList.add(weibo);
							if (i == length - 1) {
								wbList.addAll(0, tmpList);
								tmpList = null;
								iListPosition = 1;
							}
						}
						// Set once, after the first appended row (i is 1 because index 0 was
						// skipped): with 10 rows before, it becomes 11. If that status was a
						// deleted one and skipped, the earlier value stays.
						if (type == TYPE_GETMORE) {
							wbList.add(weibo);
							if (i == 1) {
								iListPosition = wbList.size();
							}
						}
					}
				}
				// Needed when the last element was a deleted status: its continue skips the flush
				// at i == length - 1, so the collected refresh rows are added here instead.
				if (type == TYPE_REFRESH && tmpList != null && !tmpList.isEmpty()) {
					wbList.addAll(0, tmpList);
					tmpList = null;
					iListPosition = 1;
				}
				// One request for all existing ids returns comments and reposts per id; each count
				// is written to its database row when present and copied onto the matching list
				// items.
				if (ids.length() != 0) {
					url = Weibo.SERVER + "statuses/count.json";
					WeiboParameters bundle2 = new WeiboParameters();
					bundle2.add("source", Weibo.getAppKey());
					bundle2.add("ids", ids);
					jsonStr = mWeibo.request(mContext, url, bundle2, "GET", mWeibo
							.getAccessToken());
					JSONArray data2 = new JSONArray(jsonStr);
					int length2 = data2.length();
					ContentValues values = new ContentValues();
					JSONObject jc;
					// Keyed by id so the in-memory list can be updated in one pass after the loop.
					HashMap<String, WeiboCount> wbCount = new HashMap<String, WeiboCount>();
					for (int i = 0; i < length2; ++i) {
						jc = data2.getJSONObject(i);
						WeiboCount wc = new WeiboCount();
						wc.setId(jc.getString("id"));
						wc.setComments(jc.getString("comments"));
						wc.setReposts(jc.getString("reposts"));
						wbCount.put(wc.getId(), wc);

						if (dbHelper == null || writedb == null) {
							dbHelper = new LXDataHelper(mContext);
						}
						if (dbHelper.HaveWeibo(wc.getId())) {
							// values is reused for every row, so it is cleared to hold only this
							// row's two counts.
							values.clear();
							values.put("comments_count", wc.getComments());
							values.put("reposts_count", wc.getReposts());
							dbHelper.updateWeibo(wc.getId(), values);
						}
					}
					if (wbList != null) {
						for (WeiBoInfo wi : wbList) {
							String id = wi.getId();
							if (wbCount.containsKey(id)) {
								wi.setCommentsCount(wbCount.get(id).getComments());
								wi.setRepostsCount(wbCount.get(id).getReposts());
							}
						}
					}
				}
				writedb.setTransactionSuccessful();
			} finally {
				if (writedb != null && writedb.isOpen()) {
					writedb.endTransaction();
					writedb.close();
				}
			}
		} catch (WeiboException e) {
			CommonUtils.redirectWelcome(mContext, e);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns the number of statuses the server sent, deleted ones included, less the skipped
		// boundary status on load-more. It is -1 only
		// when there is no network, and 0 if parsing failed before length was set.
		return (type == TYPE_GETMORE && length > 0) ? length - 1 : length;
	}

	/**
	 * Starts a network refresh with the progress dialog; the handler calls it when the initial
	 * cache load found no rows.
	 */
	public void showRefreshDialog() {
		try {
			executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
		} catch (RejectedExecutionException e) {
			executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
			executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
			Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG).show();
		}
		progressDialog.show();
	}

	@Override
	protected void onStop() {
		// shutdownNow drops queued loads; a load already past the check in run still posts its
		// message, and the handler then skips selection and toasts.
		if (executorService != null && !executorService.isTerminated()) {
			executorService.shutdownNow();
			Log.i(TAG, "shutdown now on stop!");
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		adapter = null;
		handler = null;
		wbList.clear();
		wbList = null;
		if (dbHelper != null) {
			dbHelper.Closee();
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The pool is not rebuilt in onResume; the next refresh or load-more builds a new one in
		// its RejectedExecutionException catch.
		executorService.shutdownNow();
		Log.i(TAG, "shutdown now!");
		MobclickAgent.onPause(this); //umeng
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); //umeng
	}

	/**
	 * Refresh button: same submission and recovery as pull-to-refresh, plus the progress dialog
	 * that the handler dismisses.
	 */
	class RefreshListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
			} catch (RejectedExecutionException e) {
				executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
				executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
				Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG).show();
			}
			progressDialog.show();
		}
	}

	/**
	 * Only status rows carry the weiboitem tag set in getView; rows without it, such as the
	 * footer, do nothing when clicked.
	 */
	class WBItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long arg3) {
			Object obj = v.getTag(R.id.weiboitem);
			if (obj != null) {
				String id = obj.toString();
				Intent intent = new Intent(mContext, LiuxueViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("key", id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	/**
	 * The list reference is swapped by setData, and rows change on screen only after
	 * notifyDataSetChanged.
	 */
	class WeiboAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<WeiBoInfo> list;
		private Context context;

		public WeiboAdapter(Context context, List<WeiBoInfo> list) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		public void setData(List<WeiBoInfo> list) {
			this.list = list;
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
		 * convertView and its WeiboHolder tag are reused so findViewById runs once per inflated
		 * row; every field is set again because a reused row still shows the previous status.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			WeiboHolder wh;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.weibo, null);
				wh = new WeiboHolder();
				wh.wbtext = (TextView) convertView.findViewById(R.id.wbtext);
				wh.wbtime = (TextView) convertView.findViewById(R.id.wbtime);
				wh.wbimage = (ImageView) convertView.findViewById(R.id.wbimage);
				wh.wbreposts = (TextView) convertView.findViewById(R.id.wbreposts);
				wh.wbcomments = (TextView) convertView.findViewById(R.id.wbcomments);
				wh.rtvText = (TextView) convertView.findViewById(R.id.Rtext);
				convertView.setTag(wh);
			} else {
				wh = (WeiboHolder) convertView.getTag();
			}
			if (list != null && list.size() > 0) {
				WeiBoInfo wb = list.get(position);
				if (wb != null) {
					String strCount;
					Log.d(TAG, "wbId:" + wb.getId());
					// The status id goes under its own tag key so WBItemClickListener can read it
					// without replacing the holder tag.
					convertView.setTag(R.id.weiboitem, wb.getId());
					wh.wbtime.setText(TimeUtil.getStandardTime(wb.getTime()));
					// Counts are strings parsed as long: "3" shows as 转发(3), "0" as plain 转发.
					if (Long.parseLong(wb.getRepostsCount()) > 0) {
						strCount = "转发(" + wb.getRepostsCount() + ")";
					} else {
						strCount = "转发";
					}
					wh.wbreposts.setText(strCount);

					if (Long.parseLong(wb.getCommentsCount()) > 0) {
						strCount = "评论(" + wb.getCommentsCount() + ")";
					} else {
						strCount = "评论";
					}
					wh.wbcomments.setText(strCount);

					TextUtil.addURLSpan(mContext, wb.getText(), wh.wbtext);
					LinearLayout rl = (LinearLayout) convertView.
							findViewById(R.id.Rlayout);
					if (wb.getRWeiboText() == null || wb.getRWeiboText().length() == 0) {
						rl.setVisibility(View.GONE);
					} else {
						// 复用的视图可能之前被隐藏
						rl.setVisibility(View.VISIBLE);
						TextUtil.addURLSpan(mContext, wb.getRWeiboText(), wh.rtvText);
					}
					// A row without a thumbnail clears its image so a reused view shows nothing
					// from another status.
					if (wb.getTnImage() == null || wb.getTnImage().length() == 0) {
						wh.wbimage.setImageDrawable(null);
					} else {
						Log.d(TAG, "wbimag:" + wb.getTnImage());
						// The tag holds the middle-size image url, which a tap sends to
						// ImageActivity.
						wh.wbimage.setTag(wb.getBmImage());
						wh.wbimage.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Object obj = v.getTag();
								Intent intent = new Intent(mContext, ImageActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("url", obj.toString());
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						String tnImageUrl = wb.getTnImage();
						// A long press calls the loader again with true instead of false and sets
						// the result on the pressed view through the callback.
						wh.wbimage.setOnLongClickListener(new View.OnLongClickListener() {
							public boolean onLongClick(View v) {
								asyncImageLoader.loadDrawable(context, true, tnImageUrl,
										(ImageView) v, new AsyncImageLoader.ImageCallback() {
									public void imageLoaded(Drawable imageDrawable,
											ImageView imageView, String imageUrl) {
										imageView.setImageDrawable(imageDrawable);
									}
								});
								return true;
							}
						});
						// When the loader returns null the placeholder icon is shown, and the
						// callback sets the image once it arrives.
						Drawable tnImage = asyncImageLoader.loadDrawable(context, false,
								tnImageUrl, wh.wbimage,
								new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable,
									ImageView imageView, String imageUrl) {
								imageView.setImageDrawable(imageDrawable);
							}
						});
						if (tnImage == null) {
							wh.wbimage.setImageResource(R.drawable.myicon);
						} else {
							wh.wbimage.setImageDrawable(tnImage);
						}
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Runs one load off the UI thread and reports its type and count to the handler; the pool runs
	 * it as a Runnable.
	 */
	class GetTimelineThread extends Thread {
		private Handler handler;
		private int type;

		public GetTimelineThread(Handler handler, int type) {
			this.handler = handler;
			this.type = type;
		}

		public void run() {
			// The field is read when the task runs, so a task that starts after shutdownNow does
			// nothing and sends no message.
			if (executorService != null && !executorService.isShutdown()) {
				int getNums = 0;
				if (type == TYPE_INITIAL) {
					getNums = getList();
				} else {
					getNums = getList2(type);
				}
				Bundle b = new Bundle();
				b.putInt("type", type);
				b.putInt("getNums", getNums);
				Message msg = handler.obtainMessage();
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}
	}

	class GetHomeTimeLineHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The adapter gets the current wbList, which the worker may have replaced, before
			// notifyDataSetChanged.
			listView.setVisibility(View.GONE);
			if (adapter != null) {
				if (wbList != null) {
					adapter.setData(wbList);
				}
				adapter.notifyDataSetChanged();
			}
			listView.setVisibility(View.VISIBLE);
			progressDialog.dismiss();
			Bundle b = msg.getData();
			if (b == null || !b.containsKey("type")) {
				return;
			}
			int type = b.getInt("type");
			int getNums = b.getInt("getNums");
			if (type == TYPE_GETMORE) { // 点击加载更多
				loading.setVisibility(View.GONE);
				tv_msg.setVisibility(View.VISIBLE);
			}
			if (type == TYPE_REFRESH) {
				Time time = new Time();
				time.setToNow();
				listView.onRefreshComplete(getString(R.string.lastUpdatedText)
						+ time.format("%m-%d %H:%M"));
			}
			// After pause or stop the list, footer and refresh header are still updated, but
			// selection and toasts are skipped.
			if (executorService == null || executorService.isShutdown()) {
				return;
			}
			// Refresh skips setSelection; initial and load-more move to iListPosition.
			if (type != TYPE_REFRESH) {
				listView.setSelection(iListPosition);
			}
			// For the initial load getNums is the cached row count, so 0 means an empty cache and
			// starts a refresh; other types map -1 to the no-network toast, 0 to no new statuses,
			// and any other value to the number added.
			if (type == TYPE_INITIAL) {
				if (getNums == 0) {
					showRefreshDialog();
				}
			} else {
				if (getNums == -1) {
					Toast.makeText(mContext, "无法连接到网络,请检查网络设置!", Toast.LENGTH_LONG).show();
				} else if (getNums == 0) {
					Toast.makeText(mContext, "没有新信息", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "新加入" + getNums + "条信息", Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	}
}
