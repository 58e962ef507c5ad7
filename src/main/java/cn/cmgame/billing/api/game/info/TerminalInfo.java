/*
 * Gathers device identity, hardware, SIM and network details through setters and serialises them
 * into the JSON object that the login and update requests send under terminal_info. Every field is
 * independent: nothing is validated or derived, and fields never set fall back to Java defaults.
 * These are 0 for numbers and the quoted text "null" for strings.
 */
package cn.cmgame.billing.api.game.info;

public class TerminalInfo {
	private String androidId;
	private String manufacturer;
	private String model;
	private String osVersion;
	/**
	 * Screen, memory and storage sizes are plain ints written without units or conversion. A
	 * setter that is never called leaves 0 in the JSON.
	 */
	private int screenWidth;
	private int screenHeight;
	private String cpu;
	private int ramSize;
	private int romSize;
	private int extraSize;
	private String imsi;
	private String imei;
	private int netType;
	private String phoneNum;
	private String mac;
	private int root;
	private int netSystem;
	private String ccid;
	private String province;
	private String simType;

	/**
	 * 转换为json格式数据
	 */
	public String toJson() {
		// The JSON keys do not always match the field names, so keep the two in step when
		// renaming. Numbers are written bare and strings are quoted, and the keys come out in the
		// fixed order below.
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("{");

		stringbuffer.append("\"ccid\":").append("\"" + ccid + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"province\":").append("\"" + province + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"android_id\":").append("\"" + androidId + "\"");
		stringbuffer.append(",");

		// The manufacturer is sent under the key hsman, and the model on the next pair is sent
		// under hstype.
		stringbuffer.append("\"hsman\":").append("\"" + manufacturer + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"hstype\":").append("\"" + model + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"os_version\":").append("\"" + osVersion + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"screen_width\":").append(screenWidth);
		stringbuffer.append(",");

		stringbuffer.append("\"screen_height\":").append(screenHeight);
		stringbuffer.append(",");

		stringbuffer.append("\"cpu\":").append("\"" + cpu + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"ram_size\":").append(ramSize);
		stringbuffer.append(",");

		stringbuffer.append("\"rom_size\":").append(romSize);
		stringbuffer.append(",");

		stringbuffer.append("\"extra_size\":").append(extraSize);
		stringbuffer.append(",");

		stringbuffer.append("\"imsi\":").append("\"" + imsi + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"imei\":").append("\"" + imei + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"net_type\":").append(netType);
		stringbuffer.append(",");

		stringbuffer.append("\"phone_num\":").append("\"" + phoneNum + "\"");
		stringbuffer.append(",");

		stringbuffer.append("\"mac\":").append("\"" + mac + "\"");
		stringbuffer.append(",");

		// root and net_system are sent as plain integers, exactly as given to their setters.
		stringbuffer.append("\"root\":").append(root);
		stringbuffer.append(",");

		stringbuffer.append("\"net_system\":").append(netSystem);
		stringbuffer.append(",");

		// This is the last pair, so it has no comma. A field added after it needs a comma appended
		// here first, or the object becomes malformed.
		stringbuffer.append("\"simtype\":").append("\"" + simType + "\"");

		stringbuffer.append("}");
		return stringbuffer.toString();
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRamSize(int ramSize) {
		this.ramSize = ramSize;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setRomSize(int romSize) {
		this.romSize = romSize;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setExtraSize(int extraSize) {
		this.extraSize = extraSize;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setRoot(int root) {
		this.root = root;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public void setNetSystem(int netSystem) {
		this.netSystem = netSystem;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setSimType(String simType) {
		this.simType = simType;
	}

	@Override
	public String toString() {
		// Omits ccid, province, android_id and simtype, so log output shows fewer fields than
		// toJson sends.
		return "TerminalInfo [hsman=" + manufacturer + ", hstype=" + model + ", os_version=" + osVersion + ", screen_width=" + screenWidth + ", screen_height=" + screenHeight + ", cpu=" + cpu
		        + ", ram_size=" + ramSize + ", rom_size=" + romSize + ", extra_size=" + extraSize + ", imsi=" + imsi + ", imei=" + imei + ", net_type=" + netType + ", phone_num=" + phoneNum + ", mac="
		        + mac + ", root=" + root + ", net_system=" + netSystem + "]";
	}

}
