/*
 * Tests of the Gamebase-backed login flow on the default channel: init callbacks by launch status,
 * notifier routing, login state, terms and push registration, bans and errors, socket-error
 * retries, logout and account deletion. Each Gamebase call is steered by gamebase.* system
 * properties, which the base class clears after every test. launchingStatus picks the launch
 * result, error.<call> makes that call fail with the given code, and terms.adAgreement sets the
 * terms answer.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.toast.android.gamebase.Gamebase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends GameTestBase {

    @Test
    public void launchStatusDecidesTheInitCallback() {
        // Type 4 registers the init callbacks: 41 answers success and 42 failure.
        SDKHelper.addSDKNotifiers(4, 41, 42);
        // Of these three statuses one counts as a launch success and two do not, which gives one
        // success and two failure answers.
        for (String status : Arrays.asList("205", "300", "999")) {
            System.setProperty("gamebase.launchingStatus", status);
            SDKHelper.initSDK("");
        }
        assertEquals(1, lua(41).size());
        assertEquals(2, lua(42).size());
        assertTrue(logs("Gamebase").contains(
                "initialize appId=YOUR_GAMEBASE_APP_ID, appVersion=1.0.1, storeCode=GG, popup=true"));

        // An initialize error answers neither id, so the counts stay at one and two.
        System.setProperty("gamebase.error.initialize", "500");
        SDKHelper.initSDK("ONESTORE");
        assertEquals(1, lua(41).size());
        assertEquals(2, lua(42).size());
    }

    @Test
    public void notifiersRouteEachTypeToItsCallbacks() {
        SDKHelper.addSDKNotifiers(4, 41, 42);
        SDKHelper.addSDKNotifiers(1, 11, 12);
        SDKHelper.addSDKNotifiers(2, 21, 22);
        // Type 9 has no route, so ids 91 and 92 never hear anything.
        SDKHelper.addSDKNotifiers(9, 91, 92);
        SDKHelper.initSDK("GG");
        SDKHelper.login("google");
        SDKHelper.logout("");

        // Init success answers id 41 with the empty string, and logout answers type 2's success id
        // with "success".
        assertEquals(Collections.singletonList(""), lua(41));
        assertEquals(1, lua(11).size());
        assertEquals(Collections.singletonList("success"), lua(21));
        // A successful login leaves failure id 12 silent.
        assertTrue(lua(91).isEmpty() && lua(92).isEmpty() && lua(12).isEmpty());
    }

    @Test
    public void loginStateFollowsTheLaunch() throws Exception {
        // Status 302 at launch leaves the state at "0"; a later initSDK with no status set turns
        // it to "1".
        System.setProperty("gamebase.launchingStatus", "302");
        relaunch();
        assertEquals("0", SDKHelper.getLoginStatue());
        System.clearProperty("gamebase.launchingStatus");
        SDKHelper.initSDK("");
        assertEquals("1", SDKHelper.getLoginStatue());
    }

    @Test
    public void loginAgreesTermsRegistersPushAndAnswersTheUser() {
        // Terms are answered with ad agreement off, and that answer is carried into push
        // registration below.
        System.setProperty("gamebase.terms.adAgreement", "false");
        SDKHelper.addSDKNotifiers(1, 11, 12);
        SDKHelper.login("");

        String answer = lua(11).get(0);
        assertTrue(answer.contains("userid='" + Gamebase.getUserID() + "'"));
        assertTrue(answer.contains("token='" + Gamebase.getAccessToken() + "'"));
        // An empty provider string logs in with google.
        assertTrue(answer.contains("tap='google'"));
        assertTrue(logs("Gamebase").contains("showImageNotices: none"));
        assertTrue(logs("NHNGameSDK").contains(" updateTerms :Success"));

        // Without the notification permission, login asks for POST_NOTIFICATIONS with code 1001,
        // and push is only registered when that code's result arrives.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // A result for code 1, the storage request, does not register push.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, granted);
        assertTrue(registeredPush().isEmpty());

        // With the field cleared, the check below shows that a push grant does not start LuaHelper
        // the way a storage grant does.
        LuaHelper.appActivity = null;
        activity.onRequestPermissionsResult(1001, request.requestedPermissions, granted);
        assertTrue(logs("NHNGameSDK").contains("registerPush success"));
        // Push is on, and both ad agreements follow the terms answer set above.
        assertEquals(Collections.singletonList("registerPush push=true, adAgreement=false, adAgreementNight=false"),
                registeredPush());
        assertNull(LuaHelper.appActivity);
    }

    private static List<String> registeredPush() {
        return logs("Gamebase").stream().filter(line -> line.startsWith("registerPush"))
                .collect(Collectors.toList());
    }

    @Test
    public void bannedAndFailedLoginsReachTheFailCallback() {
        SDKHelper.addSDKNotifiers(1, 11, 12);
        // Error 7 is answered as a temporary ban naming the user and provider; 3001 and a
        // terms-view failure of 6 answer errorCode and errorMessage instead.
        System.setProperty("gamebase.error.login", "7");
        SDKHelper.login("facebook");
        System.setProperty("gamebase.error.login", "3001");
        SDKHelper.login("facebook");
        System.clearProperty("gamebase.error.login");
        System.setProperty("gamebase.error.showTermsView", "6");
        SDKHelper.login("facebook");

        List<String> failures = lua(12);
        assertTrue(failures.get(0).contains("userId='" + Gamebase.getUserID() + "'"));
        assertTrue(failures.get(0).contains("banType='TEMPORARY'"));
        assertTrue(failures.get(0).contains("message='login failed (7)'"));
        assertTrue(failures.get(0).contains("tap='facebook'"));
        assertTrue(failures.get(1).contains("errorCode=3001.0"));
        assertTrue(failures.get(1).contains("errorMessage='login failed (3001)'"));
        assertTrue(failures.get(2).contains("errorCode=6.0"));
        assertTrue(lua(11).isEmpty());
    }

    @Test
    public void socketErrorsAreRetriedAfterTwoSeconds() throws Exception {
        grant(Manifest.permission.POST_NOTIFICATIONS);
        SDKHelper.addSDKNotifiers(1, 11, 12);
        SDKHelper.addSDKNotifiers(2, 21, 22);
        // Codes 110 and 101 are treated as socket errors: nothing is answered at once and each
        // call is retried.
        System.setProperty("gamebase.error.login", "110");
        System.setProperty("gamebase.error.withdraw", "101");
        SDKHelper.login("google");
        SDKHelper.delAccount("");
        assertTrue(lua(11).isEmpty() && lua(12).isEmpty() && lua(21).isEmpty());

        System.clearProperty("gamebase.error.login");
        System.clearProperty("gamebase.error.withdraw");
        // The errors are cleared before the two-second retry, so the retries succeed; the loop
        // then idles the main looper for up to 100 times 50 ms until both answers land.
        Thread.sleep(2000);
        for (int wait = 0; wait < 100 && (lua(11).isEmpty() || lua(21).isEmpty()); wait++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, lua(11).size());
        assertEquals(Collections.singletonList("success"), lua(21));
    }

    @Test
    public void logoutAnswersSuccessOrTheError() {
        SDKHelper.addSDKNotifiers(2, 21, 22);
        SDKHelper.login("google");
        SDKHelper.logout("");
        // Logout clears the access token.
        assertNull(Gamebase.getAccessToken());
        assertEquals(Collections.singletonList("success"), lua(21));

        System.setProperty("gamebase.error.logout", "3");
        SDKHelper.logout("");
        // A logout error goes to failure id 22 with its code and message.
        assertTrue(lua(22).get(0).contains("errorCode=3.0"));
        assertTrue(lua(22).get(0).contains("errorMessage='logout failed (3)'"));
    }

    @Test
    public void deleteAccountWithdrawsOrOnlyLogs() {
        SDKHelper.addSDKNotifiers(2, 21, 22);
        SDKHelper.login("google");
        System.setProperty("gamebase.error.withdraw", "500");
        SDKHelper.delAccount("");
        assertTrue(lua(21).isEmpty() && lua(22).isEmpty());
        // A failed withdraw answers neither id and only logs the code and message run together.
        assertTrue(logs("NHNGameSDK").contains("Withdraw failed- errorCode: 500errorMessage: withdraw failed (500)"));

        System.clearProperty("gamebase.error.withdraw");
        SDKHelper.delAccount("");
        // A successful withdraw clears the user id and answers success.
        assertNull(Gamebase.getUserID());
        assertEquals(Collections.singletonList("success"), lua(21));
    }
}
