/*
 * Stand-in for the Cocos2d-x engine's helper: only the members that the project calls, on the
 * app's SharedPreferences and files directory.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {

    private static final String PREFS_NAME = "Cocos2dxPrefsFile";

    public static void setBoolForKey(String key, boolean value) {
        Cocos2dxActivity.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }

    public static String getCocos2dxWritablePath() {
        return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
    }
}
