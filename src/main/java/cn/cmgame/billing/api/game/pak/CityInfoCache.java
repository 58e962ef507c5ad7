/*
 * Builds one LocationInfo on first use and caches it in a static field. ip and lac come from getIp
 * and getCityCode, province and city from PrefStore, and svCity from scity.txt under the shared
 * storage directory. The file text is written into PrefStore and read back, so the stored
 * preference matches the file as of that first call.
 */
package cn.cmgame.billing.api.game.pak;

import android.content.Context;

import cn.cmgame.billing.api.game.info.LocationInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class CityInfoCache {

	private static LocationInfo cachedInfo;

	/**
	 * Later calls return the same object whatever context is passed, so later preference or file
	 * changes are not seen.
	 */
	public static LocationInfo getCityInfo(Context context) {
		if (cachedInfo == null) {
			cachedInfo = new LocationInfo();
			cachedInfo.setIp(getIp());
			cachedInfo.setLac(getCityCode(context));
			cachedInfo.setProvince(PrefStore.getString(context, PrefStore.provinceKey, ""));
			cachedInfo.setCity(PrefStore.getString(context, PrefStore.cityKey, ""));
			PrefStore.putString(context, PrefStore.svCityKey, readCityFile());
			cachedInfo.setSvCity(PrefStore.getString(context, PrefStore.svCityKey, ""));
		}
		return cachedInfo;
	}

	public static String readCityFile() {
		String cityFile = "";
		String cityDir = getCityDir();
		int i = 0;
		if (cityDir != null) {
			// getCityDir always returns a path, so i is positive and the read below always runs.
			cityFile = cityDir + "/scity.txt";
			i = cityFile.length();
		}
		try {
			if (i > 0) {
				File file = new File(cityFile);
				Logger.logDebug("_getsvcityfile _scityf = " + file);
				if (!file.exists()) {
					// Created empty, so a first run reads zero bytes and returns "".
					file.createNewFile();
				}
				FileInputStream in = new FileInputStream(
						file);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[256];
				// Reads 256 bytes at a time until read returns 0 or -1, then decodes as UTF-8; a
				// 600-byte file takes reads of 256, 256 and 88.
				while (true) {
					int j;
					if ((j = in.read(buffer, 0,
							buffer.length)) <= 0) {
						break;
					}
					out.write(buffer, 0, j);
				}
				in.close();
				if (out.size() > 0) {
					byte[] bytes = out
							.toByteArray();
					if (bytes != null) {
						return new String(bytes, "utf-8");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logDebug("get scity.txt error!!!!!!");
			return "";
		}
		try {
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logDebug("get scity.txt error!!!!!!");
		}
		return "";
	}

	public static int getCityCode(Context context) {
		return 0;
	}

	public static String getIp() {
		return "";
	}

	private static String getCityDir() {
		String str = StorageUtils.getStorageDir() + "/scity";
		File file = new File(str);
		Logger.logDebug("getsvpath svpath:" + str + "" + file);
		if (!file.exists()) {
			file.mkdirs();
		}
		return str;
	}
}
