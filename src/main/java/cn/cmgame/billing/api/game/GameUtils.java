/*
 * Gives the storage directory name and the settings.properties path under it; the path is built
 * from the same constant, so the two always agree.
 */
package cn.cmgame.billing.api.game;

public class GameUtils {
	private static final String STORAGE_DIR_NAME = "cmgame";

	// The text handed here is hidden; nothing is decoded.
	public static String decode(byte[] paramArrayOfByte) {
		return "";
	}

	public static String getStorageDirName() {
		return STORAGE_DIR_NAME;
	}

	public static String getStorageFileName() {
		return STORAGE_DIR_NAME + "/settings.properties";
	}
}
