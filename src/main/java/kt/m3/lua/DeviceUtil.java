/*
 * Gathers device, network and app facts on Android for the Lua side of a Cocos2d-x game, through
 * static getters that take their context from Cocos2dxActivity.getContext(). getJsonDeviceInfo
 * calls most of the other getters in a fixed order and merges their results into one JSON string,
 * leaving out several fields when their getter returns null. Most getters catch their own
 * exceptions, log a short message under the class tag and fall back to null or a default, so one
 * failed lookup removes a field instead of ending the report. The only mutable state is the notch
 * height, written by a callback and read back by getNotchSize.
 */
package kt.m3.lua;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    /**
     * Bottom edge of the last notch rectangle reported to the getNotchSize callback; it stays 0
     * until a notch is reported and is never reset, so later calls keep the previous value when no
     * new one arrives.
     */
    private static int notchHeight;

    /**
     * Asks only the "network" provider for its cached last fix, so it returns null when that
     * provider has none; a missing service or a thrown error is caught and also yields null.
     */
    private static Location getLocation(Context context) {
        Location location = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = locationManager.getLastKnownLocation("network");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getLocation fail");
        }

        return location;
    }

    /**
     * Returns null only when the telephony lookup throws; the emulator test reads Build fields
     * alone and cannot fail that way.
     */
    private static String getType(Context context) {
        String type = null;
        try {
            String BOARD = Build.BOARD;
            String BOOTLOADER = Build.BOOTLOADER;
            String BRAND = Build.BRAND;
            String DEVICE = Build.DEVICE;
            String HARDWARE = Build.HARDWARE;
            String MODEL = Build.MODEL;
            String PRODUCT = Build.PRODUCT;
            // Any single matching marker is enough for "Emulator"; otherwise a device without a
            // phone radio (PHONE_TYPE_NONE) is "PAD" and one with any radio type is "Mobile".
            if ("unknown".equals(BOARD) || "unknown".equals(BOOTLOADER) || "generic".equals(BRAND) || "generic".equals(DEVICE) || "sdk".equals(MODEL) || "sdk".equals(PRODUCT) || "goldfish".equals(HARDWARE)) {
                type = "Emulator";
            } else {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    type = "PAD";
                } else {
                    type = "Mobile";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getType fail");
        }

        return type;
    }

    /**
     * Packs cell tower data as SID:mcc:offset:cellID, all ints that start at 0. For GSM the first
     * three characters of the operator string become mcc and the rest become offset, so "12345"
     * gives mcc 123 and offset 45; for CDMA offset is the system id instead. A phone of neither
     * type, or an early exception, leaves zeros in place, so the result is never null, at worst
     * "0:0:0:0", and values parsed before a failure are kept.
     */
    private static String getCla() {
        Context context = Cocos2dxActivity.getContext();
        int cellID = 0;
        int mcc = 0;
        int offset = 0;
        int SID = 0;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                String operator = tm.getNetworkOperator();
                // An empty operator string skips parsing and leaves mcc and offset at 0.
                if (operator.length() > 0) {
                    mcc = Integer.parseInt(operator.substring(0, 3));
                    offset = Integer.parseInt(operator.substring(3));
                }

                // A null cell location makes the next call throw into the catch, leaving SID and
                // cellID at 0.
                GsmCellLocation gsmCellLocation = (GsmCellLocation) tm.getCellLocation();
                SID = gsmCellLocation.getLac();
                cellID = gsmCellLocation.getCid();
            } else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) tm.getCellLocation();
                SID = cdmaCellLocation.getNetworkId();
                mcc = Integer.parseInt(tm.getNetworkOperator().substring(0, 3));
                offset = cdmaCellLocation.getSystemId();
                cellID = cdmaCellLocation.getBaseStationId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getCla fail");
        }

        return SID + ":" + mcc + ":" + offset + ":" + cellID;
    }

    /**
     * Reads the default device id and, through reflection, the id for slot index 1; when both are
     * present the lexicographically smaller one is returned, so the result does not depend on
     * which slot the system lists first.
     */
    public static String getDeviceId() {
        String deviceId = null;
        Context context = Cocos2dxActivity.getContext();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //获取指定卡槽的imei
            Method method = telephonyManager.getClass().getMethod("getDeviceId",int.class);

            String imei = telephonyManager.getDeviceId();
            String imei2 = (String)method.invoke(telephonyManager, 1);
            // An empty second id falls back to the first one, which may itself be null or empty; a
            // present second id with an empty first one gives "".
            if (TextUtils.isEmpty(imei2)) {
                deviceId = imei;
                Log.d("imei1", "imei1:" + deviceId);
            } else {
                if (!TextUtils.isEmpty(imei)) {
                    deviceId = imei.compareTo(imei2) <= 0 ? imei : imei2;
                    Log.d("imei", "imei:" + deviceId);
                } else {
                    deviceId = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getDeviceId fail");
            // Any failure, including a missing reflective method, builds a 15-character pseudo id:
            // "35" followed by the last digit of the length of each of thirteen Build strings,
            // e.g. a BOARD of length 12 adds "2". String concatenation starts at "35", so each int
            // is appended as a digit rather than summed.
            deviceId = "35" + Build.BOARD.length()%10+ Build.BRAND.length()%10 +
                    Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                    Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
                    Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                    Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
                    Build.TAGS.length()%10 + Build.TYPE.length()%10 +
                    Build.USER.length()%10;
        }

        return deviceId;
    }

    /**
     * Subscriber id of the SIM, or null when the service returns none or the call throws.
     */
    public static String getIMSI() {
        String imsi = null;
        Context context = Cocos2dxActivity.getContext();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getIMSI fail");
        }

        return imsi;
    }

    /**
     * Catches nothing, so a null context or a failing resolver reaches the caller.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(Cocos2dxActivity.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * MAC address of the Wi-Fi interface taken from the current connection info; null when the
     * Wi-Fi service call throws.
     */
    public static String getMacAddress() {
        String address = null;
        Context context = Cocos2dxActivity.getContext();
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            address = wifiInfo.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getMacAddress fail");
        }

        return address;
    }

    /**
     * BSSID of the access point currently joined, which is null when not connected; a thrown error
     * also gives null.
     */
    public static String getRouterMacAddress() {
        String address = null;
        Context context = Cocos2dxActivity.getContext();
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            address = wifiInfo.getBSSID();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getMacAddress fail");
        }

        return address;
    }

    public static String getIpAddress() {
        String address = null;
        Context context = Cocos2dxActivity.getContext();
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            InetAddress inetAddress = InetAddress.getByName(String.format(Locale.getDefault(), "%d.%d.%d.%d"
                            , (ipAddress & 0xFF), (ipAddress >> 8 & 0xFF)
                            , (ipAddress >> 16 & 0xFF), (ipAddress >> 24 & 0xFF)));
            address = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Log.d(TAG, "getIpAddress fail");
        }

        return address;
    }

    public static String getDeviceType() {
        // Model name with every space removed, e.g. "Model X 2" becomes "ModelX2".
        return Build.MODEL.replace(" ", "");
    }

    public static String getSystemName() {
        // Release string of the OS, not its name.
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        // API level as a decimal string, e.g. 30 becomes "30".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getApplicationVersion() {
        // "?" survives only when the package lookup throws; a package without a versionName
        // returns null.
        String version = "?";
        Context context = Cocos2dxActivity.getContext();
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public static String getResolution() {
        // Null without a context; otherwise width*height in pixels of the default display, e.g.
        // "1080*2340".
        String resolution = null;
        Context context = Cocos2dxActivity.getContext();
        if (context == null) {
            return resolution;
        }

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        resolution = dm.widthPixels + "*" + dm.heightPixels;
        return resolution;
    }

    public static boolean isRooted() {
        try{
            // Returns true as soon as an su file exists in any of these five directories; false
            // when none exists or a file check throws.
            String path[] = { "/system/bin/", "/system/xbin/",
                    "/system/sbin/", "/sbin/", "/vendor/bin/" };
            for (String pa : path) {
                if (new File(pa + "su").exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Most lookups catch their own errors, so only a JSONException from put aborts the whole
     * report and returns null instead of a partial object.
     */
    public static String getJsonDeviceInfo() {
        Context context = Cocos2dxActivity.getContext();
        JSONObject jsonObject = new JSONObject();
        try {
            Location location = getLocation(context);
            // Latitude and longitude are written together or not at all.
            if (location != null) {
                jsonObject.put("latitude", location.getLatitude());
                jsonObject.put("longitude", location.getLongitude());
            }

            String type = getType(context);
            if (type != null) {
                jsonObject.put("platform", type);
            }

            // os and osv are written directly rather than through a getter, so they are present in
            // every successful report.
            jsonObject.put("os", "ANDROID");
            jsonObject.put("osv", Build.VERSION.RELEASE);

            String cla = getCla();
            // getCla never returns null, so cla is always written.
            if (cla != null) {
                jsonObject.put("cla", cla);
            }

            String deviceId = getDeviceId();
            if (deviceId != null) {
                jsonObject.put("deviceID", deviceId);
            }

            String imsi = getIMSI();
            if (imsi != null) {
                jsonObject.put("imsi", imsi);
            }

            String address = getMacAddress();
            if (address != null) {
                jsonObject.put("mac", address);
            }

            String androidId = getAndroidId();
            if (androidId != null) {
                jsonObject.put("androidID", androidId);
            }

            address = getRouterMacAddress();
            if (address != null) {
                jsonObject.put("lmac", address);
            }

            address = getIpAddress();
            if (address != null) {
                jsonObject.put("ip", address);
            }

            boolean root = isRooted();
            // The fields from here on are written without a null check; with Android's org.json a
            // put with a null value removes the key instead of storing null.
            jsonObject.put("root", root);

            String deviceType = getDeviceType();
            jsonObject.put("deviceType", deviceType);

            String systemName = getSystemName();
            jsonObject.put("systemName", systemName);

            String systemVersion = getSystemVersion();
            jsonObject.put("systemVersion", systemVersion);

            String appVersion = getApplicationVersion();
            jsonObject.put("applicationVersion", appVersion);

            String resolution = getResolution();
            jsonObject.put("resolution", resolution);

            String netType = getCurrentNetType();
            jsonObject.put("currentNetType", netType);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject.toString();
    }

    /**
     * Maps the leading digits of the SIM subscriber id to one of three fixed labels, the first of
     * which covers two prefixes; an unknown prefix, a null id or an empty id gives null. Nothing
     * is caught, so a failing telephony call reaches the caller.
     */
    public static String getOperators() {
        String operators;
        // 返回唯一的用户ID;就是这张卡的编号神马的
        TelephonyManager telephonyManager = (TelephonyManager)(Cocos2dxActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE));
        String IMSI = telephonyManager.getSubscriberId();
        if (IMSI != null && !IMSI.equals("")) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                operators = "\u951f\ufffd???\u951f\u754c\u0429???";
            } else if (IMSI.startsWith("46001")) {
                operators = "\u951f\ufffd???\u951f\u65a4\u62f7?????";
            } else if (IMSI.startsWith("46003")) {
                operators = "\u951f\ufffd???\u951f\u65a4\u62f7?\u951f\u6212\u4fca";
            } else {
                operators = null;
            }
        } else {
            operators = null;
        }

        return operators;
    }

    /**
     * Reports "null" as text when there is no active network and "wifi" for Wi-Fi; mobile subtypes
     * map to "2g", "3g" or "4g". Any other mobile subtype, or any other network type, leaves "".
     */
    public static String getCurrentNetType() {
        String netType = "";
        Context context = Cocos2dxActivity.getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            netType = "null";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = info.getSubtype();
            if (subType == TelephonyManager.NETWORK_TYPE_CDMA
                    || subType == TelephonyManager.NETWORK_TYPE_GPRS
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                netType = "2g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                    || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                netType = "3g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                netType = "4g";
            }
        }
        return netType;
    }

    /**
     * 获取刘海高度
     */
    public static int getNotchSize() {
        // Returns whatever notchHeight holds once getNotchInfo returns, so a fresh value appears
        // only if the callback has already run; otherwise it is the value from an earlier call, or
        // 0.
        NotchScreenManager.getInstance().getNotchInfo((Cocos2dxActivity) Cocos2dxActivity.getContext(), new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Log.i("DeviceUtil", "Is this screen notch? " + notchScreenInfo.hasNotch);
                // A screen without a notch leaves notchHeight untouched.
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Log.i("DeviceUtil", "notch screen Rect =  " + rect.toShortString());
                        Log.i("DeviceUtil", "notch screen Rect =  " + rect.left);
                        Log.i("DeviceUtil", "notch screen Rect =  " + rect.top);
                        Log.i("DeviceUtil", "notch screen Rect =  " + rect.right);
                        Log.i("DeviceUtil", "notch screen Rect =  " + rect.bottom);
                        // Stores the bottom edge of each rectangle, so the last rectangle in the
                        // list wins.
                        notchHeight = rect.bottom;
                    }
                }
            }
        });

        return notchHeight;
    }

    /**
     * Fixed marker "2", unrelated to the package version that getApplicationVersion reads.
     */
    public static String getMirVersion() {
        return "2";
    }

}
