/*
 * Shows one microblog post with its text, repost block, image and counts, and lets the user page
 * through its comments in a sliding drawer, add or remove it from favourites, share it, repost it,
 * comment on it, or swipe right to leave. onCreate starts OpenThread, which loads the post for the
 * intent's "key" from the local database and, when that finds nothing or on refresh, from the
 * Weibo statuses/show API, writing the result back to the database. Worker threads do not touch
 * views: OpenThread, CommentThread and the Favorites thread each post a WEIBO, COMMENT or FAVOR
 * message to handler, which updates the views on the main thread. The fields key, comment_page and
 * mWeiboInfo are written on those worker threads and read by the handler and the click listeners.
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

import az.studio.gkztc.db.LXDataHelper;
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
 * Acts as its own gesture listener. Of the listener methods, only onFling does anything: it
 * finishes the screen on a fast rightward swipe.
 */
public class LiuxueViewActivity extends Activity implements OnGestureListener {
	private Context mContext = this;
	public static final String TAG = "LiuxueViewActivity";		//日志标签
	private static final int FROM_DB = 0x01;		//获取线程，1：从DB读；2：从网络读
	private static final int FROM_ONLINE = 0x02;	//获取线程，1：从DB读；2：从网络读
	/**
	 * Set from the intent extra on the first OpenThread run. Every later request and every
	 * TweetActivity launch uses it, so it stays empty if the intent has no "key" extra.
	 */
	private String key = "";						//该微博ID
	/**
	 * Number of comment pages fetched so far. getComments2 asks for page comment_page+1 and then
	 * increments it, so the handler sees 1 after the first successful fetch.
	 */
	private int comment_page = 0;
	private static int COMMENT_SIZE =10 ;	//每页评论数
	/**
	 * Parsed from the post's comment count when the WEIBO message is handled. Opening the drawer
	 * fetches comments only while this is above zero.
	 */
	private long comments = 0;					//该微博评论的总数
	private Weibo mWeibo = Weibo.getInstance();
	
	private GestureDetector gestureDetector;		//手势监听接口
	private MySlidingDrawer mdrawer;
	private Button btn_share;						//分享按钮
	private Button btn_fav;							//收藏按钮
	private Button btn_return;						//返回按钮
	private Button btn_refresh;						//刷新按钮
	private Button transpond;						//转发按钮
	private Button comment;							//评论按钮
	private ImageButton mbutton;					//抽屉的小手柄
	
	private LinearLayout list_footer;		//页角
	private TextView tv_msg;
	private LinearLayout loading;
	private ListView commentList;			//评论列表
	private ProgressDialog progressDialog;	
	
	public static final int WEIBO_MAX_LENGTH = 140;	//微博最大长度
	private ArrayList<CommentInfo> cmList;
	private LXDataHelper dbHelper = null;			//数据库操作实体
	private WeiBoInfo mWeiboInfo = null;		//微博实体
	private CommentAdapter adapter;			//评论列表适配器

	private static final int WEIBO = 0;		//该微博数据
	private static final int COMMENT = 1;	//该微博评论列表 
	private static final int FAVOR = 2;	//收藏操作结果
	private AsyncImageLoader2 asyncImageLoader2 = new AsyncImageLoader2();
	/**
	 * Set once a page comes back shorter than COMMENT_SIZE. After that, tapping the footer opens
	 * the comment composer instead of fetching again.
	 */
	private boolean isLastComment = false;		//是否最后一条评论
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, so this order cannot be
		// swapped.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewactivity);
		LinearLayout view = (LinearLayout)findViewById(R.id.viewlayout);
		Background.AutoBackground(this, view,R.drawable.vv,R.drawable.hh);
		cmList = new ArrayList<CommentInfo>();
		findView();		//寻找各个控件
		addListener();
		// This runs after findView so the progress dialog is already showing. With FROM_DB the
		// intent's "key" is read and the database is tried first.
		OpenThread(FROM_DB);		
		gestureDetector = new GestureDetector(mContext, this);
	}
	
	private void findView(){
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage("正在读取数据中...");		//延时对话框
		// The dialog stays up until the WEIBO message is handled. It is dismissed there whether or
		// not a post was found.
		progressDialog.show();
		btn_return = (Button) findViewById(R.id.btn_return);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		transpond = (Button) findViewById(R.id.btn_forward);
		comment = (Button) findViewById(R.id.btn_comment);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_fav = (Button) findViewById(R.id.btn_fav);
		commentList = (ListView) findViewById(R.id.commentlist);//获得listView列表
		list_footer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.list_footer, null);
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		// The footer is added while the list has no adapter yet. The adapter is only set after the
		// first comment page arrives, which keeps this order.
		commentList.addFooterView(list_footer);
		mbutton = (ImageButton) findViewById(R.id.mbutton);
		mdrawer = (MySlidingDrawer) findViewById(R.id.stockDrawer);
		mdrawer.setHandleId(R.id.mbutton);
		mdrawer.setTouchableIds(new int[]{R.id.otherHandler});
	}
	private void addListener(){
		mdrawer.setOnDrawerOpenListener(new OnDrawerOpenListener(){
			public void onDrawerOpened(){
				mbutton.setImageResource(R.drawable.handle_down);
				Log.d(TAG,"抽屉打开");
				Log.d(TAG,"CMLIST:"+cmList.toString());
				// Fetches only the first page, and only if the post has comments and none are
				// loaded yet. Reopening the drawer later does not refetch.
				if(comments>0 && cmList.size()<1){
					CommentThread();		//获取评论
					tv_msg.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
				}
			}
		});
		mdrawer.setOnDrawerCloseListener(new OnDrawerCloseListener(){
			public void onDrawerClosed(){
				mbutton.setImageResource(R.drawable.handle_up);
			}
		});
		mdrawer.setOnDrawerScrollListener(new OnDrawerScrollListener(){
			public void onScrollStarted(){
			}
			public void onScrollEnded(){
			}
		});
		// Any tap on the handle toggles the drawer with animation.
		mbutton.setOnClickListener(new OnClickListener() { 
            @Override 
            public void onClick(View v) { 
                if (mdrawer.isOpened()) { 
                    mdrawer.animateToggle();
                } else { 
                    mdrawer.animateToggle();
                }   
            } 
        }); 
		transpond.setOnClickListener(new Transpond());
		
		comment.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				doComment(v);
			}
		});
		
		// The footer text doubles as the "more comments" button. MoreItems decides between
		// fetching and composing.
		tv_msg.setOnClickListener(new MoreItems());		//底部“更多评论”
		btn_share.setOnClickListener(new ShareListener());	//分享按钮监听
		btn_fav.setOnClickListener(new Favorites());
		btn_return.setOnClickListener(new ReturnListener());	//返回按钮监听
		btn_refresh.setOnClickListener(new RefreshListener());	//刷新按钮监听
		commentList.setOnItemClickListener( new commentItemClickListener());
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the drawer open, Back only closes the drawer and is not passed on, so the activity
		// stays. Otherwise normal Back handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0
				&&mdrawer.isOpened()) {
			mdrawer.animateClose();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Loads the post off the main thread. FROM_DB first tries the database with the intent's key.
	 * FROM_ONLINE goes to the network. Either way, if mWeiboInfo is still null afterwards, one
	 * more online read is tried. The result code goes to handler as arg1 of a WEIBO message.
	 */
	public void OpenThread(final int type) {	
		new Thread() { 
			public void run() { 
					Log.d(TAG,"openThread");
					// This stays 0 when the database alone supplied the status or the online read
					// failed, so the handler shows no toast. -1 means no network and 1 means an
					// online read succeeded.
					int getNums = 0;
					if(type == FROM_DB){
						Intent i = getIntent();
			 			if(!i.equals(null)){
			 				Bundle b = i.getExtras();
		    				// Without a "key" extra, key stays empty and the database lookup is
		    				// skipped, so the online fallback runs with the empty key.
		    				if(b!=null &&b.containsKey("key")) {
		    					key = b.getString("key"); 
		    					Log.d(TAG,"key="+key);
		    					getWeiboInfo(key);
		    				}
			 			}
					}
					if(type == FROM_ONLINE){
						getNums = getWeiboInfo2(key);
					}
					if(mWeiboInfo == null){
						getNums = getWeiboInfo2(key);
					}
					Message message = handler.obtainMessage(); 
        			message.what = WEIBO;
        			message.arg1 = getNums;
        			handler.sendMessage(message);
				}
			}.start(); 
	}
	
	 /**
	  * Created as a field while the activity is constructed on the main thread, so it is bound to
	  * the main looper. All view updates from the worker threads go through it.
	  */
	 Handler handler = new Handler() { 
		 
		 @Override
		 @SuppressWarnings("unchecked")
		 public void handleMessage(Message message) {
			 // A reply that arrives after onDestroy finds the screen released and is dropped.
			 if (cmList == null)
				 return;
			 switch (message.what) { 
			 	case WEIBO:
			 		// If no post was loaded, the views keep their layout defaults and only the
			 		// dialog is dismissed.
			 		if(mWeiboInfo!=null){
			 			// arg1 from OpenThread is -1 for no network and 1 for an online read. It
			 			// is 0 when the data came only from the database or the read failed.
			 			if(message.arg1 == -1)
    						Toast.makeText(mContext, "无法连接到网络,请检查网络设置!", Toast.LENGTH_LONG).show();
    					else if(message.arg1 == 1)
    						Toast.makeText(mContext, "刷新完成", Toast.LENGTH_SHORT).show();
			 			//如果不为空,则对微博的各个相关组件进行赋值
    					TextView tvText = (TextView) findViewById(R.id.text);
    					TextView tvTime = (TextView) findViewById(R.id.wbtime);
    					TextView tvReposts = (TextView) findViewById(R.id.wbreposts);
    					TextView tvComments = (TextView) findViewById(R.id.wbcomments);
    					TextUtil.addURLSpan(mContext, mWeiboInfo.getText(), tvText);//正文
						tvTime.setText(TimeUtil.getStandardTime(mWeiboInfo.getTime()));
						tvReposts.setText(Html.fromHtml("转发(<b>"+mWeiboInfo.getRepostsCount()+"</b>)"));
						// The drawer's open listener relies on this to decide whether to fetch
						// comments.
						comments=Long.parseLong(mWeiboInfo.getCommentsCount());
						tvComments.setText(Html.fromHtml("评论(<b>"+mWeiboInfo.getCommentsCount()+"</b>)"));
						
						// haveImage 1 means the post's own picture. It goes into the main image
						// view, using the medium-size URL for both display and the tap-to-enlarge
						// view.
						if(mWeiboInfo.getHaveImage()==1&&mWeiboInfo.getBmImage()!=null&&mWeiboInfo.getBmImage().length()!=0){
			    			ImageView pic = (ImageView) findViewById(R.id.pic);
			    			String picurl = "" ;
			    			picurl = mWeiboInfo.getBmImage();
			    			setImageView(pic,picurl,picurl);//设置图片
			    		}
						
						//字符数大于0的时候
						if(mWeiboInfo.getRWeiboText()!=null&&mWeiboInfo.getRWeiboText().length()!=0){
							TextView tvRText = (TextView) findViewById(R.id.rText);
	    					TextUtil.addURLSpan(mContext, mWeiboInfo.getRWeiboText(), tvRText);
						}
						//没有字符的时候隐藏
						else{
			    			LinearLayout Rlayout = (LinearLayout) findViewById(R.id.Rlayout);
			    			Rlayout.setVisibility(View.GONE);
			    		}
						// haveImage 2 means the picture belongs to the reposted post, so it is
						// shown in the repost block's image view.
						if(mWeiboInfo.getHaveImage()==2&&mWeiboInfo.getBmImage()!=null&&mWeiboInfo.getBmImage().length()!=0){
			    			String picurl = mWeiboInfo.getBmImage();
			    			ImageView pic = (ImageView) findViewById(R.id.rPic);
			    			setImageView(pic,picurl,picurl);
			    		}

					}
			 		// These buttons are enabled once a load attempt has found the post.
			 		if (mWeiboInfo != null) {
			 		transpond.setEnabled(true);
			 		comment.setEnabled(true);
			 		btn_fav.setEnabled(true);
			 		btn_fav.setText(mWeiboInfo.getFavorited() == 1 ? "取消收藏" : "收藏");
			 		btn_share.setEnabled(true);
			 		}
			 		progressDialog.dismiss();
			 		break;
			 	case COMMENT:
			 		// Offline too, the footer shows its text again, so a tap can retry.
			 		loading.setVisibility(View.GONE);
			 		tv_msg.setVisibility(View.VISIBLE);
			 		// A -1 arg1 means the network was unavailable. The page is not appended and
			 		// comment_page was not advanced, so the next tap asks for the same page.
			 		if(message.arg1 == -1){
						Toast.makeText(mContext, "无法连接到网络,请检查网络设置!", Toast.LENGTH_LONG).show();
						return ;
					}
					// message.obj is the list built on the worker thread. Appending here, on the
					// main thread, is what makes the rows visible to the adapter, which wraps this
					// same list.
					cmList.addAll((ArrayList<CommentInfo>) message.obj);
					if(adapter == null)
						adapter = new CommentAdapter(mContext, cmList);
					// The adapter is attached after the first page. Later pages only need a change
					// notification. If comment_page is still 0 because the fetch failed before
					// counting a page, neither step runs.
					if(comment_page == 1)
						commentList.setAdapter(adapter);
					if(comment_page > 1)
						adapter.notifyDataSetChanged();
					// With COMMENT_SIZE 10, a page of 7 marks the end. A full page of 10 followed
					// by an empty page (0 rows) also ends it. A fetch that failed and returned 0
					// is treated the same way.
					if(message.arg1 < COMMENT_SIZE ){
						tv_msg.setText("最后了，去评一个吧");
						isLastComment = true;
					}
					// Scrolls to the first row of the page just added. After the second page,
					// comment_page is 2 and the selection is (2-1)*10 = 10.
					int selection =(comment_page-1)*COMMENT_SIZE;
					commentList.setSelection(selection);
			 		break;
			 	case FAVOR:
			 		Bundle b = message.getData();
			 		if(b!=null && b.containsKey("ret") ){
			 			String msg = b.getString("msg");
			 			if(b.getBoolean("ret") == true){
				 			tocast(msg+"成功");
				 			// On success the local flag, the button label and the stored record
				 			// are all switched to match the server. A failure only shows the
				 			// toast.
				 			if(msg == "收藏" || msg == "取消收藏"){
				 				dbHelper = new LXDataHelper(mContext);
				 				if(msg == "收藏"){
				 					mWeiboInfo.setFavorited(true);
				 					btn_fav.setText("取消收藏");
				 				}
				 				if(msg == "取消收藏"){
				 					mWeiboInfo.setFavorited(false);
				 					btn_fav.setText("收藏");
				 				}
	
			 					dbHelper.updateWeibo(mWeiboInfo);
			 					dbHelper.Closee();
			 				}
			 			}
			 			else
			 				tocast(msg+"失败");
			 		}
			 		break;
			 }
		 }
	 };
	 /**
	  * 更多item
	  */
	 class MoreItems implements OnClickListener {	//点击更多，则根据评论数加载页数
		@Override
		public void onClick(View v) {
			if(isLastComment){			
				doComment(v);
			}
			else{
				CommentThread();
				tv_msg.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
			}
		}
	}

	 public void CommentThread() {	//获得评论的线程
		 new Thread() { 
				public void run() { 
					Log.d(TAG,"commentThread");
					// Each fetch fills its own list, so the worker thread never writes to cmList,
					// which the list view reads.
					ArrayList<CommentInfo> page = new ArrayList<CommentInfo>();
					int getNums = getComments2(key, page);
					Message message = handler.obtainMessage(); 
        			message.what = COMMENT;
        			message.arg1 = getNums;
        			message.obj = page;
        			handler.sendMessage(message);
				}
			}.start(); 
	 		}
		 
	/**
	 * Both callers pass the same URL as picurl and picurl2. The tag holds the URL that a tap sends
	 * to ImageActivity as "url".
	 */
	private void setImageView(ImageView pic , String picurl , String picurl2){
		pic.setTag(picurl2);
		pic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Object obj = v.getTag();
				Intent intent = new Intent(mContext,ImageActivity.class);
				Bundle b = new Bundle();
				b.putString("url", obj.toString());
				intent.putExtras(b);
				startActivity(intent);	//单击图片显示大图片
			}
		});
		pic.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press runs the loader again with its flag set to true. The callback puts
				// the drawable into the view, or the placeholder when none comes back.
				asyncImageLoader2.loadDrawable(mContext, true, picurl, pic, new ImageCallback2(){
					public void imageLoaded(Drawable imageDrawable,ImageView imageView,String imageUrl) {
						if (imageDrawable == null){
							pic.setImageResource(R.drawable.logobg);
						}
						else{
							showImg(imageView, imageDrawable);
						}
					}
				});
				return true;
			}
		});
		// If the loader returns a drawable at once, it is shown directly. Otherwise the
		// placeholder is shown now, and the callback replaces it when loading finishes.
		Drawable cachedImage2 = asyncImageLoader2.loadDrawable(mContext, false, picurl, pic,new ImageCallback2() {
			public void imageLoaded(Drawable imageDrawable,ImageView imageView,String imageUrl) {
				if (imageDrawable == null){
					pic.setImageResource(R.drawable.logobg);
				}
				else{
					showImg(imageView, imageDrawable);
				}
			}
		});
		if (cachedImage2 == null){
			pic.setImageResource(R.drawable.logobg);
		}
		else{
			showImg(pic, cachedImage2);
		}
	}
	
	class commentItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int arg2, long id) {
			// Comment rows carry the comment id under R.id.commentitem. The footer row has no such
			// tag, so clicks on it are ignored here.
			Object obj = v.getTag(R.id.commentitem);

			if(obj != null){
				String commentId = obj.toString();
				Intent intent = new Intent(mContext, TweetActivity.class);
				Bundle b = new Bundle();
				// Type 3 with "cid" and "cmusername" starts TweetActivity on a specific comment.
				// Transpond uses type 2 and doComment uses type 1.
				b.putInt("type", 3);
				b.putString("key", key);
				b.putString("cid", commentId);
				b.putString("cmusername", v.getTag(R.id.cmusername).toString());
				boolean isRepost = mWeiboInfo.getRWeiboText()!=null&&mWeiboInfo.getRWeiboText().length()!=0;
				b.putBoolean("isRepost",isRepost);
				intent.putExtras(b);
				startActivity(intent);
			}
		}
		
	}
	class CommentAdapter extends BaseAdapter	// ListView适配器
	{
		private LayoutInflater inflater;
		private ArrayList<CommentInfo> list;
		
		/**
		 * Keeps a reference to the caller's list, not a copy. Rows appended to cmList appear after
		 * notifyDataSetChanged.
		 */
		public CommentAdapter(Context context, ArrayList<CommentInfo> clist) {
			list = clist;
			inflater = LayoutInflater.from(context);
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
			CommentHolder ch;
			// Inflates a row and its CommentHolder only when there is no recycled view. Recycled
			// rows reuse the holder stored as the view's plain tag.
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
				if(ci!=null){
					// These keyed tags sit beside the holder tag and carry the data that
					// commentItemClickListener reads back on click.
					convertView.setTag(R.id.cmusername, ci.getUserName());
					convertView.setTag(R.id.commentitem, ci.getCommentId());
					TextUtil.addURLSpan(mContext, ci.getText(), ch.cmtext);
					ch.cmtime.setText(ci.getTime());
					ch.cmusername.setText("—— "+ci.getUserName());
				}
			}
			return convertView;
		}
	}
	
	
	
	/**
	 * Pictures wider than 440 px are scaled down to 440 px wide, keeping the aspect ratio with
	 * integer division. For example, 880x600 becomes 440 by 440*600/880 = 300. Narrower pictures
	 * keep the view's own layout size.
	 */
	private void showImg(ImageView view , Drawable img){
		int w = img.getIntrinsicWidth();
		int h = img.getIntrinsicHeight();
		
		Log.i(TAG, "图片  w"+w+"/"+h);
		int defaultw = 440;
		if(w>defaultw){
			
			int hh = (defaultw*h)/w;
			Log.d("hh",hh+"");
	        ViewGroup.LayoutParams para;
	        para = view.getLayoutParams();
	        para.width = defaultw;
	        para.height = hh;
	        view.setLayoutParams(para);
		}
        view.setImageDrawable(img);
	}
	
	public void tocast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	class ShareListener implements OnClickListener{
		@Override
		public void onClick(View v) {//分享
			String text = mWeiboInfo.getText();
			// Appends a fixed mention to the post text before it is handed to the system share
			// chooser, which is titled with the activity title.
			text += " @示例应用";
			
			Intent intent=new Intent(Intent.ACTION_SEND); 
			intent.setType("text/plain");    
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");    
			intent.putExtra(Intent.EXTRA_TEXT, text);     
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			startActivity(Intent.createChooser(intent, getTitle()));
		}
	}
	
	public class Favorites implements OnClickListener{
		public void onClick(View v) {
			new Thread(){
				public void run(){
					Log.d(TAG,"FavorThread");
					String url = "";
					String msg ="收藏";
					// Picks the endpoint from the current local flag: favourited posts call
					// destroy, the others call create. msg carries the action name to the FAVOR
					// handler for the toast and the state switch.
					if(mWeiboInfo.getFavorited()==1){
						url = Weibo.SERVER + "favorites/destroy.json"; 
						msg = "取消收藏";
					}
					else
						url = Weibo.SERVER + "favorites/create.json"; 
					WeiboParameters bundle = new WeiboParameters();
		        	bundle.add("source", Weibo.getAppKey());
		        	bundle.add("id", key);
		        	// Runs on this worker thread, so the blocking POST stays off the main thread.
		        	boolean ret = LiuxueViewActivity.this.PostRquest(url, bundle,msg);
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
	public class Transpond implements OnClickListener{
		public void onClick(View v) {
			Intent intent = new Intent(mContext, TweetActivity.class);
			Bundle b = new Bundle();
			b.putInt("type", 2);
			b.putString("key", key);
			b.putString("username", mWeiboInfo.getUserName());
			
			boolean isRepost = mWeiboInfo.getRWeiboText()!=null&&mWeiboInfo.getRWeiboText().length()!=0;
			b.putBoolean("isRepost",isRepost);
			// For a repost, the post's own text is passed as well, so the composer has it
			// alongside the reposted content.
			if(isRepost){
				b.putString("repostText", mWeiboInfo.getText());
			}
			intent.putExtras(b);
			startActivity(intent);
		}	
	}
	
	public void doComment(View v){	//评论
		Intent intent = new Intent(mContext, TweetActivity.class);
		Bundle b = new Bundle();
		b.putInt("type", 1);
		b.putString("key", key);
		boolean isRepost = mWeiboInfo.getRWeiboText()!=null&&mWeiboInfo.getRWeiboText().length()!=0;
		b.putBoolean("isRepost",isRepost);
		intent.putExtras(b);
		startActivity(intent);
	}

	class RefreshListener implements OnClickListener{
		@Override
		public void onClick(View v) {//刷新
			// Shows the dialog again, and the WEIBO handler dismisses it once the online read
			// ends.
			progressDialog.show();
			OpenThread(FROM_ONLINE);
		}
	}

	class ReturnListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	 
	/**
	 * Returns true only when the device is online and the POST returned a non-empty body. On a
	 * WeiboException the body stays empty, so the result is false.
	 */
	public boolean PostRquest(String ActionUrl,WeiboParameters bundle,String msg){
		boolean ret = false;
		if(!CommonUtils.isNetworkAvailable(mContext, false)){
        	
        }
        else{
        	String rlt = "";
        	int errorNum = 0;
        	try {
        		rlt = mWeibo.request(this, ActionUrl, bundle, "POST", mWeibo.getAccessToken());
			} catch (WeiboException e) {
				errorNum = e.getStatusCode();
				// For these four status codes, WelcomeActivity is opened in addition to returning
				// false.
				if(errorNum == 21301 || errorNum == 21315 || errorNum == 21327 || errorNum == 10006){
					Intent intent =new Intent();
					intent.setClass(mContext, WelcomeActivity.class);
					startActivity(intent);
				}
			}
        	ret = rlt!="";
        }
		return ret;
	}
	private int getComments2(String key, ArrayList<CommentInfo> page){	//评论信息
		// Returns -1 when offline, 0 after sending the user to WelcomeActivity for an invalid
		// session or after a request error, and otherwise the number of comments in the returned
		// array.
		if(!CommonUtils.isNetworkAvailable(mContext, false)){
						return -1;
		}
		if (!mWeibo.isSessionValid()) {
        	Intent intent =new Intent();
			intent.setClass(mContext, WelcomeActivity.class);
			startActivity(intent);
			finish();
			return 0;
		}

		int updates = 0;
		try {
			String url = Weibo.SERVER + "comments/show.json";
			WeiboParameters bundle = new WeiboParameters();
			bundle.add("source", Weibo.getAppKey());
			bundle.add("id", key);
			// Requests COMMENT_SIZE comments per page. The page number is one past the pages
			// already fetched, so the first call asks for page 1.
			bundle.add("count", String.valueOf(COMMENT_SIZE));
			bundle.add("page", String.valueOf(comment_page+1));
			
			String rlt = mWeibo.request(this, url, bundle, "GET", mWeibo.getAccessToken());
	        JSONObject jo = new JSONObject(rlt);
	        JSONArray data = jo.getJSONArray("comments");
	        updates = data.length();
	        Log.d(TAG,"getCommentS,length"+updates+"data:"+data.toString());
	        // Advanced only after the response parsed as JSON with a "comments" array. A failed
	        // request leaves it unchanged, so the same page is asked for again.
	        comment_page++;
	        
	        for (int i = 0; i < updates; i++) {	//遍历数据这个JSON对象
	        	JSONObject c = data.getJSONObject(i);
	        	if(c!=null){
	        		Log.d(TAG,"comment:"+c.toString());
	        		JSONObject u = c.getJSONObject("user");
	        		
	        		String commentid = c.getString("id");
	        		String text = c.getString("text");
	        		String time = c.getString("created_at");
	        		String userId = u.getString("id");
	        		String userName = u.getString("screen_name");
	        		// The created_at string is parsed with the Date string constructor. The
	        		// resulting millisecond time is then formatted by TimeUtil for display.
	        		Date date = new Date(time);
	        		CommentInfo ci = new CommentInfo();
	        		ci.setCommentId(commentid);
	        		ci.setText(text);
	        		ci.setTime(TimeUtil.getStandardTime(date.getTime()));
	        		ci.setUserId(userId);
	        		ci.setUserName(userName);
	        		
	        		// Rows are gathered on the worker thread. The COMMENT message adds them to cmList
	        		// on the main thread, where the adapter picks them up.
	        		page.add(ci);
	        	}
	        }
		} catch (WeiboException e) {	
			CommonUtils.redirectWelcome(mContext, e);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return updates;
	}

	/**
	 * Sets mWeiboInfo only if the database holds the post. Otherwise the field keeps its value,
	 * and OpenThread then falls back to the network.
	 */
	private void getWeiboInfo(String key){		//得到微博信息，在数据库里的情况
		dbHelper = new LXDataHelper(mContext);
		if(dbHelper.HaveWeibo(key)){
			mWeiboInfo = dbHelper.getWeibo(key);
		}
		dbHelper.Closee();
	}
	
	private int getWeiboInfo2(String key){	//微博信息，在网络上的情况
		// Returns -1 when offline, 0 for an invalid session or any request or parse failure, and 1
		// when the response was handled.
		if(!CommonUtils.isNetworkAvailable(mContext, false)){
			return -1;
		}
		if (!mWeibo.isSessionValid()) {
        	Intent intent =new Intent();
			intent.setClass(mContext, WelcomeActivity.class);
			startActivity(intent);
			finish();
			return 0;
		}
		try {
			String url = Weibo.SERVER + "statuses/show.json";
			WeiboParameters bundle = new WeiboParameters();
			bundle.add("source", Weibo.getAppKey());
			bundle.add("id", key);
			
			String rlt = mWeibo.request(this, url, bundle, "GET", mWeibo.getAccessToken());
			JSONObject d = new JSONObject(rlt);
			
			Log.d(TAG,"mWeibo:"+d.toString());
			if(d!=null){
				dbHelper = new LXDataHelper(this);	
				SQLiteDatabase writedb = dbHelper.getWriteDb();
				// The delete or the insert/update below runs in one transaction on this write
				// handle. The finally block ends and closes it whether or not parsing succeeded.
				writedb.beginTransaction();
				try{
					// An empty created_at is treated as a post that no longer exists: any local
					// copy is deleted and mWeiboInfo is left unchanged.
					if(d.getString("created_at").equals("")){
						String weiboid = d.getString("id");
						if(dbHelper.HaveWeibo(weiboid)){
							dbHelper.delWeibo(weiboid);
						}
					}
					else{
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
		        		
		        		String bmImage,tnImage,oImage;
		        		int haveImg = 0;	//0：无图；1：原微博图片；2：转发微博图片
		        		// haveImg 1 records the post's own thumbnail, medium and original image
		        		// URLs.
		        		if(d.has("thumbnail_pic")){
		        			haveImg = 1;
		        			tnImage = d.getString("thumbnail_pic");
							bmImage = d.getString("bmiddle_pic");
							oImage = d.getString("original_pic");
		        			mWeiboInfo.setHaveImage(haveImg);
		        			mWeiboInfo.setTnImage(tnImage);
		        			mWeiboInfo.setBmImage(bmImage);
		        			mWeiboInfo.setOImage(oImage);
		        		}
		        		if(d.has("retweeted_status")){
		        			JSONObject r = d.getJSONObject("retweeted_status");
		        			if (!r.getString("created_at").equals("")){
		        				JSONObject ru = r.getJSONObject("user");
		        				if(r.has("thumbnail_pic")){
		    	        			tnImage = r.getString("thumbnail_pic");
	    		        			bmImage = r.getString("bmiddle_pic");
	    		        			oImage = r.getString("original_pic");
	    		        			// The reposted post's images are used only when the post has
	    		        			// none of its own. Then haveImg becomes 2, which the handler
	    		        			// shows in the repost block.
	    		        			if(haveImg==0){
		    		        			haveImg = 2;
		    		        			mWeiboInfo.setHaveImage(haveImg);
		    		        			mWeiboInfo.setTnImage(tnImage);
		    		        			mWeiboInfo.setBmImage(bmImage);
		    		        			mWeiboInfo.setOImage(oImage);		        				
	    		        			}
		    		        	}
		        				mWeiboInfo.setRWeiboId(r.getString("id"));
				        		// The repost text is stored as "@" + the original author's screen
				        		// name + a full-width colon + that post's text. The handler and
				        		// the TweetActivity launchers use its non-emptiness to tell
				        		// reposts apart.
				        		mWeiboInfo.setRWeiboText("@"+ru.getString("screen_name")+"："+r.getString("text"));
		        			}
		        		}
		        		// Inserts a new record or overwrites an existing one, so repeated
		        		// refreshes keep a single row per post id.
		        		if(!dbHelper.HaveWeibo(mWeiboInfo.getId()))
		        			dbHelper.setWeibo(mWeiboInfo);
		        		else
		        			dbHelper.updateWeibo(mWeiboInfo);
		        		this.mWeiboInfo = mWeiboInfo;
					}
					// Marked successful only if every step above finished. An exception skips this
					// line, and the finally block's endTransaction then rolls the changes back.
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
			// Also closes the helper after a failed request, before the 0 is returned.
			if (dbHelper != null){
				dbHelper.Closee();
			}
		}
		// Reached only when the request and parsing threw nothing. A failed session, request or
		// parse returns 0, and a missing network -1.
		return 1;
	}
	@Override
	protected void onDestroy() {
		// Clearing and nulling cmList lets handler drop messages from threads that finish after
		// the screen is gone.
		cmList.clear();
		cmList = null;
		adapter = null;
		mdrawer = null;
		mWeiboInfo = null;
		asyncImageLoader2 = null;
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to the analytics agent to bracket the time spent on this
		// screen.
		MobclickAgent.onPause(mContext);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 重写onFling，滑动
	 */

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		// A rightward fling over 220 px with horizontal speed above 240 finishes the activity. A
		// leftward fling matching the same thresholds does nothing.
		if (e2.getX()-e1.getX()>220 && Math.abs(velocityX) > 240){
				finish();
		}
		else if(e1.getX()-e2.getX()>220 && Math.abs(velocityX) > 240){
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
	 //dispatchTouchEven和onTouchEvent始终调用在onFling之前
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch is offered to the gesture detector before the views, so flings are seen even
		// over the list. If the detector reports the event handled, it is passed on as a cancel.
		if(gestureDetector.onTouchEvent(event)){
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}
}
