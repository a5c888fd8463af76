/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls. There is
 * no network; each call answers at once. A call fails with code N when the system property
 * "gamebase.error.<call>" is N, read each time the call runs; launch answers the status code in
 * "gamebase.launchingStatus" (200 when unset). Billing answers unpaid unless a test has called
 * Purchase.setPurchasesPaid(true).
 */
package com.toast.android.gamebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nhncloud.android.NhnCloudSdk;
import com.toast.android.gamebase.auth.data.AuthToken;
import com.toast.android.gamebase.base.GamebaseException;
import com.toast.android.gamebase.base.data.GamebaseDataContainer;
import com.toast.android.gamebase.base.purchase.PurchasableConfiguration;
import com.toast.android.gamebase.base.purchase.PurchasableReceipt;
import com.toast.android.gamebase.base.push.PushConfiguration;
import com.toast.android.gamebase.launching.data.LaunchingInfo;
import com.toast.android.gamebase.terms.GamebaseTermsConfiguration;
import com.toast.android.gamebase.terms.data.GamebaseQueryTermsResult;
import com.toast.android.gamebase.terms.data.GamebaseTermsContentDetail;
import com.toast.android.gamebase.terms.data.GamebaseUpdateTermsConfiguration;
import com.toast.android.gamebase.toastlogger.LoggerConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class Gamebase {

    private static final String TAG = "Gamebase";

    private static String userId;
    private static String accessToken;

    public static void setDebugMode(boolean debugMode) {
        Log.d(TAG, "setDebugMode " + debugMode);
    }

    public static boolean isSuccess(GamebaseException exception) {
        return exception == null;
    }

    /**
     * The failure that the system property "gamebase.error.<call>" asks for, or null.
     */
    private static GamebaseException failure(String call) {
        String code = System.getProperty("gamebase.error." + call);
        if (code == null) {
            return null;
        }
        Log.w(TAG, call + " fails with " + code);
        return new GamebaseException(Integer.parseInt(code), call + " failed (" + code + ")");
    }

    public static void initialize(Activity activity, GamebaseConfiguration configuration,
            GamebaseDataCallback<LaunchingInfo> callback) {
        Log.i(TAG, "initialize " + configuration);
        NhnCloudSdk.initialize(activity);
        GamebaseException exception = failure("initialize");
        if (exception != null) {
            callback.onCallback(null, exception);
            return;
        }
        callback.onCallback(new LaunchingInfo(Integer.getInteger("gamebase.launchingStatus", 200)), null);
    }

    /**
     * The account is known from the first attempt on, so a banned sign-in names it too.
     */
    public static void login(Activity activity, String providerName,
            GamebaseDataCallback<AuthToken> callback) {
        Log.i(TAG, "login " + providerName);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
        }
        GamebaseException exception = failure("login");
        if (exception != null) {
            callback.onCallback(null, exception);
            return;
        }
        accessToken = UUID.randomUUID().toString();
        callback.onCallback(new AuthToken(), null);
    }

    public static void logout(Activity activity, GamebaseCallback callback) {
        Log.i(TAG, "logout " + userId);
        GamebaseException exception = failure("logout");
        if (exception == null) {
            accessToken = null;
        }
        callback.onCallback(exception);
    }

    public static void withdraw(Activity activity, GamebaseCallback callback) {
        Log.i(TAG, "withdraw " + userId);
        GamebaseException exception = failure("withdraw");
        if (exception == null) {
            userId = null;
            accessToken = null;
        }
        callback.onCallback(exception);
    }

    public static String getUserID() {
        return userId;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public static class Logger {

        /**
         * Logger calls here only write to the Android log under the given tag, while the real
         * Gamebase Logger sends them to NHN Cloud's log service.
         */
        public static void initialize(Context context, LoggerConfiguration configuration) {
            Log.i(TAG, "Logger.initialize " + configuration);
        }

        public static void debug(String tag, String message) {
            Log.d(tag, message);
        }

        public static void info(String tag, String message) {
            Log.i(tag, message);
        }

        public static void error(String tag, String message) {
            Log.e(tag, message);
        }
    }

    public static class ImageNotice {

        /**
         * There are no notices, so the view closes at once.
         */
        public static void showImageNotices(Activity activity, Object configuration,
                GamebaseCallback onCloseCallback, GamebaseDataCallback<String> onEventCallback) {
            Log.i(TAG, "showImageNotices: none");
            onCloseCallback.onCallback(failure("showImageNotices"));
        }
    }

    public static class Terms {

        /**
         * The player agrees to every item, push and ad notices included, unless the system
         * property "gamebase.terms.adAgreement" is false: then ad notices are declined.
         */
        public static void showTermsView(Activity activity, GamebaseTermsConfiguration configuration,
                GamebaseDataCallback<GamebaseDataContainer> callback) {
            Log.i(TAG, "showTermsView " + configuration);
            GamebaseException exception = failure("showTermsView");
            if (exception != null) {
                callback.onCallback(null, exception);
                return;
            }
            boolean ads = Boolean.parseBoolean(System.getProperty("gamebase.terms.adAgreement", "true"));
            PushConfiguration agreed = PushConfiguration.newBuilder().enablePush(true)
                    .enableAdAgreement(ads).enableAdAgreementNight(ads).build();
            callback.onCallback(new GamebaseDataContainer(agreed), null);
        }

        public static void queryTerms(Activity activity,
                GamebaseDataCallback<GamebaseQueryTermsResult> callback) {
            GamebaseException exception = failure("queryTerms");
            if (exception != null) {
                callback.onCallback(null, exception);
                return;
            }
            // The list is fixed at three items, unlike the real call, which answers the terms set
            // up for the app on the server.
            List<GamebaseTermsContentDetail> contents = Arrays.asList(
                    new GamebaseTermsContentDetail(1, "Terms of service", true),
                    new GamebaseTermsContentDetail(2, "Privacy policy", true),
                    new GamebaseTermsContentDetail(3, "Push notifications", false));
            callback.onCallback(new GamebaseQueryTermsResult(1, "1.0", contents), null);
        }

        public static void updateTerms(Activity activity,
                GamebaseUpdateTermsConfiguration configuration, GamebaseCallback callback) {
            Log.i(TAG, "updateTerms " + configuration);
            callback.onCallback(failure("updateTerms"));
        }
    }

    public static class Push {

        public static void registerPush(Activity activity, PushConfiguration configuration,
                GamebaseCallback callback) {
            // Nothing is registered and the configuration is only logged, whereas the real call
            // registers the device for push with the server.
            Log.i(TAG, "registerPush " + configuration);
            callback.onCallback(failure("registerPush"));
        }
    }

    public static class Purchase {

        private static final int PURCHASE_NOT_PAID = 4001;

        private static boolean purchasesPaid;
        private static int paymentSeq;
        private static final List<PurchasableReceipt> notConsumed = new ArrayList<>();

        /**
         * For tests only: whether the store takes the payment.
         */
        public static void setPurchasesPaid(boolean paid) {
            purchasesPaid = paid;
        }

        public static void requestPurchase(Activity activity, String gamebaseProductId,
                String payload, GamebaseDataCallback<PurchasableReceipt> callback) {
            Log.i(TAG, "requestPurchase " + gamebaseProductId + " " + payload);
            GamebaseException exception = failure("requestPurchase");
            if (exception == null && !purchasesPaid) {
                exception = new GamebaseException(PURCHASE_NOT_PAID, "not paid");
            }
            if (exception != null) {
                callback.onCallback(null, exception);
                return;
            }
            // The token is a random UUID and the payment sequence is a per-process counter
            // starting at 1. In the real SDK, the payment server issues both.
            PurchasableReceipt receipt = new PurchasableReceipt(gamebaseProductId, userId,
                    UUID.randomUUID().toString(), String.valueOf(++paymentSeq));
            notConsumed.add(receipt);
            callback.onCallback(receipt, null);
        }

        public static void requestItemListOfNotConsumed(Activity activity,
                PurchasableConfiguration configuration,
                GamebaseDataCallback<List<PurchasableReceipt>> callback) {
            GamebaseException exception = failure("requestItemListOfNotConsumed");
            // notConsumed only grows, so every paid receipt stays listed and each call answers a
            // copy of all of them. In the real SDK, an item leaves this list once the game's
            // server consumes it.
            callback.onCallback(exception == null ? new ArrayList<>(notConsumed) : null, exception);
        }
    }
}
