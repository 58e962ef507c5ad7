/*
 * Assembles the login request body from the terminal, app and location JSON objects as a
 * comma-separated fragment of pairs with no outer braces. RequestSender adds the braces and
 * retryCount.
 */
package cn.cmgame.billing.api.game.model;

import cn.cmgame.billing.api.game.net.entity.BaseRequest;
import cn.cmgame.billing.api.game.info.CpInfo;
import cn.cmgame.billing.api.game.info.LocationInfo;
import cn.cmgame.billing.api.game.info.TerminalInfo;

public class UserLoginReq extends BaseRequest {
	private TerminalInfo terminalInfo;
	private CpInfo cpInfo;
	private LocationInfo locationInfo;

	/**
	 * 转换为json格式数据
	 */
	public String toJson() {
		StringBuffer stringbuffer = new StringBuffer();

		stringbuffer.append("\"terminal_info\":");
		stringbuffer.append(terminalInfo.toJson() + ",");

		stringbuffer.append("\"cp_info\":");
		stringbuffer.append(cpInfo.toJson() + ",");
		
		stringbuffer.append("\"location_info\":");
		// location_info is the last pair and has no trailing comma, because the sender appends its
		// own comma before retryCount.
		stringbuffer.append(locationInfo.toJson());

		return stringbuffer.toString();
	}

	public void setCpInfo(CpInfo cpInfo) {
		this.cpInfo = cpInfo;
	}

	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	public void setTerminalInfo(TerminalInfo terminalInfo) {
		this.terminalInfo = terminalInfo;
	}

	@Override
	public String toString() {
		return "UserLoginReq [terminal_info=" + terminalInfo + ", cp_info=" + cpInfo + ", location_info=" + locationInfo + "]";
	}
}
