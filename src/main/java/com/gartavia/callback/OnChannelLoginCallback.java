/*
 * Receives an IContainer's login result, failures with code and error name, and logout results
 * too.
 */
package com.gartavia.callback;

import com.gartavia.utils.ChannelUserInfo;

public interface OnChannelLoginCallback {
    void onLoginSuccess(ChannelUserInfo userInfo);

    void onLoginFailed(String code, String msg, String errorName);

    void onLogoutSuccess(String msg);
}
