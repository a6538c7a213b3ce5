/*
 * Tests DeviceUtil's static readers of device facts by setting Robolectric's telephony, Wi-Fi,
 * connectivity and display shadows for a Cocos2dxActivity and then reading the results back. setUp
 * grants the read-phone-state permission, which the device id test later takes away to reach the
 * fallback.
 */
package kt.m3.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.DisplayCutout;

import java.net.InetAddress;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    private Cocos2dxActivity activity;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setReadPhoneStatePermission(true);
    }

    @Test
    public void jsonDeviceInfoGathersTheDeviceFacts() throws Exception {
        telephony.setDeviceId("862000000000001");
        telephony.setSubscriberId("460011234567890");
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        telephony.setNetworkOperator("46001");
        // Location area 12, cell 34 and operator 46001 give cla 12:460:1:34, that is, the area,
        // the operator's first three digits, its remaining 01 as 1, and then the cell.
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(12, 34);
        telephony.setCellLocation(cell);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The Wi-Fi connection's address comes back as the dotted ip string.
        wifi.setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        JSONObject info = new JSONObject(DeviceUtil.getJsonDeviceInfo());
        assertEquals("ANDROID", info.getString("os"));
        assertEquals("12:460:1:34", info.getString("cla"));
        assertEquals("862000000000001", info.getString("deviceID"));
        assertEquals("460011234567890", info.getString("imsi"));
        assertEquals("127.0.0.1", info.getString("ip"));
        assertNotNull(info.getString("mac"));
        assertEquals("35", info.getString("systemVersion"));
        assertEquals("1.0.0", info.getString("applicationVersion"));
        // resolution is two digit runs joined by an asterisk.
        assertTrue(info.getString("resolution").matches("\\d+\\*\\d+"));
        assertNotNull(info.getString("platform"));
    }

    @Test
    public void deviceIdPrefersTheSmallerImeiAndFallsBackToBuildFields() {
        // With two ids the smaller string wins, so slot 1's value ending in 01 beats slot 0's
        // ending in 02.
        telephony.setDeviceId("862000000000002");
        telephony.setDeviceId(1, "862000000000001");
        assertEquals("862000000000001", DeviceUtil.getDeviceId());
        // A null default id gives an empty string while the permission is held.
        telephony.setDeviceId(null);
        assertEquals("", DeviceUtil.getDeviceId());
        // Without the permission the id is a 15-digit string starting with 35, as the regex
        // requires.
        telephony.setReadPhoneStatePermission(false);
        String fallback = DeviceUtil.getDeviceId();
        assertTrue(fallback, fallback.matches("35\\d{13}"));
    }

    @Test
    public void operatorsFollowTheImsiPrefix() {
        // IMSI prefixes 46000 and 46002 give the same operator string; 46001 gives a different
        // one, and 46003 differs from 46001; any other prefix, or no IMSI, gives null.
        telephony.setSubscriberId("460001234567890");
        String mobile = DeviceUtil.getOperators();
        telephony.setSubscriberId("460021234567890");
        assertEquals(mobile, DeviceUtil.getOperators());
        telephony.setSubscriberId("460011234567890");
        String unicom = DeviceUtil.getOperators();
        telephony.setSubscriberId("460031234567890");
        String telecom = DeviceUtil.getOperators();
        assertNotNull(mobile);
        assertNotEquals(mobile, unicom);
        assertNotEquals(unicom, telecom);
        telephony.setSubscriberId("310001234567890");
        assertNull(DeviceUtil.getOperators());
        telephony.setSubscriberId(null);
        assertNull(DeviceUtil.getOperators());
    }

    private String netType(int type, int subType) {
        // A negative type stands for no active network, so null is set as the active network info.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
        return DeviceUtil.getCurrentNetType();
    }

    @Test
    public void currentNetTypeMapsTheActiveNetwork() {
        // No network gives the string null, not a Java null; mobile subtypes map to 2g, 3g or 4g,
        // and NR maps to the empty string.
        assertEquals("null", netType(-1, 0));
        assertEquals("wifi", netType(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals("2g", netType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        assertEquals("3g", netType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA));
        assertEquals("4g", netType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("", netType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR));
    }

    @Test
    public void notchSizeIsTheCutoutsBottomEdge() {
        // 80 is both the cutout's top inset and the bottom edge of its rect, and getNotchSize
        // returns 80.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
        assertEquals(80, DeviceUtil.getNotchSize());
    }

    @Test
    public void mirVersionIsTwo() {
        assertEquals("2", DeviceUtil.getMirVersion());
    }
}
