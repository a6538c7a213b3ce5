/*
 * Tests JuHeSdkOaidImp_Oaid by setting MdidSdkHelper's static switches (whether the id is limited,
 * whether permission can be requested, and the answer given) and collecting each value the OAID
 * callback delivers. setUp resets the switches because static values outlive a test.
 */
package com.gartavia.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.bun.miitmdid.core.MdidSdkHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JuHeSdkOaidImpOaidTest {
    private Activity activity;
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() {
        MdidSdkHelper.limited = false;
        MdidSdkHelper.supportRequestPermission = true;
        MdidSdkHelper.permissionAnswer = MdidSdkHelper.GRANTED;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private IOaid init() {
        IOaid oaid = new JuHeSdkOaidImp_Oaid();
        oaid.applicationInit(activity.getApplication());
        // got::add acts as the JHStrCb, so every delivered OAID lands in order.
        oaid.initOaid(activity, got::add);
        return oaid;
    }

    @Test
    public void initOaidHandsTheDevicesOaidToTheCallbackAndKeepsIt() {
        IOaid oaid = init();
        assertEquals(1, got.size());
        assertFalse(got.get(0).isEmpty());
        assertEquals(got.get(0), oaid.getOaid());
        // A second, fresh instance delivers the same OAID, so the id does not depend on the
        // instance.
        init();
        assertEquals(got.get(0), got.get(1));
    }

    @Test
    public void limitedOaidFollowsThePermissionAnswer() {
        // Four runs, each with a limited id: granted gives a non-empty OAID, refused and ask-again
        // each give an empty string, and with no permission request supported the callback never
        // runs, so three values are collected.
        MdidSdkHelper.limited = true;
        init();
        MdidSdkHelper.permissionAnswer = MdidSdkHelper.DENIED;
        init();
        MdidSdkHelper.permissionAnswer = MdidSdkHelper.ASK_AGAIN;
        IOaid oaid = init();
        MdidSdkHelper.supportRequestPermission = false;
        init();
        assertEquals(3, got.size());
        assertFalse(got.get(0).isEmpty());
        assertEquals(List.of("", ""), got.subList(1, 3));
        // getOaid returns the empty string that the ask-again run delivered.
        assertEquals("", oaid.getOaid());
    }
}
