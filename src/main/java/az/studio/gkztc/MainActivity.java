/*
 * Shows the statuses of one fixed account in a pull-to-refresh list, filled first from a local
 * database cache and then from the Weibo API. GetTimelineThread tasks run on a fixed thread pool
 * and call getList (cache) or getList2 (network: writes to the database in one transaction and
 * refreshes comment and repost counts). Each task then posts a Bundle holding the type and item
 * count to GetHomeTimeLineHandler, which rebinds the adapter, scrolls and shows a toast on the UI
 * thread. wbList is replaced by worker threads and read by the UI thread. The pool is shut down in
 * onPause, onStop and after a failed request, and later actions build a new one. The activity also
 * offers a countdown-year picker that broadcasts to widgets, plus follow-status helpers.
 */
package az.studio.gkztc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import az.studio.gkztc.db.WBDataHelper;
import az.studio.gkztc.model.WeiBoInfo;
import az.studio.gkztc.model.WeiboCount;
import az.studio.gkztc.model.WeiboHolder;
import az.studio.gkztc.utils.AsyncImageLoader;
import az.studio.gkztc.utils.Background;
import az.studio.gkztc.utils.CommonUtils;
import az.studio.gkztc.utils.Countdown;
import az.studio.gkztc.utils.SpUtil;
import az.studio.gkztc.utils.TextUtil;
import az.studio.gkztc.utils.TimeUtil;
import az.studio.gkztc.wheelview.NumericWheelAdapter;
import az.studio.gkztc.wheelview.WheelView;
import az.studio.gkztc.widget.PullToRefreshListView;

import com.umeng.analytics.MobclickAgent;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	private static final String TAG = "MainActivity";
	/**
	 * Request kinds carried under the "type" key of the result Bundle. TYPE_NOTIFICATION only
	 * arrives through HomeActivity.bundle in onResume, and GetTimelineThread loads nothing for it.
	 */
	private static final int TYPE_INITIAL = 0;
	private static final int TYPE_REFRESH = 1;
	private static final int TYPE_GETMORE = 2;
	private static final int TYPE_NOTIFICATION = 3;
	/**
	 * Refreshes ask for REFRESH_SIZE items and other network fetches ask for PAGE_SIZE. PAGE_NUM
	 * is never changed in this class, so older items are reached through max_id, not through page
	 * numbers.
	 */
	private static int PAGE_SIZE = 10;
	private static int REFRESH_SIZE = 25;
	private static int PAGE_NUM = 1;// page_num of load more
	private static int THREADPOOL_SIZE = 10;

	/**
	 * Worker threads replace this field as a whole in getList and getList2; the handler then hands
	 * the new list to the adapter through setData.
	 */
	private List<WeiBoInfo> wbList;
	private Context mContext = this;

	private LinearLayout loading;
	private TextView tv_msg;

	private LinearLayout list_footer;
	private LinearLayout list_header;
	private TextView countdown;
	private Button btn_refresh;

	private PullToRefreshListView listView;
	private WeiboAdapter adapter;

	private Handler handler;
	private ExecutorService executorService;

	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	private ProgressDialog progressDialog;

	private Weibo mWeibo = Weibo.getInstance();

	private WBDataHelper dbHelper = null;
	/**
	 * Row the handler scrolls to after initial and load-more results. A refresh resets it to 1.
	 * Load-more sets it to the list size plus one once the first new item is appended: with 10
	 * cached items, the first new item makes 11, so the position is 12.
	 */
	private int iListPosition = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The saved token is used only when the shared Weibo instance has none yet. tmpAccess[1]
		// is an expiry time in milliseconds, and it must still be ahead of the current clock.
		if (mWeibo.getAccessToken() == null) {
			// 读取保存的Token
			String[] tmpAccess = SpUtil.loadPref(mContext);
			if (tmpAccess[0] != null && tmpAccess[1] != null
					&& (Long.parseLong(tmpAccess[1]) - System.currentTimeMillis() > 0)) {
				AccessToken accessToken = new AccessToken(tmpAccess[0], "YOUR_APP_SECRET");
				accessToken.setExpiresIn(Long.parseLong(tmpAccess[1]));
				mWeibo.setAccessToken(accessToken);// 设置AccessToken
			}
		}
		// init runs even without a valid token; in that case the first network fetch in getList2
		// sends the user to WelcomeActivity.
		init();
	}

	/**
	 * Views and listeners must exist before the first task runs, because the handler touches
	 * listView, loading, tv_msg and progressDialog. The spinner dialog shown here is dismissed by
	 * the handler when the result message arrives.
	 */
	public void init() {
		LinearLayout view = (LinearLayout) findViewById(R.id.mainLayout);
		Background.AutoBackground(MainActivity.this, view, R.drawable.vv, R.drawable.hh);
		setUpViews();
		setUpListeners();

		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage("正在读取数据中...");
		progressDialog.show();
		handler = new GetHomeTimeLineHandler();
		// The pool is created here, so the onResume that follows onCreate finds it open and does
		// not rebuild it.
		executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
		// The initial task only reads the cache; an empty cache makes the handler start a network
		// refresh.
		executorService.execute(new GetTimelineThread(handler, TYPE_INITIAL));
	}

	private void setUpViews() {
		// The footer holds the "more" text tv_msg and a loading spinner; the click listener and
		// the handler swap which one is visible.
		list_footer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.list_footer, null);
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		listView = (PullToRefreshListView) findViewById(R.id.wbList);
		listView.addFooterView(list_footer);

		list_header = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.list_header, null);
		countdown = (TextView) list_header.findViewById(R.id.tv_countdown);
		// The header shows element 2 of Countdown.getCountdown. The year picker opened by a long
		// press rewrites it.
		countdown.setText(String.valueOf(Countdown.getCountdown(mContext)[2]) + "！");
		countdown.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showDateTimePicker();
				return true;
			}
		});
		listView.addHeaderView(list_header);

		wbList = new ArrayList<WeiBoInfo>();
		// The adapter starts with this list object. Later fetches swap in a new list, so the
		// handler calls setData before notifyDataSetChanged.
		adapter = new WeiboAdapter(this, wbList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					// A pool shut down by onPause, onStop or a failed request rejects new tasks.
					// The catch builds a new pool, resubmits the task and tells the user it is
					// still running. Every submit point in this class uses the same pattern.
					executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
				} catch (RejectedExecutionException e) {
					executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
					executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
					Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG).show();
				}
			}
		});
		btn_refresh = (Button) findViewById(R.id.btn_refresh);

		Button btn_tweet = (Button) findViewById(R.id.btn_tweet);
		btn_tweet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, TweetActivity.class));
			}
		});
	}

	private void setUpListeners() {
		listView.setOnItemClickListener(new WBItemClickListener());
		tv_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					executorService.execute(new GetTimelineThread(handler, TYPE_GETMORE));
				} catch (RejectedExecutionException e) {
					executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
					executorService.execute(new GetTimelineThread(handler, TYPE_GETMORE));
					Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG).show();
				}

				// While more items load, the footer shows the spinner. The handler shows the text
				// again when the TYPE_GETMORE result arrives.
				tv_msg.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
			}
		});
		btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
				} catch (RejectedExecutionException e) {
					executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
					executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
					Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG).show();
				}
				// The dialog stays up until the handler processes this refresh's result.
				progressDialog.show();
			}
		});
	}

	/**
	 * 先读取本地缓存
	 * 
	 * @return 缓存中的微博条数
	 */
	private int getList() {
		// Runs on a worker thread. The helper is kept in the field so onDestroy can close it. The
		// returned count decides in the handler whether a network refresh follows (0 does).
		dbHelper = new WBDataHelper(mContext);
		wbList = dbHelper.getWeiboList();
		return wbList.size();
	}

	/**
	 * 从网络获取微博： 1、获取最新微博 2、获取更多微博
	 * 
	 * @return 获取的条数，无网络时为-1
	 */
	private int getList2(int type) {
		int length = 0;
		// Without a network, -1 is returned; the handler turns that into a connection toast.
		if (!CommonUtils.isNetworkAvailable(mContext, false)) {
			length = -1;
		} else {
			// With an expired or missing session, the activity hands over to WelcomeActivity and
			// finishes, and 0 is returned.
			if (!mWeibo.isSessionValid()) {
				Intent intent = new Intent();
				intent.setClass(mContext, WelcomeActivity.class);
				startActivity(intent);
				finish();
				return length;
			}
			List<WeiBoInfo> tmpList = new ArrayList<WeiBoInfo>();
			// tmpList gathers refresh results. When the field is still null it is pointed at
			// tmpList, so the copy below has a list to start from.
			if (null == wbList)
				wbList = tmpList;
			// Work on a copy; the field is replaced only after the whole response is handled.
			List<WeiBoInfo> wbList = new ArrayList<WeiBoInfo>(this.wbList);
			String ids = "";

			// 读取特定账号的微博
			String url = Weibo.SERVER + "statuses/user_timeline.json";
			WeiboParameters bundle = new WeiboParameters();
			bundle.add("source", Weibo.getAppKey());
			bundle.add("uid", "1750067330");

			if (type == TYPE_REFRESH) {
				bundle.add("count", String.valueOf(REFRESH_SIZE));
			} else {
				bundle.add("count", String.valueOf(PAGE_SIZE));
			}
			bundle.add("page", String.valueOf(PAGE_NUM));
			int listsize = wbList.size();

			// The list is kept newest-first, so since_id comes from the first item and max_id from
			// the last. The server includes the max_id item itself, which is why load-more skips
			// index 0 below.
			if (type == TYPE_REFRESH && listsize != 0) {// 刷新
				bundle.add("since_id", wbList.get(0).getId());// 返回ID比since_id大的微博
			}
			// 加载更多
			if (type == TYPE_GETMORE && listsize != 0) {
				bundle.add("max_id", wbList.get(listsize - 1).getId());
			}
			try {
				String jsonStr = mWeibo.request(mContext, url, bundle, "GET", mWeibo.getAccessToken());
				JSONObject jsonHome = new JSONObject(jsonStr);
				JSONArray data = jsonHome.getJSONArray("statuses");
				length = data.length();
				Log.i(TAG, "length:" + length);
				// 保存各微博的ID，用来获取微博的评论、转发数量
				if (type == TYPE_REFRESH) {
					// ids is filled only in this branch. The count request below therefore runs
					// only on a refresh with at most 20 new items and a non-empty old list, and
					// only for the items already listed: with ids a, b, c it sends "a,b,c". Larger
					// refreshes drop the old list so it has no gap in between.
					if (length > 20) {// 超过20条则清空原列表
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
				int index = 0;
				if (type == TYPE_GETMORE && listsize != 0) {// 更多，第一条与max_id重复，跳过
					index = 1;
				}
				// All deletes, inserts and updates from this response share one transaction. If
				// anything below throws before setTransactionSuccessful, endTransaction in the
				// finally block rolls them all back.
				dbHelper = new WBDataHelper(mContext);
				SQLiteDatabase writedb = dbHelper.getWriteDb();
				writedb.beginTransaction();
				try {
					for (; index < length; index++) {
						JSONObject d = data.getJSONObject(index);
						Log.i(TAG, "json rs:" + d.getString("created_at"));
						Log.d(TAG, "data:" + d.toString());
						if (d != null) {
							// A status with empty created_at is only removed from the cache; it
							// never enters the list.
							if (d.getString("created_at").equals("")) {
								// 删除已被删除的微博
								String weiboid=d.getString("id");
								if(dbHelper.HaveWeibo(weiboid)){
									dbHelper.delWeibo(weiboid);
								}
							} else {
								JSONObject u = d.getJSONObject("user");
								WeiBoInfo weibo = new WeiBoInfo();
								weibo.setId(d.getString("id"));
								// The API's created_at text is parsed by Date and stored as epoch
								// milliseconds.
								weibo.setTime(new Date(d.getString("created_at")).getTime());
								weibo.setText(d.getString("text"));
								weibo.setFavorited(d.getBoolean("favorited"));
								weibo.setRepostsCount(d.getString("reposts_count"));
								weibo.setCommentsCount(d.getString("comments_count"));
								weibo.setUserId(u.getString("id"));
								weibo.setUserName(u.getString("screen_name"));

								int haveImg = 0;// 没有图片
								String tnImage, bmImage, oImage;
								if (d.has("thumbnail_pic")) {
									// 有原创图片
									haveImg = 1;
									tnImage = d.getString("thumbnail_pic");
									bmImage = d.getString("bmiddle_pic");
									oImage = d.getString("original_pic");
									weibo.setHaveImage(haveImg);
									weibo.setTnImage(tnImage);
									weibo.setBmImage(bmImage);
									weibo.setOImage(oImage);
								}
								// haveImg is 1 when the status has its own picture and 2 when only
								// the reposted status has one. An own picture wins, so a repost
								// picture is stored only when haveImg is still 0.
								if (d.has("retweeted_status")) {
									JSONObject r = d.getJSONObject("retweeted_status");
									// 有转发微博，判断原微博是否被删除
									if (!r.getString("created_at").equals("")) {
										JSONObject ru = r.getJSONObject("user");
										if (r.has("thumbnail_pic")) {
											// 转发图片
											tnImage = r.getString("thumbnail_pic");
											bmImage = r.getString("bmiddle_pic");
											oImage = r.getString("original_pic");
											if (haveImg == 0) {
												// 没有图片，只显示转发图片
												haveImg = 2;
												weibo.setHaveImage(haveImg);
												weibo.setTnImage(tnImage);
												weibo.setBmImage(bmImage);
												weibo.setOImage(oImage);
											}
										}
										weibo.setRWeiboId(r.getString("id"));
										// Reposted text is stored as "@name：text" so the row shows
										// whose status was reposted.
										weibo.setRWeiboText("@" + ru.getString("screen_name") + "："
												+ r.getString("text"));
									}
								}
								// Insert or update by id keeps one cached row per status.
								if (!dbHelper.HaveWeibo(weibo.getId())) {
									dbHelper.setWeibo(weibo);
								} else {
									dbHelper.updateWeibo(weibo);
								}
								if (type == TYPE_INITIAL)
									wbList.add(weibo);
								if (type == TYPE_REFRESH) {
									tmpList.add(weibo);
									// New statuses are gathered in tmpList and prepended to wbList
									// in one step, keeping the server order on top. This happens
									// at the last array element, or after the loop when that
									// element is a removed status.
									if (index == length - 1) {
										wbList.addAll(0, tmpList);
										tmpList = null;
										// 数组增加后列表的相对位置变化
										iListPosition = 1;
									}
								}
								// Load-more results are older than everything listed, so they go
								// at the end in server order.
								if (type == TYPE_GETMORE) {
									wbList.add(weibo);
									if (index == 1)
										iListPosition = wbList.size() + 1;
								}
							}
						}
					}
					if (type == TYPE_REFRESH && tmpList != null && !tmpList.isEmpty()) {
						wbList.addAll(0, tmpList);
						tmpList = null;
						iListPosition = 1;
					}
					// 获取微博的评论数、转发数并更新
					if (ids.length() != 0) {
						url = Weibo.SERVER + "statuses/count.json";
						bundle = new WeiboParameters();
						bundle.add("source", Weibo.getAppKey());
						bundle.add("ids", ids);
						jsonStr = mWeibo
								.request(mContext, url, bundle, "GET", mWeibo.getAccessToken());
						JSONArray data2 = new JSONArray(jsonStr);
						int length2 = data2.length();
						ContentValues values = new ContentValues();
						HashMap<String, WeiboCount> wbCount = new HashMap<String, WeiboCount>();
						for (index = 0; index < length2; index++) {
							JSONObject jc = data2.getJSONObject(index);
							WeiboCount wc = new WeiboCount();
							wc.setId(jc.getString("id"));
							wc.setComments(jc.getString("comments"));
							wc.setReposts(jc.getString("reposts"));
							wbCount.put(wc.getId(), wc);
							if (null == dbHelper || null == dbHelper.getDbHelper().getWritableDatabase()) {
								dbHelper = new WBDataHelper(mContext);
							}
							if (dbHelper.HaveWeibo(wc.getId())) {
								// 微博存在更新评论转发数
								values.clear();
								values.put("comments_count", wc.getComments());
								values.put("reposts_count", wc.getReposts());
								dbHelper.updateWeibo(wc.getId(), values);
							}
						}
						if (wbList != null) {
							// 更新列表中评论、转发数显示
							for (WeiBoInfo wi : wbList) {
								String id = wi.getId();
								if (wbCount.containsKey(id)) {
									wi.setCommentsCount(wbCount.get(id).getComments());
									wi.setRepostsCount(wbCount.get(id).getReposts());
								}
							}
						}
					}
					// The commit comes before publishing the list. If any step above threw,
					// neither runs and the field keeps its old list.
					writedb.setTransactionSuccessful();
					this.wbList = wbList;
				} finally {
					if (writedb != null && writedb.isOpen()) {
						writedb.endTransaction();
						writedb.close();
					}
				}
			} catch (WeiboException e) {
				// A failed request shuts the pool down. GetTimelineThread.run
				// and the handler both check isShutdown, so the result message of this same fetch
				// is ignored. Later user actions get RejectedExecutionException and build a new
				// pool. An unparsable reply also stops running fetches but builds a new pool at
				// once, so its result still reaches the handler.
				executorService.shutdownNow();
				CommonUtils.redirectWelcome(mContext, e);
			} catch (JSONException e) {
				executorService.shutdownNow();
				executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
				e.printStackTrace();
				length = 0;
			}
			// The repeated max_id item is not counted: a load-more reply of 10 on a non-empty list
			// reports 9 new items.
			if (type == TYPE_GETMORE && listsize != 0 && length > 0) {// 不计与max_id重复的第一条
				length--;
			}
		}
		return length;
	}

	/**
	 * Used as a Runnable on executorService, not started as its own thread.
	 */
	class GetTimelineThread extends Thread {
		private Handler handler;
		private int type;

		public GetTimelineThread(Handler handler, int type) {
			this.handler = handler;
			this.type = type;
		}

		public void run() {
			// A task that starts after shutdown does nothing and sends no message, so stale work
			// is dropped.
			if (executorService != null && !executorService.isShutdown()) {
				int getNums = 0;
				if (type == TYPE_INITIAL) {
					getNums = getList();
				} else if (type != TYPE_NOTIFICATION) {
					getNums = getList2(type);
				}
				Bundle b = new Bundle();
				b.putInt("type", type);
				b.putInt("getNums", getNums);
				// msg.what stays 0, so the handler's switch falls to default and only the Bundle
				// path runs.
				Message msg = handler.obtainMessage();
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}

	}

	class GetHomeTimeLineHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 1 comes from AddFriendThread after a successful follow; the cached "isFriend"
			// flag then stops isFriend from asking the server again. what 2 comes from
			// CheckFriendThread. Neither message carries a "type" key, so the list code below
			// skips them.
			case 1:
				Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
				SpUtil.saveSetting(mContext, "isFriend", "true");
				break;
			case 2:
				Log.d(TAG, "showAddfrient");
				showAddfriend();
				break;
			default:
				break;
			}
			if (executorService != null && !executorService.isShutdown()) {
				Bundle b = msg.getData();
				if (b != null) {
					if (b.containsKey("type")) {
						// The list is hidden while the adapter takes the new data and is shown
						// again after the scroll position is set.
						listView.setVisibility(View.GONE);
						if (adapter != null) {
							if (wbList != null) {
								adapter.setData(wbList);
							}
							adapter.notifyDataSetChanged();
						}
						int type = b.getInt("type");
						int getNums = b.getInt("getNums");
						if (type == TYPE_GETMORE) {
							loading.setVisibility(View.GONE);
							tv_msg.setVisibility(View.VISIBLE);
						} else {
							// For non-load-more results, the newest id is saved in settings under
							// "since_id".
							if (wbList != null && wbList.size() != 0) {
								SpUtil.saveSetting(mContext, "since_id", wbList.get(0).getId());
							}
						}

						// A refresh ends the pull animation with a last-updated label in month-day
						// hour:minute form. A notification scrolls to row 1. Initial and load-more
						// results scroll to iListPosition.
						if (type == TYPE_REFRESH) {
							// 设置最后更新时间
							Time time = new Time();
							time.setToNow();
							listView.onRefreshComplete(getString(R.string.lastUpdatedText) + time.format("%m-%d %H:%M"));
						} else if (type == TYPE_NOTIFICATION) {
							listView.setSelection(1);
						} else {
							listView.setSelection(iListPosition);
						}
						listView.setVisibility(View.VISIBLE);

						progressDialog.dismiss();
						if (type == TYPE_INITIAL) {
							// An empty cache at startup starts a network refresh, which shows the
							// spinner again.
							if (getNums == 0) {
								showRefreshDialog();
							}
						} else {
							// getNums is the array length, less the repeated max_id status on
							// load-more. -1 means no network, and 0 means nothing new came back.
							if (getNums == -1) {
								Toast.makeText(mContext, "无法连接到网络,请检查网络设置!", Toast.LENGTH_LONG).show();
							} else if (getNums == 0) {
								Toast.makeText(mContext, "没有新信息", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "新加入" + getNums + "条信息", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
			super.handleMessage(msg);
		}
	}

	class WeiboAdapter extends BaseAdapter {
		private Context context;
		private List<WeiBoInfo> list;
		private LayoutInflater inflater;

		public WeiboAdapter(Context context, List<WeiBoInfo> list) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		public void setData(List<WeiBoInfo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WeiboHolder wh;
			// New rows get a WeiboHolder stored as the view tag; recycled rows reuse it and skip
			// the findViewById lookups.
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
			if (null != list && list.size() > 0) {
				final WeiBoInfo wb = list.get(position);
				if (null != wb) {
					Log.d(TAG, "wbId:" + wb.getId());
					// The status id goes under a separate tag key so WBItemClickListener can read
					// it without touching the holder tag.
					convertView.setTag(R.id.weiboitem, wb.getId());
					wh.wbtime.setText(TimeUtil.getStandardTime(wb.getTime()));
					wh.wbreposts.setText("转发(" + wb.getRepostsCount() + ")");
					wh.wbcomments.setText("评论(" + wb.getCommentsCount() + ")");

					TextUtil.addURLSpan(MainActivity.this, wb.getText(), wh.wbtext);

					if (wb.getRWeiboText() == null || wb.getRWeiboText().length() == 0) {
						LinearLayout view = (LinearLayout) convertView.findViewById(R.id.Rlayout);
						view.setVisibility(View.GONE);
					} else {
						// 转发微博文本
						TextUtil.addURLSpan(MainActivity.this, wb.getRWeiboText(), wh.rtvText);
					}

					// The drawable is cleared here because a recycled row may still show a picture
					// from its previous status.
					if (wb.getTnImage() == null || wb.getTnImage().length() == 0) {
						wh.wbimage.setImageDrawable(null);
					} else {
						Log.d(TAG, "wbimag:" + wb.getTnImage());
						// The tag holds the bmiddle image URL, which the click handler passes to
						// ImageActivity.
						wh.wbimage.setTag(wb.getBmImage());
						wh.wbimage.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Object obj = v.getTag();
								Intent intent = new Intent(mContext, ImageActivity.class);
								Bundle b = new Bundle();
								b.putString("url", obj.toString());
								intent.putExtras(b);
								startActivity(intent);
							}
						});
						final String tnImageUrl = wb.getTnImage();
						// A long press calls the loader with true, which asks it to load the
						// thumbnail again.
						wh.wbimage.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								// 重新加载图片
								asyncImageLoader.loadDrawable(context, true, tnImageUrl, (ImageView) v,
										new AsyncImageLoader.ImageCallback() {

											@Override
											public void imageLoaded(Drawable imageDrawable, ImageView imageView,
													String imageUrl) {
												imageView.setImageDrawable(imageDrawable);
											}
										});
								return true;
							}
						});
						// A non-null return is shown at once. On null a placeholder icon is shown,
						// and the callback sets the drawable it receives later.
						Drawable tnImage = asyncImageLoader.loadDrawable(context, false, tnImageUrl, wh.wbimage,
								new AsyncImageLoader.ImageCallback() {
									public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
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

	class WBItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
			// Only status rows carry this tag, so clicks on the header or footer rows are ignored.
			Object obj = view.getTag(R.id.weiboitem);
			if (obj != null) {
				String id = obj.toString();
				Intent intent = new Intent(mContext, ViewActivity.class);
				Bundle b = new Bundle();
				b.putString("key", id);
				intent.putExtras(b);
				startActivity(intent);
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// The first back press opens the exit confirmation (dialog 1) instead of closing the
		// activity. Other keys and repeated back events go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog(1);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 1 is built by the managed-dialog mechanism when showDialog(1) is called. Any
		// other id returns null.
		Dialog dialog = null;
		switch (id) {
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确认退出吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					MainActivity.this.finish();
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	class CheckFriendThread extends Thread {
		private Handler handler;

		public CheckFriendThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// Only the "not following" case reaches the UI, as message 2, which opens the follow
			// prompt.
			if (!isFriend()) {
				Log.d(TAG, "have not friend");
				handler.sendEmptyMessage(2);
			} else {
				Log.d(TAG, "have friend");
			}
		}

	}

	/**
	 * 当前用户是否已关注目标账号
	 * 
	 * @return 已关注返回true
	 */
	public boolean isFriend() {
		boolean exsits = false;
		// A cached "true"/"false" setting answers without a network call. Otherwise the server's
		// followed_by flag is read and cached. When the request or parsing fails nothing is cached
		// and false is returned, so the next call asks again.
		if (SpUtil.readSetting(mContext, "isFriend") != null) {
			Log.d(TAG, "isFriend:" + SpUtil.readSetting(mContext, "isFriend"));
			exsits = SpUtil.readSetting(mContext, "isFriend").equals("true");
			Log.d(TAG, "isFriend2:" + exsits);
		} else {
			String url = Weibo.SERVER + "friendships/show.json";
			WeiboParameters bundle = new WeiboParameters();
			bundle.add("source", Weibo.getAppKey());
			bundle.add("source_id", SpUtil.readSetting(mContext, "uid"));// 当前登录用户uid
			bundle.add("target_id", "1750067330");// 目标账号
			String rlt = null;
			try {
				rlt = mWeibo.request(mContext, url, bundle, "GET", mWeibo.getAccessToken());
				Log.d("addfriend2", "show.rlt" + rlt.toString());

				JSONObject jrlt = new JSONObject(rlt);
				exsits = jrlt.getJSONObject("target").getBoolean("followed_by");
				SpUtil.saveSetting(mContext, "isFriend", String.valueOf(exsits));
			} catch (WeiboException e) {
				CommonUtils.redirectWelcome(mContext, e);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return exsits;
	}

	/**
	 * 关注目标账号
	 * 
	 * @return 请求有返回结果时为true
	 */
	public boolean addFriend() {
		String url = Weibo.SERVER + "friendships/create.json";
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", Weibo.getAppKey());
		bundle.add("uid", "1750067330");// 目标账号
		String rlt = "";
		try {
			// When the request throws, rlt keeps its initial value and false is returned.
			rlt = mWeibo.request(mContext, url, bundle, "POST", mWeibo.getAccessToken());
		} catch (WeiboException e) {
			CommonUtils.redirectWelcome(mContext, e);
		}
		Log.d("addfriend", "show.rlt2:" + rlt.toString());
		if (rlt != "") {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 显示关注提示对话框
	 */
	public void showAddfriend() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("您还没有关注高考直通车，不能够获取最新的高考资讯。\n现在就关注吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("关注", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.d(TAG, "new AddFriendThread");
				// AddFriendThread runs the follow request off the UI thread. On success it sends
				// message 1, and the handler shows a toast and caches the flag.
				AddFriendThread mythread = new AddFriendThread(handler);
				Thread addthread = new Thread(mythread);
				addthread.start();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 关注目标账号线程
	 * 
	 */
	class AddFriendThread extends Thread {
		private Handler handler;

		public AddFriendThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			if (addFriend()) {
				Log.d(TAG, "added Friend success");
				handler.sendEmptyMessage(1);
			} else {
				Log.d(TAG, "added Friend fail");
			}
		}
	}

	/**
	 * 刷新微博并显示进度框
	 */
	public void showRefreshDialog() {
		// Called by the handler when the cache held no statuses.
		try {
			executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
		} catch (RejectedExecutionException e) {
			executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
			executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
			Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG).show();
		}
		progressDialog.show();
	}

	/*
	 * 用于设置高考倒计时
	 */
	private void showDateTimePicker() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		final int END_YEAR = 2050;
		
		// A stored year of 0 means none was chosen, so the wheel starts on the current year.
		int CountdownYear = SpUtil.readSettingInt(mContext, "CountdownYear");
		if(0 == CountdownYear){
			CountdownYear = year;
		}

		final Dialog dialog = new Dialog(this);
		dialog.setTitle("请选择倒计时年份");

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_layout, null);

		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(2000, END_YEAR));// 2000年到2050年
		wv_year.setCyclic(true);// 可循环滚动
		wv_year.setLabel("年");// 添加文字
		// Wheel items are years counted from 2000, so the index is year minus 2000: 2024 is index
		// 24. The confirm button adds 2000 back.
		wv_year.setCurrentItem(CountdownYear - 2000);
		// 只显示年份
		((WheelView) view.findViewById(R.id.month)).setVisibility(View.GONE);
		((WheelView) view.findViewById(R.id.day)).setVisibility(View.GONE);
		((WheelView) view.findViewById(R.id.hour)).setVisibility(View.GONE);
		((WheelView) view.findViewById(R.id.mins)).setVisibility(View.GONE);
		((WheelView) view.findViewById(R.id.year)).TEXT_SIZE = 27;

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 年
				SpUtil.saveSettingInt(mContext, "CountdownYear", wv_year.getCurrentItem() + 2000);
				Log.d(TAG, "CountdownYear:" + (wv_year.getCurrentItem() + 2000));
				// After saving, the header text is recomputed, and the widgets are told through
				// broadcasts to redraw their countdown.
				countdown.setText(String.valueOf(Countdown.getCountdown(mContext)[2]) + "！");
				Intent intent = new Intent();
				intent.setAction("az.studio.gkztc.gaokaowidget.action");
				sendBroadcast(intent);
				// The second widget broadcast is sent only on API level 7 (ECLAIR_MR1) and later.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
					sendTargetWidget();
				}
				dialog.dismiss();
			}
		});

		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 发送倒计时广播
	 */
	@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
	protected void sendTargetWidget() {
		Intent intent = new Intent();
		intent.setAction("az.studio.gkztc.targetwidget.action");
		sendBroadcast(intent);
	}

	@Override
	protected void onStop() {
		// Stopping interrupts running fetches. onResume rebuilds the pool and resets the footer
		// and the dialog.
		if (executorService != null && !executorService.isTerminated()) {
			executorService.shutdownNow();
			Log.i(TAG, "shutdown now on stop!");
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The references are cleared, the database helper is closed and a dialog still on screen
		// is dismissed before the window goes away.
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
	protected void onResume() {
		super.onResume();
		// A pool shut down by onPause or onStop is rebuilt, and the loading indicators of any
		// stopped fetch are reset.
		if (executorService == null || executorService.isShutdown()) {
			executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		// HomeActivity.bundle passes a notification request in. The cache is reloaded right here
		// on the UI thread, and the same Bundle is posted so the handler renders it as
		// TYPE_NOTIFICATION. Clearing the field makes it run only once.
		if (HomeActivity.bundle != null) {
			Bundle b = HomeActivity.bundle;
			if (b.containsKey("type")) {
				int type = b.getInt("type");
				if (type == TYPE_NOTIFICATION) {
					getList();
					Message msg = handler.obtainMessage();
					msg.setData(b);
					handler.sendMessage(msg);
					HomeActivity.bundle = null;
				}
			}
		}
		// Resume and pause are reported to the analytics agent in matching pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Pausing stops all running fetches. onResume builds a new pool.
		executorService.shutdownNow();
		Log.i(TAG, "shutdown now!");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
