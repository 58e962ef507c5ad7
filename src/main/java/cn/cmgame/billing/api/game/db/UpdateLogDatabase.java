/*
 * Keeps one process-wide SQLite connection for update-package log rows. getInstance creates the
 * object with the first caller's context and opens it when needed. open builds the nested helper
 * and a writable database. The insert, query and clear methods all work on update_pak_log_table.
 * The helper creates three tables, but only update_pak_log_table is read or written here.
 */
package cn.cmgame.billing.api.game.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.cmgame.billing.api.game.LogUtil;
import cn.cmgame.billing.api.game.pak.CpInfoProvider;
import cn.cmgame.billing.api.game.pak.Logger;

import java.util.ArrayList;
import java.util.Locale;

public class UpdateLogDatabase {
	private SQLiteOpenHelper helper;
	private SQLiteDatabase database = null;
	private static UpdateLogDatabase instance = null;
	/**
	 * Shared and static; the constructor reassigns it, so open uses whatever
	 * CpInfoProvider.databaseName held when the single instance was built.
	 */
	public static String databaseName = CpInfoProvider.databaseName;
	private Context context;

	public UpdateLogDatabase(Context context) {
		this.context = context;
		databaseName = CpInfoProvider.databaseName;
		Logger.logDebug("DATABASE_NAME = " + databaseName);
	}

	/**
	 * The lock covers both creation and opening, so two threads cannot open at once. Once the
	 * instance exists, the context passed on later calls is ignored. If an earlier open threw and
	 * left database null, isOpen reports false and open is retried here.
	 */
	public static UpdateLogDatabase getInstance(Context context) {
		synchronized (UpdateLogDatabase.class) {
			if (instance == null) {
				instance = new UpdateLogDatabase(context);
			}
			if (!instance.isOpen()) {
				instance.open();
			}
			return instance;
		}
	}

	private void dropTables(SQLiteDatabase db) {
		db.execSQL("drop table if exists cfg_table");
		db.execSQL("drop table if exists update_pak_log_table");
		db.execSQL("drop table if exists update_pak_log_table2");
	}

	private boolean isOpen() {
		if ((this.helper != null) && (this.database != null)) {
			return true;
		}
		return false;
	}

	public void open() {
		Logger.logDebug("Main mSqlOpenHelper = " + this.helper);
		Logger.logDebug("Main mContext = " + this.context);
		Logger.logDebug("Main DATABASE_NAME = " + databaseName);
		Logger.logDebug("Main DATABASE_VERSION = " + 1);
		try {
			// On a new file the helper runs onCreate inside getWritableDatabase, so the tables
			// exist before any query. A thrown exception is only printed and leaves database null,
			// which the query and clear methods check for.
			this.helper = new UpdateLogOpenHelper(this.context,databaseName, null, 1);
			this.database = this.helper.getWritableDatabase();
			this.database.setLocale(Locale.CHINESE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void insertUpdateLog(String sdkVersion, String time, String result) {
		ContentValues values = new ContentValues();
		values.put("update_pak_sdk_version", sdkVersion);
		values.put("update_pak_time", time);
		values.put("update_pak_result", result);
		// SQLiteDatabase.insert returns -1 on failure instead of throwing, and that result is not
		// checked.
		this.database.insert("update_pak_log_table", null, values);
	}

	public ArrayList<LogUtil> queryUpdateLogs() {
		ArrayList<LogUtil> logs = new ArrayList<LogUtil>();
		if (this.database != null) {
			// No selection or ordering is passed, so every row comes back in SQLite's own order;
			// an empty table or a null database both give an empty list.
			Cursor cursor = this.database.query("update_pak_log_table",
					new String[] { "update_pak_sdk_version", "update_pak_time","update_pak_result" }, null, null, null,
					null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					LogUtil log = new LogUtil();
					log.setSdkVersion(cursor.getString(cursor
							.getColumnIndex("update_pak_sdk_version")));
					log.setTime(cursor.getString(cursor
							.getColumnIndex("update_pak_time")));
					log.setResult(cursor.getString(cursor
							.getColumnIndex("update_pak_result")));
					logs.add(log);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return logs;
	}

	public void clearUpdateLogs() {
		if (this.database != null) {
			// A null where clause deletes every row; with AUTOINCREMENT, later inserts keep
			// counting from the highest _id ever used.
			this.database.delete("update_pak_log_table", null, null);
		}
	}

	public class UpdateLogOpenHelper extends SQLiteOpenHelper {

		public UpdateLogOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Logger.logDebug("main DB onCreate-----");
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS cfg_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, cfg_key text, cfg_value text)");
				db.execSQL("CREATE TABLE IF NOT EXISTS update_pak_log_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, update_pak_sdk_version text, update_pak_time text, update_pak_result text)");
				db.execSQL("CREATE TABLE IF NOT EXISTS update_pak_log_table2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, update_pak_sdk_version2 text, update_pak_time2 text, update_pak_result2 text)");
				Logger.logDebug("create main db ok");
			} catch (Exception e) {
				Logger.logThrowable(e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			Logger.logDebug("main onUpgrade");
			try {
				// Tables, and the logs in them, are dropped only when the version rises; onCreate
				// then recreates any missing table, which IF NOT EXISTS makes safe to repeat.
				if (newVersion > oldVersion) {
					UpdateLogDatabase.this.dropTables(db);
				}
				onCreate(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
