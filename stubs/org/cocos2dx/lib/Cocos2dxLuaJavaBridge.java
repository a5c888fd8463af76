/*
 * Stand-in for the Cocos2d-x Lua bridge. There is no Lua VM here: each call writes one log line
 * (tag "Lua") naming the function id or global name and the text handed to Lua.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Lua";

    /**
     * Always gives 0 here; the engine's native call returns what Lua returned.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "function " + luaFunctionId + " <- " + value);
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, "global " + luaFunctionName + " <- " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
        return 0;
    }
}
