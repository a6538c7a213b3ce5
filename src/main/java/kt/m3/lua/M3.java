/*
 * Bridges Android system events and queries to the Lua layer of a Cocos2d-x game. Broadcast
 * receivers for connectivity and battery changes, and a call-state listener, each post a Runnable
 * with runOnGLThread and from there call a global Lua function with a JSON string, so Lua is only
 * entered on the GL thread. The keyboard path keeps one retained Lua function handle in a static
 * field: getKeyboardHeight sets it, tellKeyboardHeight calls it and cancelGetKeyboardHeight
 * releases it. The other methods are plain synchronous queries for battery level, asset lists,
 * process name and app version.
 */
package kt.m3.lua;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.BatteryManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class M3 {
    /**
     * Each filter also acts as a started flag: once set, its start method returns early, so each
     * receiver is registered at most once, and neither is unregistered in this class.
     */
    public static IntentFilter sNetFilter;
    public static IntentFilter sBatFilter;

    public static void startFilterConnectivityAction() {
        if (sNetFilter != null) {
            return;
        }
        sNetFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        BroadcastReceiver mainReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Lua event carries only its name, not the new network state.
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("DISPATCH_GLOBAL_EVENT", "{\"evt\":\"CONNECTIVITY_ACTION\"}");
                    }
                });
            }
        };
        Cocos2dxActivity.getContext().registerReceiver(mainReceiver, sNetFilter);
    }

    /**
     * Lua function handle; 0 means no listener, so only positive values are treated as retained
     * handles.
     */
    public static int getKeyboardHeightLuaListener = 0;
    public static void getKeyboardHeight(int luaFunc)
    {
        if (getKeyboardHeightLuaListener > 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(getKeyboardHeightLuaListener);
        }

        // Any earlier listener has just been released, so exactly one handle stays retained at a
        // time.
        Cocos2dxLuaJavaBridge.retainLuaFunction(luaFunc);
        getKeyboardHeightLuaListener = luaFunc;
    }

    static public void cancelGetKeyboardHeight()
    {
        // Releases the retained function; clearing the handle makes later tellKeyboardHeight runs
        // skip the Lua call.
        if (getKeyboardHeightLuaListener > 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(getKeyboardHeightLuaListener);
        }
        getKeyboardHeightLuaListener = 0;
    }

    static public void tellKeyboardHeight(final int height)
    {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (getKeyboardHeightLuaListener > 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getKeyboardHeightLuaListener, String.valueOf(height));
                }
            }
        });
    }

    /**
     * Percentage from the latest battery broadcast; 0 until the first one arrives, though
     * ACTION_BATTERY_CHANGED is sticky and is delivered right after registering.
     */
    public static int curBattery;
    static public int getBattery()
    {
        return curBattery;
    }

    static public void startFilterBatteryAction() {
        if (sBatFilter != null) {
            return;
        }

        sBatFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        BroadcastReceiver mainReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //这个监听电池变化
                String intentAction = intent.getAction();
                if (Intent.ACTION_BATTERY_CHANGED.equals(intentAction)) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    // Scales to 0–100 with integer division, e.g. level 37 of scale 50 gives 3700
                    // / 50 = 74; a missing scale defaults to 100.
                    curBattery = level * 100 / scale;

                    ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = new JSONObject();
                            JSONObject data = new JSONObject();
                            try {
                                data.put("level", level);
                                data.put("scale", scale);
                                data.put("curBattery", curBattery);

                                jsonObject.put("evt", "BATTERY_CHANGED");
                                // ex holds the data already serialized as a string, so Lua has to
                                // decode it a second time.
                                jsonObject.put("ex", data.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("DISPATCH_GLOBAL_EVENT", jsonObject.toString());
                        }
                    });
                }
            }
        };

        Cocos2dxActivity.getContext().registerReceiver(mainReceiver, sBatFilter);
    }

    /**
     * Lists entries directly inside an asset folder, without recursing, as keys of a JSON object
     * mapped to true, e.g. {"a.png":true}, so Lua can test membership by key. A failed listing
     * leaves the empty array and yields "{}".
     */
    public static String getFileList(String folder) {
        AssetManager assetManager = Cocos2dxActivity.getContext().getAssets();
        String[] files = new String[0];
        try {
            files = assetManager.list(folder);
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        JSONObject jsonObject = new JSONObject();
        for (int i=0;i<files.length;i++) {
            try {
                jsonObject.put(files[i], true);
            } catch (JSONException e) {
                Log.e("tag", e.getMessage());
            }
        }
        return jsonObject.toString();
    }

    /**
     * Finds this process's name by matching its pid against the running process list; returns ""
     * when no entry matches.
     */
    public static String getAppProcessName(Context context) {

        //1)通过进程管理器，获得进程的信息
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

        //2)通过进程管理器，获得正在运行的所有程序
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        int pid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }

    /**
     * Version name of the given context's package, or null when the lookup throws.
     */
    public static String getAppVersionInfo(Context pContext) {
        PackageManager packageManager = pContext.getPackageManager();
        try {
            return  packageManager.getPackageInfo(pContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static class OnePhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {//电话状态发生变化的时候
            // Events with an empty number are dropped; others send state and number to the global
            // Lua function app_phone_call on the GL thread.
            if (incomingNumber.equals(""))return;

            final JSONObject json = new JSONObject();
            try {
                json.put("state",state);
                json.put("number",incomingNumber);
            } catch (JSONException e) {
                Log.e("tag", e.getMessage());
            }

            ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("app_phone_call",json.toString());
                }
            });

            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * No started flag guards this method; each call passes a new OnePhoneStateListener to listen.
     */
    public static void phoneCallListen(Context pActivity) {
        TelephonyManager mTelephonyManager = (TelephonyManager) pActivity.getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(new OnePhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
    }
}
