/*
 * Keeps one shared instance whose gameActivity the game assigns before plugins such as
 * HYGameDouYinCloudPlugin read it.
 */
package com.nordevik.utils;

import android.app.Activity;

/**
 * Settings that the game sets for the plugins.
 */
public class HYGameSettings {
    private static final HYGameSettings INSTANCE = new HYGameSettings();

    public Activity gameActivity;

    public static HYGameSettings instance() {
        return INSTANCE;
    }
}
