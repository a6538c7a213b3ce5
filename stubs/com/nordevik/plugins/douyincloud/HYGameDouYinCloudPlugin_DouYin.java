// Plain stand-in for the DouYin cloud implementation that ships with the DouYin SDK: it logs each
// call. This machine is no DouYin cloud, so checkDouYinCloudEnv answers false unless a test sets
// cloudEnv.
package com.nordevik.plugins.douyincloud;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import org.json.JSONObject;

public class HYGameDouYinCloudPlugin_DouYin implements IDouYinCloudProxy {
    private static final String TAG = "HYGameDouYinCloudPlugin_DouYin";
    public static boolean cloudEnv = false;

    @Override
    public void applicationOnCreate(Context context, JSONObject jsonObject) {
        Log.i(TAG, "applicationOnCreate " + jsonObject);
    }

    @Override
    public void applicationOnTerminate(Context context) {
        Log.i(TAG, "applicationOnTerminate");
    }

    @Override
    public void applicationOnConfigurationChanged(Context context, Configuration configuration) {
        Log.i(TAG, "applicationOnConfigurationChanged");
    }

    @Override
    public void applicationAttachBaseContext(Context context) {
        Log.i(TAG, "applicationAttachBaseContext");
    }

    @Override
    public boolean checkDouYinCloudEnv() {
        Log.i(TAG, "checkDouYinCloudEnv " + cloudEnv);
        return cloudEnv;
    }

    @Override
    public void douYinCloudLogin() {
        Log.i(TAG, "douYinCloudLogin");
    }
}
