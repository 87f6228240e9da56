/*
 * Shows one fixed account's statuses from the Weibo API in a pull-to-refresh list, caching them in
 * a local SQLite store through YKDataHelper. The first load reads only the cache; pull-down, the
 * refresh button and the footer's "more" tap fetch from the network on a small thread pool. Each
 * worker task stores its result in the shared wbList and iListPosition fields, then posts a
 * Message carrying its type and item count to GetHomeTimeLineHandler. On the UI thread, the
 * handler rebinds the adapter, scrolls and shows toasts. onPause and onStop shut the pool down,
 * and every submit path rebuilds it when execute throws RejectedExecutionException.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import az.studio.gkztc.db.YKDataHelper;
import az.studio.gkztc.model.WeiBoInfo;
import az.studio.gkztc.model.WeiboCount;
import az.studio.gkztc.model.WeiboHolder;
import az.studio.gkztc.utils.AsyncImageLoader;
import az.studio.gkztc.utils.AsyncImageLoader.ImageCallback;
import az.studio.gkztc.utils.Background;
import az.studio.gkztc.utils.CommonUtils;
import az.studio.gkztc.utils.TextUtil;
import az.studio.gkztc.utils.TimeUtil;
import az.studio.gkztc.widget.PullToRefreshListView;
import az.studio.gkztc.widget.PullToRefreshListView.OnRefreshListener;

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

public class YikaoActivity extends Activity{

	// ~ Static fields/initializers
	// ---------------------------------------------------------------------------------------------

	private static final String TAG = "YiKaoActivity";
	/**
	 * Used only for "more" loads, and the first status of such a page is skipped, so each tap adds
	 * at most 9 new rows.
	 */
	private static int PAGE_SIZE = 10; // 更多的时候每次加载10条微博
	/**
	 * getList2 discards the current list when a refresh returns more than 20 statuses, so a batch
	 * of 21 to 25 replaces the list instead of being prepended.
	 */
	private static int REFRESH_SIZE = 25; // 刷新时每次加载25条微博
	private Context mContext = this;
	private static int THREADPOOL_SIZE = 3;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	/**
	 * These type codes travel from each submit call through GetTimelineThread into the message
	 * bundle, where they pick the fetch method and the handler's reaction.
	 */
	private static final int TYPE_INITIAL = 0;
	private static final int TYPE_REFRESH = 1;
	private static final int TYPE_GETMORE = 2;

	// ~ Instance fields
	// --------------------------------------------------------------------------------------------
	private Weibo mWeibo = Weibo.getInstance();
	private PullToRefreshListView listView;
	private Button btn_refresh;
	private ProgressDialog progressDialog;
	private List<WeiBoInfo> wbList;
	private WeiboAdapter adapter;
	private LinearLayout list_footer;
	private ExecutorService executorService;
	private Handler handler;
	private TextView tv_msg;
	private LinearLayout loading;
	private YKDataHelper dbHelper = null;
	/**
	 * Row index the handler scrolls to after an initial or "more" load; worker threads write it
	 * and the UI thread reads it.
	 */
	private int iListPosition = 1;

	// ~ Methods
	// ----------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
		setContentView(R.layout.cohelp);
		LinearLayout view=(LinearLayout)findViewById(R.id.cohelpLayout);
		Background.AutoBackground(this, view,R.drawable.vv,R.drawable.hh);		//自动适应屏幕
		// init needs the content view set above, because it looks up every widget by id.
		init();
	}


	/**
	 * setUpViews must run before setUpListeners, which uses listView, btn_refresh and tv_msg;
	 * handler must exist before the first task is built, since each task keeps the handler it is
	 * given.
	 */
	public void init() {

		setUpViews();
		setUpListeners();
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage("正在读取数据中...");

		// The no-argument Handler binds to the creating thread's Looper, so messages from pool
		// threads are handled on the main thread.
		handler = new GetHomeTimeLineHandler();
		executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
		executorService.execute(new GetTimelineThread(handler, TYPE_INITIAL));
		// The dialog is dismissed by the handler once the initial task reports back.
		progressDialog.show();
	}

	private void setUpViews() {
		
		
			TextView tvTitle;
			Button btnBack;
			tvTitle=(TextView)findViewById(R.id.title);
			tvTitle.setText("艺考直通车");
			btnBack=(Button)findViewById(R.id.btn_back);
			btnBack.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					YikaoActivity.this.finish();
				}
			});
		
		// tv_msg is the tap target for loading older statuses, and loading is the spinner that
		// replaces it while a fetch runs.
		list_footer = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.list_footer, null);
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		loading.setVisibility(View.GONE);

		// 加载listview
		listView = (PullToRefreshListView) findViewById(R.id.wbList);
		listView.addFooterView(list_footer);
		// The adapter starts on this empty list; later results reach it through setData in the
		// handler, not by mutating this instance.
		wbList = new ArrayList<WeiBoInfo>();
		adapter = new WeiboAdapter(mContext, wbList);
		listView.setAdapter(adapter);
		// A pull-down submits a refresh task without showing the progress dialog, because the list
		// header already shows progress.
		listView.setOnRefreshListener(new OnRefreshListener() {

			public void onRefresh() {
				try {
					executorService.execute(new GetTimelineThread(handler,
							TYPE_REFRESH));
				} catch (RejectedExecutionException e) {
					// A shut-down pool rejects work, so a fresh pool is built and the same task
					// resubmitted; the toast tells the user it is running.
					executorService = Executors
							.newFixedThreadPool(THREADPOOL_SIZE);
					executorService.execute(new GetTimelineThread(handler,
							TYPE_REFRESH));
					Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

		btn_refresh = (Button) findViewById(R.id.btn_refresh);
	}

	private void setUpListeners() {
		listView.setOnItemClickListener(new WBItemClickListener());
		btn_refresh.setOnClickListener(new RefreshListener());
		// Tapping the footer swaps its text for the spinner; the handler swaps them back when the
		// "more" result arrives.
		tv_msg.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					executorService.execute(new GetTimelineThread(handler,
							TYPE_GETMORE));
				} catch (RejectedExecutionException e) {
					executorService = Executors
							.newFixedThreadPool(THREADPOOL_SIZE);
					executorService.execute(new GetTimelineThread(handler,
							TYPE_GETMORE));
					Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG)
							.show();
				}
				tv_msg.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Runs on a pool thread for the initial load: replaces the field with all cached statuses and
	 * returns their count, where 0 makes the handler start a network refresh. Keeping the helper
	 * in dbHelper lets onDestroy close it.
	 */
	private int getList() {
		dbHelper = new YKDataHelper(mContext);
		wbList = dbHelper.getWeiboList();

		return wbList.size();
	}

	/**
	 * Fetches newer (refresh) or older ("more") statuses, writes them to the database and
	 * publishes a new list. Returns -1 without network, 0 when the session is invalid after
	 * launching WelcomeActivity, otherwise the count described at the return.
	 */
	private int getList2(int type) {
		int length = 0;
		if (!CommonUtils.isNetworkAvailable(this.mContext,false)) {
			return -1;
		}
		if (!mWeibo.isSessionValid()) {
			Intent intent = new Intent();
			intent.setClass(mContext, WelcomeActivity.class);
			this.startActivity(intent);
			this.finish();
			return length;
		}
		List<WeiBoInfo> tmpList = new ArrayList<WeiBoInfo>();
		if (wbList == null) {
			wbList = tmpList;
		}
		// Work on a copy; the field is replaced only after the whole response is handled.
		List<WeiBoInfo> wbList = new ArrayList<WeiBoInfo>(this.wbList);
		String ids = "";// 已有微博的id列表，用于更新转发与评论数
		String url = Weibo.SERVER + "statuses/user_timeline.json";
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", Weibo.getAppKey());
		// The timeline is always requested for this single fixed uid.
		bundle.add("uid", "2120867455");
		if (type == TYPE_REFRESH) {
			bundle.add("count", String.valueOf(REFRESH_SIZE));
		} else {
			bundle.add("count", String.valueOf(PAGE_SIZE));
		}
		// Paging is driven by since_id and max_id, so the page number stays 1.
		bundle.add("page", "1");
		int listsize = wbList.size();

		// since_id comes from the first, newest entry and max_id from the last, oldest entry; the
		// loop then skips index 0 of a "more" response as the entry max_id names.
		if (type == TYPE_REFRESH && listsize != 0)
			bundle.add("since_id", wbList.get(0).getId());
		if (type == TYPE_GETMORE && listsize != 0) {
			bundle.add("max_id", wbList.get(listsize - 1).getId());
		}
		try {
			String jsonStr = mWeibo.request(mContext, url, bundle, "GET",
					mWeibo.getAccessToken());
			JSONObject dataobj = new JSONObject(jsonStr);
			// A missing "statuses" array or malformed JSON ends in the JSONException handler,
			// which makes the result 0.
			JSONArray data = dataobj.getJSONArray("statuses");

			length = data.length();
			Log.i("YiKaoActivity", "length:" + length);
			// 微博最新列表
			if (type == TYPE_REFRESH) {
				// ids is built only for a refresh of 20 or fewer statuses. For cached entries a, b
				// and c it becomes "a,b,c", which triggers the counts request further down.
				if (length > 20) {
					wbList.clear();
				} else {
					if (wbList != null) {
						for (WeiBoInfo wi : wbList) {
							if (ids.length() == 0)
								ids = wi.getId();
							else
								ids = ids + "," + wi.getId();
						}
					}
				}
			}
			int index = 0;
			if (type == TYPE_GETMORE)
				index++;

			// All inserts, updates and deletes share one transaction that is committed only after
			// the counts update, so a failure part-way leaves the database and the wbList field
			// unchanged.
			dbHelper = new YKDataHelper(mContext);
			SQLiteDatabase writedb = dbHelper.getWriteDb();
			writedb.beginTransaction();
			try {
				while (index < length) {
					JSONObject d = data.getJSONObject(index);
					Log.i("YiKaoActivity", "json rs:" + d.getString("created_at"));
					Log.d("YiKaoActivity", "data:" + d.toString());
					if (d != null) {
						// An empty created_at marks a deleted status: its cached row is removed
						// and it is left out of the list, though it still counts in length.
						if (d.getString("created_at").equals("")) {
							String weiboid = d.getString("id");
							if (dbHelper.HaveWeibo(weiboid))
								dbHelper.delWeibo(weiboid);
							index++;
							continue;
						}

						JSONObject u = d.getJSONObject("user");

						WeiBoInfo weibo = new WeiBoInfo();
						weibo.setId(d.getString("id"));
						// The created_at string is parsed with the legacy Date(String) constructor
						// and stored as epoch milliseconds.
						weibo.setTime(new Date(d.getString("created_at"))
								.getTime());
						weibo.setText(d.getString("text"));
						weibo.setFavorited(d.getBoolean("favorited"));
						weibo.setRepostsCount(d.getString("reposts_count"));
						weibo.setCommentsCount(d.getString("comments_count"));

						weibo.setUserId(u.getString("id"));
						weibo.setUserName(u.getString("screen_name"));
						String tnImage, bmImage, oImage;
						// 0 means no picture, 1 the status's own picture and 2 a picture taken
						// from the retweeted status; the own picture wins when both exist.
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
						// 被转载／引用的微博
						if (d.has("retweeted_status")) {
							JSONObject r = d.getJSONObject("retweeted_status");
							// A retweeted status with an empty created_at is ignored, leaving the
							// R-fields unset.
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
								weibo.setRWeiboText("@"
										+ ru.getString("screen_name") + "："
										+ r.getString("text"));
							}
						}

						// 插入数据库
						if (!dbHelper.HaveWeibo(weibo.getId())) {
							dbHelper.setWeibo(weibo);
						} else {
							dbHelper.updateWeibo(weibo);
						}

						// 新加数据
						if (type == TYPE_INITIAL) {
							wbList.add(weibo);
						}
						if (type == TYPE_REFRESH) {
							tmpList.add(weibo);
							// Refreshed statuses are gathered in tmpList and prepended in one
							// block once the last index has been handled. This keeps the server's
							// newest-first order ahead of the older entries.
							if (index == length - 1) {
								wbList.addAll(0, tmpList);
								tmpList = null;
								iListPosition = 1;
							}
						}
						// Older statuses are appended. Index 1 is the first kept item, so with 10
						// rows already shown, iListPosition becomes 11 and the view jumps to the
						// new block.
						if (type == TYPE_GETMORE) {
							wbList.add(weibo);
							if (index == 1)
								iListPosition = wbList.size();
						}
					}
					index++;
				}

				// Reached when the last response entry was a deleted status, whose continue
				// skipped the in-loop prepend; a null tmpList means the prepend already happened.
				if (type == TYPE_REFRESH && tmpList != null && !tmpList.isEmpty()) {
					wbList.addAll(0, tmpList);
					iListPosition = 1;
				}

				// 下载微博转载与评论数
				if (ids.length() != 0) {
					url = Weibo.SERVER + "statuses/count.json";
					WeiboParameters bundle1 = new WeiboParameters();
					bundle1.add("source", Weibo.getAppKey());
					bundle1.add("ids", ids);
					jsonStr = mWeibo.request(mContext, url, bundle1, "GET",
							mWeibo.getAccessToken());
					JSONArray data1 = new JSONArray(jsonStr);
					int length2 = data1.length();
					// One ContentValues is reused for every row, so it must be cleared before each
					// fill.
					ContentValues values = new ContentValues();
					WeiboCount wc;
					HashMap<String, WeiboCount> wbCount = new HashMap<String, WeiboCount>();
					for (index = 0; index < length2; index++) {
						JSONObject jc = data1.getJSONObject(index);
						wc = new WeiboCount();
						wc.setId(jc.getString("id"));
						wc.setComments(jc.getString("comments"));
						wc.setReposts(jc.getString("reposts"));
						wbCount.put(wc.getId(), wc);
						if (dbHelper == null || writedb == null) {
							dbHelper = new YKDataHelper(mContext);
						}
						if (dbHelper.HaveWeibo(wc.getId())) {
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
								wi.setCommentsCount(wbCount.get(id)
										.getComments());
								wi.setRepostsCount(wbCount.get(id).getReposts());
							}
						}
					}

				}

				writedb.setTransactionSuccessful();
				// Publishing after the commit lets the handler, which reads this field on the UI
				// thread, show only fully stored data.
				this.wbList = wbList;

			} finally {
				if (writedb != null && writedb.isOpen()) {
					// Ending a transaction that was never marked successful rolls back every write
					// made inside it.
					writedb.endTransaction();
					writedb.close();
				}
			}
		} catch (WeiboException e) {
			// length keeps whatever value it had reached when the exception was thrown, which is 0
			// if the first request failed.
			CommonUtils.redirectWelcome(mContext, e);
		} catch (JSONException e) {
			e.printStackTrace();
			length = 0;
		}

		// On success the value is the number of statuses in the response, counting deleted ones but
		// not the skipped first one of a page load. The handler reports it as the number of new items.
		return (type == TYPE_GETMORE && length > 0) ? length - 1 : length;
	}

	/**
	 * Used by the handler when the cache is empty, so a first launch falls through to a network
	 * refresh with the progress dialog showing.
	 */
	public void showRefreshDialog() {

		try {
			executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
		} catch (RejectedExecutionException e) {
			executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
			executorService.execute(new GetTimelineThread(handler,
					TYPE_REFRESH));
			Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG)
					.show();
		}
		progressDialog.show();
	}

	/**
	 * Submitted to the pool as a plain Runnable. It skips the work entirely once the current pool
	 * has been shut down, and otherwise reports type and result count to the handler.
	 */
	class GetTimelineThread extends Thread {
		private Handler handler;
		private int type;

		public GetTimelineThread(Handler handler, int type) {
			this.handler = handler;
			this.type = type;
		}

		@Override
		public void run() {
			// executorService is read at run time, so a task from a replaced pool still runs while
			// the new pool is active.
			if (executorService != null && !executorService.isShutdown()) {
				int getNums;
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

	/**
	 * Same submit-and-recover path as the pull-down listener, but it also shows the progress
	 * dialog, which the handler dismisses.
	 */
	class RefreshListener implements OnClickListener {
		public void onClick(View v) {
			try {
				executorService.execute(new GetTimelineThread(handler,TYPE_REFRESH));
			} catch (RejectedExecutionException e) {
				executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
				executorService.execute(new GetTimelineThread(handler,TYPE_REFRESH));
				Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG)
						.show();
			}
			progressDialog.show();
		}

	};

	/**
	 * Binds statuses to reused row views through a WeiboHolder cached in each view's default tag.
	 */
	class WeiboAdapter extends BaseAdapter {
		private List<WeiBoInfo> list;
		private LayoutInflater inflater;
		private Context context;

		public WeiboAdapter(Context context, List<WeiBoInfo> list) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to
		 * redraw.
		 */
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

		public View getView(int position, View convertView, ViewGroup parent) {

			
			WeiboHolder wh;
			
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.weibo, null);
				wh = new WeiboHolder();

				wh.wbtext = (TextView) convertView.findViewById(R.id.wbtext);
				wh.wbtime = (TextView) convertView.findViewById(R.id.wbtime);
				wh.wbimage = (ImageView) convertView.findViewById(R.id.wbimage);
				wh.wbreposts = (TextView) convertView
						.findViewById(R.id.wbreposts);
				wh.wbcomments = (TextView) convertView
						.findViewById(R.id.wbcomments);
				wh.rtvText = (TextView) convertView.findViewById(R.id.Rtext);

				convertView.setTag(wh);
			} else {
				wh = (WeiboHolder) convertView.getTag();
			}

			if (list != null && list.size() > 0) {
				final WeiBoInfo wb = list.get(position);
				if (wb != null) {
					Log.d("YiKaoActivity", "wbId:" + wb.getId());
					// The status id is kept under a second tag key so WBItemClickListener can read
					// it from the row view.
					convertView.setTag(R.id.weiboitem, wb.getId());
					wh.wbtime.setText(TimeUtil.getStandardTime(wb.getTime()));
					String strCount;
					// Counts are stored as numeric strings; for example, "12" shows as 转发(12) and
					// "0" as the bare label.
					if (Long.parseLong(wb.getRepostsCount()) > 0) {
						strCount = "转发(" + wb.getRepostsCount() + ")";

					} else
						strCount = "转发";
					wh.wbreposts.setText(strCount);
					if (Long.parseLong(wb.getCommentsCount()) > 0) {
						strCount = "评论(" + wb.getCommentsCount() + ")";
					} else
						strCount = "评论";
					wh.wbcomments.setText(strCount);
					TextUtil.addURLSpan(mContext, wb.getText(), wh.wbtext);

					// 转发或引用微博
					LinearLayout rl = (LinearLayout) convertView
							.findViewById(R.id.Rlayout);
					// Rows are reused, so the quote block must be explicitly hidden or shown for
					// every status.
					if (wb.getRWeiboText() == null
							|| wb.getRWeiboText().length() == 0) {
						rl.setVisibility(View.GONE);
					} else {
						// 复用的行可能已被隐藏
						rl.setVisibility(View.VISIBLE);
						TextUtil.addURLSpan(mContext, wb.getRWeiboText(),
								wh.rtvText);
					}

					if (wb.getTnImage() != null && wb.getTnImage().length() != 0) {
						Log.d("YiKaoActivity", "wbimag:" + wb.getTnImage());
						// The tag holds the medium-size URL, which a tap passes to ImageActivity;
						// the thumbnail URL is used only for display.
						wh.wbimage.setTag(wb.getBmImage());
						wh.wbimage.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {

								Object obj = v.getTag();
								Intent intent = new Intent(YikaoActivity.this.mContext,
										ImageActivity.class);
								Bundle b = new Bundle();
								b.putString("url", obj.toString());
								intent.putExtras(b);
								YikaoActivity.this.startActivity(intent);
							}
						});

						final String tnImageUrl = wb.getTnImage();

						wh.wbimage
								.setOnLongClickListener(new OnLongClickListener() {

									// A long press repeats the thumbnail load with the loader's
									// flag set to true and puts the result into the pressed view.
									public boolean onLongClick(View v) {
										asyncImageLoader
												.loadDrawable(
														WeiboAdapter.this.context,
														true, tnImageUrl,
														(ImageView) v,
														new ImageCallback() {
															public void imageLoaded(
																	Drawable imageDrawable,
																	ImageView imageView,
																	String imageUrl) {
																imageView
																		.setImageDrawable(imageDrawable);
															}
														});
										return true;
									}
								});

						Drawable bitmap = asyncImageLoader.loadDrawable(context,
								false, tnImageUrl, wh.wbimage,
								new ImageCallback() {
									public void imageLoaded(
											Drawable imageDrawable,
											ImageView imageView, String imageUrl) {
										imageView
												.setImageDrawable(imageDrawable);
									}
								});

						// A null return means the drawable is not ready yet, so the placeholder
						// shows until the callback sets the image.
						if (bitmap == null) {
							wh.wbimage.setImageResource(R.drawable.myicon);
						} else {
							wh.wbimage.setImageDrawable(bitmap);
						}

					} else {
						// Clears any picture left from the status this reused row showed before.
						wh.wbimage.setImageDrawable(null);
					}

				}
			}
			return convertView;
		}
	}

	/**
	 * Handler中实现UI刷新
	 * 
	 */
	class GetHomeTimeLineHandler extends Handler {
		/**
		 * Runs on the main thread for every finished task: rebinds the adapter to the current
		 * wbList field, then reacts by type. Messages arriving after the pool was shut down still
		 * rebind the list but skip scrolling and toasts.
		 */
		@Override
		public void handleMessage(Message msg) {

			listView.setVisibility(View.GONE);
			if (adapter != null) {
				if (wbList != null) {
					adapter.setData(wbList);
				}
				adapter.notifyDataSetChanged();
			}

			listView.setVisibility(View.VISIBLE);

			progressDialog.dismiss();

			if (executorService != null && !executorService.isShutdown()) {
				Bundle b = msg.getData();
				if (b != null && b.containsKey("type")) {
					int type = b.getInt("type");
					int getNums = b.getInt("getNums");

					if (type == TYPE_GETMORE) {
						loading.setVisibility(View.GONE);
						tv_msg.setVisibility(View.VISIBLE);
					}
					if (type == TYPE_REFRESH) {
						Time time = new Time();
						time.setToNow();
						// The pull header is reset with a "month-day hour:minute" timestamp of
						// completion.
						listView.onRefreshComplete(getString(R.string.lastUpdatedText)
								+ time.format("%m-%d %H:%M"));
					} else {
						listView.setSelection(iListPosition);
					}

					// An empty cache on the initial load starts a network refresh; for network
					// loads, -1 means no connection, 0 no new statuses, and any other value is
					// shown as the number added.
					if (type == TYPE_INITIAL) {
						// 初始化
						if (getNums == 0) {
							showRefreshDialog();
						}
					} else {
						// 刷新
						if (getNums == -1) {
							Toast.makeText(YikaoActivity.this.mContext,"无法连接到网络,请检查网络设置!", Toast.LENGTH_LONG).show();
						} else {
							if (getNums == 0) {
								Toast.makeText(YikaoActivity.this.mContext,
										"没有新信息", Toast.LENGTH_SHORT).show();
							}

							else
								Toast.makeText(YikaoActivity.this.mContext,
										"新加入" + getNums + "条信息", Toast.LENGTH_SHORT)
										.show();
						}
					}
				}
			}

			super.handleMessage(msg);
		}
	}

	class WBItemClickListener implements OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			// Footer and header rows never get this tag, so tapping them does nothing here.
			Object obj = view.getTag(R.id.weiboitem);
			if (obj != null) {

				String id = obj.toString();
				Intent intent = new Intent(YikaoActivity.this.mContext,
						YikaoViewActivity.class);
				Bundle b = new Bundle();
				b.putString("key", id);
				intent.putExtras(b);
				YikaoActivity.this.startActivity(intent);
			}
		}
	}

	@Override
	protected void onStop() {
		if (executorService != null && !executorService.isTerminated()) {
			// shutdownNow interrupts running fetches; later submits hit RejectedExecutionException
			// and build a new pool.
			executorService.shutdownNow();
			Log.i("YiKaoActivity", "shutdown now on stop!");
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		adapter = null;
		handler = null;
		wbList.clear();
		// Clearing and dropping the list breaks references to loaded statuses; the helper stored
		// by the last fetch is closed below.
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
		// Every pause stops the pool, so any message arriving after this skips the handler's
		// type-specific work.
		executorService.shutdownNow();
		Log.i("YiKaoActivity", "shutdown now!");

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the footer's tap text, since an interrupted "more" load may have left the
		// spinner visible.
		loading.setVisibility(View.GONE);
		tv_msg.setVisibility(View.VISIBLE);
		MobclickAgent.onResume(this);
	}

}
