/*
 * Holds the app's channel id, app id, SDK version and version name and code, and renders them as
 * one JSON object that the login and update requests embed under cp_info.
 */
package cn.cmgame.billing.api.game.info;

public class CpInfo {
	private int sdkVersion;
	private String channelId;
	/**
	 * This field has no setter, so getResolvedVersion and toJson always report this default.
	 */
	private String resolvedVersion = "4.7.1.0";
	private String appId;
	/**
	 * These start empty, so toJson writes "" for them when the setters are never called, instead
	 * of the quoted text null.
	 */
	private String versionName = "";
	private String versionCode = "";

	public String getChannelId() {
		return channelId;
	}

	public void setSdkVersion(int sdkVer) {
		sdkVersion = sdkVer;
	}

	public void setChannelId(String s) {
		channelId = s;
	}

	public String getResolvedVersion() {
		return resolvedVersion;
	}

	public void setAppId(String s) {
		appId = s;
	}

	/**
	 * Builds the object by hand. String fields are wrapped in quotes and sdk_version is written as
	 * a bare number, so a null channelId or appId comes out as the quoted text "null".
	 */
	public String toJson() {
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("{");

		stringbuffer.append("\"channel_id\":").append("\"" + channelId + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"app_id\":").append("\"" + appId + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"sdk_version\":").append(sdkVersion);
		stringbuffer.append(",");

		// type_version is a fixed literal and is not derived from resolvedVersion.
		stringbuffer.append("\"type_version\":").append("\"bg4.7.1.0\"");
		stringbuffer.append(",");

		stringbuffer.append("\"resolvedver\":").append("\"" + resolvedVersion + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"versionname\":").append("\"" + versionName + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"versioncode\":").append("\"" + versionCode + "\"");
		stringbuffer.append("}");

		return stringbuffer.toString();
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public String toString() {
		// Lists only the channel, app id and SDK version, for logging.
		return "CpInfo [channel_id=" + channelId + ", app_id=" + appId + ", sdk_version=" + sdkVersion + "]";
	}

}
