/*
 * Obtains the device OAID through JuHeSdkOaidHelper and hands it to the caller as a string via
 * JHStrCb. applicationInit loads the "msaoaidsec" native library, which has to happen before
 * initOaid builds the helper. initOaid either asks for the OAID permission first or fetches the
 * ids directly, and the result reaches strCb from the helper's onIdsValid, or as "" on denial, a
 * forbidden re-ask or any exception. The value is kept in a static field, so getOaid returns the
 * last result synchronously and "" until one arrives.
 */
package com.gartavia.oaid;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.gartavia.callback.JHStrCb;

import java.util.List;

public class JuHeSdkOaidImp_Oaid implements IOaid {

    /**
     * Static, so it is shared by all instances and keeps its value across initOaid calls.
     */
    private static String oaid = "";
    private JuHeSdkOaidHelper oaidHelper;
    @Override
    public void applicationInit(Context context) {
        Log.d("kxd","使用信通院oaid");
        System.loadLibrary("msaoaidsec");
    }

    @Override
    public void initOaid(final Activity activity, final JHStrCb strCb) {
        Log.d("kxd","使用信通院oaid initOaid");
        try {
            // The helper is built once, and its updater captures the strCb of the first call, so
            // ids fetched in later calls are reported to that first callback.
            if(oaidHelper == null) {
                oaidHelper = new JuHeSdkOaidHelper(new JuHeSdkOaidHelper.AppIdsUpdater() {
                    @Override
                    public void onIdsValid(String ids) {
                        Log.d("kxd", "getOaid onIdsValid, " + " ids = " + ids);
                        oaid = ids;
                        strCb.finish(oaid);
                    }
                },"msaoaidsec");
            }

            if(oaidHelper.getIsLimited()) {
                Log.d("kxd", "oaidHelper.getIsLimited() == false");
                if (oaidHelper.getIsSupportRequestOAIDPermission()) {
                    //需要动态申请权限
                    oaidHelper.requestOAIDPermission(activity, new IPermissionCallbackListener() {
                        @Override
                        public void onGranted(String[] grPermission) {
                            //获取授权成功
                            Log.d("kxd", "获取授权成功");
                            // The ids are not returned here; they arrive later through onIdsValid
                            // above.
                            oaidHelper.getDeviceIds(activity, true, false, false);

                        }

                        @Override
                        public void onDenied(List<String> dePermissions) {
                            //拒绝授权
                            Log.d("kxd", "获取授权失败");
                            oaid = "";
                            strCb.finish(oaid);
                        }

                        @Override
                        public void onAskAgain(List<String> asPermissions) {
                            //错误的权限或者禁止再次询问
                            Log.d("kxd", "禁止再次询问");
                            oaid = "";
                            strCb.finish(oaid);
                        }
                    });
                }
            }else{
                Log.d("kxd", "oaidHelper.getIsLimited() == true");
                oaidHelper.getDeviceIds(activity, true, false, false);
            }
        }catch (Exception e){
            Log.d("kxd", "getOaid exception, " + e.toString());
            oaid = "";
            strCb.finish(oaid);
        }
    }

    @Override
    public String getOaid() {
        Log.d("kxd", "JuHeOaidImp_XinTongYuan ------ oaid = " + oaid);
        return oaid;
    }
}
