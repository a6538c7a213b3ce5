/*
 * Declares what a channel container answers: account and payment actions that report through the
 * callback types, a hook that reports role data, and one method for each Activity lifecycle event.
 * Results come back through callbacks, not return values. The example and
 * JuHeSdkContainerXiaoMiTest first call onCreate or doChannelInit with the activity that later
 * calls use, then login, pay and game data, and doChannelAppExit last.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.gartavia.callback.JHCommonCb;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;

import org.json.JSONObject;

/**
 * A channel SDK container, as the JuHe core calls it.
 */
public interface IContainer {
    String getChannelSdkVersion();

    void doChannelInit(Activity activity, OnInitCallBack icb);

    void doChannelLogin(OnChannelLoginCallback lcb);

    void doChannelSwitchAccount(OnLogoutCallBack logoutcb);

    /**
     * Results go to the OnChannelLoginCallback given to doChannelLogin, so the container test
     * passes null here.
     */
    void doChannelLogout(OnLogoutCallBack logoutcb);

    void doChannelShiMing(int i, OnShiMingCallBack laccb);

    void doChannelShowGameCenter();

    void doChannelShowFloat(Activity activity);

    void doChannelShowFloat();

    void doChannelHideFloat();

    /**
     * In JuHeSdkContainer_XiaoMi the price must be a whole number such as 600; a value like 6.00
     * throws NumberFormatException before any callback runs.
     */
    void doChannelPay(JuHePayInfo payInfo, OnPayCallBack pcb);

    /**
     * data_type takes a JuHeConstants value such as roleLogin.
     */
    void doChannelSubmitGameData(JuHeGameData data, String data_type);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void doChannelAppExit(OnAppExitCallBack exit);

    void doChannelLogoff();

    void doJuHeChannelExtendsApi(int i, JSONObject jsonObject, JHCommonCb jhCommonCb);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onCreate(Activity _activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onAttachedToWindow(Activity activity);

    void onConfigurationChanged(Activity activity, @NonNull Configuration newConfig);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onSaveInstanceState(Activity activity, @NonNull Bundle outState);

    void finish(Activity activity);
}
