package com.drateno.advert.interstitial;

public interface InterstitialShowCallback {

	/**
	 * Event codes skip 1. Close is 0, the same value as ADVERT_ERROR_COMMON, so read each code
	 * only with the method it came through.
	 */
	int ADVERT_EVENT_CLOSE = 0; // Advert close event
	int ADVERT_EVENT_CLICK = 2; // Advert click event
	int ADVERT_EVENT_LOADED = 3; // Advert loaded success event
	int ADVERT_EVENT_DISPLAY = 4; // Advert display event
	int ADVERT_EVENT_DISPLAY_FAILED = 5; // Advert display failed event

	int ADVERT_ERROR_COMMON = 0; // Normal Error
	int ADVERT_ERROR_NO_SUPPORT = 1; // Advert Load not support
	int ADVERT_ERROR_LOADED_FAILED = 2; // Advert Load failed
	int ADVERT_ERROR_NO_AD = 3; // Advert Load AD null or NO Fill

	void onEvent(int eventCode, String channelName);

	void onAdError(int errorCode, String message, String channelName);

}
