/*
 * Tests M3's static entry points by driving them the way Lua and the device would, then reading
 * what the bridge logged under Cocos2dxLuaJavaBridge. setUp clears M3's static receivers and
 * keyboard handle because they outlive a test, and a leftover receiver would make the next start
 * register nothing.
 */
package kt.m3.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class M3Test {
    private Cocos2dxActivity activity;

    @Before
    public void setUp() {
        M3.sNetFilter = null;
        M3.sBatFilter = null;
        M3.getKeyboardHeightLuaListener = 0;
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    /** What Lua received through the bridge, once the GL thread has run. */
    static List<String> lua() {
        // Idling runs the tasks the bridge queued, so their log lines exist before the log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void networkChangeReachesLuaThroughOneReceiver() {
        // Started twice, yet one broadcast gives exactly one Lua event, so only one receiver is
        // registered.
        M3.startFilterConnectivityAction();
        M3.startFilterConnectivityAction();
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertEquals(List.of("global DISPATCH_GLOBAL_EVENT {\"evt\":\"CONNECTIVITY_ACTION\"}"), lua());
    }

    @Test
    public void keyboardHeightGoesToTheRetainedLuaFunction() {
        M3.getKeyboardHeight(7);
        M3.tellKeyboardHeight(300);
        assertEquals(List.of("retain 7", "function 7 300"), lua());
    }

    @Test
    public void keyboardListenerIsReplacedAndCancelled() {
        // Setting 8 releases 7 first. Height 120 makes no call to function 8, and after cancel 300
        // reaches nothing, so only the retain and release pairs are logged.
        M3.getKeyboardHeight(7);
        M3.getKeyboardHeight(8);
        M3.tellKeyboardHeight(120);
        M3.cancelGetKeyboardHeight();
        M3.tellKeyboardHeight(300);
        assertEquals(List.of("retain 7", "release 7", "retain 8", "release 8"), lua());
    }

    @Test
    public void batteryChangeGivesPercentageToLua() {
        // Level 1 of scale 3 gives one third of 100, stored as 33.
        M3.startFilterBatteryAction();
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 1).putExtra(BatteryManager.EXTRA_SCALE, 3));
        List<String> lua = lua();
        assertEquals(33, M3.getBattery());
        // The ex field is itself a JSON string, so its quotes arrive escaped.
        assertEquals("global DISPATCH_GLOBAL_EVENT {\"evt\":\"BATTERY_CHANGED\",\"ex\":\"{\\\"level\\\":1,\\\"scale\\\":3,\\\"curBattery\\\":33}\"}",
                lua.get(lua.size() - 1));
    }

    @Test
    public void batteryScaleDefaultsToHundredAndSecondStartRegistersNothing() {
        // The second start registers nothing; with no scale extra, level 42 is read out of 100,
        // giving 42.
        M3.startFilterBatteryAction();
        M3.startFilterBatteryAction();
        // Drains queued tasks before the log is cleared, so only the broadcast's line is counted.
        lua();
        ShadowLog.clear();
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
        assertEquals(1, lua().size());
        assertEquals(42, M3.getBattery());
    }

    @Test
    public void fileListNamesTheAssetFolderEntries() throws Exception {
        // With the empty path, juhe_config.xml in the asset root maps to true.
        assertTrue(new org.json.JSONObject(M3.getFileList("")).getBoolean("juhe_config.xml"));
    }

    @Test
    public void processNameAndVersionComeFromThisApp() {
        assertEquals("kt.m3", M3.getAppProcessName(activity));
        assertEquals("1.0.0", M3.getAppVersionInfo(activity));
    }

    @Test
    public void phoneCallStateReachesLuaAndEmptyNumberIsSkipped() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The listener gets the current state, with an empty number, as soon as it is added.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
        M3.phoneCallListen(activity);
        // Only this report, which carries a number, reaches Lua, with state 1 for ringing.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        assertEquals(List.of("global app_phone_call {\"state\":1,\"number\":\"10086\"}"), lua());
    }
}
