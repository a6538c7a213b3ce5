// Plain stand-in for the XiaoMi game center SDK (sign-in and billing): no account service and
// no payment. Login succeeds with an account made here; pay answers unpaid (-18003); the exit
// dialog answers "stay". Only a test's own call may set another code in the public fields.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public int loginCode = 0;
    public int payCode = -18003;
    /** 10001 is the user's confirmed exit; any other code keeps the game running. */
    public int exitCode = 0;
    private long nextUid = 1;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo account = loginCode == 0 ? new MiAccountInfo(nextUid++, UUID.randomUUID().toString()) : null;
        listener.finishLoginProcess(loginCode, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        // The order is ignored and payCode comes back at once, unlike the SDK, which first shows
        // its payment screen.
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }
}
