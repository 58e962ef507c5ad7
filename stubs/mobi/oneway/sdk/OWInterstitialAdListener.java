// Stand-in for the Oneway ad SDK (mobi.oneway.sdk): the callbacks OWInterstitialAd sends.
package mobi.oneway.sdk;

public interface OWInterstitialAdListener extends OWAdListener {
}
