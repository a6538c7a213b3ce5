/*
 * Wraps MdidSdkHelper's static calls in an instance that loads a native library when it is built
 * and passes the OAID from each id query to one AppIdsUpdater. The limit and permission methods
 * only forward to MdidSdkHelper and keep no state.
 */
package com.gartavia.oaid;

import android.app.Activity;
import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

/**
 * Asks the MSA SDK for the device's ids and hands the OAID to the AppIdsUpdater.
 */
public class JuHeSdkOaidHelper {

    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }

    private final AppIdsUpdater appIdsUpdater;

    public JuHeSdkOaidHelper(AppIdsUpdater appIdsUpdater, String libName) {
        // System.loadLibrary throws UnsatisfiedLinkError when libName cannot be found, so no
        // helper exists without the library.
        System.loadLibrary(libName);
        this.appIdsUpdater = appIdsUpdater;
    }

    public boolean getIsLimited() {
        return MdidSdkHelper.isLimited();
    }

    public boolean getIsSupportRequestOAIDPermission() {
        return MdidSdkHelper.isSupportRequestOAIDPermission();
    }

    public void requestOAIDPermission(Activity activity, IPermissionCallbackListener listener) {
        MdidSdkHelper.requestOAIDPermission(activity, listener);
    }

    public void getDeviceIds(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        // The three flags go to InitSdk unchanged, but whatever they request, the updater gets
        // only supplier.getOAID().
        MdidSdkHelper.InitSdk(context, isGetOAID, isGetVAID, isGetAAID, supplier -> appIdsUpdater.onIdsValid(supplier.getOAID()));
    }
}
