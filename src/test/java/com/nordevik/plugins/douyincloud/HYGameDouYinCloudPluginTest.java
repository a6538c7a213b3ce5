/*
 * Tests that HYGameDouYinCloudPlugin forwards every call to HYGameDouYinCloudPlugin_DouYin when
 * switched on and to nothing when switched off. Forwarded calls are read back from the log lines
 * that class writes under its own name. setUp clears the static proxy, sets the implementation's
 * environment flag and sets the game activity, since all three would otherwise carry over between
 * tests.
 */
package com.nordevik.plugins.douyincloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.nordevik.utils.HYGameSettings;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HYGameDouYinCloudPluginTest {
    private Activity activity;

    @Before
    public void setUp() {
        HYGameDouYinCloudPlugin.proxy = null;
        HYGameDouYinCloudPlugin_DouYin.cloudEnv = true;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HYGameSettings.instance().gameActivity = activity;
    }

    private static List<String> implementationCalls() {
        // Each forwarded call leaves one line, for example applicationOnCreate followed by the
        // JSON it was given.
        return ShadowLog.getLogsForTag("HYGameDouYinCloudPlugin_DouYin").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static void callAll(HYGameDouYinCloudPlugin plugin, Activity context) throws Exception {
        plugin.applicationAttachBaseContext(context);
        plugin.applicationOnCreate(context, new JSONObject("{\"a\":1}"));
        plugin.applicationOnConfigurationChanged(context, new Configuration());
        plugin.douYinCloudLogin();
        plugin.applicationOnTerminate(context);
    }

    @Test
    public void switchedOnLoadsTheImplementationAndForwardsEachCall() throws Exception {
        HYGameDouYinCloudPlugin plugin = HYGameDouYinCloudPlugin.getInstance();
        callAll(plugin, activity);
        // Called after callAll, so its line comes last in the expected list.
        assertTrue(plugin.checkDouYinCloudEnv());
        assertEquals(List.of("applicationAttachBaseContext", "applicationOnCreate {\"a\":1}", "applicationOnConfigurationChanged",
                "douYinCloudLogin", "applicationOnTerminate", "checkDouYinCloudEnv true"), implementationCalls());
    }

    @Test
    public void switchedOffKeepsNoImplementation() throws Exception {
        // The first getInstance runs under setUp's activity; clearing proxy afterwards leaves the
        // second getInstance to decide again under an activity without juhe_config.xml.
        HYGameDouYinCloudPlugin.getInstance();
        HYGameDouYinCloudPlugin.proxy = null;
        // An app whose assets hold no juhe_config.xml.
        HYGameSettings.instance().gameActivity = new Activity() {
            @Override
            public AssetManager getAssets() {
                // The system's AssetManager holds none of the app's asset files.
                return Resources.getSystem().getAssets();
            }
        };
        HYGameDouYinCloudPlugin plugin = HYGameDouYinCloudPlugin.getInstance();
        // callAll still passes setUp's activity, so only gameActivity decided that no
        // implementation exists.
        callAll(plugin, activity);
        assertFalse(plugin.checkDouYinCloudEnv());
        // Not one line: no call reached the implementation, checkDouYinCloudEnv included.
        assertEquals(List.of(), implementationCalls());
    }
}
