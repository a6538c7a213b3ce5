/*
 * The calls cover Application lifecycle events, an environment check and a login. When the plugin
 * is switched off, none of them reach an implementation and checkDouYinCloudEnv answers false, as
 * the plugin test checks.
 */
package com.nordevik.plugins.douyincloud;

import android.content.Context;
import android.content.res.Configuration;

import org.json.JSONObject;

/**
 * The DouYin cloud implementation that HYGameDouYinCloudPlugin forwards to.
 */
public interface IDouYinCloudProxy {
    void applicationOnCreate(Context context, JSONObject jsonObject);

    void applicationOnTerminate(Context context);

    void applicationOnConfigurationChanged(Context context, Configuration configuration);

    void applicationAttachBaseContext(Context context);

    boolean checkDouYinCloudEnv();

    void douYinCloudLogin();
}
