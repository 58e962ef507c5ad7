// Stand-in for the Oneway ad SDK (mobi.oneway.sdk): the callbacks OWInterstitialAd sends.
package mobi.oneway.sdk;

public interface OWInterstitialAdListener {
	void onAdReady();

	void onAdShow(String tag);

	void onAdClick(String tag);

	void onAdClose(String tag, OnewayAdCloseType type);

	void onSdkError(OnewaySdkError error, String message);
}
