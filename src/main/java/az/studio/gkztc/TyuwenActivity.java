/*
 * Shows a pull-to-refresh list of posts for the trend code passed in the launching intent, and
 * loads pages of them on a fixed thread pool. A GetTimelineThread task fetches through getWBList
 * and posts the result, with its type and count, to GetHomeTimeLineHandler. On the UI thread, that
 * handler merges the result into wbList, the list it shares with the adapter, and then updates the
 * toast, footer, dialog and scroll position. The initial load, the footer tap, pull-to-refresh and
 * the refresh button all submit tasks to executorService. onPause and onStop shut that pool down,
 * and a new one is built on the next submit or in onResume.
 */
package az.studio.gkztc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import az.studio.gkztc.model.WeiBoInfo;
import az.studio.gkztc.model.WeiboHolder;
import az.studio.gkztc.utils.AsyncImageLoader;
import az.studio.gkztc.utils.Background;
import az.studio.gkztc.utils.CommonUtils;
import az.studio.gkztc.utils.GetWBList;
import az.studio.gkztc.utils.TextUtil;
import az.studio.gkztc.utils.TimeUtil;
import az.studio.gkztc.widget.PullToRefreshListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class TyuwenActivity extends Activity {
	/**
	 * These type codes travel in the message bundle under "type" and decide both how the handler
	 * merges results and how many fetch attempts a task makes.
	 */
	private static final int TYPE_INITAIL = 0;
	private static final int TYPE_REFRESH = 1;
	private static final int TYPE_GETMORE = 2;
	private static int THREADPOOL_SIZE = 10;
	private static final String TAG = "TyuwenActivity";
	private PullToRefreshListView listView;
	private ProgressDialog progressDialog;
	private WeiboAdapter adapter;
	private ArrayList<WeiBoInfo> wbList;
	/**
	 * Every adapter, dialog, toast and intent in this activity uses this activity reference as its
	 * context.
	 */
	private Context mContext = this;
	private GetWBList getWBList;
	private TextView tv_msg;
	private LinearLayout loading;
	private Button btn_back, btn_refresh;
	/**
	 * This is the trend code from the "trendCode" extra, and it is passed to every getList call.
	 * finish() does not return from onCreate, so when the extra is missing init() still runs with
	 * this left at 0.
	 */
	private int mTrends= 0;
	/**
	 * A single loader serves every row, for both the normal thumbnail load and the long-press
	 * reload.
	 */
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	private GetHomeTimeLineHandler handler;
	/**
	 * This field is replaced whenever a submit is rejected or onResume finds the pool shut down.
	 * Both the tasks and the handler read it to decide whether to post a message or act on one.
	 */
	private ExecutorService executorService;

	
	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, which is why this call
		// comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置去除标题栏
		setContentView(R.layout.tyuwen);
		LinearLayout gestureLayout = (LinearLayout) findViewById(R.id.tyuwenLayout);
		Background.AutoBackground(TyuwenActivity.this, gestureLayout, R.drawable.vv, R.drawable.hh);
		TextView title=(TextView) findViewById(R.id.title);
		Intent it=getIntent();
		if(it != null){
			Bundle b=it.getExtras();
			if(b != null&&b.containsKey("trendCode")){
				mTrends=b.getInt("trendCode");
				title.setText(b.getString("trendText"));
			}else{
				//跳转的时候出了问题，无法取得trend参数
				finish();
			}
		}else{
			//intent参数传递异常
			finish();
		}
		init();
	}

	/**
	 * getWBList and the adapter are built around the same wbList instance, so items the handler
	 * adds become visible after notifyDataSetChanged.
	 */
	private void init() {
		LinearLayout list_footer = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.list_footer, null);
		tv_msg = ((TextView) list_footer.findViewById(R.id.tv_msg));
		tv_msg.setText("较前的信息");
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		listView = (PullToRefreshListView) findViewById(R.id.wbList);
		// The footer is added before setAdapter, because older ListView versions accept footers
		// only before an adapter is set.
		listView.addFooterView(list_footer);
		wbList = new ArrayList<WeiBoInfo>();
		getWBList = new GetWBList(mContext, wbList);
		adapter = new WeiboAdapter(mContext, wbList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WBItemClickListener());
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage("正在读取数据中...\n(如是第一次会较慢些,请耐心等待)");
		handler = new GetHomeTimeLineHandler();
		executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
		// The initial task is queued before the dialog is shown. The handler dismisses the dialog
		// when the result arrives, as long as the pool has not been shut down by then.
		executorService.execute(new GetTimelineThread(handler, TYPE_INITAIL));
		progressDialog.show();
		//返回按钮
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				progressDialog.dismiss();
				finish();
			}
		});
		//更多按钮
		tv_msg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// After shutdownNow in onPause or onStop, execute throws
				// RejectedExecutionException. The catch block then builds a fresh pool, resubmits
				// the task and shows a toast.
				try {
					executorService.execute(new GetTimelineThread(handler,
							TYPE_GETMORE));
				} catch (RejectedExecutionException e) {
					executorService = Executors
							.newFixedThreadPool(THREADPOOL_SIZE);
					executorService.execute(new GetTimelineThread(handler,
							TYPE_GETMORE));
					Toast toast = Toast.makeText(mContext,
							"后台运行中,请稍候", Toast.LENGTH_LONG);
					toast.show();
				}
				// The footer label stays hidden and its spinner shown until the handler receives a
				// TYPE_GETMORE message and swaps them back.
				tv_msg.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
			}
		});
		//下拉刷新
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			// This trigger shows no dialog. The list's own refresh header is reset by
			// onRefreshComplete in the handler.
			public void onRefresh() {
				try {
					executorService.execute(new GetTimelineThread(handler,
							TYPE_REFRESH));

				} catch (RejectedExecutionException e) {
					executorService = Executors
							.newFixedThreadPool(THREADPOOL_SIZE);
					executorService.execute(new GetTimelineThread(handler,
							TYPE_REFRESH));
					Toast toast = Toast.makeText(mContext,
							"后台运行中,请稍候", Toast.LENGTH_LONG);
					toast.show();
				}
			}
		});
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		//手动点击微博动态刷新按钮
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					executorService.execute(new GetTimelineThread(handler,
							TYPE_REFRESH));
				} catch (RejectedExecutionException e) {
					executorService = Executors
							.newFixedThreadPool(THREADPOOL_SIZE);
					executorService.execute(new GetTimelineThread(handler,
							TYPE_REFRESH));
					Toast toast = Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG);
					toast.show();
				}
				// Unlike pull-to-refresh, a refresh from the button also shows the blocking
				// progress dialog.
				progressDialog.show();
			}
		});
	}

	/**
	 * The handler is created in init on the UI thread, so handleMessage runs there. That makes it
	 * the only place where wbList and the views are changed.
	 */
	class GetHomeTimeLineHandler extends Handler {
		public void handleMessage(Message msg) {
			// Fetched items are added to wbList here on the UI thread. The adapter holds that same
			// instance and only picks up the changes through notifyDataSetChanged here.
			if (msg.obj != null && wbList != null) {
				@SuppressWarnings("unchecked")
				List<WeiBoInfo> fetched = (List<WeiBoInfo>) msg.obj;
				if (msg.getData().getInt("type") == TYPE_REFRESH) {
					wbList.addAll(0, fetched);
				} else {
					wbList.addAll(fetched);
				}
			}
			// The list is hidden while the adapter is re-pointed and notified, then shown again.
			listView.setVisibility(View.GONE);
			if (adapter != null) {
				if (wbList != null) {
					adapter.setData(wbList);
				}
				adapter.notifyDataSetChanged();
			}
			listView.setVisibility(View.VISIBLE);
			// If the pool is shut down when the message arrives, the list is still updated, but
			// the toast, footer, scroll position and dialog are left as they are until onResume.
			if (executorService != null && !executorService.isShutdown()) {
				Bundle b = msg.getData();
				if (b != null && b.containsKey("type")) {
					int type = b.getInt("type");
					int getNums = b.getInt("getNums");
					// A getNums of -1 means no network. A value of 0 means getList returned null
					// or an empty list.
					if (getNums == -1) {
						Toast toast = Toast.makeText(mContext, "无法连接到网络,请检查网络设置!",
								Toast.LENGTH_LONG);
						toast.show();
					} else if (getNums == 0) {
						Toast toast = Toast.makeText(mContext, "没有新信息,尝试较前的信息吧",
								Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Toast toast = Toast.makeText(mContext, "新加入" + getNums
								+ "条信息", Toast.LENGTH_SHORT);
						toast.show();
					}
					if (type == TYPE_GETMORE) {
						loading.setVisibility(View.GONE);
						tv_msg.setVisibility(View.VISIBLE);
					}
					if (type == TYPE_REFRESH) {
						Time time = new Time();
						time.setToNow();
						listView.onRefreshComplete(getString(R.string.lastUpdatedText)
								+ time.format("%m-%d %H:%M"));
					}
					// Take 20 rows and a TYPE_GETMORE that adds 10. Then 30-10+1 selects position
					// 21. Positions here include any header views the list adds.
					if (type == TYPE_GETMORE) {
						listView.setSelection(wbList.size() - getNums + 1);
					} else {
						listView.setSelection(1);
					}
				}
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Instances are only passed to executorService.execute and never started themselves, so run()
	 * executes on a pool thread.
	 */
	class GetTimelineThread extends Thread {
		private Handler handler;
		private int type;
		public GetTimelineThread(Handler handler,int type) {
			this.handler = handler;
			this.type = type;
		}
		public void run() {
			int getNums = 0;
			List<WeiBoInfo> fetched = null;
			// Once the pool has been shut down in onPause or onStop, no message is posted. The
			// progress dialog and the footer spinner then keep their state until onResume.
			if (executorService != null && !executorService.isShutdown()) {
				if (CommonUtils.isNetworkAvailable(mContext, false)&& wbList!= null) {
					if (type == TYPE_REFRESH) {
						// A refresh makes a single attempt.
						List<WeiBoInfo> tmpList = getWBList.getList(type,mTrends);
						if (tmpList != null && wbList != null) {
							Log.d(TAG, "刷新获取");
							getNums = tmpList.size();
							fetched = tmpList;
						}
					} else {
						// The initial load and load-more make up to three attempts. Only the first
						// uses this task's own type, and the retries ask for TYPE_GETMORE.
						List<WeiBoInfo> tmpList = getWBList.getList(type,mTrends);
						if (tmpList != null && wbList != null) {
							Log.d(TAG, "第一次获取");
							getNums = tmpList.size();
							fetched = tmpList;
						} else {
							tmpList = getWBList.getList(TYPE_GETMORE,mTrends);
							if (tmpList != null && wbList != null) {
								Log.d(TAG, "第二次获取");
								getNums = tmpList.size();
								fetched = tmpList;
							} else {
								tmpList = getWBList.getList(TYPE_GETMORE,mTrends);
								if (tmpList != null && wbList != null) {
									Log.d(TAG, "第三次获取");
									getNums = tmpList.size();
									fetched = tmpList;
								}
							}
						}
					}
				} else {
					getNums = -1;
				}
				// The fetched list travels in msg.obj and is left untouched on this thread. The
				// handler reads the "type" and "getNums" keys.
				Bundle b = new Bundle();
				b.putInt("type", type);
				b.putInt("getNums", getNums);
				Message msg = handler.obtainMessage();
				msg.setData(b);
				msg.obj = fetched;
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * shutdownNow interrupts running tasks and makes later execute calls throw, which the button
	 * and refresh listeners catch.
	 */
	protected void onStop() {
		if (executorService != null && !executorService.isTerminated()) {
			executorService.shutdownNow();
			Log.i(TAG, "shutdown now on stop!");
		}
		super.onStop();
	}
	/**
	 * handler is only nulled here, and tasks keep their own reference, so a late message still
	 * arrives. Its null checks on wbList and adapter then skip the merge.
	 */
	protected void onDestroy() {
		adapter = null;
		handler = null;
		wbList.clear();
		wbList = null;
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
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

		/**
		 * This re-points the adapter without copying. In this activity it is always given the same
		 * wbList instance it already holds.
		 */
		public void setData(List<WeiBoInfo> newList) {
			this.list = newList;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * The item ID is just the position. Clicks look up the post ID from the view tag instead.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflated rows keep a WeiboHolder in their tag, so a reused convertView skips the
		 * findViewById lookups.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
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
					Log.d(TAG, "wbId:" + wb.getId());
					// The post ID stored under R.id.weiboitem is what WBItemClickListener passes
					// to ViewActivity.
					convertView.setTag(R.id.weiboitem, wb.getId());
					wh.wbtime.setText(TimeUtil.getStandardTime(wb.getTime()));
					String strCount;
					// The counts must be decimal strings. For example, "3" produces "转发(3)" and
					// "0" produces the bare label.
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
					// Reused rows may carry the previous row's visibility, so the repost area is
					// set explicitly in both branches.
					if(wb.getRWeiboText()!=null&&wb.getRWeiboText().length()!=0){
						// 复用的视图可能之前隐藏了转发区域
						convertView.findViewById(R.id.Rlayout).setVisibility(View.VISIBLE);
						TextUtil.addURLSpan(mContext, wb.getRWeiboText(), wh.rtvText);
					}else{
						LinearLayout Rlayout=(LinearLayout) convertView.findViewById(R.id.Rlayout);
						Rlayout.setVisibility(View.GONE);
					}
					if (wb.getTnImage() != null && wb.getTnImage().length() != 0) {
						Log.d(TAG, "wbimag:" + wb.getTnImage());
						// The tag holds getBmImage, not the thumbnail URL. The click listener
						// sends it as "url" to ImageActivity.
						wh.wbimage.setTag(wb.getBmImage());
						wh.wbimage.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Object obj = v.getTag();
								Intent intent = new Intent(mContext,ImageActivity.class);
								Bundle b = new Bundle();
								b.putString("url", obj.toString());
								intent.putExtras(b);
								startActivity(intent);
							}
						});
						final String tnImageUrl = wb.getTnImage();
						// A long press reloads the thumbnail URL with the flag set to true and
						// puts the resulting drawable on the pressed view.
						wh.wbimage.setOnLongClickListener(new View.OnLongClickListener() {
							public boolean onLongClick(View v) {
								asyncImageLoader.loadDrawable(context, true,tnImageUrl, (ImageView) v,new AsyncImageLoader.ImageCallback() {
									public void imageLoaded(Drawable imageDrawable, ImageView imageView,String imageUrl) {
										imageView.setImageDrawable(imageDrawable);
									}
								});
								return true;
							}
						});
						final Drawable tnImage = asyncImageLoader.loadDrawable(context,false, tnImageUrl, wh.wbimage,new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable, ImageView imageView,String imageUrl) {
								imageView.setImageDrawable(imageDrawable);
							}
						});
						// A null return shows the myicon placeholder. The callback sets the image
						// on wh.wbimage once it is delivered.
						if (tnImage == null) {
							wh.wbimage.setImageResource(R.drawable.myicon);
						} else {
							wh.wbimage.setImageDrawable(tnImage);
						}
					} else {
						// Clearing the drawable stops a reused row from showing the previous
						// post's thumbnail.
						wh.wbimage.setImageDrawable(null);
					}
				}
			}
			return convertView;
		}

	}

	/**
	 * Views without a weiboitem tag, such as the footer, give null and are ignored.
	 */
	class WBItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,long itemId) {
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

	protected void onPause() {
		super.onPause();
		// This relies on init having already created the pool. Pending and running tasks are
		// interrupted.
		executorService.shutdownNow();
		Log.i(TAG, "shutdown now on pause!");
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		// On the first resume after onCreate the pool is still live, so this block is skipped.
		// After a pause, the pool is rebuilt, and the dialog and footer spinner, which a skipped
		// message may have left showing, are reset.
		if (executorService != null && executorService.isShutdown()) {
			executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
			progressDialog.dismiss();
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);
		}
		// This pairs with the MobclickAgent.onPause call in onPause, so the Umeng analytics
		// session covers the visible period.
		MobclickAgent.onResume(this);
	}
}
