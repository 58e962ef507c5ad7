/*
 * Gathers the app's channel id, app id, SDK version and package version into one CpInfo. It is
 * built on the first getCpInfo call and reused afterwards. Channel id and cp id are each looked up
 * first in ConfigStore and, if empty, in a properties file in the assets. A value found in the
 * asset is saved back to ConfigStore, so later lookups skip the asset. Key and file names are
 * static fields filled through GameUtils.decode.
 */
package cn.cmgame.billing.api.game.pak;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.cmgame.billing.api.game.ConfigStore;
import cn.cmgame.billing.api.game.GameUtils;
import cn.cmgame.billing.api.game.config.AppConfig;
import cn.cmgame.billing.api.game.info.CpInfo;

public class CpInfoProvider {
	public static String channelKey = GameUtils.decode(new byte[0]);
	public static String cpIdKey = GameUtils.decode(new byte[0]);
	public static String configFileName = GameUtils.decode(new byte[0]);
	public static String databaseName = GameUtils.decode(new byte[0]);
	private static CpInfo cpInfo;
	private static ConfigStore cpConfig;

	/**
	 * cpConfig is assigned here before getChannelId and getCpKey run. Both dereference it, so
	 * calling either before the first getCpInfo meets a null cpConfig.
	 */
	public static CpInfo getCpInfo(Context context) {
		if (cpInfo == null) {
			cpConfig = ConfigStore.getInstance(context);
			cpInfo = new CpInfo();
			Logger.logDebug("getCpInfo 111");
			cpInfo.setChannelId(getChannelId(context));
			Logger.logDebug("getCpInfo 222");
			cpInfo.setAppId(getCpKey(context));
			Logger.logDebug("getCpInfo 333");
			
			cpInfo.setSdkVersion(AppConfig.loadId(context));
			cpInfo.setVersionName(getVersionName(context));
			cpInfo.setVersionCode(getVersionCode(context));
			Logger.logDebug("getCpInfo 444");
		}
		return cpInfo;
	}
	
	public static String getVersionCode(Context mContext) {
		// "unknow" stays as the result when the package manager cannot find this package;
		// getVersionName follows the same rule.
		String versionCode="unknow";
        // 包管理
        PackageManager pm = mContext.getPackageManager();
        PackageInfo i;
		try {
			i = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionCode=String.valueOf(i.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return versionCode;
    }
	
	public static String getVersionName(Context mContext) {
		String versionName="unknow";
        // 包管理
        PackageManager pm = mContext.getPackageManager();
        PackageInfo i;
		try {
			i = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionName = i.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return versionName;
    }

	public static String getChannelId(Context context) {
		String channelId = cpConfig.getChannelValue();
		// If neither source has a value, the asset lookup's null is returned and nothing is
		// stored.
		if (TextUtils.isEmpty(channelId)) {
			try {
				channelId = StorageUtils.readAssetProperty(context,
						configFileName, channelKey);
				if (!TextUtils.isEmpty(channelId))
					cpConfig.setChannelValue(channelId);
			} catch (Exception e) {
				Logger.logError("");
			}
		}
		return channelId;
	}

	public static String getCpKey(Context context) {
		String str = cpConfig.getCpIdValue();
		// Same two-step lookup as getChannelId, using cpIdKey and the cp id slot in ConfigStore.
		if (TextUtils.isEmpty(str)) {
			try {
				str = StorageUtils.readAssetProperty(context,
						configFileName, cpIdKey);
				if (!TextUtils.isEmpty(str))
					cpConfig.setCpIdValue(str);
			} catch (Exception e) {
				Logger.logError("");
			}
		}
		return str;
	}
}
