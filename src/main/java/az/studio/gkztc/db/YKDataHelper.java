/*
 * Keeps posts as WeiBoInfo rows in the SQLite table "yikao" and reads them back, using one read
 * handle and one write handle. Both handles come from SqliteHelper's shared instance and open only
 * when first needed. Every public method is synchronized on this object and reopens its handle
 * when it is null or closed, so calls still work after Closee. Rows are matched on the post's "id"
 * column rather than the autoincrement _id: lookups, updates, deletes and existence checks all use
 * "id = ?". Inserts add a row without any such check.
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
public class YKDataHelper {
	private static final String TAG = "YKDataHelper";
	/**
	 * Not final, but CREATE_TABLE, UPGRADE and the index strings are built from it once, at class
	 * load. Changing it later does not change those statements.
	 */
	public static String TABLE_NAME = "yikao";
	/**
	 * Names the index, not a column; CREATE_INDEX builds that index on the id column.
	 */
	private static final String YIKAOID = "yikaoid";

	// 数据表的创建和删除语句
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ " (  _id INTEGER PRIMARY KEY AUTOINCREMENT, id varchar(64), userId varchar(64), userName varchar, created_at INTEGER , haveImage integer,tnImage varchar, bmImage varchar, oImage varchar, content varchar, rWeiboId varchar(64), rWeiboText varchar, favorited integer, reposts_count varchar, comments_count varchar )";

	// 升级时为了防止以前已经有同样名称的表，先删除然后再重建
	public static String UPGRADE = "DROP TABLE IF EXISTS " + TABLE_NAME;

	// 创建索引
	public static String CREATE_INDEX = "CREATE INDEX " + YIKAOID + " ON "
			+ TABLE_NAME + " (id ) ";
	// 升级时删除索引
	public static String UPGRADE_INDEX = "DROP INDEX IF EXISTS " + YIKAOID;

	private Context mContext;
	/**
	 * Both handles stay null until a method first needs one; Closee closes them and later calls
	 * open them again.
	 */
	private SQLiteDatabase readdb = null;
	private SQLiteDatabase writedb = null;
	private SqliteHelper dbHelper;

	public YKDataHelper(Context context) {
		this.mContext = context;
		dbHelper = SqliteHelper.getInstance(mContext);
	}

	/**
	 * After this, any read or write method fetches SqliteHelper.getInstance again and reopens its
	 * handle, so the object stays usable.
	 */
	public synchronized void Closee() {
		if (readdb != null && readdb.isOpen())
			readdb.close();
		if (writedb != null && writedb.isOpen())
			writedb.close();
		dbHelper.close();
	}

	/**
	 * Returns at most the 25 newest rows by created_at. The LIMIT rides inside the orderBy string
	 * because this query overload takes no limit argument.
	 */
	public synchronized List<WeiBoInfo> getWeiboList() {
		if (readdb == null || (readdb.isOpen() == false)) {
			dbHelper = SqliteHelper.getInstance(mContext);
			readdb = dbHelper.getReadableDatabase();
		}
		List<WeiBoInfo> weiboList = new ArrayList<WeiBoInfo>();
		Cursor cursor = readdb.query(TABLE_NAME, null, null, null, null, null,
				"created_at DESC LIMIT 25");
		// The projection is null, so columns come in CREATE_TABLE order and are read by position:
		// 0 is _id, 1 is id, 9 is content, 14 is comments_count. Reordering the table's columns
		// would break every read below.
		cursor.moveToFirst();
		// Stops at the first row whose id is null, so any later rows are left out. An empty table
		// gives an empty list.
		while (!cursor.isAfterLast() && cursor.getString(1) != null) {
			WeiBoInfo weibo = new WeiBoInfo();
			weibo.setId(cursor.getString(1));
			weibo.setUserId(cursor.getString(2));
			weibo.setUserName(cursor.getString(3));
			weibo.setTime(cursor.getLong(4));
			weibo.setHaveImage(cursor.getInt(5));
			// Image paths are read only when haveImage is above 0; otherwise they keep WeiBoInfo's
			// defaults.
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

			weiboList.add(weibo);
			cursor.moveToNext();
		}
		cursor.close();
		return weiboList;

	}

	/**
	 * moveToFirst is false on an empty cursor, so the result is true exactly when at least one row
	 * has this id.
	 */
	public synchronized Boolean HaveWeibo(String id) {
		if (readdb == null || (readdb.isOpen() == false)) {
			dbHelper = SqliteHelper.getInstance(mContext);
			readdb = dbHelper.getReadableDatabase();
		}
		Boolean bresult = false;
		String selection = "id = ?";
		// String.valueOf on a null id gives the text "null", so a null argument searches for that
		// string instead of throwing.
		String[] selectionArgs = { String.valueOf(id) };

		Cursor cursor = readdb.query(TABLE_NAME, null, selection, selectionArgs, null,
				null, null);
		bresult = cursor.moveToFirst();
		Log.d(TAG, "HaveWeibo:" + bresult.toString());
		cursor.close();
		return bresult;

	}

	/**
	 * Always returns an object, with WeiBoInfo's default fields when no row matches. If several
	 * rows share the id, each one overwrites the last, so the final row's values win.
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
		WeiBoInfo weibo = new WeiBoInfo();
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && cursor.getString(1) != null) {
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
			cursor.moveToNext();
		}
		cursor.close();
		return weibo;

	}

	/**
	 * Changes only the columns in values, on every row with this id. Returns how many rows
	 * changed, 0 when none match.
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
	 * Uses the same column mapping as setWeibo. When haveImage is 0 the three image columns are
	 * left out, so their stored values stay as they were.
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

		String selection = "id = ?";
		String[] selectionArgs = { String.valueOf(weibo.getId()) };

		int cnt = writedb.update(TABLE_NAME, values, selection, selectionArgs);
		Log.d(TAG, "updateWeibo2:" + cnt);

		return cnt;

	}

	/**
	 * The id column is not unique and nothing checks it here, so saving the same post twice gives
	 * two rows; HaveWeibo can be checked first. SQLiteDatabase.insert returns the new row id, or
	 * -1 on error.
	 */
	public synchronized long setWeibo(WeiBoInfo weibo) {

		long uid = 0;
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
		// With no image these columns are not put, so a new row stores NULL in them.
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
		// 插入微博信息数据
		uid = writedb.insert(TABLE_NAME, null, values);
		Log.d(TAG, "setWeiBo:" + uid);
		return uid;
	}

	/**
	 * Removes every row with this id and returns the count removed, 0 when none match.
	 */
	public synchronized int delWeibo(String weiboId) {
		int ret = 0;
		if (writedb == null || (writedb.isOpen() == false)) {
			dbHelper = SqliteHelper.getInstance(mContext);
			writedb = dbHelper.getWritableDatabase();
		}
		String selection = "id = ?";
		String[] selectionArgs = { String.valueOf(weiboId) };

		ret = writedb.delete(TABLE_NAME, selection, selectionArgs);
		Log.d(TAG, "delWeibo:" + ret);
		return ret;
	}

	/**
	 * Hands out the shared write handle. A later Closee closes it under whoever still holds it.
	 */
	public synchronized SQLiteDatabase getWriteDb() {
		if (writedb == null || (writedb.isOpen() == false)) {
			dbHelper = SqliteHelper.getInstance(mContext);
			writedb = dbHelper.getWritableDatabase();

		}
		return writedb;
	}
}
