/*
 * Receives banner events as int codes with the channel's code; errors go to onAdError with their
 * own code and message.
 */
package com.drateno.advert.banner;

public interface BannerEventListener {

	int ADVERT_EVENT_CLOSE = 0;
	int ADVERT_EVENT_CLICK = 2;
	int ADVERT_EVENT_DISPLAY = 4;

	void onEvent(int eventCode, String advertCode);

	void onAdError(int errorCode, String message, String advertCode);
}
