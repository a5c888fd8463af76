/*
 * Tests of what launching AppActivity sets up and of how SDKHelper picks its channel object.
 * GameTestBase has already started the activity with SDKHelper's static field cleared, so each
 * test sees the "NHNCloudSDK" channel unless it clears the field and calls initSDKHelper again
 * itself. Results are read from log tags: Gamebase and Adjust lines record SDK calls, and Lua
 * lines record the answers to callback ids.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Process;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

public class AppActivityTest extends GameTestBase {

    @Test
    public void startLaunchesGamebaseAndSetsUpAdjust() throws Exception {
        // The launch's channel string maps to NHNGameSDK.
        assertSame(NHNGameSDK.class, sdkField().get(null).getClass());
        // Login state is already "1" after launch, with no initSDK call from the test.
        assertEquals("1", SDKHelper.getLoginStatue());
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(sensors).hasListener(activity));
        assertTrue(logs("Gamebase").contains(
                "initialize appId=YOUR_GAMEBASE_APP_ID, appVersion=1.0.1, storeCode=GG, popup=true"));

        List<String> adjust = logs("Adjust");
        assertTrue(adjust.get(0).startsWith("initSdk appToken=YOUR_ADJUST_APP_TOKEN"));
        assertTrue(adjust.contains("processDeeplink null referrer=android-app://referrer"));
        assertTrue(adjust.stream().anyMatch(line -> line.startsWith("trackEvent gaid_received {google_ad_id=")));
        // contains compares whole lines, so the sharing options must appear in exactly this order
        // and form.
        assertTrue(adjust.contains("trackThirdPartySharing enabled=true [google_dma.eea=1, "
                + "google_dma.ad_personalization=1, google_dma.ad_user_data=1]"));
        assertTrue(adjust.contains("trackAdRevenue source=source"));
    }

    @Test
    public void channelIsChosenOnceAndCreatedAgainOnEachCall() throws Exception {
        // Clearing the static field lets the next initSDKHelper choose a channel again; "normal"
        // gives the base GameSDK.
        sdkField().set(null, null);
        SDKHelper.initSDKHelper(activity, null, "normal");
        Object first = sdkField().get(null);
        assertSame(GameSDK.class, first.getClass());

        AppActivity second = Robolectric.buildActivity(AppActivity.class).get();
        SDKHelper.initSDKHelper(second, null, "NHNCloudSDK");
        // A second call keeps the existing object whatever channel it names, but rebinds
        // GameSDK.appActivity to the newer activity.
        assertSame(first, sdkField().get(null));
        assertSame(second, GameSDK.appActivity);

        sdkField().set(null, null);
        SDKHelper.initSDKHelper(activity, null, "other");
        // An unrecognised channel name also falls back to GameSDK.
        assertSame(GameSDK.class, sdkField().get(null).getClass());
    }

    @Test
    public void normalChannelAnswersWithoutTheSdks() throws Exception {
        sdkField().set(null, null);
        SDKHelper.initSDKHelper(activity, null, "normal");
        SDKHelper.addSDKNotifiers(4, 41, 42);
        SDKHelper.addSDKNotifiers(1, 11, 12);
        assertEquals("0", SDKHelper.getLoginStatue());
        // On the normal channel launch status 300 is enough for initSDK to move the state from "0"
        // to "1".
        System.setProperty("gamebase.launchingStatus", "300");
        SDKHelper.initSDK("");
        assertEquals("1", SDKHelper.getLoginStatue());

        SDKHelper.login("google");
        SDKHelper.submmitData("{\"eventName\":\"level_up\"}");
        SDKHelper.realNameRegistration("{}", 61);
        // Login, event submission and the init notifiers stay silent on the normal channel, and no
        // event reaches Adjust; only realNameRegistration answers its id once and then releases
        // it.
        assertTrue(lua(41).isEmpty() && lua(42).isEmpty() && lua(11).isEmpty());
        assertFalse(logs("Adjust").contains("trackEvent level_up {}"));
        assertEquals(1, lua(61).size());
        assertTrue(logs("Lua").contains("release 61"));
    }

    @Test
    public void lifecycleReachesAdjustGamebaseAndDeepLinks() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        controller.pause();
        assertEquals("onPause", last(logs("Adjust")));
        controller.resume();
        assertEquals("onResume", last(logs("Adjust")));

        // Called directly, so the forwarded result reaches Gamebase with RESULT_OK logged as -1.
        controller.get().onActivityResult(9, Activity.RESULT_OK, null);
        assertEquals("onActivityResult 9 -1 null", last(logs("Gamebase")));

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://event/42")));
        assertTrue(logs("Adjust").contains("processAndResolveDeeplink game://event/42 referrer=android-app://referrer"));
    }

    @Test
    public void reStartRelaunchesAndKillsTheProcess() {
        // reStart finishes the activity, starts a fresh AppActivity with FLAG_ACTIVITY_CLEAR_TOP
        // and kills this process, which Robolectric records instead of doing.
        SDKHelper.reStart("");

        assertTrue(activity.isFinishing());
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Throws on an empty list, so each caller relies on the action before it having logged at
     * least one line.
     */
    private static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }
}
