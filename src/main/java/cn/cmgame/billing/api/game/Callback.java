/*
 * Declares a single result handler taking an integer error code and an untyped result object.
 */
package cn.cmgame.billing.api.game;

// 接收并处理Callback返回
public interface Callback {
    public void onResult(final int errCode, final Object params);
}
