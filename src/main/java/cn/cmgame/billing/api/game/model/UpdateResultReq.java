/*
 * Assembles the body of an update-result upload. It combines the terminal, app and location JSON
 * objects with a list of update records into a comma-separated fragment of key/value pairs with no
 * outer braces. RequestSender wraps that fragment in braces and appends retryCount.
 */
package cn.cmgame.billing.api.game.model;

import cn.cmgame.billing.api.game.net.entity.BaseRequest;
import cn.cmgame.billing.api.game.info.CpInfo;
import cn.cmgame.billing.api.game.info.LocationInfo;
import cn.cmgame.billing.api.game.info.TerminalInfo;
import cn.cmgame.billing.api.game.LogUtil;

import java.util.ArrayList;

/**
 * 计费点更新结果
 * 
 */
public class UpdateResultReq extends BaseRequest {
	private TerminalInfo terminalInfo;
	private CpInfo cpInfo;
	private LocationInfo locationInfo;
	private ArrayList<LogUtil> updateRecords;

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
		stringbuffer.append(locationInfo.toJson() + ",");

		stringbuffer.append("\"update_result\":");
		// Each record becomes an object holding sdkversion as a bare number and time and result as
		// quoted text. An empty list yields [].
		stringbuffer.append("[");
		LogUtil entity;
		for (int i = 0; i < updateRecords.size(); i++) {
			entity = updateRecords.get(i);
			stringbuffer.append("{");

			stringbuffer.append("\"sdkversion\":");
			stringbuffer.append(entity.getSdkVersion());
			stringbuffer.append(",");

			stringbuffer.append("\"time\":");
			stringbuffer.append("\"" + entity.getTime() + "\"");
			stringbuffer.append(",");

			stringbuffer.append("\"result\":");
			stringbuffer.append("\"" + entity.getResult() + "\"");
			// Only the last record closes without a comma. With two records, the first writes "},"
			// and the second writes "}".
			if(i != updateRecords.size() - 1){
				stringbuffer.append("},");
			}else{
				stringbuffer.append("}");
			}
		}
		// update_result is the final pair, so no comma follows the array. That keeps the fragment
		// valid once the sender appends ",\"retryCount\":N}".
		stringbuffer.append("]");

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

	public void setUpdateRecords(ArrayList<LogUtil> updateRecords) {
		this.updateRecords = updateRecords;
	}

	@Override
	public String toString() {
		return "UserLoginReq [terminal_info=" + terminalInfo + ", cp_info=" + cpInfo + ", location_info=" + locationInfo + "]";
	}
}
