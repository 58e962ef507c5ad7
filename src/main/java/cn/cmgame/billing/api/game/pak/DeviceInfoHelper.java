/*
 * Gathers hardware, storage, telephony and network identifiers for the device into a TerminalInfo.
 * getDeviceInfo builds the object once through initDeviceInfo, which calls the other helpers in
 * turn, and keeps it in a static field. Later calls return the same object with only its OS
 * version refreshed. Several helpers swallow failures and fall back to an empty string, 0, null,
 * "01" or "null", so a missing permission or an unreadable file yields a default value instead of
 * an exception.
 */
package cn.cmgame.billing.api.game.pak;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

import cn.cmgame.billing.api.game.core.util.AppInfo;
import cn.cmgame.billing.api.game.info.TerminalInfo;

/**
 * 获取设备id 获取硬件信息
 *
 */
public class DeviceInfoHelper {
	
	/**
	 * Shared by every caller; only initDeviceInfo assigns it, on the first getDeviceInfo call.
	 */
	private static TerminalInfo deviceInfo;
	
	/**
	 * 取得终端信息
	 * 
	 * @param context	application的上下文
	 * @return	终端信息
	 */
	public static TerminalInfo getDeviceInfo(Context context){
		if (deviceInfo == null) {
			initDeviceInfo(context);
		}
		// Runs on every call and replaces the "android_" + release string set during init with
		// AppInfo's value; no other field is refreshed.
		deviceInfo.setOsVersion(AppInfo.getOsVersion(context));
		return deviceInfo;
	}
	
	/**
	 * 获取CPU信息
	 * 
	 * @return CPU信息
	 */
	public static String readCpuInfo() {
		String cpuInfo = "";
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader reader = new BufferedReader(fr, 8192);
			// Reads only the first line and drops its first two whitespace-separated tokens:
			// "Processor : ARMv7 rev 2 (v7l)" becomes "ARMv7 rev 2 (v7l) " with a trailing space.
			// An empty file makes readLine return null, and the result stays "".
			String[] tokens = reader.readLine().split("\\s+");
			for (int i = 2; i < tokens.length; i++) {
				cpuInfo += tokens[i] + " ";
			}
			reader.close();
		} catch (Exception e) {
		}
		return cpuInfo;
	}
	
	/**
	 * 获得系统数据存储大小,单位 M
	 * 
	 * @return 存储空间的总大小
	 */
	public static int getDataStorageSize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// Total space, not free space. The product is taken as a long before dividing, so
		// 3,000,000 blocks of 4096 bytes give 11718 MB once the integer divisions drop the
		// fraction.
		return (int) (totalBlocks * blockSize / 1024 / 1024);
	}
	
	/**
	 * 获得设备id
	 * 
	 * @param context 上下文
	 * @return device id
	 */
	public static String getDeviceId(Context context) {
		String result = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception gives ""; a null from the manager is returned as null.
			result = tm.getDeviceId(); // 取出IMEI
		} catch (Exception e) {
			result = "";
		}
		return result;
	}
	
	/**
	 * 获得外部存储空间大小，单位M
	 * 
	 * @return 如果有sd卡存在则返回sd卡大小，否则返回0
	 */
	public static int getExternalStorageSize() {
		int result = 0;
		// Returns 0 without touching the external path when StorageUtils reports no mounted card.
		if (StorageUtils.isSdCardMounted()) {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			result = (int) (totalBlocks * blockSize / 1024 / 1024);
		}
		return result;
	}
	
	/**
	 * 取得用户识别码
	 * 
	 * @param context 应用上下文
	 * @return 用户识别码
	 */
	public static String getSubscriberId(Context context) {
		String imsi = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();
			if(imsi == null) {
				// getMethod throws when the manager's class has no such method; the catch blocks
				// then leave imsi null, so null is a possible result.
				Method method = telephonyManager.getClass().getMethod("getSubscriberIdGemini", int.class);
				//双卡机默认取卡1
				if(method != null) {
					imsi = (String)method.invoke(telephonyManager, 1);
					if(imsi == null)
						imsi = (String)method.invoke(telephonyManager, 0);
				}
			}
		} catch (Exception e) {

		} catch (Error e) {

		}
		return imsi;
	}
	
	/**
	 * 获取内存总量,单位M
	 * 
	 * @return 内存总量
	 */
	private static int readTotalMemory() {
		int result = 0;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			// Takes the number after the first label, which /proc/meminfo gives in kB, and divides
			// by 1024: "MemTotal: 2048000 kB" gives 2000.
			result = Integer.valueOf(br.readLine().split("\\s+")[1]) / 1024;
			br.close();
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 获取MAC地址
	 * 
	 * @param context 上下文
	 * @return MAC地址
	 */
	public static String getMacAddress(Context context) {
		String mac = "";
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// A null info gives "", but a non-null info whose MAC is null returns null.
			if(info == null)
				mac = "";
			else
				mac = info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}
	
	/**
	 * 初始化终端信息
	 */
	private static void initDeviceInfo(Context context){
		// Replaces any earlier object; phone number and root flag are set to fixed values, "" and
		// 0, rather than detected.
		deviceInfo = new TerminalInfo();
		deviceInfo.setManufacturer(Build.MANUFACTURER);
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setOsVersion("android_" + Build.VERSION.RELEASE);
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();  
		// Pixel sizes are cast to short, keeping only the low 16 bits.
		deviceInfo.setScreenWidth((short)dm.widthPixels);
		deviceInfo.setScreenHeight((short)dm.heightPixels);
		deviceInfo.setCpu(readCpuInfo());
		deviceInfo.setRamSize(readTotalMemory());
		deviceInfo.setRomSize(getDataStorageSize());
		deviceInfo.setExtraSize(getExternalStorageSize());
		deviceInfo.setImsi(getSubscriberId(context));
		deviceInfo.setImei(getDeviceId(context));
		deviceInfo.setPhoneNum("");
		deviceInfo.setRoot(0);
		deviceInfo.setNetSystem((byte)AppInfo.getNetSystem(context));
		String mac = getMacAddress(context);
		deviceInfo.setMac(mac);
		deviceInfo.setAndroidId(getAndroidId(context));
		deviceInfo.setProvince(getSimSuffix(context));
		deviceInfo.setCcid(getSimSerialNumber(context));
		// The int operator type is stored as its decimal text, for example "1".
		deviceInfo.setSimType(getOperatorType(context)+"");
	}
	
	/**
	 * 获取网络制式类型:0-未知;1-移动;2-联通;3-电信
	 */
	private static int getOperatorType(Context context){
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
		int type = 0;
		// The network operator is consulted only when the SIM operator is null; an empty SIM
		// operator string matches no code and gives 0.
		if(operator!=null){
			if(operator.equals("46000")||operator.equals("46002")||operator.equals("46007")){
				type = 1;//中国移动
			}else if(operator.equals("46001")||operator.equals("46006")||operator.equals("46010")){
				type = 2;//中国联通
			}else if(operator.equals("46003")||operator.equals("46005")){
				type = 3;//中国电信
			}else{
				type = 0;
			}
		}else{
			operator = telManager.getNetworkOperator();
			if(operator!=null){
				if(operator.equals("46000")||operator.equals("46002")||operator.equals("46007")){
					type = 1;//中国移动
				}else if(operator.equals("46001")||operator.equals("46006")||operator.equals("46010")){
					type = 2;//中国联通
				}else if(operator.equals("46003")||operator.equals("46005")){
					type = 3;//中国电信
				}else{
					type = 0;
				}
			}else{
			    type = 0;
			}
		}
		return type;
	}
	
	/**
	 * 获取CCID第9、10位
	 */
	private static String getSimSuffix(Context context){
		try{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String ccidNum = tm.getSimSerialNumber();
			Logger.logDebug("ccidNum = "+ccidNum);
			// Takes the 9th and 10th characters. When the 9th is 0 only the 10th is returned, so
			// digits 0 and 5 give "5", while 1 and 2 give "12". A null or too-short serial, or a
			// non-digit 9th character that makes parseInt throw, gives "01".
			if(ccidNum!=null&&ccidNum.length()>=9){
				//获取ccid序列号的第9，10位
				char num = ccidNum.charAt(8);
				char num2 = ccidNum.charAt(9);
				String str1 = String.valueOf(num);
				String str2 = String.valueOf(num2);
				if(Integer.parseInt(str1)!=0){
					str2 = str1+str2;
				}
				return str2;
			}else{
				return "01";
			}
		}catch(Exception ex){
			return "01";
		}
	}
	
	/**
	 * 获取ccid
	 */
	private static String getSimSerialNumber(Context context){
		try{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String ccid = tm.getSimSerialNumber();
			Logger.logDebug("ccidNum = "+ccid);
			// Returns the four-character text "null" rather than a null reference when no serial
			// is available or the lookup fails.
			if(ccid!=null){
				return ccid;
			}else{
				return "null";
			}
		}catch(Exception ex){
			return "null";
		}
	}
	
	/**
	 * 取得android_id
	 * */
	private static String getAndroidId(Context context){
		// Falls back to the System settings table only when the Secure lookup returns null; the
		// fallback can itself return null.
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? Settings.System.getString(context.getContentResolver(), 
				Settings.System.ANDROID_ID) : androidId;
	}
}
