/*
 * Caches WeiBoInfo records in the SQLite table weibo, where each row also carries an integer
 * trends column. It reads rows back newest first, optionally filtered by trends and an id range,
 * and inserts, updates, deletes or checks rows by id. Handles are opened lazily from the
 * SqliteHelper singleton and reopened when null or closed, so calls keep working after Closee or
 * setWriteDb(null). Readers fetch columns by position, so indexes 1 to 15 must follow
 * CREATE_TABLE, with _id at 0 and trends at 15.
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

//本类负责在SQLITE数据库的读取和写入
public class WBDataHelper {
	private static final String TAG = "WBDataHelper";
	/**
	 * The SQL strings below are built once at class load from this value. The index name weiboid
	 * must stay distinct from the other tables' index names in the same file.
	 */
	public static String TABLE_NAME = "weibo";

	// 数据表的创建和删除语句
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ " (  _id INTEGER PRIMARY KEY AUTOINCREMENT, id varchar(64), userId varchar(64), userName varchar, created_at INTEGER , haveImage integer,tnImage varchar, bmImage varchar, oImage varchar, content varchar, rWeiboId varchar(64), rWeiboText varchar, favorited integer, reposts_count varchar, comments_count varchar, trends integer)";
	
	
	
	// 升级时为了防止以前已经有同样名称的表，先删除然后再重建
	public static String UPGRADE = "DROP TABLE IF EXISTS " + TABLE_NAME;

	// 创建索引
	public static String CREATE_INDEX = "CREATE INDEX weiboid ON " + TABLE_NAME
			+ " (id ) ";

	// 升级时删除索引
	public static String UPGRADE_INDEX = "DROP INDEX IF EXISTS weiboid";

	private Context mContext;
	private SQLiteDatabase readdb = null;
	private SQLiteDatabase writedb = null;
	private SqliteHelper dbHelper;

	public WBDataHelper(Context context) {
		this.mContext = context;
		dbHelper = SqliteHelper.getInstance(mContext);
	}

	/**
	 * Closing the shared helper also closes the database that other table helpers such as
	 * LXDataHelper use; they reopen it on their next call.
	 */
	public synchronized void Closee() {
		if (readdb != null && readdb.isOpen())
			readdb.close();
		if (writedb != null && writedb.isOpen())
			writedb.close();
		dbHelper.close();
	}

	/**
	 * Returns at most 25 rows by created_at descending, across every trends value. The loop ends
	 * at the first row with a null id, and image columns are read only when haveImage is above 0.
	 */
	public synchronized List<WeiBoInfo> getWeiboList() {
		List<WeiBoInfo> weiboList = new ArrayList<WeiBoInfo>();
		if (readdb == null || (readdb.isOpen() == false)) {
			dbHelper = SqliteHelper.getInstance(mContext);
			readdb = dbHelper.getReadableDatabase();
		}
		Cursor cursor = readdb.query(TABLE_NAME, null, null, null, null, null,
				"created_at DESC LIMIT 25");
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && cursor.getString(1) != null) {
			WeiBoInfo weibo = new WeiBoInfo();
			weibo.setId(cursor.getString(1));
			weibo.setUserId(cursor.getString(2));
			weibo.setUserName(cursor.getString(3));
			weibo.setTime(cursor.getLong(4));
			weibo.setHaveImage(cursor.getInt(5));
			if (weibo.getHaveImage() > 0) {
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
			weibo.setTrends(cursor.getInt(15));
			weiboList.add(weibo);
			cursor.moveToNext();
		}
		cursor.close();
		return weiboList;

	}
	
	
	/**
	 * Keeps rows with this trends value and an id between since_id and max_id inclusive, then
	 * returns up to 25 of them, newest by created_at first. The two ids are bound as text and id
	 * has text affinity, so they compare as strings. For example, with since_id "100" and max_id
	 * "200", id "1000" matches while "99" does not. Digit strings of equal length order as numbers
	 * do. A null argument becomes the text "null".
	 */
	public synchronized List<WeiBoInfo> getWeiboList(int trends,String since_id,String max_id) {
		if (readdb == null || (readdb.isOpen() == false)) {
			dbHelper = SqliteHelper.getInstance(mContext);
			readdb = dbHelper.getReadableDatabase();
		}
		List<WeiBoInfo> weiboList = new ArrayList<WeiBoInfo>();
		String selection = "trends = " + trends;
		selection += " AND " + "id" + " >= ?";
		selection += " AND " + "id" + " <= ?";
		String[] selectionArgs = { String.valueOf(since_id), String.valueOf(max_id) };
		Cursor cursor = readdb.query(TABLE_NAME, null, selection, selectionArgs, null, null,
				"created_at DESC LIMIT 25");
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && cursor.getString(1) != null) {
			WeiBoInfo weibo = new WeiBoInfo();
			weibo.setId(cursor.getString(1));
			weibo.setUserId(cursor.getString(2));
			weibo.setUserName(cursor.getString(3));
			weibo.setTime(cursor.getLong(4));
			weibo.setHaveImage(cursor.getInt(5));
			if (weibo.getHaveImage() > 0) {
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
			weibo.setTrends(cursor.getInt(15));
			weiboList.add(weibo);
			cursor.moveToNext();
		}
		cursor.close();
		return weiboList;

	}

	/**
	 * True when any row has this id. A null id is searched as the text "null".
	 */
	public synchronized Boolean HaveWeibo(String id) {
		if (readdb == null || (readdb.isOpen() == false)) {
			dbHelper = SqliteHelper.getInstance(mContext);
			readdb = dbHelper.getReadableDatabase();
		}
		Boolean bresult = false;
		String selection = "id = ?";
		String[] selectionArgs = { String.valueOf(id) };

		Cursor cursor = readdb.query(TABLE_NAME, null, selection, selectionArgs, null,
				null, null);
		bresult = cursor.moveToFirst();
		Log.d(TAG, "HaveWeibo:" + bresult.toString());
		cursor.close();
		return bresult;

	}

	/**
	 * Returns null when no row matches, whereas LXDataHelper.getWeibo returns an empty object.
	 * With duplicate ids a new object is built for each row, and only the last one is returned.
	 */
	public synchronized WeiBoInfo getWeibo(String id) {
		if (readdb == null || (readdb.isOpen() == false)) {
			dbHelper = SqliteHelper.getInstance(mContext);
			readdb = dbHelper.getReadableDatabase();
		}
		String selection = "id = ?";
		String[] selectionArgs = { String.valueOf(id) };
		Cursor cursor = readdb.query(TABLE_NAME, null, selection, selectionArgs, null,
				null, null);
		WeiBoInfo weibo = null;
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && cursor.getString(1) != null) {
			weibo = new WeiBoInfo();
			weibo.setId(cursor.getString(1));
			weibo.setUserId(cursor.getString(2));
			weibo.setUserName(cursor.getString(3));
			weibo.setTime(cursor.getLong(4));
			weibo.setHaveImage(cursor.getInt(5));
			if (weibo.getHaveImage() > 0) {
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
			weibo.setTrends(cursor.getInt(15));
			cursor.moveToNext();
		}
		cursor.close();
		return weibo;

	}

	/**
	 * Updates only the supplied columns on every row with this id and returns the count changed, 0
	 * if none.
	 */
	public synchronized int updateWeibo(String weiboId, ContentValues values) {

		if (writedb == null || (writedb.isOpen() == false)) {
			dbHelper = SqliteHelper.getInstance(mContext);
			writedb = dbHelper.getWritableDatabase();
		}
		String selection = "id = ?";
		String[] selectionArgs = { String.valueOf(weiboId) };

		int cnt = writedb.update(TABLE_NAME, values, selection, selectionArgs);
		Log.d(TAG, "updateWeibo:" + cnt);
		return cnt;

	}

	/**
	 * Also writes trends. With haveImage at 0 the image columns are left out, so the row keeps its
	 * earlier image values.
	 */
	public synchronized int updateWeibo(WeiBoInfo weibo) {
		if (writedb == null || (writedb.isOpen() == false)) {
			dbHelper = SqliteHelper.getInstance(mContext);
			writedb = dbHelper.getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		// 开始set微博信息数据
		values.put("id", weibo.getId());
		values.put("userId", weibo.getUserId());
		values.put("userName", weibo.getUserName());
		values.put("created_at", weibo.getTime());
		values.put("haveImage", weibo.getHaveImage());
		if (weibo.getHaveImage() > 0) {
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
		values.put("trends", weibo.getTrends());
		String selection = "id = ?";
		String[] selectionArgs = { String.valueOf(weibo.getId()) };

		int cnt = writedb.update(TABLE_NAME, values, selection, selectionArgs);
		Log.d(TAG, "updateWeibo2:" + cnt);

		return cnt;

	}

	/**
	 * Inserts without checking for an existing id, and the id index is not unique, so saving the
	 * same record twice stores two rows. Returns the new _id, or -1 on failure.
	 */
	public synchronized long setWeibo(WeiBoInfo weibo) {

		if (writedb == null || (writedb.isOpen() == false)) {
			dbHelper = SqliteHelper.getInstance(mContext);
			writedb = dbHelper.getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		// 开始set微博信息数据
		values.put("id", weibo.getId());
		values.put("userId", weibo.getUserId());
		values.put("userName", weibo.getUserName());
		values.put("created_at", weibo.getTime());
		values.put("haveImage", weibo.getHaveImage());
		if (weibo.getHaveImage() > 0) {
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
		values.put("trends", weibo.getTrends());
		// 插入微博信息数据
		long uid = writedb.insert(TABLE_NAME, null, values);
		Log.d(TAG, "setWeiBo:" + uid);
		return uid;
	}

	/**
	 * Removes every row with this id, duplicates included, and returns how many were removed.
	 */
	public synchronized int delWeibo(String weiboId) {

		if (writedb == null || (writedb.isOpen() == false)) {
			dbHelper = SqliteHelper.getInstance(mContext);
			writedb = dbHelper.getWritableDatabase();
		}
		String selection = "id = ?";
		String[] selectionArgs = { String.valueOf(weiboId) };

		int ret = writedb.delete(TABLE_NAME, selection, selectionArgs);
		Log.d(TAG, "delWeibo:" + ret);
		return ret;
	}

	/**
	 * Deletes all rows regardless of trends, while the table and its index stay.
	 */
	public synchronized int Clear() {

		if (writedb == null || (writedb.isOpen() == false)) {
			dbHelper = SqliteHelper.getInstance(mContext);
			writedb = dbHelper.getWritableDatabase();
		}
		int cnt = writedb.delete(TABLE_NAME, null, null);
		Log.d(TAG, "Clear " + cnt + "rows");
		return cnt;
	}

	public SqliteHelper getDbHelper() {
		return dbHelper;
	}

	/**
	 * Exposes the lazily opened write handle so callers can run their own statements or
	 * transactions on it.
	 */
	public synchronized SQLiteDatabase getWriteDb() {
		if (writedb == null || (writedb.isOpen() == false)) {
			dbHelper = SqliteHelper.getInstance(mContext);
			writedb = dbHelper.getWritableDatabase();

		}
		return writedb;
	}

	/**
	 * Not synchronized. A null or closed handle here makes the next write call reopen one.
	 */
	public void setWriteDb(SQLiteDatabase db) {
		writedb = db;
	}

}
