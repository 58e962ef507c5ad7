// Stand-in for the Oneway ad SDK (mobi.oneway.sdk): the error kinds sent to onSdkError.
package mobi.oneway.sdk;

public enum OnewaySdkError {
	SHOW_ERROR
}
