// Stand-in for the Oneway ad SDK (mobi.oneway.sdk): how an ad was closed.
package mobi.oneway.sdk;

public enum OnewayAdCloseType {
	COMPLETED
}
