/*
 * Keeps WeiBoInfo records in the favorited table, which has gkbbm's columns plus favorited_time,
 * and reads them back by their id column. Each method lazily opens a cached read or write handle.
 * When that handle is null or closed, it refetches the helper from SqliteHelper.getInstance, so
 * the object keeps working after Closee. Handle-using methods are synchronized on the instance.
 * Only getWeiboList filters on the favorited flag; lookups, updates and deletes by id also reach
 * rows whose flag is 0.
 */
package az.studio.gkztc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import az.studio.gkztc.model.WeiBoInfo;

import java.util.ArrayList;
import java.util.List;

public class FAVDataHelper {
	private static final String TAG = "FAVDataHelper";
	private SqliteHelper dbHelper;
	private Context mContext;
	/**
	 * The DDL constants are built from this name at class load, while queries read it at call
	 * time, so reassigning it later affects only the queries.
	 */
	public static String TABLE_NAME = "favorited";
	/**
	 * Column order fixes the reader indices: id is 1, comments_count is 14 and favorited_time is
	 * 15. id is not unique, so one id may appear in several rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ " (  _id INTEGER PRIMARY KEY AUTOINCREMENT, id varchar(64), userId varchar(64), userName varchar, created_at INTEGER , haveImage integer,tnImage varchar, bmImage varchar, oImage varchar, content varchar, rWeiboId varchar(64), rWeiboText varchar, favorited integer, reposts_count varchar, comments_count varchar, favorited_time INTEGER )";
	public static String UPGRADE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	/**
	 * Each handle is cached between calls and reopened lazily whenever a method finds it null or
	 * closed.
	 */
	private SQLiteDatabase readdb = null, writedb = null;
	private static final String FAVORITEID = "favoriteid";

	/**
	 * Builds a non-unique index on id, the column that lookups, updates and deletes filter on.
	 */
	public static String CREATE_INDEX = "CREATE INDEX " + FAVORITEID + " ON " + TABLE_NAME + " (" + "id" + " ) ";

	public static String UPGRADE_INDEX = "DROP INDEX IF EXISTS " + FAVORITEID;

	/**
	 * Stores the context and helper only; no handle is opened until the first call.
	 */
	public FAVDataHelper(Context mContext){
		this.mContext=mContext;
		dbHelper = SqliteHelper.getInstance(mContext);
	}

	/**
	 * Closes both handles and then the helper; later calls reopen through their null-or-closed
	 * checks.
	 */
	synchronized public void Closee() {
		if (readdb != null&&readdb.isOpen())
			readdb.close();
		if (writedb != null&&writedb.isOpen())
			writedb.close();
		dbHelper.close();

	}

	/**
	 * Returns at most 10 favorited rows, most recently favorited first; the LIMIT is carried inside the
	 * orderBy string. An empty table gives an empty list.
	 */
	synchronized public List<WeiBoInfo> getWeiboList() {
		if ((readdb == null) || (!readdb.isOpen())) {
			dbHelper = SqliteHelper.getInstance(mContext);
			readdb = dbHelper.getReadableDatabase();
		}
		List<WeiBoInfo> weiboList = new ArrayList<WeiBoInfo>();
		// The bound "1" is text, but SQLite applies the integer column's affinity to it, so rows
		// storing 1 match. Rows holding 0 or NULL are skipped.
		Cursor cursor = readdb.query(TABLE_NAME, null, "favorited = ?", new String[] { "1" }, null, null,
				"favorited_time DESC LIMIT 10");
		cursor.moveToFirst();
		// Besides the end of the cursor, the loop also ends at the first row with a null id,
		// dropping any rows sorted after it.
		while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
			WeiBoInfo weibo = new WeiBoInfo();
			weibo.setId(cursor.getString(1));
			weibo.setUserId(cursor.getString(2));
			weibo.setUserName(cursor.getString(3));
			weibo.setTime(cursor.getLong(4));
			weibo.setHaveImage(cursor.getInt(5));
			// Image paths are copied only when haveImage is above zero; otherwise the object's
			// defaults remain.
			if(weibo.getHaveImage()>0){
				weibo.setTnImage(cursor.getString(6));
				weibo.setBmImage(cursor.getString(7));
				weibo.setOImage(cursor.getString(8));
			}
			weibo.setText(cursor.getString(9));
			weibo.setRWeiboId(cursor.getString(10));
			weibo.setRWeiboText(cursor.getString(11));
			weibo.setFavorited(cursor.getInt(12));
			weibo.setRepostsCount(cursor.getString(13));
			weibo.setCommentsCount(cursor.getString(14));
			weibo.setFavoritedTime(cursor.getLong(15));
			weiboList.add(weibo);
			cursor.moveToNext();
		}
		cursor.close();
		return weiboList;
	}

	/**
	 * True when any row has this id, whatever its favorited flag. A null id becomes the text
	 * "null" via String.valueOf.
	 */
	synchronized public Boolean HaveWeibo(String id) {
		if ((readdb == null) || (!readdb.isOpen())) {
			dbHelper = SqliteHelper.getInstance(mContext);
			readdb = dbHelper.getReadableDatabase();
		}
		Boolean haveit=false;
		String areaSelection = "id = ?";
		Cursor cursor = readdb.query(TABLE_NAME, null, areaSelection, new String[] { String.valueOf(id) },
				null, null, null);
		haveit=cursor.moveToFirst();     
		Log.d(TAG,"HaveWeibo:"+haveit.toString());
		cursor.close();
		return haveit;
	}

	/**
	 * Never returns null; with no match the result is a blank WeiBoInfo. Several rows with one id
	 * overwrite each other, so the last wins, except that image fields change only for rows with
	 * haveImage above zero.
	 */
	synchronized public WeiBoInfo getWeibo(String id) {
		if ((readdb == null) || (!readdb.isOpen())) {
			dbHelper = SqliteHelper.getInstance(mContext);
			readdb = dbHelper.getReadableDatabase();
		}
		String areaSelection = "id = ?";
		Cursor cursor = readdb.query(TABLE_NAME, null, areaSelection, new String[] { String.valueOf(id) },
				null, null, null);
		WeiBoInfo weibo = new WeiBoInfo();
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {			
			weibo.setId(cursor.getString(1));
			weibo.setUserId(cursor.getString(2));
			weibo.setUserName(cursor.getString(3));
			weibo.setTime(cursor.getLong(4));
			weibo.setHaveImage(cursor.getInt(5));
			if(weibo.getHaveImage()>0){
				weibo.setTnImage(cursor.getString(6));
				weibo.setBmImage(cursor.getString(7));
				weibo.setOImage(cursor.getString(8));
			}
			weibo.setText(cursor.getString(9));
			weibo.setRWeiboId(cursor.getString(10));
			weibo.setRWeiboText(cursor.getString(11));
			weibo.setFavorited(cursor.getInt(12));
			weibo.setRepostsCount(cursor.getString(13));
			weibo.setCommentsCount(cursor.getString(14));
			weibo.setFavoritedTime(cursor.getLong(15));
			cursor.moveToNext();
		}
		cursor.close();
		return weibo;
	}

	/**
	 * Writes only the given columns on every row with this id and returns the count changed (0 if
	 * none match).
	 */
	synchronized public int updateWeibo(String id, ContentValues values) {
		if ((writedb == null) || (!writedb.isOpen())) {
			dbHelper = SqliteHelper.getInstance(mContext);
			writedb = dbHelper.getWritableDatabase();
		}
		String areaSelection = "id = ?";
		int cnt = writedb.update(TABLE_NAME, values, areaSelection, new String[] { String.valueOf(id) });
		Log.d(TAG,"updateWeibo:"+cnt);
		return cnt;
	}

	/**
	 * Rewrites all columns, favorited_time included, on rows with the object's id. When haveImage
	 * is 0, the image columns are omitted, so the stored paths are kept.
	 */
	synchronized public int updateWeibo(WeiBoInfo weibo) {
		if ((writedb == null) || (!writedb.isOpen())) {
			dbHelper = SqliteHelper.getInstance(mContext);
			writedb = dbHelper.getWritableDatabase();
		}
		ContentValues values=new ContentValues();
		values.put("id", weibo.getId());
		values.put("userId", weibo.getUserId());
		values.put("userName", weibo.getUserName());
		values.put("created_at", weibo.getTime());
		values.put("haveImage", weibo.getHaveImage());
		if(weibo.getHaveImage()>0){
			values.put("tnImage", weibo.getTnImage());
			values.put("bmImage", weibo.getBmImage());
			values.put("oImage", weibo.getOImage());
		}
		values.put("content", weibo.getText());
		values.put("rWeiboId", weibo.getRWeiboId());
		values.put("rWeiboText", weibo.getRWeiboText());
		values.put("favorited", weibo.getFavorited());
		values.put("reposts_count", weibo.getRepostsCount());
		values.put("comments_count", weibo.getCommentsCount());
		values.put("favorited_time", weibo.getFavoritedTime());
		String areaSelection = "id = ?";
		int cnt = writedb.update(TABLE_NAME, values, areaSelection, new String[] { String.valueOf(weibo.getId()) });
		Log.d(TAG,"updateWeibo2:"+cnt);
		return cnt;
	}

	/**
	 * Inserts without any check for an existing id, so repeated calls give duplicate rows.
	 * favorited_time is taken from the object as it is; nothing here stamps the current time.
	 * Returns the new _id, or -1 on failure.
	 */
	synchronized public long setWeibo(WeiBoInfo weibo) {
		if ((writedb == null) || (!writedb.isOpen())) {
			dbHelper = SqliteHelper.getInstance(mContext);
			writedb = dbHelper.getWritableDatabase();
		}
		ContentValues values=new ContentValues();
		values.put("id", weibo.getId());
		values.put("userId", weibo.getUserId());
		values.put("userName", weibo.getUserName());
		values.put("created_at", weibo.getTime());
		values.put("haveImage", weibo.getHaveImage());
		if(weibo.getHaveImage()>0){
			values.put("tnImage", weibo.getTnImage());
			values.put("bmImage", weibo.getBmImage());
			values.put("oImage", weibo.getOImage());
		}
		values.put("rWeiboId", weibo.getRWeiboId());
		values.put("rWeiboText", weibo.getRWeiboText());
		values.put("content", weibo.getText());		
		values.put("favorited", weibo.getFavorited());
		values.put("reposts_count", weibo.getRepostsCount());
		values.put("comments_count", weibo.getCommentsCount());
		values.put("favorited_time", weibo.getFavoritedTime());
		long uid = writedb.insert(TABLE_NAME, null, values);
		Log.d(TAG,"setWeiBo:" + uid);
		return uid;
	}

	/**
	 * Deletes every row with this id, duplicates included, and returns the number removed.
	 */
	synchronized public int delWeibo(String id) {
		if ((writedb == null)||(!writedb.isOpen())) {
			dbHelper = SqliteHelper.getInstance(mContext);
			writedb = dbHelper.getWritableDatabase();
		}
		String areaSelection = "id = ?";
		int ret = writedb.delete(TABLE_NAME, areaSelection, new String[] { String.valueOf(id) });
		Log.d(TAG,"delWeibo:"+ret);
		return ret;
	}

	/**
	 * The null where clause deletes every row but leaves the table and index.
	 */
	synchronized public int Clear() {
		if ((writedb==null)||(!writedb.isOpen())) {
			dbHelper = SqliteHelper.getInstance(mContext);
			writedb = dbHelper.getWritableDatabase();
		}
		int rows = writedb.delete(TABLE_NAME, null, null);
		Log.d(TAG,"Clear "+rows+"rows");
		return rows;
	}

	/**
	 * Returns the helper most recently fetched by a lazy reopen; this method is not synchronized.
	 */
	public SqliteHelper getDbHelper() {
		return dbHelper;
	}

	/**
	 * Hands out the write handle this object's writes share, opening it first if needed.
	 */
	synchronized public SQLiteDatabase getWriteDb() {
		if ((writedb==null)||(!writedb.isOpen())) {
			dbHelper = SqliteHelper.getInstance(mContext);
			writedb = dbHelper.getWritableDatabase();
		}
		return writedb;
	}

	/**
	 * Swaps the cached write handle without synchronization. Null or a closed handle only makes
	 * the next write open a new one.
	 */
	public void setWriteDb(SQLiteDatabase writedb) {
		this.writedb = writedb;
	}
}
