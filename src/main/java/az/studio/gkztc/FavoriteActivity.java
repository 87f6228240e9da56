/*
 * Shows the user's favorite posts in a pull-to-refresh list, backed by a local database and the
 * Weibo favorites.json endpoint. At start a pooled task reads the stored list through
 * FAVDataHelper. Refresh and get-more tasks fetch one page, parse each entry into WeiBoInfo,
 * insert or update it in one database transaction, then replace wbList. Every task posts a Message
 * carrying its type and item count to GetHomeTimeLineHandler on the main thread, which rebinds
 * WeiboAdapter, scrolls the list and shows a toast. Pause and stop shut the executor down, and the
 * next rejected submit builds a new pool.
 */
package az.studio.gkztc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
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

import az.studio.gkztc.db.FAVDataHelper;
import az.studio.gkztc.model.WeiBoInfo;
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
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteActivity extends Activity {

	
	private static final String TAG = "FavoriteActivity";
	/**
	 * Request kinds carried in the handler message's "type" key: initial reads the local database,
	 * refresh fetches page 1, and get-more fetches the next page.
	 */
	private static final int TYPE_INITIAL=0;
	private static final int TYPE_REFRESH=1;
	private static final int TYPE_GETMORE=2;
	
	/**
	 * Sent as the "count" parameter of every network fetch.
	 */
	private static int PAGE_SIZE=10;
	private static int PAGE_NUM=1;
	private static int THREADPOOL_SIZE=10;
	
	private PullToRefreshListView listView;

	private WeiboAdapter adapter;

	private ProgressDialog progressDialog;
	private Handler handler;
	private ExecutorService executorService;
	
	private Context mContext=this;
	
	private Weibo mWeibo=Weibo.getInstance();
	
	private FAVDataHelper dbHelper = null;
	
	/**
	 * Worker threads assign a newly built list here instead of editing the shown one, and the
	 * handler reads it on the main thread, so volatile makes the new reference visible there.
	 */
	private volatile List<WeiBoInfo> wbList;
	
	private LinearLayout list_footer;
	private LinearLayout loading;
	private TextView tv_msg;
	/**
	 * Row the handler scrolls to after an initial load or a get-more: 1 after initial or refresh,
	 * or the position of the first newly appended post after get-more.
	 */
	private int iListPosition=1;
	
	private Button btn_refresh;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favorite);
		
		init();
	}

	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	
	/**
	 * Views and listeners are set up before the handler and pool exist, and the initial task is
	 * submitted before the progress dialog is shown; the handler dismisses that dialog when the
	 * task reports back.
	 */
	public void init(){
		LinearLayout ll = (LinearLayout)findViewById(R.id.favoriteLayout);
		Background.AutoBackground(this, ll,R.drawable.vv,R.drawable.hh);
		
		setUpViews();
		setUpListeners();
		
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage("正在读取数据中...");
		
		// Built on the main thread during onCreate, so handleMessage runs on the UI thread and may
		// touch views.
		handler = new GetHomeTimeLineHandler();
		executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
		executorService.execute(new GetTimelineThread(handler,TYPE_INITIAL));
		progressDialog.show();
	}
	private void setUpViews() {
		TextView title=(TextView)findViewById(R.id.title);
		title.setText("收藏");
		
		// The footer is inflated with no parent; tv_msg is its tap target for loading more, and
		// loading is a spinner kept hidden until a get-more starts.
		list_footer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.list_footer, null);
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		loading.setVisibility(LinearLayout.GONE);
		
		listView = (PullToRefreshListView) findViewById(R.id.wbList);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(list_footer);

		
		// Field and adapter start on the same empty list; because workers later swap in a new
		// list, the handler has to pass it back in through setData.
		wbList = new ArrayList<WeiBoInfo>();
		adapter = new WeiboAdapter(mContext,wbList);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// onPause and onStop call shutdownNow, after which execute throws
				// RejectedExecutionException; the catch builds a fresh pool and resubmits the same
				// task.
				try{
					executorService.execute(new GetTimelineThread(handler,TYPE_REFRESH));
				}catch(RejectedExecutionException e){
					executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
					executorService.execute(new GetTimelineThread(handler,TYPE_REFRESH));
					Toast.makeText(mContext, "后台运行中,请稍候",Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Looked up here because setUpListeners, which runs next, attaches its listener.
		btn_refresh=(Button)this.findViewById(R.id.btn_refresh);
	}
	
    private void setUpListeners(){
    	listView.setOnItemClickListener(new WBItemClickListener());
    	btn_refresh.setOnClickListener(new RefreshListener());
    	// Hides the "more" text and shows the spinner; the handler reverses this when the get-more
    	// message arrives.
    	tv_msg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{
					executorService.execute(new GetTimelineThread(handler,TYPE_GETMORE));
				}catch(RejectedExecutionException e){
					executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
					executorService.execute(new GetTimelineThread(handler,TYPE_GETMORE));
					Toast.makeText(mContext, "后台运行中,请稍候",Toast.LENGTH_LONG).show();
				}
				tv_msg.setVisibility(View.GONE);
				loading.setVisibility(LinearLayout.VISIBLE);
			}
		});
	}
    
	/**
	 * Initial load: reads the stored favorites into wbList and returns their count. A count of 0
	 * makes the handler start a network refresh. The helper stays in dbHelper so onDestroy can
	 * close it.
	 */
	private int getList() {
		dbHelper = new FAVDataHelper(this);
		wbList = dbHelper.getWeiboList();
		return wbList.size();
    }

	/**
	 * Synchronized so two pooled fetches cannot interleave changes to TOTAL_PAGE and wbList.
	 * Returns -1 with no network, 0 when the session is invalid or parsing fails, and otherwise
	 * the length of the returned favorites array, which counts deleted posts that are skipped. An
	 * invalid session opens WelcomeActivity and finishes this one.
	 */
	private synchronized int getList2(int type) {
		int nums=0;
		
		if(!CommonUtils.isNetworkAvailable(mContext,false)){
    		nums=-1;
    	}else{
    		
			if(!mWeibo.isSessionValid()){
				Intent intent= new Intent();
		        intent.setClass(mContext, WelcomeActivity.class);
		        startActivity(intent);
		        finish();
		        return nums;
			}
			
			String url = mWeibo.SERVER +"favorites.json";
			WeiboParameters bundle = new WeiboParameters();
			bundle.add("source",Weibo.getAppKey());
			bundle.add("count",String.valueOf(PAGE_SIZE));
			if(type == TYPE_GETMORE){
				// Get-more advances the page counter before sending, so the first tap asks for
				// page 2, the next for page 3. Refresh asks for page 1 and resets the counter.
				bundle.add("page",String.valueOf(++TOTAL_PAGE));
			}else{
				TOTAL_PAGE = 1;
				bundle.add("page","1");
			}
			
			try {
				// The response must be a JSON object with a "favorites" array; each item holds a
				// "status" object and a "favorited_time" string.
				String r = mWeibo.request(this,url, bundle,"GET",mWeibo.getAccessToken());
				JSONObject json=new JSONObject(r); 
				JSONArray jsonArray=json.getJSONArray("favorites");// 取得收藏的json段
				
				nums= jsonArray.length();
				Log.i(TAG,"length:"+nums);
				
				// Works on a copy so wbList never shows a half-built list. Refresh clears the copy
				// so it holds only page 1, while get-more appends to the rows already shown.
				List<WeiBoInfo> newList = new ArrayList<WeiBoInfo>(wbList);
				if(type == TYPE_REFRESH)
					newList.clear();

				// Every insert, update and delete for this page runs in one write transaction. A
				// JSONException part way through skips setTransactionSuccessful, so endTransaction
				// rolls the page back and wbList keeps its old value.
				dbHelper= new FAVDataHelper(this);
				SQLiteDatabase writedb=dbHelper.getWriteDb();
				writedb.beginTransaction();  //手动设置开始事务 
		
				try{
					for(int i=0;i<nums;i++){
						JSONObject statuses=jsonArray.getJSONObject(i);
						JSONObject data=statuses.getJSONObject("status");
						Log.i(TAG,"json rs:" + data.getString("created_at"));
						Log.d(TAG, "data:"+data.toString());
		
						if(data == null){
							continue;
						}
						
						// 已删除的微博：从本地库中移除
						if(data.getString("created_at").equals("")){
							String weiboid = data.getString("id");
							if(dbHelper.HaveWeibo(weiboid))
								dbHelper.delWeibo(weiboid);
							continue;
						}
						
						WeiBoInfo weibo=new WeiBoInfo();
						JSONObject user=data.getJSONObject("user");
						// Both timestamps are parsed with the Date(String) constructor and stored
						// as epoch milliseconds.
						Date favoritedtime = new Date(jsonArray.getJSONObject(i).getString("favorited_time"));
						weibo.setFavoritedTime(favoritedtime.getTime());
						weibo.setId(data.getString("id"));
						Date caTime = new Date(data.getString("created_at"));
						weibo.setTime(caTime.getTime());
						weibo.setText(data.getString("text"));
						weibo.setFavorited(data.getBoolean("favorited"));
						weibo.setRepostsCount(data.getString("reposts_count"));
						weibo.setCommentsCount(data.getString("comments_count"));
						weibo.setUserId(user.getString("id"));
						weibo.setUserName(user.getString("screen_name"));
						
						// HaveImg is 0 with no image, 1 when the post has its own image, and 2
						// when the image comes from the reposted post. The post's own image wins:
						// repost images are copied only while HaveImg is still 0.
						int HaveImg = 0;
						String tnImage = null;
						String bmImage = null;
						String oImage = null;
						if(data.has("thumbnail_pic")){
							HaveImg=1;
							tnImage = data.getString("thumbnail_pic");
							bmImage = data.getString("bmiddle_pic");
							oImage = data.getString("original_pic");
							weibo.setHaveImage(HaveImg);
							weibo.setTnImage(tnImage);
							weibo.setBmImage(bmImage);
							weibo.setOImage(oImage);
						}
						
						if(data.has("retweeted_status")){
							JSONObject retweeted_status = data.getJSONObject("retweeted_status");
							if(!retweeted_status.getString("created_at").equals("")){				
								JSONObject Ruser=retweeted_status.getJSONObject("user");
								
								if(retweeted_status.has("thumbnail_pic")){
									tnImage = retweeted_status.getString("thumbnail_pic");
									bmImage = retweeted_status.getString("bmiddle_pic");
									oImage = retweeted_status.getString("original_pic");
									if(HaveImg == 0){
										HaveImg=2;
										weibo.setHaveImage(HaveImg);
										weibo.setTnImage(tnImage);
										weibo.setBmImage(bmImage);
										weibo.setOImage(oImage);
									}
								}
								
								weibo.setRWeiboId(retweeted_status.getString("id"));	
								// The repost text is stored with its author prefixed, for example
								// "@name：text".
								weibo.setRWeiboText("@"+Ruser.getString("screen_name")+"："+retweeted_status.getString("text"));
							}
						}				
						// Upsert keyed by post id, so refetching a page updates existing rows
						// instead of duplicating them.
						if(!dbHelper.HaveWeibo(weibo.getId()))
							dbHelper.setWeibo(weibo);				
						else
							dbHelper.updateWeibo(weibo);
		
						if(type == TYPE_INITIAL || type == TYPE_REFRESH){
							newList.add(weibo);
							iListPosition = 1;
						}
									
						if(type == TYPE_GETMORE){
							newList.add(weibo);
							// Records the position of the first appended post. For example, with
							// 10 rows already shown, the first new post makes the size 11, and the
							// handler scrolls to row 11.
							if(i==0)
								iListPosition = newList.size();
						}
					}
					
					writedb.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
					// The list is published only after the transaction is marked successful.
					wbList = newList;
			
				}finally{
					// Ends the transaction and closes the write handle even when parsing throws.
					if(writedb != null && writedb.isOpen()){
						writedb.endTransaction();    //处理完成
						writedb.close();
					}
				}
			} catch (WeiboException e) {
				// Weibo API failures go to CommonUtils.redirectWelcome. JSON errors are printed
				// and report no new items.
				if(type == TYPE_GETMORE)
					TOTAL_PAGE--;
				CommonUtils.redirectWelcome(mContext, e);
			} catch (JSONException e) {
				// Undoing the increment means the next get-more asks for the same page again.
				if(type == TYPE_GETMORE)
					TOTAL_PAGE--;
				// A count of 0 makes the handler show its "no new items" toast instead of an item
				// count.
				nums = 0;
				e.printStackTrace();
			}
    	}
		
		return nums;
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {       
			showDialog(1);
		} else {        
			return super.onKeyDown(keyCode, event);   
		}        
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) { 
			case 1: { 
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setMessage("确认退出吗？");
				ad.setTitle("提示");
				ad.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int arg1) { 
						dialog.dismiss();
						finish(); 
					}
				});
				ad.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
		    		public void onClick(DialogInterface dialog, int which) {
		    			dialog.cancel(); 
		    		}
				}); 
				dialog = ad.create();
			}
		}
		return dialog;
	}
	
    /**
     * Called by the handler when the initial local read found nothing. It submits a network
     * refresh, recreating the pool if it was shut down, and shows the progress dialog.
     */
    public void showRefreshDialog(){
    	try{
    		executorService.execute(new GetTimelineThread(handler,TYPE_REFRESH));
    	}catch(RejectedExecutionException e){
    		executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
    		executorService.execute(new GetTimelineThread(handler,TYPE_REFRESH));
    		Toast.makeText(mContext, "后台运行中,请稍候",Toast.LENGTH_LONG).show();
    	}
    	progressDialog.show();
    }
	
	@Override
	protected void onRestart() {//当前Activity状态由不可见变为可见时调用
		super.onRestart();
	}
	
	@Override
	protected void onStop() {//Activity状态由可见变为不可见时调用
		// onPause has usually shut the pool down already; this check skips a second shutdownNow
		// once all tasks have finished.
		if(executorService != null && !executorService.isTerminated()){
			executorService.shutdownNow();
			Log.i(TAG, "shutdown now on stop!");
		}
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {//Activity被destroy掉时调用
		// handleMessage checks adapter for null, so a message that arrives after this point does
		// not rebind the list.
		adapter = null;
        handler = null;
		
        wbList.clear();
        wbList = null;
        
        if(dbHelper != null)
        	dbHelper.Closee();
        
        if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {//Activity状态为受保护状态时调用
		super.onPause();
		// shutdownNow interrupts running tasks and drops queued ones. A message from work that
		// already finished is still delivered, but the handler skips its footer, scroll and toast
		// step once the pool is shut down.
		executorService.shutdownNow();
		Log.i(TAG, "shutdown now!");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {//Activity状态为非保护状态时调用
		super.onResume();
		// Restores the footer text so a get-more cut short by onPause does not leave the spinner
		// showing.
		loading.setVisibility(LinearLayout.GONE);
		tv_msg.setVisibility(View.VISIBLE);
		MobclickAgent.onResume(this);
	}

	/**
	 * Used only as a Runnable for the pool. It does nothing if the pool was shut down before it
	 * started. Otherwise it runs the local read or the network fetch and always posts the type and
	 * count to the handler.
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
			if(executorService != null && !executorService.isShutdown()){
				int nums=0;
				if(type == TYPE_INITIAL)
					nums=getList();
				else
					nums=getList2(type);
				
				Bundle b = new Bundle();
		        b.putInt("type", type);
		        b.putInt("getNums", nums);
		        Message msg = handler.obtainMessage();
		        msg.setData(b);
		        handler.sendMessage(msg);
	        }
		}
	}
	
	/**
	 * Last page number requested by getList2. Refresh resets it to 1, and get-more increments it
	 * before sending.
	 */
	private int TOTAL_PAGE=1;
	class GetHomeTimeLineHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// The list is hidden while the adapter is rebound to the current wbList, then shown
			// again, and the progress dialog is dismissed on every message.
			listView.setVisibility(View.GONE);
			
			if(adapter != null){
				if(wbList != null)
					adapter.setData(wbList);
				adapter.notifyDataSetChanged();
			}
			listView.setVisibility(View.VISIBLE);
			progressDialog.dismiss();
			if(executorService != null && !executorService.isShutdown()){
				Bundle b = msg.getData();
				if(b != null && b.containsKey("type")){
					int type=b.getInt("type");
					int getNums = b.getInt("getNums");
					// After TYPE_GETMORE this restores the footer text hidden when it was
					// tapped.
					if(type == TYPE_GETMORE)
					{
						loading.setVisibility(LinearLayout.GONE);
						tv_msg.setVisibility(View.VISIBLE);
					}
					
					// Refresh closes the pull header with a time stamp in "%m-%d %H:%M" format.
					// Other types scroll to iListPosition instead.
					if(type==TYPE_REFRESH){
						Time time = new Time();
						time.setToNow(); 
					    listView.onRefreshComplete(getString(R.string.lastUpdatedText)+time.format("%m-%d %H:%M"));
					}else{
						listView.setSelection(iListPosition);
					}
						
					// An initial load that found no stored rows starts a network refresh and shows
					// no toast.
					if(type == TYPE_INITIAL){
						if(getNums == 0)
							showRefreshDialog();
					}
					else{
						// Network results map to toasts: -1 means no connection, 0 means nothing
						// new, and any other count is reported as the number added.
						if(getNums == -1){
							Toast.makeText(mContext, "无法连接到网络,请检查网络设置!",Toast.LENGTH_LONG).show();
						}else if(getNums == 0){
							Toast.makeText(mContext, "没有新信息",Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(mContext, "加入"+getNums+"条信息",Toast.LENGTH_SHORT).show();
						}
					}
				}
			}	
			super.handleMessage(msg);
		}
	}
	

	
	/**
	 * Renders WeiBoInfo rows from a list reference that setData can replace; the caller must call
	 * notifyDataSetChanged after a swap.
	 */
	class WeiboAdapter extends BaseAdapter{
		private List<WeiBoInfo> list;
		private LayoutInflater inflater;
		private Context context;
		
	    public WeiboAdapter(Context context, List<WeiBoInfo> list) {
	        this.context = context;
	        this.list=list;
	        inflater = LayoutInflater.from(this.context);
	    }

	    public void setData(List<WeiBoInfo> list){
	    	this.list=list;
	    }
	    
		public int getCount() {
	        return list.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return list.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // Row ids are list positions, not post ids; the post id travels in a view tag instead.
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        WeiboHolder wh;

	        // Recycled rows reuse the WeiboHolder stored as the plain tag, so the child views are
	        // looked up only when a row is first inflated.
	        if (convertView == null) {
	            convertView = inflater.inflate(R.layout.favoriteweibo, null);

	            wh = new WeiboHolder();
	            wh.wbuser = (TextView) convertView.findViewById(R.id.wbuser);
	            wh.wbtext = (TextView) convertView.findViewById(R.id.wbtext);
	            wh.wbtime = (TextView) convertView.findViewById(R.id.wbtime);
	            wh.wbimage = (ImageView) convertView.findViewById(R.id.wbimage);
	            wh.wbreposts= (TextView) convertView.findViewById(R.id.wbreposts);
	            wh.wbcomments= (TextView) convertView.findViewById(R.id.wbcomments);
	            wh.rtvText=(TextView) convertView.findViewById(R.id.Rtext);
	            
	            convertView.setTag(wh);
	        } else {
	            wh = (WeiboHolder) convertView.getTag();
	        }

	        if(list != null && list.size() > 0){
	        	WeiBoInfo wb = list.get(position);
	        	if(wb != null){
	        		
	        		Log.d(TAG, "wbId:"+wb.getId());
		        	
		        	
		        	// Stored under its own key so the plain tag can keep holding the WeiboHolder;
		        	// WBItemClickListener reads this key.
		        	convertView.setTag(R.id.favoriteweiboitem, wb.getId());
		        	
			        wh.wbuser.setText(wb.getUserName()+"：");
			        
			        wh.wbtime.setText(TimeUtil.getStandardTime(wb.getTime()));
			        
			        TextView tvFav=  (TextView) convertView.findViewById(R.id.favtime);
			        tvFav.setText(TimeUtil.getStandardTime(wb.getFavoritedTime()));
			        String strCount;
			        
			        // Counts are strings parsed as longs. "5" shows 转发(5), while "0" shows only
			        // the label.
			        if(Long.parseLong(wb.getRepostsCount())>0)
			        	strCount = "转发("+wb.getRepostsCount()+")";
			        else
			        	strCount = "转发";
			        wh.wbreposts.setText(strCount);
			        
			        if(Long.parseLong(wb.getCommentsCount())>0)
			        	strCount = "评论("+wb.getCommentsCount()+")";
			        else
			        	strCount = "评论";
			        wh.wbcomments.setText(strCount);
			        
			        TextUtil.addURLSpan(mContext, wb.getText(), wh.wbtext);
	
			        // Rows are recycled, so both branches set the repost block's visibility
			        // instead of relying on its previous state.
			        if(wb.getRWeiboText() == null || wb.getRWeiboText().length() == 0){
			        	LinearLayout llR=(LinearLayout)convertView.findViewById(R.id.Rlayout);
			        	llR.setVisibility(View.GONE);
			        }else{
			        	convertView.findViewById(R.id.Rlayout).setVisibility(View.VISIBLE);
			        	TextUtil.addURLSpan(mContext, wb.getRWeiboText(), wh.rtvText);
			        }
			        
			        if(wb.getTnImage() != null && wb.getTnImage().length() != 0){
						Log.d(TAG, "wbimag:"+wb.getTnImage());
						// The click handler reads the larger bmiddle image URL from this tag and
						// passes it to ImageActivity as "url".
						wh.wbimage.setTag(wb.getBmImage());
						wh.wbimage.setOnClickListener(new View.OnClickListener() {
				            public void onClick(View v) {
				            	Object url=v.getTag();
				            	Intent intent= new Intent();
				            	intent.setClass(mContext, ImageActivity.class);
				            	Bundle b = new Bundle();
				            	b.putString("url", url.toString());
				            	intent.putExtras(b);
				            	startActivity(intent);
				            }
				        });
						
						final String tnImageUrl = wb.getTnImage();
						// A long press calls the loader with the flag set to true for the
						// thumbnail and sets the drawable it returns.
						wh.wbimage.setOnLongClickListener(new View.OnLongClickListener() {
							
							@Override
							public boolean onLongClick(View v) {
								asyncImageLoader.loadDrawable(context,true,tnImageUrl, (ImageView) v,
			                            new AsyncImageLoader.ImageCallback() {
			                                public void imageLoaded(Drawable imageDrawable,
			                                        ImageView imageView, String imageUrl) {
			                                    imageView.setImageDrawable(imageDrawable);
			                                }
			                            });
								
								return true;
							}
						});
						
						// Returns a drawable at once when one is available. Otherwise the
						// placeholder icon is shown and the callback sets the image later.
						Drawable cachedImage = asyncImageLoader.loadDrawable(context,false,tnImageUrl, wh.wbimage,
	                            new AsyncImageLoader.ImageCallback() {
	                                public void imageLoaded(Drawable imageDrawable,
	                                        ImageView imageView, String imageUrl) {
	                                    imageView.setImageDrawable(imageDrawable);
	                                }
	                            });
					    if (cachedImage == null) {
					        wh.wbimage.setImageResource(R.drawable.myicon);
					    }else{
					    	wh.wbimage.setImageDrawable(cachedImage);
					    }  
			        }else{
			        	// Clears the image, tag and both listeners so a recycled row does not keep
			        	// the previous post's picture or click targets.
			        	wh.wbimage.setImageDrawable(null);
			        	wh.wbimage.setTag(null);
			        	wh.wbimage.setOnClickListener(null);
			        	wh.wbimage.setOnLongClickListener(null);
			        }
	        	}
	        }
	        
	        return convertView;
	    }
	}


	/**
	 * Same submit-and-recreate logic as a pull refresh, and it also shows the progress dialog.
	 */
	class RefreshListener implements View.OnClickListener{
		public void onClick(View v) {
			try{
				executorService.execute(new GetTimelineThread(handler,TYPE_REFRESH));
			}catch(RejectedExecutionException e){
				executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
				executorService.execute(new GetTimelineThread(handler,TYPE_REFRESH));
				Toast.makeText(mContext, "后台运行中,请稍候",Toast.LENGTH_LONG).show();
			}
			progressDialog.show();
		}
	}
	
	class WBItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long rowId) {
			// Rows without the post-id tag, such as the footer, give null and are ignored.
			Object id=view.getTag(R.id.favoriteweiboitem);
			if(id != null){
				String wId=id.toString();
				Intent intent= new Intent();
				intent.setClass(mContext, FavoriteViewActivity.class);
				Bundle b = new Bundle();
				b.putString("key", wId);
				intent.putExtras(b);
				startActivity(intent);
				
			}
			
		}
	}
	
}
