// Plain stand-in for the MSA OAID SDK, the device's ID service. The OAID is made once and kept
// for the device. It is not limited, permission can be asked and is granted, unless a test sets
// the public fields otherwise.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MdidSdkHelper {
    public static final int GRANTED = 0, DENIED = 1, ASK_AGAIN = 2;
    private static final String PERMISSION = "com.bun.miitmdid.permission.OAID";

    public static boolean limited = false;
    public static boolean supportRequestPermission = true;
    public static int permissionAnswer = GRANTED;
    private static String oaid;

    public static void InitSdk(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID, IIdentifierListener listener) {
        if (oaid == null) {
            // A new random id is made each time the process starts, unlike the real OAID, which
            // stays the same on the device until the user resets it.
            oaid = UUID.randomUUID().toString();
        }
        final String id = isGetOAID ? oaid : null;
        listener.onSupport(() -> id);
    }

    public static boolean isLimited() {
        return limited;
    }

    public static boolean isSupportRequestOAIDPermission() {
        return supportRequestPermission;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        List<String> asked = Collections.singletonList(PERMISSION);
        if (permissionAnswer == GRANTED) {
            listener.onGranted(new String[] {PERMISSION});
        } else if (permissionAnswer == DENIED) {
            listener.onDenied(asked);
        } else {
            listener.onAskAgain(asked);
        }
    }
}
