/*
 * Supplies the OAID: applicationInit with the Application context first, then initOaid, whose
 * callback gets the id that getOaid returns afterwards.
 */
package com.gartavia.oaid;

import android.app.Activity;
import android.content.Context;

import com.gartavia.callback.JHStrCb;

/**
 * An OAID provider, as the JuHe core calls it.
 */
public interface IOaid {
    void applicationInit(Context context);

    void initOaid(Activity activity, JHStrCb strCb);

    String getOaid();
}
