// Stand-in for the TAD video ad SDK (com.afk.client.ads): the callbacks ADSDK sends.
package com.afk.client.ads;

public interface AdEventListener {
	void onVideoCompletion(boolean isComplete);

	void onDownloadStart();

	void onLandingPageClose(boolean isComplete);

	void onAdExist(boolean isAdExist, long cachedTime);

	void onVideoCached(boolean isSuccess);

	void onVideoStart();

	void onVideoClose(int progressMs);

	void onVideoError(String msg);

	void onNetRequestError(String msg);
}
