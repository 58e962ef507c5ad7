/*
 * Two public counters, retryCount and failCount, both zero on a new object.
 */
package cn.cmgame.billing.api.game.net.entity;

public class BaseRequest {
	public int retryCount;
	public int failCount;
}
