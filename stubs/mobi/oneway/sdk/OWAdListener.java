// Stand-in for the Oneway ad SDK (mobi.oneway.sdk): the callbacks that both kinds of ad send.
package mobi.oneway.sdk;

public interface OWAdListener {
	void onAdReady();

	void onAdShow(String tag);

	void onAdClick(String tag);

	void onAdClose(String tag, OnewayAdCloseType type);

	void onSdkError(OnewaySdkError error, String message);
}
