/*
 * Declares no methods; logout results go to OnChannelLoginCallback.onLogoutSuccess, so callers
 * pass null.
 */
package com.gartavia.callback;

public interface OnLogoutCallBack {
}
