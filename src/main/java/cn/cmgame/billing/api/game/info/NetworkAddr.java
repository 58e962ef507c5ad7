/*
 * Wraps one server address and normalises it so it always carries an http or https scheme before
 * the sender opens a URL from it.
 */
package cn.cmgame.billing.api.game.info;

/**
 * 网络服务器信息对象
 * 
 */
public class NetworkAddr {
	private String serverAddress;

	/**
	 * 构造函数
	 */
	public NetworkAddr() {
	}

	/**
	 * 构造函数
	 */
	public NetworkAddr(String serverAddr) {
		setServerAddress(serverAddr);
	}

	/**
	 * 获取服务器地址
	 * 
	 * @return 服务器地址
	 */
	public String getServerAddress() {
		return serverAddress;
	}

	/**
	 * 设置服务器地址
	 */
	public void setServerAddress(String serverAddr) {
		if (serverAddr == null || !(serverAddr.toLowerCase().startsWith("http://") || serverAddr.toLowerCase().startsWith("https://"))) {
			this.serverAddress = "http://" + serverAddr;
		} else {
			this.serverAddress = serverAddr;
		}
	}

	@Override
	public String toString() {
		return "NetworkAddr [serverAddress=" + serverAddress + "]";
	}

}
