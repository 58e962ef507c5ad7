/*
 * Callbacks for a banner that is shown, fails with an error code, closes or is clicked.
 */
package com.drateno.advert.callback;

public interface BannerCallback {

	void onBannerShow();

	void onBannerShowFailed(int errorCode);

	void onBannerClosed();

	void onBannerClicked();
}
