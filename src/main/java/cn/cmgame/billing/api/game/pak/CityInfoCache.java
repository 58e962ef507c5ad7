package cn.cmgame.billing.api.game.pak;

import android.content.Context;

import cn.cmgame.billing.api.game.info.LocationInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class CityInfoCache {

	private static LocationInfo cachedInfo;

	public static LocationInfo getCityInfo(Context paramContext) {
		if (cachedInfo == null) {
			cachedInfo = new LocationInfo();
			cachedInfo.setIp(getIp());
			cachedInfo.setLac(getCityCode(paramContext));
			cachedInfo.setProvince(PrefStore.getString(paramContext, PrefStore.provinceKey, ""));
			cachedInfo.setCity(PrefStore.getString(paramContext, PrefStore.cityKey, ""));
			PrefStore.putString(paramContext, PrefStore.svCityKey, readCityFile());
			cachedInfo.setSvCity(PrefStore.getString(paramContext, PrefStore.svCityKey, ""));
		}
		return cachedInfo;
	}

	public static String readCityFile() {
		String str1 = "";
		String str2 = getCityDir();
		int i = 0;
		if (str2 != null) {
			str1 = str2 + "/scity.txt";
			i = str1.length();
		}
		try {
			if (i > 0) {
				File localFile = new File(str1);
				Logger.logDebug("_getsvcityfile _scityf = " + localFile);
				if (!localFile.exists()) {
					localFile.createNewFile();
				}
				FileInputStream localFileInputStream = new FileInputStream(
						localFile);
				ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
				byte[] arrayOfByte = new byte[256];
				while (true) {
					int j;
					if ((j = localFileInputStream.read(arrayOfByte, 0,
							arrayOfByte.length)) <= 0) {
						break;
					}
					localByteArrayOutputStream.write(arrayOfByte, 0, j);
				}
				localFileInputStream.close();
				if (localByteArrayOutputStream.size() > 0) {
					byte[] arrayOfByte2 = localByteArrayOutputStream
							.toByteArray();
					if (arrayOfByte2 != null) {
						return new String(arrayOfByte2, "utf-8");
					}
				}
			}
		} catch (Exception localException2) {
			localException2.printStackTrace();
			Logger.logDebug("get scity.txt error!!!!!!");
			return "";
		}
		try {
			return "";
		} catch (Exception localException1) {
			localException1.printStackTrace();
			Logger.logDebug("get scity.txt error!!!!!!");
		}
		return "";
	}

	public static int getCityCode(Context paramContext) {
		return 0;
	}

	public static String getIp() {
		return "";
	}

	private static String getCityDir() {
		String str = StorageUtils.getStorageDir() + "/scity";
		File localFile = new File(str);
		Logger.logDebug("getsvpath svpath:" + str + "" + localFile);
		if (!localFile.exists()) {
			localFile.mkdirs();
		}
		return str;
	}
}
