/*
 * Coordinates the ad channels of one app. It forwards every application and activity lifecycle
 * call to each adapter that AdapterManager holds, builds an ordered play list per ad type from the
 * online configuration, and shows interstitial, video and banner ads by walking that list. init
 * must run first: it stores the activity and either sets the adverts up at once or waits for the
 * online-config broadcast. Each show starts at the head of its play list and, when a channel
 * errors, retries the following entries through one listener per call. Recorded plays feed
 * recordPlay, which re-sorts the list so channels behind their configured share move to the front,
 * and banners also rotate on a timer until stopped or replaced.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.drateno.network.http.client.HttpManager;
import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.AdvertLifecycle;
import com.drateno.advert.adapter.AdapterManager;
import com.drateno.advert.adapter.AdapterManager.AdvertType;
import com.drateno.advert.banner.BannerAdapter;
import com.drateno.advert.banner.BannerEventListener;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.advert.interstitial.InterstitialReloadCallback;
import com.drateno.advert.interstitial.InterstitialShowCallback;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoAdvertCallback;
import com.drateno.advert.video.VideoReloadCallback;
import com.drateno.config.OnlineConfig;
import com.drateno.config2.Logger;
import com.drateno.config2.PropertiesLoader;
import com.drateno.analytics.event.tracking.core.EventTracker;

import java.util.ArrayList;
import java.util.Map;

/*
 * 广告帮助类: 管理各广告渠道的生命周期、播放列表以及插屏 / 视频 / Banner 广告的展示
 */
public class AdvertHelper implements AdvertLifecycle {

	/**
	 * Single shared instance, created lazily by getInstance; all play lists, counters and flags
	 * below live on it.
	 */
	private static AdvertHelper instance;

	/**
	 * Activity passed to init. The online-config receiver, initAdvertsOnThread and setupAdverts
	 * all read it, so they only work after init has stored it.
	 */
	private Activity activity;

	/**
	 * Each type keeps two lists. The ...Items list holds one AdvertItem per channel in configured
	 * order and is never reordered. The ...PlayList holds the channel codes in current show order,
	 * which sortPlayList rebuilds after every recorded play.
	 */
	private ArrayList<String> interstitialPlayList = new ArrayList<String>();
	private ArrayList<AdvertItem> interstitialItems = new ArrayList<AdvertItem>();
	/**
	 * Total interstitial plays counted by recordPlay; sortPlayList divides each channel's own
	 * count by it.
	 */
	private int interstitialShowCount = 0;
	/**
	 * Time in milliseconds of the last interstitial display, checked against the configured
	 * interval before each new show; the initial 0 lets the first show through.
	 */
	private long lastInterstitialShowTime = 0L;

	private ArrayList<String> videoPlayList = new ArrayList<String>();
	private ArrayList<AdvertItem> videoItems = new ArrayList<AdvertItem>();
	private ArrayList<String> bannerPlayList = new ArrayList<String>();
	private ArrayList<AdvertItem> bannerItems = new ArrayList<AdvertItem>();

	/**
	 * Totals for video and banner plays, used like interstitialShowCount; setupAdverts resets all
	 * three to 0.
	 */
	private int videoShowCount = 0;
	private int bannerShowCount = 0;

	/**
	 * Set once the play lists are built, so loadAdvertPlayList adds each channel only once even if
	 * setup runs again.
	 */
	private boolean playListLoaded = false;
	/**
	 * True while onlineConfigReceiver is registered, so onDestroy only unregisters a receiver that
	 * init actually registered.
	 */
	private boolean receiverRegistered = false;

	/**
	 * Registered by init when no online config is cached. When the config broadcast arrives it
	 * sets the adverts up and, 500 ms later, sends onResume to every adapter, because the
	 * activity's own onResume skipped the adapters while no config data existed.
	 */
	private BroadcastReceiver onlineConfigReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.d("Yodo1OnlineConfig  接收到广播，初始化广告");
			Logger.i("Yodo1AdvertHelper  在线参数已经获取，初始化广告");

			initAdvertsOnThread();
			// A Handler built without a Looper posts to the thread running onReceive, here the
			// main thread, which leaves time for the setup posted just above to run first.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					onAdvertResume(activity);
				}
			}, 500);
		}
	};

	/**
	 * Guards init so that any later call only logs and returns; nothing clears it.
	 */
	private boolean initialized = false;

	/**
	 * Set by HideBanner1 and RemoveBanner1 and cleared by ShowBanner; the banner rotation tick
	 * reads it to decide whether to go on.
	 */
	private boolean bannerStopped = false;

	// Counts ShowBanner calls; a rotation tick of an earlier call finds it changed and stops.
	private int bannerRotation = 0;

	private AdvertHelper() {
	}

	/**
	 * synchronized, so two threads calling at once still create only one instance.
	 */
	public static synchronized AdvertHelper getInstance() {
		if (instance == null) {
			instance = new AdvertHelper();
		}
		return instance;
	}

	@Override
	public void onCreateApplication(Application application) {
		EventTracker.createApp(application);
		OnlineConfig.getInstance().init(application, "");

		if (OnlineConfig.getInstance().hasData()) {
			AdapterManager.getInstance().initAdvertAdapters(application);
		}

		// The same loop shape recurs in every lifecycle method: every ad type, every registered
		// channel, with null adapters skipped.
		for (AdvertType advertType : AdvertType.values()) {
			Map<String, AdvertAdapter> adapters = AdapterManager.getInstance().getAdapters(advertType);
			for (Map.Entry<String, AdvertAdapter> entry : adapters.entrySet()) {
				if (entry.getValue() != null) {
					entry.getValue().onCreateApplication(application);
				}
			}
		}
	}

	/**
	 * The play lists stay empty until this call leads to setupAdverts. Until then, a show fails
	 * with ADVERT_ERROR_NO_SUPPORT when no adapters exist, or with ADVERT_ERROR_NO_ADLIST when
	 * adapters exist but the list is empty.
	 */
	public void init(final Activity activity, final String appKey) {
		if (initialized) {
			Logger.i("Yodo1Advert 已初始化完成 ");
			return;
		}

		// The flag is set before any work, so a repeated call returns even if the setup started
		// below has not finished.
		initialized = true;
		this.activity = activity;

		Logger.v("Yodo1Advert 当前SDK版本号为 ： "
				+ PropertiesLoader.getInstance().getBasicConfigValueFromAssets(activity, "version.properties", "versionname"));

		HttpManager.getInstance().initHttp(activity);

		// Tracker start-up is posted to the UI thread; when init itself runs on the UI thread,
		// this runs only after init returns.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				EventTracker.initSDK(activity, appKey);
			}
		});

		OnlineConfig.getInstance().init(activity, appKey);

		// hasData decides the path: with cached config the adverts are set up now; otherwise setup
		// waits for the broadcast.
		if (!OnlineConfig.getInstance().hasData()) {
			// 在线参数没有数据，设置广播等待
			IntentFilter filter = new IntentFilter();
			filter.addAction("cn.drateno.broadcastreceiverregister.OnlineConfig");
			// Priority Integer.MAX_VALUE places this receiver first when the action is sent as an
			// ordered broadcast.
			filter.setPriority(Integer.MAX_VALUE);
			activity.registerReceiver(onlineConfigReceiver, filter);
			receiverRegistered = true;
		} else {
			// 有数据直接初始化广告
			Logger.d("Yodo1OnlineConfig 本地有相关数据，初始化广告");
			initAdvertsOnThread();
		}
	}

	/**
	 * Starts a thread whose only job is to post setupAdverts back to the UI thread. Setup
	 * therefore always runs on the UI thread, and never inside the caller's own call.
	 */
	private void initAdvertsOnThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setupAdverts();
					}
				});
			}
		}).start();
	}

	/**
	 * Order matters here. Adapters must exist before loadAdvertPlayList and the loop below, and
	 * the play lists must be built before each interstitial and video channel starts its first
	 * preload. Banner channels get onCreate but no preload here.
	 */
	private void setupAdverts() {
		EventTracker.initGA(activity);
		AdapterManager.getInstance().initAdvertAdapters(activity);

		EventTracker.onEvent("InterstitialAdInit", "", "");
		EventTracker.onEvent("VideoAdInit", "", "");
		EventTracker.onEvent("BannerAdInit", "", "");

		// Totals restart at 0 here, while the per-item played counts in the items built by
		// loadAdvertPlayList are left as they are.
		interstitialShowCount = 0;
		videoShowCount = 0;
		bannerShowCount = 0;

		// 载入广告列表
		loadAdvertPlayList(activity);

		for (AdvertType advertType : AdvertType.values()) {
			Map<String, AdvertAdapter> adapters = AdapterManager.getInstance().getAdapters(advertType);

			for (Map.Entry<String, AdvertAdapter> entry : adapters.entrySet()) {
				if (entry.getValue() != null) {
					entry.getValue().onCreate(activity);
					Logger.d("Yodo1AdvertHelper  初始化广告  : " + advertType.name() + "  " + entry.getValue().getAdvertCode());

					if (entry.getValue() instanceof InterstitialAdapter) {
						EventTracker.onEvent("InterstitialAdInitChannel", entry.getKey(), "");
						InterstitialAdapter adapter = (InterstitialAdapter) entry.getValue();
						reloadInterstitialAdvert(adapter, activity, entry.getKey());
					} else if (entry.getValue() instanceof VideoAdvertAdapter) {
						EventTracker.onEvent("VideoAdInitChannel", entry.getKey(), "");
						VideoAdvertAdapter adapter = (VideoAdvertAdapter) entry.getValue();
						reloadVideoAdvert(adapter, activity, entry.getKey());
					} else if (entry.getValue() instanceof BannerAdapter) {
						EventTracker.onEvent("BannerAdInitChannel", entry.getKey(), "");
						// Banner不需要reload
					}
				}
			}

		}

		// Adapter validation runs only when logging is on, on its own background thread, so it
		// does not hold up the UI thread.
		if (Yodo1Advert.openLog) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					validateAdsAdapter(activity);
				}
			}).start();
		}
	}

	/**
	 * Asks every registered channel to validate itself; a null activity skips every adapter.
	 */
	public void validateAdsAdapter(Activity activity) {
		for (AdvertType advertType : AdvertType.values()) {
			Map<String, AdvertAdapter> adapters = AdapterManager.getInstance().getAdapters(advertType);
			for (Map.Entry<String, AdvertAdapter> adapterEntry : adapters.entrySet()) {
				if (adapterEntry.getValue() != null && null != activity) {
					adapterEntry.getValue().validateAdsAdapter(activity);
				}
			}
		}
	}

	/**
	 * Nothing happens here: adapters get onCreate from setupAdverts instead, once their
	 * configuration exists.
	 */
	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
		for (AdvertType advertType : AdvertType.values()) {
			Map<String, AdvertAdapter> adapters = AdapterManager.getInstance().getAdapters(advertType);
			for (Map.Entry<String, AdvertAdapter> entry : adapters.entrySet()) {
				if (entry.getValue() != null) {
					entry.getValue().onStart(activity);
				}
			}
		}
	}

	@Override
	public void onResume(Activity activity) {
		// Adapters get onResume here only when config data exists; without it, the receiver sends
		// the resume after setup. The config is then fetched again on every resume.
		if (OnlineConfig.getInstance().hasData()) {
			onAdvertResume(activity);
		}

		EventTracker.onResume(activity);
		OnlineConfig.getInstance().getOnlineConfig(activity);
	}

	/**
	 * 在 UI 线程中通知所有广告渠道 onResume
	 */
	public void onAdvertResume(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (AdvertType advertType : AdvertType.values()) {
					Map<String, AdvertAdapter> adapters = AdapterManager.getInstance().getAdapters(advertType);
					for (Map.Entry<String, AdvertAdapter> entry : adapters.entrySet()) {
						if (entry.getValue() != null) {
							entry.getValue().onResume(activity);
						}
					}
				}
			}
		});
	}

	@Override
	public void onPause(Activity activity) {
		// Forwards the pause to every adapter before the event tracker hears of it.
		for (AdvertType advertType : AdvertType.values()) {
			Map<String, AdvertAdapter> adapters = AdapterManager.getInstance().getAdapters(advertType);
			for (Map.Entry<String, AdvertAdapter> entry : adapters.entrySet()) {
				if (entry.getValue() != null) {
					entry.getValue().onPause(activity);
				}
			}
		}

		EventTracker.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		for (AdvertType advertType : AdvertType.values()) {
			Map<String, AdvertAdapter> adapters = AdapterManager.getInstance().getAdapters(advertType);
			for (Map.Entry<String, AdvertAdapter> entry : adapters.entrySet()) {
				if (entry.getValue() != null) {
					entry.getValue().onRestart(activity);
				}
			}
		}
	}

	@Override
	public void onStop(Activity activity) {
		for (AdvertType advertType : AdvertType.values()) {
			Map<String, AdvertAdapter> adapters = AdapterManager.getInstance().getAdapters(advertType);
			for (Map.Entry<String, AdvertAdapter> entry : adapters.entrySet()) {
				if (entry.getValue() != null) {
					entry.getValue().onStop(activity);
				}
			}
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		// Adapters are destroyed first, then the config receiver is unregistered and HttpManager
		// is shut down.
		for (AdvertType advertType : AdvertType.values()) {
			Map<String, AdvertAdapter> adapters = AdapterManager.getInstance().getAdapters(advertType);
			for (Map.Entry<String, AdvertAdapter> entry : adapters.entrySet()) {
				if (entry.getValue() != null) {
					entry.getValue().onDestroy(activity);
				}
			}
		}

		if (receiverRegistered) {
			// The flag is cleared first, so a second onDestroy does not try to unregister again.
			receiverRegistered = false;
			activity.unregisterReceiver(onlineConfigReceiver);
		}

		HttpManager.getInstance().onDestroy();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Every adapter gets every activity result, unfiltered by requestCode.
		for (AdvertType advertType : AdvertType.values()) {
			Map<String, AdvertAdapter> adapters = AdapterManager.getInstance().getAdapters(advertType);
			for (Map.Entry<String, AdvertAdapter> entry : adapters.entrySet()) {
				if (entry.getValue() != null) {
					entry.getValue().onActivityResult(activity, requestCode, resultCode, data);
				}
			}
		}
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		for (AdvertType advertType : AdvertType.values()) {
			Map<String, AdvertAdapter> adapters = AdapterManager.getInstance().getAdapters(advertType);
			for (Map.Entry<String, AdvertAdapter> entry : adapters.entrySet()) {
				if (entry.getValue() != null) {
					entry.getValue().onNewIntent(activity, intent);
				}
			}
		}
	}

	/**
	 * Builds the three play lists once; later calls only log and return. The context argument is
	 * not used.
	 */
	public void loadAdvertPlayList(Context context) {
		Logger.d("Yodo1AdvertHelper, loadAdvertPlayList call ...");
		if (playListLoaded) {
			Logger.d("Yodo1AdvertHelper, loadAdvertPlayList 确保广告列表只初始化一次");
			return;
		}
		playListLoaded = true;
		//传入AdvertType，根据不同类型的广告，初始化同类型的广告列表
		initAdvertList(AdvertType.Interstitial);
		initAdvertList(AdvertType.Video);
		initAdvertList(AdvertType.Banner);
	}

	/**
	 * 展示插屏广告
	 */
	public boolean showInterstitialAd(final Activity activity, final InterstitialCallback callback) {
		// Checks run in this order: network, adapters present, switch on, interval elapsed, play
		// list non-empty. The first failing check reports its error code to the callback and
		// leaves the result false. A true result only means a channel attempt started; whether an
		// ad appeared arrives later through the callback.
		boolean result = false;
		Logger.d("Yodo1AdvertHelper, showInterstitialAd call ...");
		EventTracker.onEvent("InterstitialAdShow", "", "");

		if (!isNetworkConnected(activity)) {
			Logger.v("Yodo1AdvertHelper, 当前网络不可用");
			EventTracker.onEvent("InterstitialAdShow", "", "fail");
			callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
		} else if (AdapterManager.getInstance().getAdapters(AdvertType.Interstitial) == null
				|| AdapterManager.getInstance().getAdapters(AdvertType.Interstitial).size() == 0) {
			Logger.v("Yodo1AdvertHelper, 播放中断， 在线参数未配置");
			EventTracker.onEvent("InterstitialAdShow", "", "fail");
			callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
		} else if (!AdvertConfig.isTrunOnAdvertInterstitial()) {
			Logger.v("Yodo1AdvertHelper, 播放中断， 在线参数开关关闭");
			EventTracker.onEvent("InterstitialAdShow", "", "fail");
			callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_SWITCHCLOSE);
		} else {

			final long intervalTimeMillis = AdvertConfig.getIntervalAdvertInterstitial();

			// Example: with an interval of 30000 ms and a display at time T, a call at T + 10000
			// fails with ADVERT_ERROR_MISS_INTERVAL, while a call at T + 30000 goes on.
			if (System.currentTimeMillis() - lastInterstitialShowTime < intervalTimeMillis) {
				Logger.v("Yodo1AdvertHelper, 播放中断, 未达到指定的时间间隔");
				EventTracker.onEvent("InterstitialAdShow", "", "fail");
				callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
			} else if (interstitialPlayList != null && interstitialPlayList.size() > 0) {
				// Always starts at the head of the play list, which sortPlayList keeps ordered
				// with under-played channels first.
				final String advertCode = interstitialPlayList.get(0);

				EventTracker.onEvent("InterstitialAdShowChannel", advertCode, "");
				Logger.i("Yodo1AdvertHelper, playlist_intersital  " + interstitialPlayList.toString() + "   " + advertCode);
				showInterstitialAdByChannel(activity, advertCode, new InterstitialShowCallback() {
					// 记录重试的索引
					private int retryIndex = 0;

					private boolean eventFinished = false;

					@Override
					public void onEvent(int event, String advertCode) {
						Logger.d(
								"Yodo1AdvertHelper, showInterstitialAd callback, event = " + event + ", advertCode = " + advertCode);
						switch (event) {
						case ADVERT_EVENT_CLOSE: {
							sendAdvertBroadcast(activity, "Close", advertCode);
							callback.onInterstitialClosed();

							EventTracker.onEvent("InterstitialAdShowResultChannel", advertCode, "close");
							return;
						}

						case ADVERT_EVENT_DISPLAY: {
							// Only a display starts the interval again; a failed or retried show
							// does not.
							lastInterstitialShowTime = System.currentTimeMillis();
							callback.onInterstitialShowSucceeded();
							Logger.v("Yodo1AdvertHelper, showInterstitialAd " + advertCode + "   插屏广告展示成功");

							sendAdvertBroadcast(activity, "DisPlay", advertCode);
							return;
						}

						case ADVERT_EVENT_CLICK: {
							sendAdvertBroadcast(activity, "Click", advertCode);
							callback.onInterstitialClicked();

							EventTracker.onEvent("InterstitialAdShowResultChannel", advertCode, "click");
							return;
						}
						}
					}

					@Override
					public void onAdError(int errorCode, String message, String advertCode) {
						sendAdvertBroadcast(activity, "ShowFailed", advertCode);

						EventTracker.onEvent("InterstitialAdShowResultChannel", advertCode, "fail");

						// Example: with play list [a, b, c], an error from a tries b (index 1),
						// then c (index 2). An error from c finds 2 not below 2 and reports
						// ADVERT_ERROR_LOADED_FAILED. The list is read again on each error, so a
						// re-sort in between changes which code an index points to.
						if (retryIndex < interstitialPlayList.size() - 1) {
							retryIndex++;
							final String nextCode = interstitialPlayList.get(retryIndex);
							Logger.d("Yodo1AdvertHelper, nextCode == " + nextCode);

							EventTracker.onEvent("InterstitialAdShowChannel", nextCode, "");
							// Passing this reuses the same listener, so retryIndex carries over to
							// the next channel.
							showInterstitialAdByChannel(activity, nextCode, this);
						} else {
							Logger.d("Yodo1AdvertHelper, 插屏广告展示失败 ...");
							if (callback != null) {
								callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
							}
						}
					}
				});
				result = true;
			} else {
				Logger.d("Yodo1AdvertHelper, 播放失败, 播放列表为空");
				callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
			}
		}

		return result;
	}

	/**
	 * Looks up the channel's adapter and shows on the UI thread. It wraps the caller's listener so
	 * every event and error is passed on unchanged. After a close it records the play and preloads
	 * again; after an error it only preloads. A missing adapter is reported as error 11, so the
	 * caller's retry moves on.
	 */
	private void showInterstitialAdByChannel(final Activity activity, final String advertCode,
			final InterstitialShowCallback callback) {
		Logger.d("Yodo1AdvertHelper, showInterstitialAdByChannel call ...");
		final InterstitialAdapter adapter = (InterstitialAdapter) AdapterManager.getInstance()
				.getAdapters(AdvertType.Interstitial).get(advertCode);

		if (adapter != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.showIntersititalAdvert(activity, new InterstitialShowCallback() {
						@Override
						public void onEvent(int event, String advertCode) {
							Logger.d(
									"Yodo1AdvertHelper, showInterstitialAdByChannel callback, event = " + event + ", advertCode = " + advertCode);
							callback.onEvent(event, advertCode);
							if (event == ADVERT_EVENT_CLOSE) {
								Logger.d("播放完成，预加载下一次");
								// The play is recorded before the new preload starts, so the
								// re-sorted play list is in place for the next show.
								recordPlay(AdvertType.Interstitial, advertCode);
								reloadInterstitialAdvert(adapter, activity, advertCode);
							}
						}

						@Override
						public void onAdError(int errorCode, String message, String advertCode) {
							Logger.v("Yodo1AdvertHelper, " + advertCode + "的插屏广告展示失败, 错误原因可能为: " + message + ", errorCode = "
									+ errorCode);
							callback.onAdError(errorCode, message, advertCode);
							reloadInterstitialAdvert(adapter, activity, advertCode);
						}
					});
				}
			});
		} else {
			Logger.v("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
			callback.onAdError(11, "advertPlugin is null", advertCode);
		}
	}

	/**
	 * Preloads one interstitial channel on the UI thread. Without a network it only logs, and the
	 * channel stays unloaded until a later reload. The reload result is only tracked and logged.
	 */
	public void reloadInterstitialAdvert(final InterstitialAdapter adapter, final Activity activity,
			final String advertCode) {
		EventTracker.onEvent("InterstitialAdReloadChannel", advertCode, "");
		Logger.d("Yodo1AdvertHelper, reloadInterstitialAdvert ： " + advertCode);

		if (!isNetworkConnected(activity)) {
			Logger.v("Yodo1AdvertHelper, 当前网络不可用");
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.reloadInterstitialAdvert(activity, new InterstitialReloadCallback() {
						@Override
						public void onResult(int reloadResult, String advertCode) {
							switch (reloadResult) {
							case ADVERT_INTERSTITIAL_RELOAD_FINISH: {
								EventTracker.onEvent("InterstitialAdReloadResultChannel", advertCode, "finish");
								Logger.d("Yodo1AdvertHelper, reloadInterstitialAdvert 预加载完毕, callback, resultCode = "
										+ reloadResult + ", advertCode = " + advertCode);
								break;
							}

							case ADVERT_INTERSTITIAL_RELOAD_FAILED: {
								EventTracker.onEvent("InterstitialAdReloadResultChannel", advertCode, "fail");
								Logger.i("Yodo1AdvertHelper, reloadInterstitialAdvert 预加载失败, callback, resultCo " + reloadResult
										+ ", advertCode = " + advertCode);
								break;
							}
							}
						}
					});

				}
			});
		}
	}

	/**
	 * 插屏广告缓存是否加载完成
	 */
	public boolean interstitialAdIsLoaded(final Activity activity) {
		// Returns true if at least one channel in the play list reports a loaded ad. The loop does
		// not stop at the first loaded channel: every channel that is not loaded gets a reload
		// started, so a call also refills the cache. Unlike videoAdIsLoaded, this method does not
		// check the network.
		boolean result = false;

		if (!AdvertConfig.isTrunOnAdvertInterstitial()) {
			return false;
		}

		if (interstitialPlayList != null && interstitialPlayList.size() > 0) {
			for (int i = 0; i < interstitialPlayList.size(); i++) {
				String advertCode = interstitialPlayList.get(i);

				Logger.d("Yodo1AdvertHelper, adverts_interstitial advertCode" + advertCode);

				final InterstitialAdapter adapter = (InterstitialAdapter) AdapterManager.getInstance()
						.getAdapters(AdvertType.Interstitial).get(advertCode);

				if (adapter != null) {
					if (adapter.interstitialAdvertIsLoaded(activity)) {
						result = true;
						Logger.d("Yodo1AdvertHelper,interstitial 预加载完成 " + advertCode);
					} else {
						Logger.d("Yodo1AdvertHelper,interstitial 预加载失败 " + advertCode);
						reloadInterstitialAdvert(adapter, activity, advertCode);
					}
				}
			}
		} else {
			result = false;
			Logger.v("Yodo1AdvertHelper,插屏广告列表为空");
		}

		return result;
	}

	public boolean showVideoAd(final Activity activity, final VideoCallback callback) {
		// Same failure order as showInterstitialAd, without the network and interval checks:
		// adapters present, switch on, play list non-empty. A true result only means a channel
		// attempt started.
		boolean result = false;
		EventTracker.onEvent("VideoAdShow", "", "");

		Logger.d("Yodo1AdvertHelper, showVideoAd call ...");
		if (AdapterManager.getInstance().getAdapters(AdvertType.Video) == null
				|| AdapterManager.getInstance().getAdapters(AdvertType.Video).size() == 0) {
			Logger.v("Yodo1AdvertHelper, 播放中断， 在线参数未配置");
			EventTracker.onEvent("VideoAdShow", "", "fail");
			callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
		} else if (!AdvertConfig.isTrunOnAdvertVideo()) {
			Logger.v("Yodo1AdvertHelper, 播放中断， 在线参数开关关闭");
			EventTracker.onEvent("VideoAdShow", "", "fail");
			callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_SWITCHCLOSE);
		} else {
			if (videoPlayList != null && videoPlayList.size() > 0) {
				final String advertCode = videoPlayList.get(0);

				EventTracker.onEvent("VideoAdShowChannel", advertCode, "");
				Logger.d("Yodo1AdvertHelper, playlist_video  " + videoPlayList.toString() + "   " + advertCode);
				showVideoAdByChannel(activity, advertCode, new VideoAdvertCallback() {
					private int retryIndex = 0;// 用于记录重试的索引
					// Set by a finish event; the close handler reads it to report whether the
					// video was watched to the end.
					private boolean isComplete = false;// 用于标记广告是否完整播放

					@Override
					public void onEvent(int event, final String advertCode) {
						Logger.d("Yodo1AdvertHelper, showVideoAd callback, event = " + event + ", advertCode = " + advertCode);
						switch (event) {
							case ADVERT_EVENT_CLOSE: {
								// Because the close is reported only after the delay, a finish
								// event arriving within 500 ms after the close still counts. In
								// that case onVideoClosed(true) and the Finish broadcast go out
								// instead of Close.
								Logger.d("Video  ad  close ");

								// 延迟 500ms 再根据是否完整播放回调关闭结果
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										if (isComplete) {
											callback.onVideoClosed(true);
											sendAdvertBroadcast(activity, "Finish", advertCode);
											Logger.d("Yodo1AdvertHelper video  统计  finish ");
											Logger.v("Yodo1AdvertHelper, " + advertCode + "   广告播放完成");
											EventTracker.onEvent("VideoAdShowResultChannel", advertCode, "finish");
										} else {
											callback.onVideoClosed(false);
											sendAdvertBroadcast(activity, "Close", advertCode);
											Logger.d("Yodo1AdvertHelper video  统计  close ");
											Logger.v("Yodo1AdvertHelper, " + advertCode + "   广告关闭  播放未完成");
											EventTracker.onEvent("VideoAdShowResultChannel", advertCode, "close");
										}
									}
								}, 500);
								break;
							}
							case ADVERT_EVENT_CLICK: {
								sendAdvertBroadcast(activity, "Click", advertCode);
								EventTracker.onEvent("VideoAdShowResultChannel", advertCode, "click");
								callback.onVideoClicked();
								break;
							}
							case ADVERT_EVENT_DISPLAY: {
								sendAdvertBroadcast(activity, "DisPlay", advertCode);
								callback.onVideoShow();
								Logger.v("Yodo1AdvertHelper, showVideoAd " + advertCode + "   视频广告展示成功");
								break;
							}
							case ADVERT_EVENT_FINISH: {
								isComplete = true;
								Logger.d("Video  ad  finish ");
								break;
							}
						}
					}

					@Override
					public void onAdError(int errorCode, String message, String advertCode) {
						sendAdvertBroadcast(activity, "ShowFailed", advertCode);

						EventTracker.onEvent("VideoAdShowResultChannel", advertCode, "fail");

						// Same retry walk as the interstitial listener: each error tries the next
						// play list entry until the last one, then reports
						// ADVERT_ERROR_LOADED_FAILED.
						if (retryIndex < videoPlayList.size() - 1) {
							retryIndex++;
							final String nextCode = videoPlayList.get(retryIndex);
							Logger.d("Yodo1AdvertHelper, nextCode : " + nextCode);
							showVideoAdByChannel(activity, nextCode, this);
						} else {
							Logger.v("Yodo1AdvertHelper, 视频广告展示失败 ...");
							if (callback != null) {
								callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
							}
						}
					}
				});
				result = true;
			} else {
				Logger.v("Yodo1AdvertHelper, 播放失败, 播放列表为空");
				callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
			}
		}
		return result;
	}

	/**
	 * Video counterpart of showInterstitialAdByChannel. A play is recorded on finish rather than
	 * on close, so a video closed early does not count toward its channel's share. A close or an
	 * error starts a new preload, and a missing adapter is reported as error 11.
	 */
	private void showVideoAdByChannel(final Activity activity, final String advertCode,
			final VideoAdvertCallback callback) {
		Logger.d("Yodo1AdvertHelper, showVideoAdByChannel call ...");
		final VideoAdvertAdapter adapter = (VideoAdvertAdapter) AdapterManager.getInstance()
				.getAdapters(AdvertType.Video).get(advertCode);
		if (adapter != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Logger.d("Yodo1AdvertHelper, showVideoAdByChannel showVideoAdvert ： " + advertCode);
					adapter.showVideoAdvert(activity, new VideoAdvertCallback() {
						@Override
						public void onEvent(int event, String advertCode) {
							Logger.d(
									"Yodo1AdvertHelper, showVideoAdByChannel callback, event = " + event + ", advertCode = " + advertCode);
							callback.onEvent(event, advertCode);
							if (event == ADVERT_EVENT_FINISH) {
								recordPlay(AdvertType.Video, advertCode);
							} else if (event == ADVERT_EVENT_CLOSE) {
								reloadVideoAdvert(adapter, activity, advertCode);
							}
						}

						@Override
						public void onAdError(int errorCode, String message, String advertCode) {
							Logger.v("Yodo1AdvertHelper, " + advertCode + "的视频广告展示失败, 错误原因可能为: " + message + ", errorCode = "
									+ errorCode);
							callback.onAdError(errorCode, message, advertCode);
							reloadVideoAdvert(adapter, activity, advertCode);
						}
					});
				}
			});
		} else {
			Logger.v("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
			callback.onAdError(11, "advertPlugin is null", advertCode);
		}
	}

	/**
	 * Unlike the interstitial reload there is no network check here, so any failure comes back
	 * through the adapter's own callback; onReload only logs.
	 */
	public void reloadVideoAdvert(final VideoAdvertAdapter adapter, final Activity activity,
			final String advertCode) {
		EventTracker.onEvent("VideoAdReloadChannel", advertCode, "");
		Logger.d("Yodo1AdvertHelper, reloadVideoAdvert ： " + advertCode);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.reloadVideoAdvert(activity, new VideoReloadCallback() {
					@Override
					public void onReload(int reloadResult, String advertCode) {
						Logger.d("Yodo1AdvertHelper, reloadVideoAdvert 开始预加载, callback, eventCode = " + reloadResult
								+ ", advertCode = " + advertCode);
					}

					@Override
					public void onResult(int reloadResult, String advertCode) {
						switch (reloadResult) {
						case ADVERT_VIDEO_RELOAD_FINISH: {
							EventTracker.onEvent("VideoAdReloadResultChannel", advertCode, "finish");
							Logger.d("Yodo1AdvertHelper, reloadVideoAdvert 预加载完毕, callback, resultCode = " + reloadResult
									+ ", advertCode = " + advertCode);
							break;
						}
						case ADVERT_VIDEO_RELOAD_FAILED: {
							EventTracker.onEvent("VideoAdReloadResultChannel", advertCode, "fail");
							Logger.d("Yodo1AdvertHelper, reloadVideoAdvert 预加载失败, callback, resultCode = " + reloadResult
									+ ", advertCode = " + advertCode);
							break;
						}
						}
					}
				});
			}
		});
	}

	/**
	 * 视频广告缓存是否加载完成
	 */
	public boolean videoAdIsLoaded(final Activity activity) {
		// Returns false without a network or with the video switch off. Otherwise it returns true
		// if any channel is loaded, and starts a reload for every channel that is not.
		boolean result = false;
		Logger.d("Yodo1AdvertHelper, videoAdIsLoaded call ...");
		if (!isNetworkConnected(activity)) {
			Logger.v("Yodo1AdvertHelper, 当前网络不可用");
		} else if (!AdvertConfig.isTrunOnAdvertVideo()) {
			return false;
		} else {
			if (videoPlayList != null && videoPlayList.size() > 0) {
				for (int i = 0; i < videoPlayList.size(); i++) {
					String advertCode = videoPlayList.get(i);

					Logger.d("Yodo1AdvertHelper, adverts_video advertCode :  " + advertCode);

					final VideoAdvertAdapter adapter = (VideoAdvertAdapter) AdapterManager.getInstance()
							.getAdapters(AdvertType.Video).get(advertCode);

					if (adapter != null) {
						if (adapter.videoAdvertIsLoaded(activity)) {
							result = true;
							Logger.d("Yodo1AdvertHelper, Video 预加载完成 " + advertCode);
							Logger.v("Yodo1AdvertHelper, " + advertCode + "   广告已缓存");
						} else {
							Logger.v("Yodo1AdvertHelper, " + advertCode + "   尚未缓存完成");
							Logger.d("Yodo1AdvertHelper, Video 预加载失败 " + advertCode);
							reloadVideoAdvert(adapter, activity, advertCode);
						}
					}
				}
			} else {
				result = false;
				Logger.v("Yodo1AdvertHelper,广告列表为空");
			}
		}
		return result;
	}

	/**
	 * Applies the alignment to every banner channel in the play list on the UI thread, so any
	 * channel the rotation shows next uses it. Nothing happens when no banner adapter exists.
	 */
	public void SetBannerAlign(final Activity activity, final int align) {
		if (AdapterManager.getInstance().getAdapters(AdvertType.Banner) == null
				|| AdapterManager.getInstance().getAdapters(AdvertType.Banner).size() == 0) {
			Logger.v("Yodo1AdvertHelper,  播放中断， 在线参数未配置");
			return;
		}

		Logger.d("Yodo1AdvertHelper, SetBannerAlign call ...");
		for (int i = 0; i < bannerPlayList.size(); i++) {
			String advertCode = bannerPlayList.get(i);
			final BannerAdapter adapter = (BannerAdapter) AdapterManager.getInstance()
					.getAdapters(AdvertType.Banner).get(advertCode);

			if (adapter != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.setBannerAlign(activity, align);
					}
				});
			} else {
				Logger.d("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
			}
		}
	}

	/**
	 * Starts a banner rotation. The first play list entry is shown, and each display schedules a
	 * tick after the configured switching cycle. Each tick hides all banners and shows the channel
	 * after the current one, wrapping to the head. The listener below receives the codes that
	 * showBannerAdByChannel translates: 0 close, 2 click, 4 tick, 5 display.
	 */
	public void ShowBanner(final Activity activity, final BannerCallback callback) {
		Logger.d("Yodo1AdvertHelper, showBannerAd call ...");
		EventTracker.onEvent("BannerAdShow", "", "");

		// Clearing the flag re-enables rotation. The delay and the listener's indices are per
		// call, so each ShowBanner starts a new loop and ends the one before it.
		bannerStopped = false;
		// Captured by the listener. Example: a first call takes 1 and a second takes 2, after
		// which the first loop's ticks see 1 != 2 and stop.
		final int rotation = ++bannerRotation;

		if (AdapterManager.getInstance().getAdapters(AdvertType.Banner) == null
				|| AdapterManager.getInstance().getAdapters(AdvertType.Banner).size() == 0) {
			Logger.v("Yodo1AdvertHelper, 播放中断， 在线参数未配置");
			callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
		} else if (!AdvertConfig.isTrunOnAdvertBanner()) {
			Logger.d("Yodo1AdvertHelper, 播放中断， 在线参数开关关闭");
			callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_SWITCHCLOSE);
		} else {
			// Used as a postDelayed delay, so it is read in milliseconds: the wait between a
			// display and its tick.
			final long delay = AdvertConfig.getSwitchingCycle();
			Logger.d("Yodo1AdvertHelper, banner 循环时间 ： " + delay);

			if (bannerPlayList != null && bannerPlayList.size() > 0) {
				Logger.d("Yodo1AdvertHelper, playlist_banner = " + bannerPlayList.toString());
				showBannerAdByChannel(activity, bannerPlayList.get(0), delay, new BannerEventListener() {
					private int retryIndex = 0;// 用于记录重试的索引
					private long lastShowTime = 0L;
					// Set when a rotation tick runs, that is, after a channel displayed and its
					// cycle elapsed. It decides whether running off the end of the list after
					// errors restarts from the head or reports failure.
					private boolean hasPlayed = false;

					@Override
					public void onEvent(int eventCode, String advertCode) {
						Logger.d(
								"Yodo1AdvertHelper, ShowBanner , eventCode = " + eventCode + ", advertCode = " + advertCode);
						switch (eventCode) {
						case 0: {
							callback.onBannerClosed();
							// A close hides the banner of every channel in the play list, not only
							// the one that sent the event.
							HideBanner(activity);
							sendAdvertBroadcast(activity, "Close", advertCode);
							break;
						}
						case 2: {
							EventTracker.onEvent("BannerAdClickChannel", advertCode, "");
							callback.onBannerClicked();
							sendAdvertBroadcast(activity, "Click", advertCode);
							break;
						}
						case 4: {
							// bannerStopped is set by HideBanner1 and RemoveBanner1, and a later
							// ShowBanner moves bannerRotation on. Returning here ends the
							// rotation because no further show is started.
							if (bannerStopped || rotation != bannerRotation) {
								Logger.d("Yodo1AdvertHelper,Banner 广告隐藏或者关闭  中止循环");
								return;
							}

							hasPlayed = true;
							Logger.d("Yodo1AdvertHelper，Time2 == " + System.currentTimeMillis() + "   " + advertCode);
							Logger.d(
									"Yodo1AdvertHelper，Time3 == " + (System.currentTimeMillis() - lastShowTime) + "   " + advertCode);
							Logger.d("Yodo1AdvertHelper，正常播放  advertCode == " + advertCode);

							// Each play reorders the list, so the index is taken from where the
							// channel just shown stands now.
							retryIndex = bannerPlayList.indexOf(advertCode.toLowerCase());
							String nextCode;
							// Example: with play list [a, b, c] and b just shown, indexOf gives 1,
							// so c is next. With c just shown, index 2 is the last, so a is next.
							// If the code is not in the list, indexOf gives -1 and the first entry
							// is chosen.
							if (retryIndex < bannerPlayList.size() - 1) {
								retryIndex++;
								nextCode = bannerPlayList.get(retryIndex);

								Logger.d("Yodo1AdvertHelper,正常播放,播放下一顺位的广告  nextCode == " + nextCode);
							} else {
								nextCode = bannerPlayList.get(0);
								retryIndex = 0;

								Logger.d("Yodo1AdvertHelper,正常播放, 全部播放完毕, 重新开始播 nextCode == " + nextCode);
							}

							// Everything is hidden first, so the banner just shown does not stay
							// up under the next channel's.
							HideBanner(activity);
							showBannerAdByChannel(activity, nextCode, delay, this);
							break;
						}
						case 5: {
							EventTracker.onEvent("BannerAdShowChannel", advertCode, "success");
							// lastShowTime only feeds the timing logs in the tick case.
							lastShowTime = System.currentTimeMillis();
							Logger.d("Yodo1AdvertHelper，Time1 == " + lastShowTime + "   " + advertCode);
							callback.onBannerShow();
							Logger.v("Yodo1AdvertHelper, showBannerAd " + advertCode + "   Banner广告展示成功");

							sendAdvertBroadcast(activity, "DisPlay", advertCode);
							break;
						}
						}
					}

					@Override
					public void onAdError(int errorCode, String message, String advertCode) {
						sendAdvertBroadcast(activity, "ShowFailed", advertCode);
						EventTracker.onEvent("BannerAdShowChannel", advertCode, "fail");

						// Errors advance from the current retryIndex, which the tick case set to
						// the channel last chosen; for example, in [a, b, c] an error on b tries
						// c.
						if (retryIndex < bannerPlayList.size() - 1) {
							retryIndex++;
							final String nextCode = bannerPlayList.get(retryIndex);
							Logger.d("Yodo1AdvertHelper, 播放异常  nextCode == " + nextCode);
							showBannerAdByChannel(activity, nextCode, delay, this);
						} else {
							Logger.v("Yodo1AdvertHelper, 播放异常  banner展示失败 ...");
							// After a tick has run, reaching the end of the list through errors
							// starts over at the head instead of failing, so a running rotation
							// keeps going. The flag is cleared, so a second full pass of errors
							// without a tick ends with ADVERT_ERROR_LOADED_FAILED.
							if (hasPlayed) {
								hasPlayed = false;
								retryIndex = 0;

								String nextCode = bannerPlayList.get(retryIndex);
								HideBanner(activity);

								Logger.d("Yodo1AdvertHelper, 播放异常  重头开始播 ");
								showBannerAdByChannel(activity, nextCode, delay, this);
							} else {
								callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
							}
						}
					}
				});
			} else {
				callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
			}
		}
	}

	/**
	 * Shows one banner channel after two checks: an empty code, or a channel whose banner is not
	 * preloaded, goes straight to the listener's onAdError so the caller's retry moves on. Adapter
	 * events are translated into the codes ShowBanner switches on, and every error is passed on
	 * with code 0.
	 */
	private void showBannerAdByChannel(final Activity activity, final String advertCode, final long delay,
			final BannerEventListener callback) {
		Logger.d("Yodo1AdvertHelper, showBannerAdByChannel call ..." + advertCode);

		if (TextUtils.isEmpty(advertCode)) {
			Logger.v("Yodo1AdvertHelper, show error, 传入的advertCode为空");
			callback.onAdError(0, "advertCode为空", "");
		} else if (!bannerIsIsLoaded(advertCode)) {
			Logger.v("Yodo1AdvertHelper, " + advertCode + "的Banner广告展示失败, 错误原因为预加载失败 ");
			callback.onAdError(0, "预加载失败", advertCode);
		} else {
			final BannerAdapter adapter = (BannerAdapter) AdapterManager.getInstance()
					.getAdapters(AdvertType.Banner).get(advertCode);

			if (adapter != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.showBanner(activity, new BannerEventListener() {
							@Override
							public void onEvent(int eventCode, final String advertCode) {
								Logger.d("Yodo1AdvertHelper, showBannerAdByChannel callback, eventCode = " + eventCode
										+ ", advertCode = " + advertCode);
								switch (eventCode) {
								case ADVERT_EVENT_CLOSE: {
									callback.onEvent(0, advertCode);
									break;
								}
								case ADVERT_EVENT_DISPLAY: {
									// The play is recorded before the listener hears of the
									// display, so when the tick later runs indexOf, the play list
									// already reflects this play.
									recordPlay(AdvertType.Banner, advertCode);
									callback.onEvent(5, advertCode);
									// The posted tick is never cancelled. Stopping a rotation
									// depends on the listener checking bannerStopped and its
									// rotation when the tick arrives.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											callback.onEvent(4, advertCode);
										}
									}, delay);
									break;
								}
								case ADVERT_EVENT_CLICK: {
									callback.onEvent(2, advertCode);
									break;
								}
								}
							}

							@Override
							public void onAdError(int errorCode, String message, String advertCode) {
								Logger
										.v("Yodo1AdvertHelper, " + advertCode + "的Banner广告展示失败, 错误原因可能为: " + message + ", errorCode = " + errorCode);
								callback.onAdError(0, message, advertCode);
							}
						});
					}
				});
			} else {
				Logger.v("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
				callback.onAdError(0, "广告没有引入", advertCode);
			}
		}
	}

	/**
	 * True only when the channel's adapter exists and reports a loaded banner.
	 */
	public boolean bannerIsIsLoaded(String advertCode) {
		boolean result = false;

		final BannerAdapter adapter = (BannerAdapter) AdapterManager.getInstance()
				.getAdapters(AdvertType.Banner).get(advertCode);

		if (adapter != null) {
			result = adapter.hasLoadBanner();
		}

		return result;
	}

	/**
	 * Setting the flag makes a pending rotation tick end the loop; RemoveBanner on its own would
	 * let the rotation continue.
	 */
	public void RemoveBanner1(Activity activity) {
		bannerStopped = true;
		RemoveBanner(activity);
	}

	/**
	 * Same as RemoveBanner1 but hides instead of removing; ShowBanner clears the flag again.
	 */
	public void HideBanner1(Activity activity) {
		bannerStopped = true;
		HideBanner(activity);
	}

	/**
	 * Removes the banner of each channel in the play list; adapters whose codes are not in the
	 * list are not touched.
	 */
	public void RemoveBanner(Activity activity) {
		Logger.d("Yodo1AdvertHelper, removeBannerAd call ...");
		if (AdapterManager.getInstance().getAdapters(AdvertType.Banner) == null
				|| AdapterManager.getInstance().getAdapters(AdvertType.Banner).size() == 0) {
			Logger.v("Yodo1AdvertHelper, 播放异常, banner广告插件引入列表为空, 请检查项目引用");
			return;
		}

		for (int i = 0; i < bannerPlayList.size(); i++) {
			String advertCode = bannerPlayList.get(i);
			final BannerAdapter adapter = (BannerAdapter) AdapterManager.getInstance()
					.getAdapters(AdvertType.Banner).get(advertCode);

			if (adapter != null) {
				adapter.removeBanner(activity);
			}
		}
	}

	/**
	 * Hides rather than removes. The rotation calls this between channels, which is why it leaves
	 * bannerStopped alone.
	 */
	public void HideBanner(Activity activity) {
		Logger.d("Yodo1AdvertHelper, HideBanner call ...");
		if (AdapterManager.getInstance().getAdapters(AdvertType.Banner) == null
				|| AdapterManager.getInstance().getAdapters(AdvertType.Banner).size() == 0) {
			Logger.v("Yodo1AdvertHelper, 播放异常, banner广告插件引入列表为空, 请检查项目引用");
			return;
		}

		for (int i = 0; i < bannerPlayList.size(); i++) {
			String advertCode = bannerPlayList.get(i);
			final BannerAdapter adapter = (BannerAdapter) AdapterManager.getInstance()
					.getAdapters(AdvertType.Banner).get(advertCode);

			if (adapter != null) {
				adapter.hideBanner(activity);
			}
		}
	}

	/**
	 * 播放完成后调用，记录播放次数并重新排序播放列表
	 */
	private void recordPlay(AdvertType advertType, String advertCode) {
		// Called on interstitial close, video finish and banner display. It increments the type's
		// total and the played count of the item whose code equals the lower-cased code, then
		// rebuilds that type's play list.
		Logger.d("Yodo1AdvertHelper, showEnd call ...");

		// An empty code records nothing, and the total stays unchanged.
		if (TextUtils.isEmpty(advertCode)) {
			return;
		}

		advertCode = advertCode.toLowerCase();

		if (advertType == AdvertType.Interstitial) {
			interstitialShowCount++;
			Logger.d("Yodo1AdvertHelper, Interstitial总共播放了" + interstitialShowCount + "次");
			for (int i = 0; i < interstitialItems.size(); i++) {
				if (!TextUtils.isEmpty(interstitialItems.get(i).advertCode)
						&& interstitialItems.get(i).advertCode.equals(advertCode)) {
					interstitialItems.get(i).played++;
					Logger.d("Yodo1AdvertHelper, 当前" + advertCode + "播放了" + interstitialItems.get(i).played + "次");
				}
			}
			sortPlayList(interstitialItems, interstitialPlayList, interstitialShowCount);
		} else if (advertType == AdvertType.Video) {
			videoShowCount++;
			Logger.d("Yodo1AdvertHelper, Video总共播放了" + videoShowCount + "次");
			for (int i = 0; i < videoItems.size(); i++) {
				if (!TextUtils.isEmpty(videoItems.get(i).advertCode)
						&& videoItems.get(i).advertCode.equals(advertCode)) {
					videoItems.get(i).played++;
					Logger.d("Yodo1AdvertHelper, 当前" + advertCode + "播放了" + videoItems.get(i).played + "次");
				}
			}
			sortPlayList(videoItems, videoPlayList, videoShowCount);
		} else if (advertType == AdvertType.Banner) {
			bannerShowCount++;
			Logger.d("Yodo1AdvertHelper, Banner总共播放了" + bannerShowCount + "次");
			for (int i = 0; i < bannerItems.size(); i++) {
				if (bannerItems.get(i).advertCode.equals(advertCode)) {
					bannerItems.get(i).played++;
					Logger.d("Yodo1AdvertHelper, 当前" + advertCode + "播放了" + bannerItems.get(i).played + "次");
				}
			}
			sortPlayList(bannerItems, bannerPlayList, bannerShowCount);
		}
	}

	/**
	 * Rebuilds advertNameList in place. Channels whose played share is still below their
	 * configured share come first and the rest follow, each group in configured order. Example:
	 * shares a 0.6, b 0.3, c 0.1. After a plays once the total is 1 and a's share is 1.0, so it
	 * moves back: [b, c, a]. After b plays the total is 2, a and b are both at 0.5, giving [a, c,
	 * b].
	 */
	private void sortPlayList(ArrayList<AdvertItem> beanItems, ArrayList<String> advertNameList, int showCount) {
		Logger.d("Yodo1AdvertHelper, sortAdvert call ...");
		if (advertNameList != null) {
			advertNameList.clear();
		} else {
			advertNameList = new ArrayList<String>();
		}

		ArrayList<String> playedList = new ArrayList<String>();

		for (int i = 0; i < beanItems.size(); i++) {
			AdvertItem bean = beanItems.get(i);

			// showCount is at least 1 here, because recordPlay increments it before calling. A
			// channel with share 0 never sorts to the front, since 0 < 0 is false.
			float playedShare = (float) bean.played / (float) showCount;

			Logger.d("Yodo1AdvertHelper, " + bean.advertCode + " percentage_played : " + playedShare);
			Logger.d("Yodo1AdvertHelper, " + bean.advertCode + " bean.percentage : " + bean.percentage);
			if (playedShare < bean.percentage) {
				advertNameList.add(bean.advertCode);
			} else {
				playedList.add(bean.advertCode);
			}
		}
		if (playedList.size() > 0) {
			advertNameList.addAll(playedList);
		}

		Logger.d("Yodo1AdvertHelper,  排序后 playList : " + advertNameList.toString());
	}

	private void initAdvertList(AdvertType advertType) {
		Logger.d("Yodo1AdvertHelper, initAdvertList call ...");
		// The first array holds the channel codes in priority order; the second holds their raw
		// shares by position.
		String[] weights = AdvertConfig.getWeightAdvert(advertType);
		float[] percentages = AdvertConfig.getPercentageAdvert(advertType);

		ArrayList<AdvertItem> items;
		ArrayList<String> playList;
		switch (advertType) {
		case Interstitial: {
			items = interstitialItems;
			playList = interstitialPlayList;
			break;
		}

		case Video: {
			items = videoItems;
			playList = videoPlayList;
			break;
		}

		case Banner: {
			items = bannerItems;
			playList = bannerPlayList;
			break;
		}

		default: {
			Logger.v("Yodo1AdvertHelper, 初始化播放列表异常， 传入的AdvertType不正确, advertType=" + advertType);
			return;
		}
		}

		// Shares are divided by their sum. For example, raw shares 60, 30 and 10 sum to 100 and
		// become 0.6, 0.3 and 0.1.
		int totalPercentage = 0;
		for (int i = 0; i < percentages.length; i++) {
			totalPercentage += percentages[i];
		}

		for (int i = 0; i < weights.length; i++) {
			AdvertItem bean = new AdvertItem();
			bean.advertCode = weights[i];
			// weight is the 1-based position in the config and maxPlayeTimes starts at 0; nothing
			// in this class reads either field.
			bean.weight = i + 1;
			bean.maxPlayeTimes = 0;

			// 权重和播放百分比数组长度不一致时, 多出的渠道播放百分比为 0
			if (i > percentages.length - 1) {
				Logger.i("Yodo1AdvertHelper, " +
						" 发现异常, 权重和播放百分比数组长度不一致！可能后台填写错误或在线参数不同步所致！会导致该家不播放广告，出错的advertCode=" + weights[i]);
				bean.percentage = 0;
			} else {
				bean.percentage = percentages[i] / totalPercentage;
				Logger.d("Yodo1AdvertHelper,  bean : " + bean.advertCode + "   " + bean.percentage);
			}

			items.add(bean);
		}

		// The first play list follows the configured order; recordPlay reorders it afterwards.
		for (int i = 0; i < items.size(); i++) {
			playList.add(items.get(i).advertCode);
			Logger.d("Yodo1AdvertHelper, 初始化" + advertType + "的播放列表, 序列" + (i + 1) + ":" + playList.get(i));
		}

		Logger.i("Yodo1AdvertHelper, 初始化" + advertType + "播放列表：" + playList.toString());
	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise returns
	 * whether the active network is available.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Broadcasts each ad event under one action, with extras "event" (Close, DisPlay, Click,
	 * ShowFailed or Finish) and "advertCode", so other components can follow ad activity without a
	 * callback.
	 */
	private void sendAdvertBroadcast(Context context, String event, String advertCode) {
		Intent intent = new Intent();
		intent.setAction("com.drateno.advert.broadcast");
		intent.putExtra("event", event);
		intent.putExtra("advertCode", advertCode);
		context.sendBroadcast(intent);
	}

	/**
	 * Per-channel record for the share-based sort. It is a non-static inner class, so each
	 * instance is tied to the helper.
	 */
	public class AdvertItem {
		public String advertCode;
		public int weight;

		public int maxPlayeTimes;
		public float percentage;// 按比例播放控制使用
		public int played = 0;// 记录每个渠道的播放次数
	}
}
