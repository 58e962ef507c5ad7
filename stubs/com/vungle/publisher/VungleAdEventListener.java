// Stand-in for the Vungle ad SDK (com.vungle.publisher): the ad event callbacks VunglePub sends.
package com.vungle.publisher;

public interface VungleAdEventListener {
	void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked);

	void onAdStart(String placementId);

	void onUnableToPlayAd(String placementId, String reason);

	void onAdAvailabilityUpdate(String placementId, boolean isAdAvailable);
}
