/*
 * Shows a pull-to-refresh list of statuses for one fixed user id, read first from the local
 * database and then from the Weibo user_timeline API. Each load runs as a GetTimelineThread on a
 * fixed thread pool. The thread calls getList (stored rows) or getList2 (newer or older statuses
 * from the network), both of which replace the wbList field, then posts a Message carrying the
 * load type and a count. GetHomeTimeLineHandler handles it on the main thread: it gives wbList to
 * WeiboAdapter, positions the list and shows a toast or starts a refresh. Pausing or stopping
 * shuts the pool down, and every trigger that then gets a RejectedExecutionException builds a new
 * pool and retries.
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

import az.studio.gkztc.db.BBMDataHelper;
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

public class CohelpActivity extends Activity {
	private static final String TAG = "CohelpActivity";
	/**
	 * The activity itself, used as the Context for the dialog, toasts, intents, the inflater and
	 * each BBMDataHelper.
	 */
	private Context mContext = this;

	private WeiboAdapter adapter;
	private Handler handler;
	private ProgressDialog progressDialog;  
	private ExecutorService executorService;

	//加载中使用变量
	private LinearLayout list_footer;
	private TextView tv_msg;
	private LinearLayout loading;
	private PullToRefreshListView listView;
	/**
	 * The list on screen. getList and getList2 replace it from worker threads, and the handler
	 * hands the new object to the adapter through setData.
	 */
	private List<WeiBoInfo> wbList;

	/**
	 * One loader shared by all rows, so thumbnails it has cached are reused across rows.
	 */
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	private Weibo mWeibo = Weibo.getInstance();
	private Button btn_refresh;
	
	/**
	 * A new helper is created on each load. Only the last one is kept here, and onDestroy closes
	 * that one.
	 */
	private BBMDataHelper dbHelper = null;
	/**
	 * Load kinds carried in each message: TYPE_INITIAL reads stored rows, TYPE_REFRESH asks for
	 * statuses newer than the first row, and TYPE_GETMORE asks for statuses older than the last
	 * row.
	 */
	private static final int TYPE_INITIAL = 0;
	private static final int TYPE_REFRESH = 1;
	private static final int TYPE_GETMORE = 2;
	
	/**
	 * The row the handler selects after a non-refresh load. After a "more" load it holds the list
	 * size just after the first new status was appended, e.g. 10 existing rows plus one gives 11.
	 */
	private int iListPosition = 1;

	/**
	 * PAGE_SIZE is the count for "more" requests and REFRESH_SIZE the count for refreshes.
	 * THREADPOOL_SIZE is the number of threads in each new pool.
	 */
	private static int PAGE_SIZE = 10;
	private static int REFRESH_SIZE = 25;
	private static int THREADPOOL_SIZE = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.cohelp);
		LinearLayout view = (LinearLayout) findViewById(R.id.cohelpLayout);
		Background.AutoBackground(CohelpActivity.this, view, R.drawable.vv, R.drawable.hh);
		init();
	}

	public void init(){
		// Views and listeners are set up first, so the footer, list and adapter exist before any
		// load result arrives.
		setUpViews();
		setUpListeners();

		progressDialog = new ProgressDialog(this.mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage("正在读取数据中...");

		// Created on the UI thread, so its messages are handled there and may touch views.
		handler = new GetHomeTimeLineHandler(); 
		executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);

		// The first load only reads the database. The dialog stays up until the handler dismisses
		// it.
		executorService.execute(new GetTimelineThread(handler, TYPE_INITIAL));
		progressDialog.show();
	}

	private void setUpViews() {
		TextView tv_top = (TextView) findViewById(R.id.title);
		tv_top.setText("高考帮帮忙");
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 定义没有数据显示时的页脚
		list_footer = (LinearLayout) LayoutInflater.from
		(this.mContext).inflate(R.layout.list_footer, null);
		// tv_msg is the "load more" trigger. The loading spinner stays hidden until it is tapped.
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		loading.setVisibility(View.GONE);

		//绑定微博列表大对象
		listView = (PullToRefreshListView)findViewById(R.id.wbList);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(list_footer);  

		// Starts empty. The adapter holds this same object until the handler passes a replacement
		// list.
		wbList = new ArrayList<WeiBoInfo>();


		adapter = new WeiboAdapter(mContext, wbList);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				try{
					// After onPause or onStop the pool is shut down and execute throws
					// RejectedExecutionException. A fresh pool then takes the same refresh task.
					executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
				}catch(RejectedExecutionException ex){
					executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
					executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
					Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG).show();
				}
			}
		});

		btn_refresh = (Button) findViewById(R.id.btn_refresh);
	}

	private void setUpListeners() {
		// Tapping a row opens its detail screen, and the header button triggers a refresh.
		listView.setOnItemClickListener(new WBItemClickListener());
		btn_refresh.setOnClickListener(new RefreshListener());
		tv_msg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					// Fetches the page older than the last row. The footer text is swapped for the
					// spinner, and the handler swaps it back when the "more" message arrives.
					executorService.execute(new GetTimelineThread(handler, TYPE_GETMORE));
				}catch(RejectedExecutionException ex){
					executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
					executorService.execute(new GetTimelineThread(handler, TYPE_GETMORE));
					Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG).show();
				}
				tv_msg.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Replaces wbList with every stored status and returns its size. A result of 0 makes the
	 * handler start a network refresh.
	 */
	private int getList() {
		dbHelper = new BBMDataHelper(this.mContext);
		wbList = dbHelper.getWeiboList();
		return wbList.size();
	}

	/**
	 * Returns -1 when there is no network. Otherwise it returns the number of statuses in the
	 * response, counting deleted ones but not the repeated first one of a "more" reply, or 0 if the
	 * request fails before parsing or a reply cannot be parsed.
	 */
	private int getList2(int type) {
		int length=0;
		if (!CommonUtils.isNetworkAvailable(this.mContext,false))
			length=-1;
		else
		{
			// With no valid session the welcome screen opens, this activity finishes and 0 is
			// returned, so nothing is requested.
			if (!mWeibo.isSessionValid()){
				Intent intent = new Intent();  
				intent.setClass(this.mContext, WelcomeActivity.class);
				startActivity(intent); 
				finish(); 
				return length;
			}
			List<WeiBoInfo> tmpList = new ArrayList<WeiBoInfo>();
			// tmpList collects refresh results. It also becomes the field only when the field is
			// still null.
			if (wbList == null) wbList = tmpList;
			// Work on a copy; the field is replaced only after the whole response is handled.
			List<WeiBoInfo> wbList = new ArrayList<WeiBoInfo>(this.wbList);

			String id="";

			// Requests page 1 of the timeline of one fixed uid. A refresh asks for 25 statuses and
			// any other load for 10.
			String url = Weibo.SERVER + "statuses/user_timeline.json";
			WeiboParameters bundle = new WeiboParameters();
			bundle.add("source", Weibo.getAppKey());
			bundle.add("uid", "2374889640");
			if (type == TYPE_REFRESH)
				bundle.add("count", String.valueOf(REFRESH_SIZE));  
			else
				bundle.add("count", String.valueOf(PAGE_SIZE));  
			bundle.add("page", "1");
			int listsize = wbList.size();
			// since_id limits the reply to statuses newer than the first row, and max_id limits it
			// to the last row and older ones. With an empty list neither is sent and the newest
			// statuses come back.
			if (type == TYPE_REFRESH && listsize != 0) bundle.add("since_id", wbList.get(0).getId());
			if (type == TYPE_GETMORE && listsize != 0) bundle.add("max_id", wbList.get(listsize-1).getId());

			try {
				String jsonStr = mWeibo.request(mContext, url, bundle, "GET", mWeibo.getAccessToken());
				JSONObject output = new org.json.JSONObject(jsonStr);
				JSONArray data = output.getJSONArray("statuses");  
				length = data.length();
				int i = 0;  
				Log.i(TAG,"length:"+String.valueOf(length)); 

				// more than 20 new entries: drop the old list, otherwise collect ids to refresh their counts
				if(type == TYPE_REFRESH && length > 20){
					wbList.clear();
				}else if (type == TYPE_REFRESH && wbList != null){
					// Joins the ids of all current rows with commas, e.g. rows 11, 12 and 13 give
					// "11,12,13", for the count request after the loop.
					for(WeiBoInfo wi : wbList){
						if (id.length()==0)
							id=wi.getId();
						else
							id=id+","+wi.getId();
					}
				}

				// Starting a "more" reply at index 1 skips its first status, which is the row
				// already shown last.
				if (type == TYPE_GETMORE) i++;
				dbHelper = new BBMDataHelper(this.mContext);
				// All inserts, updates and deletes share one transaction. An exception before
				// setTransactionSuccessful rolls back the database writes, and the shown list
				// stays as it was.
				SQLiteDatabase writedb=dbHelper.getWriteDb();
				writedb.beginTransaction();
				try { 
					for(; i < length; i++){
						JSONObject d;
						JSONObject u;

						JSONObject r;
						JSONObject ru;
						d = data.getJSONObject(i);
						Log.i(TAG,"json rs:"+d.getString("created_at"));
						Log.d(TAG, "data:"+d.toString());
						if (d != null){
							if (d.getString("created_at").equals("")){
								//deal deleted weibo or without permission.
								String weiboid=d.getString("id");
								// A deleted or hidden status is removed from the database only if
								// it is stored. It never reaches the list.
								if (dbHelper.HaveWeibo(weiboid))
									dbHelper.delWeibo(weiboid);
							}else{
								u = d.getJSONObject("user");

								WeiBoInfo weibo=new WeiBoInfo();
								int haveImg=0;
								String tnImage ;
								String bmImage ;
								String oImage ;

								weibo.setId(d.getString("id"));
								// The deprecated Date(String) parser turns created_at into epoch
								// milliseconds.
								Date time = new Date(d.getString("created_at"));
								weibo.setTime(time.getTime());
								weibo.setText(d.getString("text"));
								weibo.setFavorited(d.getBoolean("favorited"));
								weibo.setRepostsCount(d.getString("reposts_count"));
								weibo.setCommentsCount(d.getString("comments_count"));
								weibo.setUserId(u.getString("id"));
								weibo.setUserName(u.getString("screen_name"));
								// haveImg is 1 when the status has its own picture. It is 2 when
								// the picture comes from the reposted status, which is used only
								// when the status has none.
								if (d.has("thumbnail_pic")){
									haveImg=1;
									tnImage = d.getString("thumbnail_pic");
									bmImage = d.getString("bmiddle_pic");
									oImage = d.getString("original_pic");
									weibo.setHaveImage(haveImg);
									weibo.setTnImage(tnImage);
									weibo.setBmImage(bmImage);
									weibo.setOImage(oImage);
								}

								if (d.has("retweeted_status")){
									r = d.getJSONObject("retweeted_status");
									// A reposted status with an empty created_at adds neither
									// repost text nor picture.
									if (!r.getString("created_at").equals("")){
										ru = r.getJSONObject("user");
										if (r.has("thumbnail_pic")){
											tnImage = r.getString("thumbnail_pic");
											bmImage = r.getString("bmiddle_pic");
											oImage = r.getString("original_pic");
											if (haveImg == 0)
											{
												haveImg=2;
												weibo.setHaveImage(haveImg);
												weibo.setTnImage(tnImage);
												weibo.setBmImage(bmImage);
												weibo.setOImage(oImage);
											}
										}
										weibo.setRWeiboId(r.getString("id"));
										// Repost text is stored as "@" plus the original author's
										// screen name, a full-width colon and the original text.
										weibo.setRWeiboText("@"+ru.getString("screen_name")+"："+r.getString("text"));
									}
								}
								// Inserts a new id and overwrites a stored one, so a repeated
								// status never makes a duplicate row.
								if (!dbHelper.HaveWeibo(weibo.getId()))
								{
									dbHelper.setWeibo(weibo);
								}
								else
								{
									dbHelper.updateWeibo(weibo);
								}
								if (type == TYPE_INITIAL) {
									wbList.add(weibo);
								}
								// Refresh results keep their reply order and go in front of the
								// old rows all at once when the last index is handled. tmpList is
								// then nulled so the block after the loop does not add them again.
								if (type == TYPE_REFRESH) {
									tmpList.add(weibo);
									if (i == length-1) {
										wbList.addAll(0,tmpList);
										tmpList = null;
										iListPosition=1;
									}
								}
								if (type == TYPE_GETMORE) {
									wbList.add(weibo);
									// Only the first appended status sets the position, because a
									// "more" loop starts at index 1.
									if (i==1) iListPosition = wbList.size();
								}
							}
						}
					}
					// Covers a refresh whose last status was deleted: the in-loop insert never
					// ran, so the collected statuses are added here.
					if (type == TYPE_REFRESH && tmpList != null && !tmpList.isEmpty()) {
						wbList.addAll(0,tmpList);
						iListPosition=1;
					}
					// Only a refresh that kept its old rows collects ids. The count reply is an
					// array of objects with id, comments and reposts.
					if(id.length()!=0){
						url = Weibo.SERVER + "statuses/count.json";
						WeiboParameters bundle2 = new WeiboParameters();
						bundle2.add("source", Weibo.getAppKey());
						bundle2.add("ids", id);
						jsonStr = mWeibo.request(mContext, url, bundle2, "GET", mWeibo.getAccessToken());
						JSONArray data2 = new org.json.JSONArray(jsonStr);
						int length2 = data2.length();
						ContentValues values = new ContentValues();

						// Keyed by id, so each list row below needs only one lookup.
						HashMap<String, WeiboCount> wbCount = new  HashMap<String, WeiboCount> ();

						for(i = 0; i < length2; i++){
							JSONObject jc=data2.getJSONObject(i);
							WeiboCount wc = new WeiboCount();
							wc.setId(jc.getString("id"));
							wc.setComments(jc.getString("comments"));
							wc.setReposts(jc.getString("reposts"));

							wbCount.put(wc.getId(), wc);

							if (dbHelper.HaveWeibo(wc.getId()))
							{
								// One ContentValues is reused, so it is cleared before each update
								// to drop the previous row's values.
								values.clear();
								values.put("comments_count", wc.getComments());
								values.put("reposts_count", wc.getReposts());
								dbHelper.updateWeibo(wc.getId(),values);
							}
						}
						if (wbList != null) {
							for(WeiBoInfo wi : wbList){
								String tmpId = wi.getId();
								if (wbCount.containsKey(tmpId))
								{
									wi.setCommentsCount(wbCount.get(tmpId).getComments());
									wi.setRepostsCount(wbCount.get(tmpId).getReposts());
								}
							}
						}
					}
					// The transaction is marked successful only after every write and both
					// requests. Only then is the copy published to the field that the handler
					// reads.
					writedb.setTransactionSuccessful();
					this.wbList = wbList;
				}finally{
					// endTransaction commits when the transaction was marked successful and rolls
					// back otherwise. The write database is then closed.
					if (writedb != null && writedb.isOpen())
					{
						writedb.endTransaction();
						writedb.close();
					}
				}
			} catch (WeiboException e) {
				// length keeps whatever the first reply had already set, or 0 if the request
				// itself failed.
				CommonUtils.redirectWelcome(mContext, e);
			} catch (JSONException e) {
				e.printStackTrace();
				length = 0;
			}
			// The first status of a "more" reply repeats the last row, so it is not counted.
			if (type == TYPE_GETMORE && length > 0) length--;
		}
		return length;
	}

	/**
	 * Called by the handler when the initial load finds no stored rows. Uses the same pool retry
	 * as the other refresh triggers and shows the dialog.
	 */
	public void showRefreshDialog() {
		try{
			executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
		}catch(RejectedExecutionException ex){
			executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
			executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
			Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG).show();
		}
		progressDialog.show();
	}

	@Override
	protected void onStop(){
		// shutdownNow interrupts running loads and drops queued ones. Messages already posted are
		// still handled, but the handler skips its toasts and selection once the pool is shut
		// down.
		if(executorService!=null && !executorService.isTerminated()){
			executorService.shutdownNow();
			Log.i(TAG,"shutdown now on stop!");
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		adapter = null;
		handler = null;
		// Clearing the list also empties the adapter's list when both hold the same object.
		wbList.clear();
		wbList = null;
		if (dbHelper != null)
			dbHelper.Closee();
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * The header refresh button. It does the same as a pull-to-refresh, but also shows the
	 * progress dialog.
	 */
	class RefreshListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			try{
				executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
			}catch(RejectedExecutionException ex){
				executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
				executorService.execute(new GetTimelineThread(handler, TYPE_REFRESH));
				Toast.makeText(mContext, "后台运行中,请稍候", Toast.LENGTH_LONG).show();
			}
			progressDialog.show();
		}
	}

	/**
	 * Builds one row per status from the list it holds. After setData the caller must call
	 * notifyDataSetChanged, as the handler does.
	 */
	class WeiboAdapter extends BaseAdapter
	{
		private List<WeiBoInfo> list;
		private Context context; 
		private LayoutInflater inflater;

		public WeiboAdapter(Context context, List<WeiBoInfo> list)
		{
			super();
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		public void setData(List<WeiBoInfo> list)
		{
			this.list = list;
		}


		@Override
		public int getCount()
		{	
			return list.size(); 
		}

		@Override
		public Object getItem(int position)
		{	
			return list.get(position); 
		}

		@Override
		public long getItemId(int position)
		{	
			return position; 
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			WeiboHolder wh = null;
			// Row views are inflated once and their child views are cached in a WeiboHolder kept
			// as the view's tag. Recycled rows reuse them.
			if (convertView == null) 
			{	
				convertView = inflater.inflate(R.layout.weibo, null); 
				wh = new WeiboHolder();

				wh.wbtext = (TextView) convertView.findViewById(R.id.wbtext);
				wh.wbtime = (TextView) convertView.findViewById(R.id.wbtime);
				wh.wbimage = (ImageView) convertView.findViewById(R.id.wbimage);
				wh.wbreposts = (TextView) convertView.findViewById(R.id.wbreposts);
				wh.wbcomments = (TextView) convertView.findViewById(R.id.wbcomments);
				wh.rtvText=(TextView) convertView.findViewById(R.id.Rtext);

				convertView.setTag(wh);
			} 
			else
			{
				wh = (WeiboHolder) convertView.getTag();
			}

			if (list != null && list.size() > 0) 
			{
				WeiBoInfo wb = list.get(position);
				if (wb != null) 
				{	
					Log.d(TAG, "wbId:"+wb.getId());
					// The status id is stored under a second tag key, so WBItemClickListener can
					// read it without the holder.
					convertView.setTag(R.id.weiboitem, wb.getId());
					wh.wbtime.setText(TimeUtil.getStandardTime(wb.getTime()));

					String strCount;
					// Counts are kept as strings and parsed as longs. For example "0" shows the
					// bare label and "3" shows "转发(3)".
					if (Long.parseLong(wb.getRepostsCount()) > 0)
						strCount="转发("+wb.getRepostsCount()+")";
					else
						strCount="转发";

					wh.wbreposts.setText(strCount);

					if (Long.parseLong(wb.getCommentsCount()) > 0)
						strCount="评论("+wb.getCommentsCount()+")";
					else
						strCount="评论";
					wh.wbcomments.setText(strCount);
					TextUtil.addURLSpan(CohelpActivity.this.mContext, wb.getText(), wh.wbtext);

					LinearLayout Rlayout=(LinearLayout) convertView.findViewById(R.id.Rlayout);
					if ( wb.getRWeiboText()==null || wb.getRWeiboText().length()==0){
						Rlayout.setVisibility(View.GONE);
					}else{
						// recycled rows may have hidden the repost block
						Rlayout.setVisibility(View.VISIBLE);
						TextUtil.addURLSpan(CohelpActivity.this.mContext, wb.getRWeiboText(), wh.rtvText);
					}

					// With no thumbnail, the image left over from a recycled row is cleared.
					if ( wb.getTnImage()==null || wb.getTnImage().length()==0)
						wh.wbimage.setImageDrawable(null);
					else
					{
						Log.d(TAG, "wbimag:"+wb.getTnImage());
						// The tag carries the middle-size picture URL, which the click handler
						// passes to ImageActivity.
						wh.wbimage.setTag(wb.getBmImage());
						wh.wbimage.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Object obj = v.getTag();
								Intent intent = new Intent(CohelpActivity.this.mContext, ImageActivity.class);
								Bundle b=new Bundle();
								b.putString("url", obj.toString());
								intent.putExtras(b);
								startActivity(intent); 
							}
						});

						final String tnImageUrl = wb.getTnImage();
						// A long press asks the loader again for the thumbnail, passing true
						// instead of false, and shows whatever the callback delivers.
						wh.wbimage.setOnLongClickListener(new OnLongClickListener(){

							@Override
							public boolean onLongClick(View v) {
								asyncImageLoader.loadDrawable(context, true, tnImageUrl, (ImageView)v, new ImageCallback(){

									@Override
									public void imageLoaded(Drawable imageDrawable, ImageView imageView,String imageUrl) {
										imageView.setImageDrawable(imageDrawable);
									}
								});
								return true;
							}

						});

						// A non-null return is shown at once. A null return shows the placeholder
						// icon until the callback sets the loaded image.
						Drawable cachedImage = asyncImageLoader.loadDrawable(context, false, tnImageUrl, wh.wbimage, new ImageCallback(){

							@Override
							public void imageLoaded(Drawable imageDrawable, ImageView imageView,String imageUrl) {
								imageView.setImageDrawable(imageDrawable);
							}
						});

						if (cachedImage == null)
						{
							wh.wbimage.setImageResource(R.drawable.myicon);
						}else{
							wh.wbimage.setImageDrawable(cachedImage);
						}
					}  
				}
			}
			return convertView;
		}
	}

	class GetHomeTimeLineHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			// The list is hidden while the adapter swaps to the new wbList object and is redrawn,
			// then shown again.
			listView.setVisibility(View.GONE);

			if(adapter != null){
				if(wbList!=null){
					adapter.setData(wbList);    
				}
				adapter.notifyDataSetChanged(); 
			} 

			listView.setVisibility(View.VISIBLE);

			progressDialog.dismiss();

			// Once the pool is shut down, only the data update above happens.
			if(executorService != null && !executorService.isShutdown()){
				Bundle b = msg.getData();
				if (b != null && b.containsKey("type")){
					int type=b.getInt("type");
					int getNums=b.getInt("getNums");

					// Ends a "more" load by hiding the spinner and restoring the footer text.
					if (type == TYPE_GETMORE){
						loading.setVisibility(View.GONE);
						tv_msg.setVisibility(View.VISIBLE);
					}

					// A refresh closes the pull header with the current time. Other loads scroll
					// to iListPosition.
					if (type == TYPE_REFRESH){
						Time time = new Time();
						time.setToNow();
						listView.onRefreshComplete(getString(R.string.lastUpdatedText)+time.format("%m-%d %H:%M"));
					}else{
						listView.setSelection(iListPosition);
					}

					// An initial load with no stored rows starts a network refresh. For other
					// loads, -1 means no network, 0 means nothing new, and any other number is
					// reported as the count added.
					if(type == TYPE_INITIAL)
					{
						if (getNums==0) showRefreshDialog();
					}else
					{
						if (getNums==-1)
							Toast.makeText(mContext, "无法连接到网络,请检查网络设置!", Toast.LENGTH_LONG).show();
						else if (getNums==0)
							Toast.makeText(mContext, "没有新信息", Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(mContext, "新加入"+getNums+"条信息", Toast.LENGTH_SHORT).show();
					}
				}
			}
			super.handleMessage(msg);  
		} 
	}

	/**
	 * Extends Thread but is only handed to the pool as a Runnable. Each instance performs one load
	 * and posts one message.
	 */
	class GetTimelineThread extends Thread{
		private Handler handler;
		private int type;

		public GetTimelineThread(Handler handler,int type){
			this.handler = handler;
			this.type = type;
		}
		@Override
		public void run() {
			// Skips the load if the pool was shut down before this task ran.
			if(executorService == null || executorService.isShutdown()) return;
			int getNums=0;
			if (type==TYPE_INITIAL)
				getNums=getList();      
			else
				getNums=getList2(type);      
			Bundle b=new Bundle();
			b.putInt("type", type);
			b.putInt("getNums", getNums);
			Message msg=handler.obtainMessage();
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Runs on every pause. The next trigger therefore hits the RejectedExecutionException path
		// and builds a new pool.
		executorService.shutdownNow();
		Log.i(TAG,"shutdown now!");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the footer in case a "more" load was cut off by the pause before its message
		// arrived.
		loading.setVisibility(View.GONE);
		tv_msg.setVisibility(View.VISIBLE);
		MobclickAgent.onResume(this);
	}

	class WBItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			// The id comes from the tag set in getView. Rows without that tag, such as the footer,
			// give null and are ignored.
			Object obj = view.getTag(R.id.weiboitem);
			if (obj != null) 
			{
				String id = obj.toString();
				Intent intent = new Intent(CohelpActivity.this.mContext, CohelpViewActivity.class);
				Bundle b=new Bundle();
				b.putString("key",id);
				intent.putExtras(b);
				startActivity(intent); 
			}
		}
	}
}
