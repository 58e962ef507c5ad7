// Stand-in for the China Mobile game SDK (cn.cmgame.billing.api.game.main): the callbacks of the
// interstitial ad service in c_2.
package cn.cmgame.billing.api.game.main;

public interface b_2 {
	void onAdClosed(String msg);

	void onAdClick(String msg);

	void onAdFailed(String msg);

	void onAdInitFailed(String msg);

	void onAdInitSucessed(String msg);

	void onAdNoAd(String msg);

	void onAdPresent(String msg);
}
