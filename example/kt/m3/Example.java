/*
 * Runs the whole program once as a single Robolectric test, with one Cocos2dxActivity as the
 * context for every section. It first calls M3 and DeviceUtil as Lua would, sending connectivity,
 * battery and telephony events between the calls so the receivers and listener registered just
 * before have something to report. It then takes an IContainer through onCreate, init, login, pay,
 * role data, logout and exit, and initialises an IOaid. Last, it walks HYGameDouYinCloudPlugin
 * through the Application callbacks. Returned values are printed at once, while callbacks and
 * bridge events print or log only when they fire.
 */
package kt.m3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.gartavia.container.IContainer;
import com.gartavia.container.JuHeSdkContainer_XiaoMi;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.oaid.IOaid;
import com.gartavia.oaid.JuHeSdkOaidImp_Oaid;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.nordevik.plugins.douyincloud.HYGameDouYinCloudPlugin;
import com.nordevik.utils.HYGameSettings;

import kt.m3.lua.DeviceUtil;
import kt.m3.lua.M3;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the game's Lua, the JuHe core and the game's Application, and prints what each
 * call gives back. Lines tagged Cocos2dxLuaJavaBridge are what Lua would receive.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard output, so logged bridge lines appear in order
        // with the println results.
        ShadowLog.stream = System.out;
        // setup() takes the activity through create, start and resume, so it is live before any
        // receiver or listener is registered against it.
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();

        // Lua, through M3 and DeviceUtil; the device's events are fed in between.
        M3.startFilterConnectivityAction();
        // Sent only after startFilterConnectivityAction has registered its receiver; a broadcast
        // sent before registration would reach nothing.
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // The argument is a Lua function handle: M3Test shows the bridge retaining it here and
        // calling it with the height that tellKeyboardHeight passes next.
        M3.getKeyboardHeight(1);
        M3.tellKeyboardHeight(300);
        M3.startFilterBatteryAction();
        // Level 57 of scale 100 makes the percentage 57, which getBattery prints further down.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // A call is ringing; the listener gets the current call state as soon as it is added.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        // M3Test shows that a state report with an empty number is skipped; here the number is
        // set, so Lua gets an app_phone_call event with state 1.
        M3.phoneCallListen(activity);
        // Runs the tasks queued on the main looper, which is when the events posted for Lua are
        // logged; M3Test.lua idles in the same way before reading the log.
        shadowOf(Looper.getMainLooper()).idle();
        // Releases the retained keyboard handle, so later tellKeyboardHeight calls reach no Lua
        // function.
        M3.cancelGetKeyboardHeight();
        System.out.println("getBattery: " + M3.getBattery());
        // An empty path lists the asset root, returned as a JSON object keyed by entry name.
        System.out.println("getFileList: " + M3.getFileList(""));
        System.out.println("getAppProcessName: " + M3.getAppProcessName(activity));
        System.out.println("getAppVersionInfo: " + M3.getAppVersionInfo(activity));
        System.out.println("getJsonDeviceInfo: " + DeviceUtil.getJsonDeviceInfo());
        System.out.println("getOperators: " + DeviceUtil.getOperators());
        System.out.println("getCurrentNetType: " + DeviceUtil.getCurrentNetType());
        System.out.println("getNotchSize: " + DeviceUtil.getNotchSize());
        System.out.println("getMirVersion: " + DeviceUtil.getMirVersion());

        // The JuHe core, through the XiaoMi container.
        IContainer container = new JuHeSdkContainer_XiaoMi();
        // The container keeps this activity for its later calls; the container test reads it back
        // from the private activity field.
        container.onCreate(activity);
        System.out.println("getChannelSdkVersion: " + container.getChannelSdkVersion());
        container.doChannelInit(activity, msg -> System.out.println("onInitSuccess: " + msg));
        container.doChannelLogin(new OnChannelLoginCallback() {
            public void onLoginSuccess(ChannelUserInfo u) {
                System.out.println("onLoginSuccess: user " + u.getChannel_userid() + ", token " + u.getChannel_token());
            }

            public void onLoginFailed(String code, String msg, String errorName) {
                System.out.println("onLoginFailed: " + code + " " + errorName);
            }

            public void onLogoutSuccess(String msg) {
                System.out.println("onLogoutSuccess: " + msg);
            }
        });
        JuHePayInfo payInfo = new JuHePayInfo();
        payInfo.setJuHeOrderId("order-1");
        payInfo.setProductPrice("600");
        container.doChannelPay(payInfo, new OnPayCallBack() {
            public void onPaySuccess(String msg) {
                System.out.println("onPaySuccess: " + msg);
            }

            public void onPayFailed(String code, String msg, String errorName) {
                System.out.println("onPayFailed: " + code + " " + errorName);
            }
        });
        JuHeGameData gameData = new JuHeGameData();
        gameData.setRoleId("role-1");
        container.doChannelSubmitGameData(gameData, JuHeConstants.JUHE_DATA_ROLE_LOGIN);
        // Null is allowed here because the logout result reaches onLogoutSuccess of the callback
        // given to doChannelLogin above.
        container.doChannelLogout(null);
        // Whether ChannelSDKExit prints depends on the exit answer MiCommplatform gives; in the
        // container test, answer 0 runs nothing and a confirmed exit calls the callback before the
        // process ends.
        container.doChannelAppExit(() -> System.out.println("ChannelSDKExit"));

        // The JuHe core, through the OAID provider.
        IOaid oaid = new JuHeSdkOaidImp_Oaid();
        // applicationInit runs before initOaid, in the same order as JuHeSdkOaidImpOaidTest.init.
        oaid.applicationInit(activity.getApplication());
        // The callback gets the OAID, or an empty string when the id is limited and permission is
        // refused, and getOaid then returns that same value.
        oaid.initOaid(activity, id -> System.out.println("OAID callback: " + id));
        System.out.println("getOaid: " + oaid.getOaid());

        // The game's Application, through the DouYin cloud facade.
        HYGameSettings.instance().gameActivity = activity;
        // gameActivity is set before getInstance because the plugin test shows that this
        // activity's assets decide whether an implementation is loaded.
        HYGameDouYinCloudPlugin plugin = HYGameDouYinCloudPlugin.getInstance();
        plugin.applicationAttachBaseContext(activity.getApplication());
        // The JSON object is passed on unchanged; the plugin test sees it in the implementation's
        // log line.
        plugin.applicationOnCreate(activity.getApplication(), new JSONObject());
        plugin.applicationOnConfigurationChanged(activity.getApplication(), new Configuration());
        // Answers false when no implementation was loaded, since the call then reaches nothing.
        System.out.println("checkDouYinCloudEnv: " + plugin.checkDouYinCloudEnv());
        plugin.douYinCloudLogin();
        plugin.applicationOnTerminate(activity.getApplication());
    }
}
