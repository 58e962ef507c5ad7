/*
 * Holds an error number and a JSON data object; errorNo is 0 and data is null until set.
 */
package cn.cmgame.billing.api.game.net.entity;

import org.json.JSONObject;

public class LoginResult {
	private int errorNo;
	private JSONObject data;

	public int getErrorNo() {
		return errorNo;
	}

	public void setErrorNo(int errorNo) {
		this.errorNo = errorNo;
	}

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}
}
