/*
 * Holds static string keys built by GameUtils.decode from byte arrays, plus loadId, which reads a
 * stored value through ConfigStore and parses it as an integer. If nothing is stored, loadId
 * parses defaultValue instead. It then writes the id back and returns it.
 */
package cn.cmgame.billing.api.game.config;

import android.content.Context;
import cn.cmgame.billing.api.game.ConfigStore;
import cn.cmgame.billing.api.game.GameUtils;

public class AppConfig {
	public static String defaultValue = GameUtils
			.decode(new byte[] {});
	public static String pathKey = GameUtils
			.decode(new byte[] {});
	public static String channelKey = GameUtils
			.decode(new byte[] {});
	public static String versionKey = GameUtils
			.decode(new byte[] {});
	public static String idKey = GameUtils
			.decode(new byte[] {});
	public static String nameKey = GameUtils
			.decode(new byte[] {});
	public static String tokenKey = GameUtils.decode(new byte[] { 2, -61, -61,
			-56, -62, -76, 13, 3, 0 });
	public static String sizeKey = GameUtils.decode(new byte[] { 11, -76, 13,
			3, 0 });
	public static String modeKey = GameUtils
			.decode(new byte[] {});
	public static String statusKey = GameUtils
			.decode(new byte[] {});
	public static String urlKey = GameUtils.decode(new byte[] { -36, -87, 0,
			3, 4, 13, 10, -37, -76, -47, -41, -47 });
	public static String typeKey = GameUtils.decode(new byte[] { 11, -76, 13,
			3, 0 });
	public static String codeKey = GameUtils
			.decode(new byte[] {});
	public static String headerKey = GameUtils.decode(new byte[] { 12, 4, -76,
			12, 6, 13, 2, 6, 10, -76, 11, 3, 15, 15, 3, 4, 13, -76, 13, 2, 6,
			10, -40, 2, 1, -76, 0, 3, -41, -76, 29, 2, 6, 10, 22 });
	public static String labelKey = GameUtils
			.decode(new byte[] {});
	public static String portKey = GameUtils
			.decode(new byte[] {});
	public static String hostKey = GameUtils
			.decode(new byte[] {});
	/**
	 * Assigned only in the static block below.
	 */
	public static String timeKey;

	static {
		// Static initializers run in textual order, so this assignment replaces the value given in
		// hostKey's field initializer.
		hostKey = GameUtils.decode(new byte[] {});
		timeKey = GameUtils.decode(new byte[] {});
	}

	/**
	 * Replaced on every loadId call with the store for the given context.
	 */
	private static ConfigStore instance;

	/**
	 * Every exception is swallowed, so a non-numeric stored value or defaultValue yields 0; if
	 * parsing succeeds but storing fails, the parsed id is still returned.
	 */
	public static int loadId(Context contex) {
		int id = 0;
		try {
			instance = ConfigStore.getInstance(contex);

			String value = instance.getValue();
			if (value != null && value.length() > 0) {
				id = Integer.parseInt(value);
			} else {
				id = Integer.parseInt(defaultValue);
			}
			// Writing the parsed number back normalizes the stored text, for example "007" is
			// saved as "7".
			instance.setValue(String.valueOf(id));
		} catch (Exception e) {
		}
		return id;
	}
}
