/*
 * Stand-in for the Cocos2d-x engine's activity. The engine (its GL view and thread, its native Lua
 * VM) is not part of this project: this keeps only what the project calls.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /**
     * There is no GL thread here, so the task runs on the UI thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
