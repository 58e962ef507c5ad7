// Stand-in for the Oneway ad SDK (mobi.oneway.sdk): the callbacks OWRewardedAd sends.
package mobi.oneway.sdk;

public interface OWRewardedAdListener extends OWAdListener {
}
