/*
 * Runnable walk-through of app start-up in the Robolectric host. It fixes the Android ID, grants
 * storage, launches AppActivity, then replays the first Lua calls in the game's order. It has no
 * assertions; its result is the printout of the login state and of every Lua log line, read by a
 * person.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric, the Android host, launches AppActivity; then come the first calls that
 * the game's Lua scripts make. Prints the login state and what reached Lua. Run it with
 * "mvn -B -q test -Dtest=AppStart".
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // Type 4 registers the init callbacks and type 1 the login callbacks, as LoginTest shows;
        // ids 1 to 4 are the Lua function ids the answers are logged under.
        SDKHelper.addSDKNotifiers(4, 1, 2);
        SDKHelper.addSDKNotifiers(1, 3, 4);
        SDKHelper.initSDK("");
        SDKHelper.login("");
        SDKHelper.showPermission();
        LuaHelper.loadPhoneInfo(5);
        // Runs posted main-thread work, so answers queued by the calls above are logged before
        // printing.
        shadowOf(activity.getMainLooper()).idle();

        System.out.println("getLoginStatue: " + SDKHelper.getLoginStatue());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
            System.out.println("Lua " + item.msg);
        }
    }
}
