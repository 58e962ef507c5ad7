package cn.cmgame.billing.api.game.callback;

import cn.cmgame.billing.api.game.net.entity.LoginResult;

/**
 * 结果回调接口
 * 
 */
public interface ResultCallback {

	/**
	 * 数据请求返回结果
	 * 
	 * @param error
	 *            错误码 0:请求成功，1:请求失败
	 * @param result
	 *            请求成功时的请求结果，请求失败时为空
	 */
	public void onResult(int error, LoginResult result);

}
