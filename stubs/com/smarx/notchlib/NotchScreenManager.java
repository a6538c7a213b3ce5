// Replacement for the notch library's NotchScreenManager: reports the cutout of the display that
// the activity's window is on, at once, through the callback.
package com.smarx.notchlib;

import android.app.Activity;
import android.view.DisplayCutout;

public class NotchScreenManager {
    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    public void getNotchInfo(Activity activity, INotchScreen.NotchScreenCallback callback) {
        INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
        if (cutout != null && !cutout.getBoundingRects().isEmpty()) {
            info.hasNotch = true;
            info.notchRects = cutout.getBoundingRects();
        }
        callback.onResult(info);
    }
}
