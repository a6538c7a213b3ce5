/*
 * Adapts the MiCommplatform game center SDK to the IContainer channel interface. Init, login, pay
 * and exit each become one SDK call, and the SDK's integer result codes are mapped onto the
 * caller's success or failure callbacks with a channel-specific error tag. The Activity stored by
 * doChannelInit or onCreate is passed to every SDK call, so one of them must run before login, pay
 * or exit. doChannelLogin keeps its callback in a field, and the logout and account-switch methods
 * report through that same callback, so login has to come first. Most lifecycle hooks are empty.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.gartavia.callback.JHCommonCb;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;

public class JuHeSdkContainer_XiaoMi implements IContainer{

    /**
     * Set by doChannelLogin and reused by doChannelLogout and doChannelSwitchAccount, so it stays
     * null until the first login call.
     */
    private OnChannelLoginCallback lcb;

    //存储登录回调时的游戏角色信息
    private String role_id; // 游戏角色ID
    private String role_name; // 游戏角色名
    /**
     * Last JuHeGameData passed to doChannelSubmitGameData; the role and server fields below are
     * copied from it and overwritten on each call.
     */
    private JuHeGameData gameData;

    private String server_id; // 游戏区服ID
    private String server_name; // 游戏区服名
    private String role_level; // 游戏角色等级
    /**
     * Set by both doChannelInit and onCreate, and whichever ran last is the Activity handed to
     * miLogin, miUniPay and miAppExit.
     */
    private Activity activity;


    @Override
    public String getChannelSdkVersion() {
        return "3.4.5";
    }

    @Override
    public void doChannelInit(final Activity activity, OnInitCallBack icb) {
        this.activity = activity;
        Log.d("kxd", "do XiaoMi init");

        // Init success is reported right after this call returns, with a null payload, without
        // waiting on any SDK result.
        MiCommplatform.getInstance().onUserAgreed(activity);

        icb.onInitSuccess(null);

    }

    @Override
    public void doChannelLogin(final OnChannelLoginCallback lcb) {
        Log.d("kxd", "do XiaoMi login");
        this.lcb = lcb;
        // The listener may run after this method returns, and each code below leads to at most one
        // lcb call.
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                Log.d("kxd", "finishLoginProcess， code = " + code);
                switch (code) {
                    case 0:{
                        //登录成功
                        ChannelUserInfo cui = new ChannelUserInfo();
                        cui.setChannel_deviceid("XiaoMiSdk");
                        // The SDK session id becomes the channel token, and the numeric uid is
                        // turned into a string for both user id and user name, so uid 12345 gives
                        // "12345" for both.
                        cui.setChannel_token(miAccountInfo.getSessionId());
                        cui.setChannel_userid(miAccountInfo.getUid()+"");
                        cui.setChannel_username(miAccountInfo.getUid()+"");
                        lcb.onLoginSuccess(cui);
                        xiaomiLoadGameInfo();
                        break;
                    }
                    case -12:{
                        //取消登录
                        lcb.onLoginFailed( code + "", "channel XiaoMisdk login failed","MI_XIAOMI_GAMECENTER_ERROR_CANCEL");
                        break;
                    }
                    case -102:{
                        //登录失败
                        lcb.onLoginFailed( code + "", "channel XiaoMisdk login failed","MI_XIAOMI_GAMECENTER_ERROR_LOGIN_FAIL");
                        break;
                    }
                    // No callback is made for this code, so a login attempt that overlaps a
                    // running one gets no result of its own.
                    case -18006:{
                        //登录动作正在执行，防止重复登录
                        break;
                    }
                    // Any unlisted code is passed through as a string in the failure callback,
                    // with a generic tag.
                    default:{
                        lcb.onLoginFailed( code + "", "channel XiaoMisdk login failed","MI_XIAOMI_GAMECENTER_ERROR_default");
                        break;
                    }
                }
            }
        });
    }

    private void xiaomiLoadGameInfo(){
    }


    @Override
    public void doChannelSwitchAccount(OnLogoutCallBack logoutcb) {
        // Makes no SDK call and reports through the callback kept by doChannelLogin, not through
        // logoutcb, so login must have been called first.
        lcb.onLogoutSuccess("logout success");
    }

    @Override
    public void doChannelLogout(OnLogoutCallBack logoutcb) {
        Log.d("kxd", "do XiaoMi logout");
        // As with account switching, success goes straight to the stored login callback without
        // any SDK call.
        lcb.onLogoutSuccess("logout success");
    }

    @Override
    public void doChannelShiMing(int i, OnShiMingCallBack laccb) {

    }

    @Override
    public void doChannelShowGameCenter() {

    }

    @Override
    public void doChannelShowFloat(Activity activity) {

    }

    @Override
    public void doChannelShowFloat() {
        Log.d("kxd", "do XiaoMi ShowFloat");
    }

    @Override
    public void doChannelHideFloat() {
        Log.d("kxd", "do XiaoMi HideFloat");
    }

    @Override
    public void doChannelPay(JuHePayInfo payInfo, final OnPayCallBack pcb) {
        Log.d("kxd", "do XiaoMi Pay");
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(payInfo.getJuHeOrderId());	//订单号唯一
        // Fills the user info field with the same order id as above, not with role or server data.
        miBuyInfo.setCpUserInfo(payInfo.getJuHeOrderId());	// 用户信息
        // The price string must parse as a plain integer: "600" gives 600, while "6.00" or null
        // throws before any SDK call, so pcb is never invoked.
        miBuyInfo.setAmount(Integer.parseInt(payInfo.getProductPrice()));


        // Every result code, listed or not, ends in exactly one pcb call, and success passes "0"
        // as its payload.
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                switch (code) {
                    case 0:{
                        //交易成功
                        Log.d("kxd", "xiaomi pay success");
                        pcb.onPaySuccess("" + code);
                        break;
                    }
                    case -18003:{
                        //交易失败
                        Log.d("kxd", "xiaomi pay 购买失败");
                        pcb.onPayFailed("" + code,"channel XiaoMisdk pay failed","MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE");
                        break;
                    }
                    case -18004:{
                        //取消交易
                        Log.d("kxd", "xiaomi pay 取消购买");
                        pcb.onPayFailed("" + code,"channel XiaoMisdk pay failed","MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL");
                        break;
                    }
                    // Unlike login, an operation already in progress is reported to the caller as
                    // a payment failure.
                    case -18006:{
                        //操作正在进行中
                        Log.d("kxd", "xiaomi pay 操作正在进行中");
                        pcb.onPayFailed("" + code,"channel XiaoMisdk pay failed","MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED");
                        break;
                    }
                    default:{
                        Log.d("kxd", "xiaomi pay 购买失败");
                        pcb.onPayFailed("" + code,"channel XiaoMisdk pay failed","MI_XIAOMI_PAYMENT_ERROR_PAY_default");
                        break;
                    }
                }
            }
        });

    }

    @Override
    public void doChannelSubmitGameData(JuHeGameData data, String data_type) {
        Log.d("kxd", "do XiaoMi SubmitGameData " + data_type);
        // The role and server fields are copied on every call whatever data_type is; the branches
        // below do nothing further for any type.
        gameData = data;
        role_id = gameData.getRoleId();
        role_name = gameData.getRoleName();
        server_id = gameData.getServerId();
        server_name = gameData.getServerName();
        role_level = gameData.getRoleLevel();

        // data_type must be non-null, since equals is called on it.
        if(data_type.equals(JuHeConstants.JUHE_DATA_CREATE_ROLE)) {//创建角色
        } else if(data_type.equals(JuHeConstants.JUHE_DATA_ROLE_LEVELUP)) {//角色升级
        } else if(data_type.equals(JuHeConstants.JUHE_DATA_ROLE_LOGIN)) {//登陆游戏
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void doChannelAppExit(final OnAppExitCallBack exit) {
        Log.d("kxd", "xiaomi doChannelAppExit");
        // Only code 10001 acts; for any other code nothing is done, the exit callback is not
        // invoked and the app keeps running.
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                Log.d("kxd", "xiaomi doChannelAppExit， code = " + code);
                // 10001: the user confirmed exiting
                if (code == 10001) {
                    Log.d("kxd", "xiaomi doChannelAppExit  code == MiErrorCode.MI_XIAOMI_EXIT");
                    // Tells the caller first, then finishes the activity and ends the process.
                    exit.ChannelSDKExit();
                    activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        });
    }

    @Override
    public void doChannelLogoff() {

    }

    @Override
    public void doJuHeChannelExtendsApi(int i, JSONObject jsonObject, JHCommonCb jhCommonCb) {

    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onCreate(Activity _activity) {
        // Gives the SDK calls an Activity even when doChannelInit has not run.
        this.activity = _activity;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs; both arrays must be non-null because their lengths are read.
        Log.e("kxd","xiaomi onRequestPermissionsResult, requestCode = " + requestCode + ", permissions.num = " + permissions.length+ ", grantResults.num = " +  grantResults.length);

    }

    @Override
    public void onAttachedToWindow(Activity activity) {
    }


    @Override
    public void onConfigurationChanged(Activity activity, @NonNull Configuration newConfig) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void finish(Activity activity) {
    }


}
