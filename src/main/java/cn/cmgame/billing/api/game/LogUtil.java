/*
 * Plain holder of three strings, sdkVersion, time and result, each with a getter and a setter and
 * no checks; every field is null until set.
 */
package cn.cmgame.billing.api.game;

/**
 * One update-log entry.
 */
public class LogUtil {
	private String sdkVersion;
	private String time;
	private String result;

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
