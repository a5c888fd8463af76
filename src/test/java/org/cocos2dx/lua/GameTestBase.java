/*
 * Shared base for the Robolectric tests. Before each test relaunch empties SDKHelper's private
 * iGameSDK, zeroes every public static non-final int of GameSDK and NHNGameSDK, clears
 * LuaHelper.appActivity and builds a fresh AppActivity through its full lifecycle. After each test
 * it removes the gamebase.* system properties that steer the Gamebase calls and resets the
 * paid-purchases flag. The helpers return log messages for a tag, or the text that one Lua
 * function id or global received.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.toast.android.gamebase.Gamebase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does, with the SDK object and Lua callback ids of earlier tests
 * cleared (they live in static fields), and reads what reached Lua and Adjust from the log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected AppActivity activity;

    @Before
    public void launch() throws Exception {
        activity = relaunch();
    }

    @After
    public void clearStandIns() {
        System.getProperties().stringPropertyNames().stream()
                .filter(name -> name.startsWith("gamebase.")).forEach(System::clearProperty);
        Gamebase.Purchase.setPurchasesPaid(false);
    }

    protected static AppActivity relaunch() throws Exception {
        // Must come first: the new activity's onCreate only creates a channel object while this
        // field is null.
        sdkField().set(null, null);
        for (Class<?> type : new Class<?>[] {GameSDK.class, NHNGameSDK.class}) {
            for (Field field : type.getFields()) {
                // The exact modifier match takes only public static non-final ints, since a final
                // field would carry the FINAL bit as well.
                if (field.getType() == int.class && field.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)) {
                    field.setInt(null, 0);
                }
            }
        }
        // PermissionTest checks that a storage grant sets this again.
        LuaHelper.appActivity = null;
        // setup drives create, start, resume and visible, so the launch's SDK work is done before
        // any test body runs.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    protected static Field sdkField() throws Exception {
        Field field = SDKHelper.class.getDeclaredField("iGameSDK");
        field.setAccessible(true);
        return field;
    }

    /** What Lua function id was called with, in order. */
    protected static List<String> lua(int functionId) {
        // Lua lines read like "function 61 <- {...}"; only the text after the arrow is kept, in
        // log order.
        return luaCalls("function " + functionId + " <- ");
    }

    protected static List<String> luaGlobal(String name) {
        // Same scheme for globals, as in "global name <- ...".
        return luaCalls("global " + name + " <- ");
    }

    private static List<String> luaCalls(String prefix) {
        List<String> values = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
            if (item.msg.startsWith(prefix)) {
                values.add(item.msg.substring(prefix.length()));
            }
        }
        return values;
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static void idle() {
        // Runs queued main-looper tasks, such as delayed retries, on the test thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }
}
