/*
 * Collects cell, network and region data about the device and renders it as the JSON object that
 * the login and update requests place under location_info.
 */
package cn.cmgame.billing.api.game.info;

public class LocationInfo {

	/**
	 * cellId, longitude, latitude and smsCenter have no setters, so toJson always writes them as
	 * defaults: 0 for cell_id and the quoted text "null" for the three strings.
	 */
	private int lac;
	private int cellId;
	private String longitude;
	private String latitude;
	private String ip;
	private String smsCenter;
	private String province;
	private String city;
	private String svCity;

	/**
	 * 转换为json格式数据
	 */
	public String toJson() {
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("{");

		stringbuffer.append("\"lac\":").append(lac);
		stringbuffer.append(",");

		stringbuffer.append("\"cell_id\":").append(cellId);
		stringbuffer.append(",");

		stringbuffer.append("\"longitude\":").append("\"" + longitude + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"latitude\":").append("\"" + latitude + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"ip\":").append("\"" + ip + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"province\":").append("\"" + province + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"city\":").append("\"" + city + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"svcity\":").append("\"" + svCity + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"sms_center\":").append("\"" + smsCenter + "\"");
		stringbuffer.append("}");

		return stringbuffer.toString();
	}

	public void setLac(int lac) {
		this.lac = lac;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setSvCity(String svCity) {
		this.svCity = svCity;
	}

	@Override
	public String toString() {
		return "LocationInfo [lac=" + lac + ", cell_id=" + cellId + ", longitude=" + longitude + ", latitude=" + latitude + ", ip="
				+ ip + ", sms_center=" + smsCenter + "]";
	}

}
