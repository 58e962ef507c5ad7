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
	public static String databaseName = CpInfoProvider.databaseName;
	private Context context;

	public UpdateLogDatabase(Context paramContext) {
		this.context = paramContext;
		databaseName = CpInfoProvider.databaseName;
		Logger.logDebug("DATABASE_NAME = " + databaseName);
	}

	public static UpdateLogDatabase getInstance(Context paramContext) {
		synchronized (UpdateLogDatabase.class) {
			if (instance == null) {
				instance = new UpdateLogDatabase(paramContext);
			}
			if (!instance.isOpen()) {
				instance.open();
			}
			return instance;
		}
	}

	private void dropTables(SQLiteDatabase paramSQLiteDatabase) {
		paramSQLiteDatabase.execSQL("drop table if exists cfg_table");
		paramSQLiteDatabase.execSQL("drop table if exists update_pak_log_table");
		paramSQLiteDatabase.execSQL("drop table if exists update_pak_log_table2");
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
			this.helper = new UpdateLogOpenHelper(this.context,databaseName, null, 1);
			this.database = this.helper.getWritableDatabase();
			this.database.setLocale(Locale.CHINESE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void insertUpdateLog(String sdkVersion, String time, String result) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("update_pak_sdk_version", sdkVersion);
		localContentValues.put("update_pak_time", time);
		localContentValues.put("update_pak_result", result);
		this.database.insert("update_pak_log_table", null, localContentValues);
	}

	public ArrayList<LogUtil> queryUpdateLogs() {
		ArrayList<LogUtil> localArrayList = new ArrayList<LogUtil>();
		if (this.database != null) {
			Cursor localCursor = this.database.query("update_pak_log_table",
					new String[] { "update_pak_sdk_version", "update_pak_time","update_pak_result" }, null, null, null,
					null, null, null);
			if (localCursor.getCount() > 0) {
				localCursor.moveToFirst();
				while (!localCursor.isAfterLast()) {
					LogUtil localLogUtil = new LogUtil();
					localLogUtil.setSdkVersion(localCursor.getString(localCursor
							.getColumnIndex("update_pak_sdk_version")));
					localLogUtil.setTime(localCursor.getString(localCursor
							.getColumnIndex("update_pak_time")));
					localLogUtil.setResult(localCursor.getString(localCursor
							.getColumnIndex("update_pak_result")));
					localArrayList.add(localLogUtil);
					localCursor.moveToNext();
				}
			}
			localCursor.close();
		}
		return localArrayList;
	}

	public void clearUpdateLogs() {
		if (this.database != null) {
			this.database.delete("update_pak_log_table", null, null);
		}
	}

	public class UpdateLogOpenHelper extends SQLiteOpenHelper {

		public UpdateLogOpenHelper(Context paramContext, String paramString, SQLiteDatabase.CursorFactory paramCursorFactory,
				int paramInt) {
			super(paramContext, paramString, paramCursorFactory, paramInt);
		}

		@Override
		public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
			Logger.logDebug("main DB onCreate-----");
			try {
				paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cfg_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, cfg_key text, cfg_value text)");
				paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS update_pak_log_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, update_pak_sdk_version text, update_pak_time text, update_pak_result text)");
				paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS update_pak_log_table2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, update_pak_sdk_version2 text, update_pak_time2 text, update_pak_result2 text)");
				Logger.logDebug("create main db ok");
			} catch (Exception localException) {
				Logger.logThrowable(localException);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1,
				int paramInt2) {
			Logger.logDebug("main onUpgrade");
			try {
				if (paramInt2 > paramInt1) {
					UpdateLogDatabase.this.dropTables(paramSQLiteDatabase);
				}
				onCreate(paramSQLiteDatabase);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
