/*
 * Callbacks for a video that is shown, fails with an error code, closes or is clicked.
 */
package com.drateno.advert.callback;

public interface VideoCallback {

	void onVideoShow();

	void onVideoShowFailed(int errorCode);

	/**
	 * finished is true only when the video was watched to the end.
	 */
	void onVideoClosed(boolean finished);

	void onVideoClicked();
}
