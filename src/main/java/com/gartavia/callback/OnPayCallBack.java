/*
 * Gets one payment's outcome: success with a message, or failure with code and error name.
 */
package com.gartavia.callback;

public interface OnPayCallBack {
    void onPaySuccess(String msg);

    void onPayFailed(String code, String msg, String errorName);
}
