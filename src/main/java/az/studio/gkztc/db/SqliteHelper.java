/*
 * Creates and upgrades the single database file behind the five cache tables, using the CREATE and
 * UPGRADE statements each table helper exposes. getInstance gives every caller the same instance,
 * so all the helpers share one opened database. Raising DB_VERSION makes the next open run
 * onUpgrade, which drops everything and rebuilds the tables empty.
 */
package az.studio.gkztc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SqliteHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "gkztc.db";
	public static final int DB_VERSION = 10;

	private static SqliteHelper sqliteHelper;

	private static final String TAG = "SqliteHelper";

	public SqliteHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory,
			int version) {

		super(context, dbName, factory, version);
	}

	/**
	 * Builds the shared instance with the first Context passed in; later calls ignore theirs.
	 */
	public static synchronized SqliteHelper getInstance(Context context) {
		if (sqliteHelper == null)
			sqliteHelper = new SqliteHelper(context, DB_NAME, null, DB_VERSION);
		return sqliteHelper;
	}

	/**
	 * Runs only for a new file. Each CREATE_INDEX has no IF NOT EXISTS, so it must follow its own
	 * table's creation here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		

		db.execSQL(WBDataHelper.CREATE_TABLE);
		db.execSQL(WBDataHelper.CREATE_INDEX);
		Log.d(TAG, "create table " + WBDataHelper.TABLE_NAME);
		
		db.execSQL(BBMDataHelper.CREATE_TABLE);
		db.execSQL(BBMDataHelper.CREATE_INDEX);
		Log.d(TAG, "create table " + BBMDataHelper.TABLE_NAME);
		
		db.execSQL(FAVDataHelper.CREATE_TABLE);
		db.execSQL(FAVDataHelper.CREATE_INDEX);
		Log.d(TAG, "create table " + FAVDataHelper.TABLE_NAME);

		db.execSQL(YKDataHelper.CREATE_TABLE);
		db.execSQL(YKDataHelper.CREATE_INDEX);
		Log.d(TAG, "create table " + YKDataHelper.TABLE_NAME);
		
		db.execSQL(LXDataHelper.CREATE_TABLE);
		db.execSQL(LXDataHelper.CREATE_INDEX);
		Log.d(TAG, "create table " + LXDataHelper.TABLE_NAME);
	}

	/**
	 * oldVersion is ignored, so any upgrade discards all cached rows. Each drop carries IF EXISTS,
	 * so a table missing from an older file does not stop the rebuild.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL(WBDataHelper.UPGRADE);
		db.execSQL(WBDataHelper.UPGRADE_INDEX);
		
		db.execSQL(BBMDataHelper.UPGRADE);
		db.execSQL(BBMDataHelper.UPGRADE_INDEX);

		db.execSQL(FAVDataHelper.UPGRADE);
		db.execSQL(FAVDataHelper.UPGRADE_INDEX);

		db.execSQL(YKDataHelper.UPGRADE);
		db.execSQL(YKDataHelper.UPGRADE_INDEX);

		db.execSQL(LXDataHelper.UPGRADE);
		db.execSQL(LXDataHelper.UPGRADE_INDEX);

		onCreate(db);
		Log.d(TAG, "onUpgrade");
	}

	public void updateColumn(SQLiteDatabase db, String tableName,
			String oldColunmName, String newColunmName, String typeColumn) {
		// Any failure is caught and only printed, and the caller gets no signal of it. SQLite
		// renames a column in place (3.25+) but cannot change its type, so typeColumn is not applied.
		try {
			String sql = "ALTER TABLE " + tableName + " RENAME COLUMN " + oldColunmName + " TO "
					+ newColunmName;
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
