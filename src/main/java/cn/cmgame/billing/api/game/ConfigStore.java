/*
 * Keeps three strings, value, channel and cp_id, in the private cmgame_config preferences, each
 * read as an empty string when never set. getInstance builds a new object on every call, but every
 * object opens the same named preferences, so a write through one is read by the others.
 */
package cn.cmgame.billing.api.game;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {
	private static final String PREFS_NAME = "cmgame_config";
	private static final String VALUE_KEY = "value";
	private static final String CHANNEL_KEY = "channel";
	private static final String CP_ID_KEY = "cp_id";

	private SharedPreferences prefs;

	private ConfigStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static ConfigStore getInstance(Context context) {
		return new ConfigStore(context);
	}

	public String getValue() {
		return prefs.getString(VALUE_KEY, "");
	}

	public void setValue(String value) {
		// commit() writes synchronously, so the value is stored when the setter returns; the other
		// two setters do the same.
		prefs.edit().putString(VALUE_KEY, value).commit();
	}

	public String getChannelValue() {
		return prefs.getString(CHANNEL_KEY, "");
	}

	public void setChannelValue(String value) {
		prefs.edit().putString(CHANNEL_KEY, value).commit();
	}

	public String getCpIdValue() {
		return prefs.getString(CP_ID_KEY, "");
	}

	public void setCpIdValue(String value) {
		prefs.edit().putString(CP_ID_KEY, value).commit();
	}
}
