// Stand-in for the cocos2d-x Lua-Java bridge: there is no Lua here, so each call into Lua is
// logged with the tag "Cocos2dxLuaJavaBridge" to show what Lua would receive.
package org.cocos2dx.lib;

import android.util.Log;

/**
 * These calls only log, while cocos2d-x's bridge passes them to Lua natively and returns an int.
 */
public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, "global " + luaFunctionName + " " + value);
    }

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "function " + luaFunctionId + " " + value);
    }

    public static void retainLuaFunction(int luaFunctionId) {
        Log.i(TAG, "retain " + luaFunctionId);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
    }
}
