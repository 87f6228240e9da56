/*
 * Fetches one user's timeline from the Weibo API into the local database through WBDataHelper,
 * then reads an id range back from that database into tmpList. getList picks the source by type.
 * Initial and refresh loads always go online. A getmore is served from the database when the
 * cursor lies inside the cached range stored in preferences as T_trends_begin and T_trends_end;
 * otherwise it goes online. getListFromOnline records the fetched batch's id bounds in
 * mTrends_begin and mTrends_end, and getList then reads that range. The cursor and pending-begin
 * fields carry over between calls, so one instance must be reused across pages.
 */
package az.studio.gkztc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import az.studio.gkztc.WelcomeActivity;
import az.studio.gkztc.db.WBDataHelper;
import az.studio.gkztc.model.WeiBoInfo;

import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWBList {
	private Weibo mWeibo;
	private WBDataHelper dbHelper = null;
	private List<WeiBoInfo> tmpList;
	private Context mContext;
	private static final int TYPE_INITAIL = 0;
	private static final int TYPE_REFRESH = 1;
	private static final int TYPE_GETMORE = 2;
	private static final String TAG = "GetWBList";
	/**
	 * Upper and lower status-id bounds that getList reads from the database; both must be non-null
	 * for a read to happen.
	 */
	private String mTrends_begin = null; 
	private String mTrends_end = null;
	/**
	 * Id where the next getmore continues; refresh loads never move it.
	 */
	private String mT_next_cursor = null;
	/**
	 * Newest id seen by an initial or refresh load when T_trends_begin already exists; it is only
	 * saved as T_trends_begin when a later getmore is served from the database.
	 */
	private String mT_trends_begin_new = null;

	/**
	 * Takes the shared Weibo singleton; the tmpList field is only filled by getListFromDB.
	 */
	public GetWBList(Context mContext, List<WeiBoInfo> tmpList) {
		this.mContext=mContext;
		this.mWeibo = Weibo.getInstance();
		
	}

	/**
	 * Returns the rows that getListFromDB read for the current range, or null when that read found
	 * none or no range was set.
	 */
	public List<WeiBoInfo> getList(int type, int trends) {
		if(type==TYPE_INITAIL){
			Log.d(TAG,"initail from online");
				getListFromOnline(type);
		} else{	
			Log.d(TAG,"getmore");
			String begin=SpUtil.readSetting(mContext, "T_trends_begin");
			Log.d(TAG,"begin:"+begin);
			String end=SpUtil.readSetting(mContext, "T_trends_end");
			Log.d(TAG,"end:"+end);
			// Getmore is served from the DB only when end < cursor <= begin. Example: begin 500,
			// end 100, cursor 300 reads ids 100..299; a cursor at begin reads begin itself too.
			if(type == TYPE_GETMORE && mT_next_cursor != null && begin != null && end != null &&
					Long.parseLong(mT_next_cursor) <= Long.parseLong(begin) && Long.parseLong(mT_next_cursor) > Long.parseLong(end)){
				Log.d(TAG,"getmore from db");
				// A cursor below begin is the last row already shown, so the upper bound drops by
				// one to avoid repeating it.
				mTrends_begin = mT_next_cursor.equals(begin) ? begin : String.valueOf(Long.parseLong(mT_next_cursor)-1);
				mTrends_end = end;
				// Promotes the id held back by an earlier refresh now that older pages are coming
				// from the database.
				if(mT_trends_begin_new != null){
					SpUtil.saveSetting(mContext, "T_trends_begin", mT_trends_begin_new);
					Log.d(TAG, "set begin_new as T_trends_begin");
					mT_trends_begin_new = null;
				}
			}else{
				Log.d(TAG,"getmore from online");
				getListFromOnline(type);
			}
				
		}
		int getNums = 0;
		if(mTrends_begin != null && mTrends_end!=null){
			getNums = getListFromDB(trends, mTrends_end, mTrends_begin);
			Log.d(TAG, "getNums:" + getNums);
			if(type != TYPE_REFRESH){
				// With exactly 25 rows the cursor moves to the last row's id; any other count sets
				// it to end, which fails the cursor > end test above, so the next getmore goes
				// online.
				if(getNums == 25){
					mT_next_cursor = tmpList.get(getNums-1).getId();
				}else {
					mT_next_cursor = mTrends_end;
				}
				Log.d(TAG, "mT_next_cursor:" + mT_next_cursor);
			}
		}
		return getNums != 0 ? tmpList : null;
	}
	
	/**
	 * Passes the lower bound as since_id and the upper bound as max_id, replaces tmpList with the
	 * result and returns its size.
	 */
	public int getListFromDB(int trends, String since_id, String max_id) {
		Log.d(TAG, "getListFromDB since_id:"+since_id+" max_id:"+ max_id);
		dbHelper = new WBDataHelper(mContext);
		tmpList = dbHelper.getWeiboList(trends, since_id, max_id);
		Log.d(TAG, "tmpList:"+tmpList.toString());
		return tmpList.size();
	}

	/**
	 * On an invalid session it opens WelcomeActivity, finishes the current Activity and returns
	 * without touching the range; mContext must be an Activity for the cast.
	 */
	public void getListFromOnline(int type) {
		if (!mWeibo.isSessionValid()) {
			Activity activity = (Activity) mContext;
			if (!activity.isFinishing()) {
				Intent intent = new Intent();
				intent.setClass(mContext, WelcomeActivity.class);
				mContext.startActivity(intent);
				activity.finish();
			}
			return;
		}

		String url = Weibo.SERVER + "statuses/user_timeline.json";
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", Weibo.getAppKey());
		bundle.add("uid", "1750067330");
		bundle.add("count", "100");
		bundle.add("page", "1");
		
		// Getmore pages backwards from the cursor.
		if(type == TYPE_GETMORE && mT_next_cursor != null){
			Log.d(TAG,"max_id:"+mT_next_cursor);
			bundle.add("max_id", mT_next_cursor);
		}
			
		
		// Refresh asks only for statuses newer than the pending begin, or the stored begin when
		// none is pending. Other loads add since_id only when there is no cursor or the cursor is
		// above the stored begin. Example: begin 500 and cursor 800 fetch down to 500, while
		// cursor 300 adds no lower limit.
		String begin = SpUtil.readSetting(mContext,"T_trends_begin");
		if(begin != null){
			if(type == TYPE_REFRESH ){
				if(mT_trends_begin_new == null){
					Log.d(TAG,"(refesh)since_id:"+begin);
					bundle.add("since_id", begin);
				}else {
					Log.d(TAG,"(refesh)since_id:"+mT_trends_begin_new);
					bundle.add("since_id", mT_trends_begin_new);
				}
			}else if (mT_next_cursor == null || (mT_next_cursor != null && Long.parseLong(mT_next_cursor) > Long.parseLong(begin))){
				Log.d(TAG,"since_id:"+begin);
				bundle.add("since_id", begin);
			}
			
		}
		
		try {
			String jsonStr = mWeibo.request(mContext, url, bundle, "GET",
					mWeibo.getAccessToken());
			JSONObject jsono = new JSONObject(jsonStr);
            Log.d(TAG,"jsono:"+jsono.toString());
			JSONArray data = jsono.getJSONArray("statuses");
			int length = data.length();
			Log.d(TAG,"length:"+length);
			int i = 0;
			String weiboid = null;
			// when paging with max_id, the first returned status is the cursor itself
			if(type==TYPE_GETMORE && mT_next_cursor != null){i++;}
			dbHelper = new WBDataHelper(mContext);
			// All writes share one transaction; if an exception skips setTransactionSuccessful,
			// endTransaction rolls them back.
			SQLiteDatabase writedb = dbHelper.getWriteDb();
			writedb.beginTransaction();
			try{
				for (; i < length; i++) {
					JSONObject status = data.getJSONObject(i);
					Log.i(TAG, "json rs:" + status.getString("created_at"));
					Log.d(TAG,"data:"+status.toString());
					if (status != null) {
						// An empty created_at marks a deleted status, so any stored copy is
						// removed instead of saved.
						if (status.getString("created_at").equals("")) {
							weiboid = status.getString("id");
							if(dbHelper.HaveWeibo(weiboid)){
								dbHelper.delWeibo(weiboid);
							}
						} else {
							JSONObject user = status.getJSONObject("user");
							WeiBoInfo weibo = new WeiBoInfo();
							weiboid = status.getString("id");
							
							weibo.setId(weiboid);
							weibo.setTime(new Date(status.getString(
									"created_at")).getTime());
							weibo.setText(status.getString("text"));
							weibo.setFavorited(Boolean.valueOf(status
									.getBoolean("favorited")));
							weibo.setRepostsCount(status
									.getString("reposts_count"));
							weibo.setCommentsCount(status
									.getString("comments_count"));
							weibo.setUserId(user.getString("id"));
							weibo.setUserName(user.getString("screen_name"));
							// haveImg is 1 for the status's own images and 2 when only the retweet
							// has images.
							int haveImg = 0;
							String tnImage,bmImage,oImage;
							if (status.has("thumbnail_pic")){
								haveImg = 1;
								tnImage = status.getString("thumbnail_pic");
								bmImage = status.getString("bmiddle_pic");
								oImage = status.getString("original_pic");
								weibo.setHaveImage(haveImg);
								weibo.setTnImage(tnImage);
								weibo.setBmImage(bmImage);
								weibo.setOImage(oImage);
							}
							

							if (status.has("retweeted_status")) {
								JSONObject retweet = status.getJSONObject("retweeted_status");
								// A retweet with an empty created_at is skipped.
								if(!retweet.getString("created_at").equals("")){
									JSONObject retweetUser = retweet.getJSONObject("user");
									if (retweet.has("thumbnail_pic")){
										tnImage = retweet.getString("thumbnail_pic");
										bmImage = retweet.getString("bmiddle_pic");
										oImage = retweet.getString("original_pic");
										if(haveImg == 0){
											haveImg = 2;
											weibo.setHaveImage(haveImg);
											weibo.setTnImage(tnImage);
											weibo.setBmImage(bmImage);
											weibo.setOImage(oImage);
										}	
									}
									weibo.setRWeiboId(retweet.getString("id"));
									weibo.setRWeiboText("@"
											+ retweetUser
													.getString("screen_name")
											+ "："
											+ retweet.getString("text"));
								}
							}
							String trends = CommonUtils.getTag(weibo.getText());
							if(trends != null)
								weibo.setTrends(CommonUtils.getTagCode(trends));
							
							// Updates the row if the id is already stored, otherwise inserts it.
							if (dbHelper.HaveWeibo(weiboid)) {
								dbHelper.updateWeibo(weibo);
							} else {
								dbHelper.setWeibo(weibo);
							}
							// The first stored status sits at index 0, or at index 1 for getmore
							// because index 0 was skipped.
							if((type==TYPE_INITAIL || type==TYPE_REFRESH) && i==0 || (type==TYPE_GETMORE && i==1)){
								mTrends_begin = weiboid;
								if(type == TYPE_INITAIL || type == TYPE_REFRESH ){
									// The first load ever sets T_trends_begin directly; later
									// loads hold the new top id in mT_trends_begin_new.
									if(SpUtil.readSetting(mContext, "T_trends_begin") == null){
										SpUtil.saveSetting(mContext, "T_trends_begin", weiboid);
										Log.d(TAG, "set T_trends_begin:"+weiboid);
									}else{
										mT_trends_begin_new = weiboid;
										Log.d(TAG, "set mT_trends_begin_new:"+weiboid);
									}
								}
								
							}
							// On the last element, T_trends_end is only set once by an initial
							// load and is only lowered by getmore. Example: stored 100 and batch
							// end 40 saves 40.
							if(i==length-1){
								mTrends_end = weiboid;
								if(type != TYPE_REFRESH ){
									mT_next_cursor = weiboid;
									Log.d(TAG, "set mT_next_cursor:"+ mT_next_cursor);
								}
								if(type == TYPE_INITAIL){
									if(SpUtil.readSetting(mContext, "T_trends_end") == null){
										SpUtil.saveSetting(mContext, "T_trends_end", weiboid);
										Log.d(TAG, "set (initail)T_trends_end:"+ weiboid);
									}
								}else if(type == TYPE_GETMORE){
									String T_trends_end=SpUtil.readSetting(mContext, "T_trends_end");
									if(T_trends_end != null && 
											Long.parseLong(weiboid) < Long.parseLong(T_trends_end)){
										SpUtil.saveSetting(mContext, "T_trends_end", weiboid);
										Log.d(TAG, "set T_trends_end:"+ weiboid);
									}
								}
								
							}
						}
					}
					
				}
				writedb.setTransactionSuccessful();
			}finally{
				if (writedb != null && writedb.isOpen()) {
					writedb.endTransaction();
					writedb.close();
				}
			}
            
			// weiboid stays null when no element was processed, for example an empty array or a
			// getmore that returned only the cursor. The range is cleared so getList returns null,
			// and the cursor falls back to the stored begin.
			if (weiboid == null){
				mTrends_begin = null;
				mTrends_end = null;
				if(type != TYPE_REFRESH ){
					mT_next_cursor = SpUtil.readSetting(mContext, "T_trends_begin");
					Log.d(TAG, "mT_next_cursor:"+mT_next_cursor);
				}
			}
			
		} catch (WeiboException e) {
			// JSON failures are logged and clear the range, so getList returns null.
			CommonUtils.redirectWelcome(mContext, e);
		} catch (JSONException e) {
			e.printStackTrace();
			mTrends_begin = null;
			mTrends_end = null;
		}
	}

}
