/*
 * Static get and put helpers over the private cmgame_pak preferences, plus the key names kept in
 * them. Each of the banner, kaiping, chaping, native and floatwin groups has an index key, a cur
 * key, a max key and a max-key prefix. The province, city and sv_city keys close the list. Every
 * call takes a Context and opens the preferences by name; nothing is cached here.
 */
package cn.cmgame.billing.api.game.pak;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
	private static final String PREFS_NAME = "cmgame_pak";

	public static final String bannerIndexKey = "banner_index";
	public static final String bannerShowCurKey = "banner_show_cur";
	/**
	 * A prefix rather than a whole key: a suffix is appended to it to form one key per entry, e.g.
	 * banner_show_max_ plus 3 gives banner_show_max_3. The other *MaxKeyPrefix constants work the
	 * same way.
	 */
	public static final String bannerShowMaxKeyPrefix = "banner_show_max_";
	public static final String bannerMaxKey = "banner_max";
	public static final String kaipingIndexKey = "kaiping_index";
	public static final String kaipingShowCurKey = "kaiping_show_cur";
	public static final String kaipingShowMaxKeyPrefix = "kaiping_show_max_";
	public static final String kaipingMaxKey = "kaiping_max";
	public static final String chapingIndexKey = "chaping_index";
	public static final String chapingShowCurKey = "chaping_show_cur";
	public static final String chapingShowMaxKeyPrefix = "chaping_show_max_";
	public static final String chapingMaxKey = "chaping_max";
	public static final String nativeIndexKey = "native_index";
	public static final String nativeShowCurKey = "native_show_cur";
	public static final String nativeShowMaxKeyPrefix = "native_show_max_";
	public static final String nativeMaxKey = "native_max";
	public static final String floatwinIndexKey = "floatwin_index";
	public static final String floatwinShowCurKey = "floatwin_show_cur";
	public static final String floatwinShowMaxKeyPrefix = "floatwin_show_max_";
	public static final String floatwinMaxKey = "floatwin_max";
	public static final String provinceKey = "province";
	public static final String cityKey = "city";
	public static final String svCityKey = "sv_city";

	/**
	 * Opened anew on each call; the platform returns the same preferences object for one name
	 * within a process, so reads see earlier puts.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * defValue comes back when the key is absent; a key stored with another type makes getInt
	 * throw ClassCastException.
	 */
	public static int getInt(Context context, String key, int defValue) {
		return getPrefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		// commit() blocks until the write is done, so a getInt right after sees the new value.
		getPrefs(context).edit().putInt(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}
}
