/*
 * Stand-in for the Adjust SDK (ad attribution), which is not rebuilt here: only what the project
 * calls. There is no network; each call logs what it was given under the tag "Adjust".
 */
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.UUID;

public class Adjust {

    private static final String TAG = "Adjust";

    private static AdjustConfig config;
    private static Uri lastDeeplink;
    private static String googleAdId;

    public static void initSdk(AdjustConfig adjustConfig) {
        Log.i(TAG, "initSdk " + adjustConfig);
        config = adjustConfig;
    }

    public static void isEnabled(Context context, OnIsEnabledListener listener) {
        Log.i(TAG, "isEnabled " + (config != null));
        listener.onIsEnabledRead(config != null);
    }

    /**
     * Made once per process: there are no Play services here.
     */
    public static synchronized void getGoogleAdId(Context context, OnGoogleAdIdReadListener listener) {
        if (googleAdId == null) {
            googleAdId = UUID.randomUUID().toString();
        }
        Log.i(TAG, "getGoogleAdId " + googleAdId);
        listener.onGoogleAdIdRead(googleAdId);
    }

    /**
     * There is no server, so no adid and no attribution are ever given.
     */
    public static void getAdid(OnAdidReadListener listener) {
        Log.i(TAG, "getAdid: none");
        listener.onAdidRead(null);
    }

    public static void getAttribution(OnAttributionReadListener listener) {
        Log.i(TAG, "getAttribution: none");
        listener.onAttributionRead(null);
    }

    /**
     * The link comes back unchanged, whereas the real SDK can resolve a shortened link through
     * Adjust's servers.
     */
    public static void processDeeplink(AdjustDeeplink deeplink, Context context) {
        Log.i(TAG, "processDeeplink " + deeplink);
        lastDeeplink = deeplink.url;
    }

    public static void processAndResolveDeeplink(AdjustDeeplink deeplink, Context context,
            OnDeeplinkResolvedListener listener) {
        Log.i(TAG, "processAndResolveDeeplink " + deeplink);
        lastDeeplink = deeplink.url;
        listener.onDeeplinkResolved(String.valueOf(deeplink.url));
    }

    public static void getLastDeeplink(Context context, OnLastDeeplinkReadListener listener) {
        Log.i(TAG, "getLastDeeplink " + lastDeeplink);
        listener.onLastDeeplinkRead(lastDeeplink);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event);
    }

    public static void trackThirdPartySharing(AdjustThirdPartySharing thirdPartySharing) {
        Log.i(TAG, "trackThirdPartySharing " + thirdPartySharing);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "trackAdRevenue " + adRevenue);
    }

    public static void verifyPlayStorePurchase(AdjustPlayStorePurchase purchase,
            OnPurchaseVerificationFinishedListener listener) {
        Log.i(TAG, "verifyPlayStorePurchase " + purchase);
        // Every purchase comes back not_verified with code 0, where the real SDK asks Adjust's
        // servers to check it against Google Play.
        listener.onVerificationFinished(new AdjustPurchaseVerificationResult("not_verified", 0,
                "nothing is verified here"));
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }
}
