package com.drateno.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.drateno.http.HttpMethod;
import com.drateno.http.RequestFactory;
import com.drateno.http.rest.HttpRequest;
import com.drateno.http.rest.HttpResponse;
import com.drateno.network.http.client.HttpCallback;
import com.drateno.network.http.client.HttpManager;
import com.drateno.network.http.client.RequestCompleteListener;
import com.drateno.network.http.client.ResponseObject;
import com.drateno.network.http.client.ServerUrls;
import com.drateno.utils.common.AppInfoUtils;
import com.drateno.config2.Logger;
import com.drateno.utils.common.MD5Utils;
import com.drateno.utils.common.PreferenceUtils;
import com.drateno.utils.common.SecureStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConfig {

	/**
	 * 自定义消息对应
	 */
	public final static String ONLINECONFIG_ACTION = "cn.drateno.broadcastreceiverregister.OnlineConfig";

	private OnlineConfig() {

	}

	private static OnlineConfig instance = null;

	private static long lastRequestTime = 0;

	public JSONObject object = null;

	/**
	 * 在线参数（广告参数 Json）
	 */
	private String data = "";

	private String appKey = "";

	private boolean test = false;

	public static String ChannelCode = "Default";

	private Context context;

	public static OnlineConfig getInstance() {
		if (instance == null) {
			instance = new OnlineConfig();
		}
		return instance;
	}

	private static SecureStorage storage;

	public void setTest(boolean test) {
		this.test = test;
	}

	public JSONObject getJsonData() throws JSONException {
		if (this.object != null) {
			return this.object;
		} else {
			if (!TextUtils.isEmpty(data)) {
				this.object = new JSONObject(data);
			}
			return object;
		}
	}

	public boolean hasData() {

		if (TextUtils.isEmpty(data)) {
			return false;
		} else {
			return true;
		}

	}

	public void getOnlineConfig(Context ctx) {
		if (TextUtils.isEmpty(appKey)) {
			Logger.d("getOnlineConfig appKey为空");
		} else if (System.currentTimeMillis() - lastRequestTime >= 1000 * 60 * 20) {
			// 两次请求间隔至少20分钟
			lastRequestTime = System.currentTimeMillis();
			requestOnlineConfig(ctx, appKey,
					new RequestCompleteListener() {
						@Override
						public void onYodo1RequestComplete(
								ResponseObject response) {
							// 获取到在线参数
							String result = response.getResponseString();
							try {
								if (result != null) {
									JSONObject jobj = new JSONObject(
											result.replace(" ", ""));
									int code = jobj
											.optInt("error_code");
									switch (code) {
									case 0:
										String data_identifer = jobj
												.optString("data_identifer");
										data = jobj.optString("data");
										object = null;
										String location_identifer = jobj
												.optString("location_identifer");
										String location_identifer_ttl = jobj
												.optString("location_identifer_ttl");
										storage.putAESData(
												"data_identifer",
												data_identifer);
										storage.putAESData(
												"OnlineConfigParams",
												data);
										if (TextUtils.isEmpty(storage.getAESData("location_identifer")))
										{
										    storage.putAESData("location_identifer", location_identifer);
										}
										storage.putAESData("location_identifer_ttl",location_identifer_ttl);
										storage.putAESData("timestamp_getdata", System.currentTimeMillis()+"");
										Logger.d("获取在线参数 " + result);
										sendConfigBroadcast();
										break;
									case 10:
										Logger.d("本地参数已是最新，无需更新");
										sendConfigBroadcast();
										break;
									default:
										Logger.d("" + code
												+ "    Error : "
												+ jobj.optString("error"));
										refreshFromCdn();

										break;
									}
								} else {
									// 没取到参数，改从CDN获取
									lastRequestTime = 0;
									refreshFromCdn();
								}
							} catch (JSONException e) {
								Logger.d( "" + e.getMessage() + "   " + e.getCause());
								lastRequestTime = 0;
								refreshFromCdn();
							}

						}
					});
		}

	}

	/**
	 * 获取在线参数
	 */
	public String getConfigParam(String param, String defaultvalue) {
		String result = defaultvalue;

		try {
			JSONObject o = getJsonData();
			if (o != null && !TextUtils.isEmpty(o.optString(param))) {
				result = o.optString(param);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Logger.d("getConfigParam key = " + param);
		Logger.d("getConfigParam result = " + result);
		return result;
	}

	public void init(Context context, String appKey) {
		this.appKey = appKey;
		this.context = context;

		storage = SecureStorage.get(context);

		loadLocation(context);

		// 获取渠道信息
		try {
			ChannelCode = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString("Yodo1ChannelCode");
			if (TextUtils.isEmpty(ChannelCode)) {
				ChannelCode = "Default";
			}
		} catch (Exception e) {
			Logger.d("Drateno ChannelCode未获取到，采用默认值");
			ChannelCode = "Default";
		}
		Logger.d("Yodo1Advert 当前渠道为：  " + ChannelCode);

		// 获取本地缓存参数

		if (TextUtils.isEmpty(data)) {
			data = storage.getAESData("OnlineConfigParams");
		}

		if (!TextUtils.isEmpty(appKey)) {
			getOnlineConfig(context);
		}

	}

	private void requestOnlineConfig(Context context, String gameID,
									 final RequestCompleteListener listener) {

		if (storage == null) {
			storage = SecureStorage.get(context);
		}

		String url;
		String TEST_URL = "http://192.168.1.132:8083/config/getData";

		if (test) {
			url = TEST_URL;
		} else {
			url = ServerUrls.getInstance()
					.getOnlineConfig();
		}

		// 接入方版本
		String appversion = PreferenceUtils.getString(context, "appVersion");
		if (TextUtils.isEmpty(appversion)) {
			appversion = "" + AppInfoUtils.getVersionName(context);
		}
		if (TextUtils.isEmpty(appversion)) {
			Logger.i("VersionName未获取到，采用默认值");
			appversion = "Default";
		}
		//data_identifer
		String data_identifer = storage.getAESData("data_identifer");
		if (TextUtils.isEmpty(data_identifer)) {
			data_identifer = "";
		} else {
			data_identifer = String.valueOf(storage.getAESData("data_identifer"));
		}

		if (TextUtils.isEmpty(data_identifer)) {
			data_identifer = "";
		}
		if (!TextUtils.isEmpty(data_identifer)) {
			if (data_identifer.equals("null")) {
				data_identifer = "";
			}
		}

		String timestamp = System.currentTimeMillis() + "";
		String md5value = MD5Utils.MD5Encode(gameID + appversion
				+ ChannelCode + timestamp + "");

		String location_identifer = storage.getAESData("location_identifer");
		String location_identifer_ttl = storage.getAESData("location_identifer_ttl");
		String timestamp_getdata = storage.getAESData("timestamp_getdata");

		if (!TextUtils.isEmpty(location_identifer)) {

			// An identifier stored without a TTL counts as expired.
			long ttlHours = TextUtils.isEmpty(location_identifer_ttl) ? 0 : Long.valueOf(location_identifer_ttl);

			// 超过有效期（小时）则清除 location_identifer
			if (System.currentTimeMillis() - Long.valueOf(timestamp_getdata) > ttlHours * 60 * 60 * 1000) {
				location_identifer = "";
				storage.putAESData("location_identifer", "");
			}

		}else
        {
            location_identifer = "";
        }

		JSONObject obj = new JSONObject();
		try {
			obj.put("game_appkey", gameID);
			obj.put("version", appversion);
			obj.put("channel", ChannelCode);
			obj.put("data_identifer", data_identifer);
			obj.put("location_identifer", location_identifer);
			obj.put("location_lng", longitude);
			obj.put("location_lat", latitude);
			obj.put("timestamp", timestamp);
			obj.put("sign", md5value);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String str = obj.toString();
		Logger.d("请求在线参数 : " + str);

		String mediaType = "text/plain;charset=UTF-8";

		// 请求参数、数据
		HttpRequest request = RequestFactory.createStringRequest(
				url,
				HttpMethod.POST);
		request.setDefineRequestBody(str, mediaType);

		HttpManager.getInstance().connect(
				0,
				request,
				new HttpCallback<String>() {
					@Override
					public void onSucceed(int what,
										  HttpResponse<String> response) {
						Logger.d("getOnlineconfig===" + response.get());
						ResponseObject r = HttpManager
								.getInstance()
								.getResponseObject(
										1,
										response);
						listener.onYodo1RequestComplete(r);
					}

					@Override
					public void onFailed(int what,
										 HttpResponse<String> response) {
						ResponseObject r = HttpManager
								.getInstance()
								.getResponseObject(
										1,
										response);
						listener.onYodo1RequestComplete(r);
					}
				}, false);
	}

	private void refreshFromCdn() {
		requestCdnConfig(new RequestCompleteListener() {
			@Override
			public void onYodo1RequestComplete(ResponseObject response) {
				String result = response.getResponseString();
				Logger.d("获取CDN在线参数 " + result);
				try {
					if (result != null) {
						JSONObject jobj = new JSONObject(
								result.replace(" ", ""));
						String data_identifer = jobj
								.optString("data_identifer");
						String olddata_identifer = storage.getAESData("data_identifer");
						if (TextUtils.isEmpty(olddata_identifer)) {
							olddata_identifer = "0";
						}
						if (Long.valueOf(data_identifer) > Long.valueOf(olddata_identifer)) {
							data = jobj.optString("data");
							object = null;

							storage.putAESData("data_identifer",
									data_identifer);
							storage.putAESData("OnlineConfigParams", data);

						} else {
							//没有更新
							data = storage.getAESData("OnlineConfigParams");
							object = null;
						}
						sendConfigBroadcast();
					} else {
						lastRequestTime = 0;
					}
				} catch (JSONException | NumberFormatException e) {
					Logger.d("" + e.getMessage() + "   " + e.getCause());
					lastRequestTime = 0;
				}

			}
		});

	}

	/**
	 * CDN 获取在线参数
	 *
	 */
	private void requestCdnConfig(final RequestCompleteListener listener) {

		String url = "";
		String TEST_URL = "http://192.168.1.132:8000/" + appKey + ".json";
		if (test) {
			url = TEST_URL;
		} else {
			url = ServerUrls.getInstance()
					.getCDNOnlineConfig()
					+ MD5Utils.MD5Encode(appKey)
					+ ".json";
		}

		HttpRequest request = RequestFactory.createStringRequest(url);

		HttpManager.getInstance().connect(
				0,
				request,
				new HttpCallback<String>() {
					@Override
					public void onSucceed(int what,
										  HttpResponse<String> response) {
						Logger.d("getCDNOnlineConfig===" + response.get());
						ResponseObject r = HttpManager
								.getInstance()
								.getResponseObject(
										0,
										response);
						listener.onYodo1RequestComplete(r);
					}

					@Override
					public void onFailed(int what,
										 HttpResponse<String> response) {
						ResponseObject r = HttpManager
								.getInstance()
								.getResponseObject(
										0,
										response);
						listener.onYodo1RequestComplete(r);
					}
				}, false);
	}

	/**
	 * 发送在线参数广播
	 */
	private void sendConfigBroadcast() {
		Logger.d("Yodo1OnlineConfig  拿到在线参数，发送广播");
		context.sendBroadcast(new Intent(ONLINECONFIG_ACTION));
	}


	//定位相关


	private LocationManager locationManager;
	private Location lastLocation;
	private String longitude = "";
	private String latitude = "";

	private void loadLocation(Context context) {

		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		try {
			lastLocation = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (lastLocation != null) {
				Logger.d("当前GPS定位经纬度为 ："
						+ " getLatitude ： "
						+ lastLocation.getLatitude()
						+ "  getLongitude："
						+ lastLocation.getLongitude());
				longitude = String.format("%s", lastLocation.getLongitude());
				latitude = String.format("%s", lastLocation.getLatitude());

			} else {
				lastLocation = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (lastLocation != null) {
					Logger.d("当前网络定位经纬度为 ："
							+ " getLatitude ： "
							+ lastLocation.getLatitude()
							+ "  getLongitude："
							+ lastLocation.getLongitude());
					longitude = String.format("%s", lastLocation.getLongitude());
					latitude = String.format("%s", lastLocation.getLatitude());

				}
			}
		} catch (SecurityException e) {
			Logger.d("当前定位异常");
		}

	}
}
