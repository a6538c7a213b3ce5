/*
 * Lazily created singleton that forwards application lifecycle events and a login call to an
 * optional IDouYinCloudProxy implementation. On the first getInstance it reads
 * JuHe_DouYinQuanGuanFu_Open from juhe_config.xml through HYGameSettings.instance().gameActivity,
 * so that activity must be set by then, and it loads HYGameDouYinCloudPlugin_DouYin by reflection
 * only when the flag is on. While iProxy is null every method returns at once, and
 * checkDouYinCloudEnv returns false.
 */
package com.nordevik.plugins.douyincloud;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.nordevik.tools.HYGameXmlTools;
import com.nordevik.utils.HYGameSettings;

import org.json.JSONObject;

public class HYGameDouYinCloudPlugin {
    //创建引用
    public static HYGameDouYinCloudPlugin proxy;
    private static IDouYinCloudProxy iProxy;
    private Activity activity;
    public static HYGameDouYinCloudPlugin getInstance(){
        if(proxy == null){
            proxy = new HYGameDouYinCloudPlugin();

            String value = HYGameXmlTools.readXmlMsg(HYGameSettings.instance().gameActivity,"juhe_config.xml","JuHe_DouYinQuanGuanFu_Open");
            Log.d("kxd","JuHe_DouYinQuanGuanFu_Open = " + value);
            // Matching is exact and case-sensitive: null, "", "null", "0" and "false" disable the
            // plugin, while "1", "true" or even "False" go on to load the class.
            if (value == null || value.equals("") || value.equals("null") || value.equals("0") || value.equals("false")) {
                iProxy = null;
                return proxy;
            }
            try {
                Class implementationClass = Class.forName("com.nordevik.plugins.douyincloud.HYGameDouYinCloudPlugin_DouYin");
                iProxy = (IDouYinCloudProxy) implementationClass.newInstance();
            }catch (ClassNotFoundException | InstantiationException | IllegalAccessException | IllegalArgumentException e){
                iProxy = null;
            }
        }
        return proxy;
    }
    public void applicationOnCreate(Context context, JSONObject jsonObject) {
        if (iProxy == null) {
            return;
        }
        iProxy.applicationOnCreate(context, jsonObject);
    }
    public void applicationOnTerminate(Context context) {
        if (iProxy == null) {
            return;
        }
        iProxy.applicationOnTerminate(context);
    }

    public void applicationOnConfigurationChanged(Context context, Configuration configuration) {
        if (iProxy == null) {
            return;
        }
        iProxy.applicationOnConfigurationChanged(context, configuration);

    }

    public void applicationAttachBaseContext(Context context) {
        if (iProxy == null) {
            return;
        }
        iProxy.applicationAttachBaseContext(context);
    }
    public boolean checkDouYinCloudEnv() {
        if (iProxy == null) {
            return false;
        }
        return iProxy.checkDouYinCloudEnv();
    }
    public void douYinCloudLogin() {
        if (iProxy == null) {
            return;
        }
        iProxy.douYinCloudLogin();
    }
}
