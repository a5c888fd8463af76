/*
 * Connects a Cocos2d-x Lua game to Gamebase (launch, login, terms, push, purchases, logout and
 * withdrawal) and to Adjust attribution and event tracking. Lua registers numeric callback ids
 * through addSDKNotifiers or passes them per call. Each SDK result is turned into a LuaTable
 * string and posted to the GL thread by one of the callLua helpers. onCreate must run first: it
 * stores appActivity, which every other method uses, and it starts initSDK. Shared state links the
 * methods: the static callback ids, curLoginCode, the eventList and gpsadid pair filled by the
 * ad-id listener and flushed by submmitData, and pendingPushCfg, which afterLogin sets and the
 * permission result handler consumes.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AndroidException;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustDeeplink;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustPlayStorePurchase;
import com.adjust.sdk.AdjustPurchaseVerificationResult;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAdidReadListener;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnAttributionReadListener;
import com.adjust.sdk.OnDeeplinkResolvedListener;
import com.adjust.sdk.OnDeferredDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnGoogleAdIdReadListener;
import com.adjust.sdk.OnIsEnabledListener;
import com.adjust.sdk.OnLastDeeplinkReadListener;
import com.adjust.sdk.OnPurchaseVerificationFinishedListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.google.firebase.FirebaseApp;
import com.nhncloud.android.NhnCloudSdk;
import com.toast.android.gamebase.Gamebase;
import com.toast.android.gamebase.GamebaseCallback;
import com.toast.android.gamebase.GamebaseConfiguration;
import com.toast.android.gamebase.GamebaseDataCallback;
import com.toast.android.gamebase.auth.data.AuthToken;
import com.toast.android.gamebase.auth.data.BanInfo;
import com.toast.android.gamebase.base.GamebaseException;
import com.toast.android.gamebase.base.data.GamebaseDataContainer;
import com.toast.android.gamebase.base.purchase.PurchasableConfiguration;
import com.toast.android.gamebase.base.purchase.PurchasableReceipt;
import com.toast.android.gamebase.base.push.PushConfiguration;
import com.toast.android.gamebase.launching.data.LaunchingInfo;
import com.toast.android.gamebase.terms.GamebaseTermsConfiguration;
import com.toast.android.gamebase.terms.data.GamebaseQueryTermsResult;
import com.toast.android.gamebase.terms.data.GamebaseShowTermsViewResult;
import com.toast.android.gamebase.terms.data.GamebaseTermsContent;
import com.toast.android.gamebase.terms.data.GamebaseTermsContentDetail;
import com.toast.android.gamebase.terms.data.GamebaseUpdateTermsConfiguration;
import com.toast.android.gamebase.toastlogger.LoggerConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback ids, appActivity and curLoginCode are static, so every instance reads and writes
 * the same values; curCode, isInit, eventList, gpsadid and pendingPushCfg belong to each instance.
 */
public class NHNGameSDK extends GameSDK {
    public static final String TAG = "NHNGameSDK";
    public static final String ADJUST_TAG = "AdjustSDK";

    /**
     * Assigned in onCreate and used by every Lua dispatch, SDK call and permission check, so
     * nothing here can run before onCreate has stored it.
     */
    public static AppActivity appActivity = null;
    /**
     * Set by login and returned to Lua as the "tap" field in both the login success table and the
     * ban table.
     */
    public static String curLoginCode = ""; // 当前登录方式，默认google
    /**
     * Lua function ids registered by addSDKNotifiers; every use checks for a value above 0, so 0
     * (or a negative id) means no callback is sent for that result.
     */
    public static int initSucFunId = 0;
    public static int initFalFunId = 0;
    public static int loginSucFunId = 0;
    public static int loginFalFunId = 0;
    public static int logoutSucFunId = 0;
    public static int logoutFalFunId = 0;
    public static int paySucFunId = 0;
    public static int payFalFunId = 0;
    public static int consumeGoodItemFunId = 0; //检测SDK未消耗商品

    /**
     * Store code handed to GamebaseConfiguration in initSDK; an empty argument is replaced with
     * "GG".
     */
    public String curCode = "";
    private int isInitSuccess = 4;
    /**
     * Holds the id only during starDownloadExpansionFile, which releases the Lua function and
     * resets this to 0 in the same call.
     */
    private int downloadCallback = 0;
    /**
     * onProgress and onFinish send nothing while this is 0.
     */
    private int unzipCallback = 0;

    /**
     * Reported to Lua as the string "0" or "1" by getSDKinit; it is set to 1 only when the launch
     * status counts as a success.
     */
    public int isInit = 0; // 0:未初始化 1:初始化成功
    /**
     * Queue of Adjust event names waiting for submmitData to flush them; it can also hold the
     * Google ad id, which the flush tells apart by comparing each entry with gpsadid.
     */
    protected ArrayList<String> eventList = new ArrayList<String>();
    /**
     * Google ad id from the Adjust listener; an empty string until that listener runs.
     */
    public String gpsadid="";
    /**
     * Storage permission list used by showPermission and by the re-request in
     * onRequestPermissionsResult.
     */
    protected static final String[] PERMISSIONLIST = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Push configuration waiting for the notification permission; onRequestPermissionsResult reads
     * it and sets it back to null after a grant.
     */
    private PushConfiguration pendingPushCfg;
    /**
     * Request code for the notification permission. It is kept apart from code 1, which
     * setPermissionsArray uses for storage, so the result handler can tell the two requests apart.
     */
    private static final int REQ_POST_NOTI = 1001;



    /**
     * One-shot dispatch: on the GL thread it calls the Lua function and then releases it, so the
     * same id must not be used again afterwards. Any exception is logged and not thrown to the
     * caller.
     */
    protected void callLuaFunctionWithString (final String str, final int curFun) {
        appActivity.runOnGLThread(new Runnable()  {
            public void run() {

                try {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(curFun, str);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(curFun);
                } catch(Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Same as callLuaFunctionWithString, but the function is not released. Login, pay, logout and
     * receipt callbacks use this variant because Lua reuses the same ids, and checkUseItem calls
     * it once per receipt.
     */
    protected void callLuaRetainFunctionWithString (final String str, final int curFun) {
        appActivity.runOnGLThread(new Runnable()  {
            public void run() {
                try {
                    Log.i(TAG, "Retain Function");
                    Log.i(TAG, str);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(curFun, str);
                } catch(Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Calls a Lua global function by name instead of by id; checkPermissionsArray uses it to raise
     * "loadStorangeGet".
     */
    protected void callLuaGlobalFunctionWithString (final String str, final String event) {
        appActivity.runOnGLThread(new Runnable() {
            public void run()  {
                try {
                    Log.i(TAG, "Global Function");
                    Log.i(TAG, str);
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(event, str);
                } catch( Exception e ){
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    protected void log (String str) {
        Log.i(TAG, str);
    }

    /**
     * The order matters: appActivity is stored before Firebase and Gamebase start, because initSDK
     * and every listener below use it. The Gamebase store code is fixed to "GG" here.
     */
    @Override
    protected void onCreate(AppActivity activity, Bundle savedInstanceState, String bundleId) {
        appActivity = activity;
        FirebaseApp.initializeApp(appActivity);
        initSDK("GG");

        // The app token and the environment go straight into AdjustConfig; with "production", the
        // library reports traffic as live.
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = "production"; 
        AdjustConfig config = new AdjustConfig(appActivity, appToken, environment,false);
        config.setLogLevel(LogLevel.VERBOSE); // 详细日志
        config.enableCostDataInAttribution();//启用归因信息的成本数据收集
        config.enableSendingInBackground();//打开后台发送
        config.enablePreinstallTracking();//启用预安装追踪功能
        // These domains are the only entries passed to the Adjust URL strategy; the two boolean
        // flags are passed through unchanged.
        List<String> allow = Arrays.asList("adjust.world","adjust.com");
        // 指定 URL 策略
        config.setUrlStrategy(allow,true,false);
        // Each attribution update is passed to extractFBInstallReferrerJSON. If the referrer text
        // cannot be parsed, the only effect is a log line.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                extractFBInstallReferrerJSON(attribution);
            }

        });
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                Log.d(ADJUST_TAG, "Session recorded at " + sessionSuccessResponseData.timestamp);
            }
        });
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                Log.d(ADJUST_TAG, "onSessionTrackingFailed msg:"+sessionFailureResponseData.message);
            }
        });
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Log.d(ADJUST_TAG, "AdjustEventSuccess msg:"+eventSuccessResponseData.toString());
            }
        });
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                Log.d(ADJUST_TAG, "AdjustEventFailure msg:"+eventFailureResponseData.toString());
            }
        });
        // Returning true lets the library go on and open the deferred deep link; the link itself
        // is only logged here.
        config.setOnDeferredDeeplinkResponseListener(new OnDeferredDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                Log.d("example", "Deferred deep link callback called!");
                Log.d("example", "Deep link URL: " + deeplink);
                return true;
            }
        });
        // Every listener has to be set on config before this call, because initSdk takes the
        // configuration as it stands at that moment.
        Adjust.initSdk(config);
        // The attribution, adid and last-deeplink reads below run asynchronously; their listeners
        // do nothing or only log.
        Adjust.getAttribution(new OnAttributionReadListener() {
            @Override
            public void onAttributionRead(AdjustAttribution adjustAttribution) {
            }
        });
        // The launch intent's data and referrer are handed to Adjust as a deep link; onNewIntent
        // does the same for intents that arrive later.
        Uri appLinkData = appActivity.getIntent().getData();
        AdjustDeeplink adjustDeeplink = new AdjustDeeplink(appLinkData);
        Uri referrer = appActivity.getReferrer();
        if (referrer != null) {
            adjustDeeplink.setReferrer(referrer);
        }
        Adjust.processDeeplink(adjustDeeplink, NhnCloudSdk.getApplicationContext());
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String adid) {
            }
        });
        // The ad id is tracked at once as a "gaid_received" event and also stored in gpsadid and
        // queued in eventList. The next submmitData flush therefore sends gaid_received a second
        // time. Example: the id "x1" arrives, so the list is ["x1"]; then submmitData adds "lvl5".
        // The flush sends gaid_received with google_ad_id=x1, then the event "lvl5", and clears
        // the list.
        Adjust.getGoogleAdId(appActivity, new OnGoogleAdIdReadListener() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                Log.d(ADJUST_TAG, "Google Ad ID: " + googleAdId);
                AdjustEvent event = new AdjustEvent("gaid_received");
                event.addCallbackParameter("google_ad_id", googleAdId);
                Adjust.trackEvent(event);
                gpsadid=googleAdId;
                eventList.add(googleAdId);
            }
        });
        Adjust.getLastDeeplink(appActivity, new OnLastDeeplinkReadListener() {
            @Override
            public void onLastDeeplinkRead(Uri deeplink) {
                if (deeplink != null) {
                    Log.d(ADJUST_TAG, "onLastDeeplinkRead deeplink:"+deeplink.toString());
                }
            }
        });
         // Third-party sharing is switched on with all three google_dma granular options set to
         // "1" on every start.
         AdjustThirdPartySharing adjustThirdPartySharingEnable = new AdjustThirdPartySharing(true);
         adjustThirdPartySharingEnable.addGranularOption("google_dma", "eea", "1");
         adjustThirdPartySharingEnable.addGranularOption("google_dma", "ad_personalization", "1");
         adjustThirdPartySharingEnable.addGranularOption("google_dma", "ad_user_data", "1");
         Adjust.trackThirdPartySharing(adjustThirdPartySharingEnable);       
        // An ad revenue record with source "source" and no amount is tracked on every onCreate.
        AdjustAdRevenue adjustAdRevenueSource = new AdjustAdRevenue("source");
         Adjust.trackAdRevenue(adjustAdRevenueSource);
    }
    /**
     * Parses the attribution's Facebook install referrer text as JSON and returns null when the
     * text is not valid JSON; callers have to allow for null.
     */
    JSONObject extractFBInstallReferrerJSON(AdjustAttribution attribution) {
        try {
            return new JSONObject(attribution.fbInstallReferrer);
        } catch (JSONException e) {
            Log.d(ADJUST_TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Below API 33 (TIRAMISU), notifications need no runtime grant, so the answer is true without
     * checking.
     */
    private boolean hasPostNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true; // Android 13 以下預設允許通知
        return appActivity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Below API 33 it registers at once. Otherwise it stores cfg in pendingPushCfg and asks for
     * the permission; registration then happens in onRequestPermissionsResult under REQ_POST_NOTI,
     * and only if the user grants it.
     */
    private void requestPostNotificationPermissionAndRetry(final PushConfiguration cfg) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            registerPush(cfg);
            return;
        }
        pendingPushCfg = cfg;
        appActivity.requestPermissions(
                new String[]{Manifest.permission.POST_NOTIFICATIONS},
                REQ_POST_NOTI
        );
    }
    /**
     * The params argument is not used. It finishes the activity, starts the package's launch
     * intent with CLEAR_TOP, and then kills its own process. startActivity has to come before
     * killProcess, or nothing would be relaunched.
     */
    @Override
    public void reStart(String params) {
        appActivity.finish() ;
        Intent i= appActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage( appActivity.getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        appActivity.startActivity(i);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    @Override
    public void  initSDK(String str) {
        curCode = str;
        // An empty string falls back to "GG", the same store code that onCreate passes.
        if(str.isEmpty() || curCode.equals("")){
            curCode = "GG";
        }

        Gamebase.setDebugMode(false);
        // The Gamebase logger is set up before Gamebase.initialize, and the launch callback below
        // logs through it.
        LoggerConfiguration.Builder builder = LoggerConfiguration.newBuilder("YOUR_LOGGER_APP_KEY", true);
        Gamebase.Logger.initialize(appActivity, builder.build());
        String appId = "YOUR_GAMEBASE_APP_ID";
        String gameVersion = "1.0.1";
        // Built from the app id, a fixed game version and curCode; with popups enabled, Gamebase
        // shows its own dialogs for launch states.
        GamebaseConfiguration configuration = GamebaseConfiguration.newBuilder(appId, gameVersion, curCode)
                // 启用系统弹窗
                .enablePopup(true)
                .build();
        Gamebase.Logger.info(TAG, "initSDK appId:" + appId );
        Log.i(TAG, "initSDK appId:" + appId);
        Gamebase.initialize(appActivity, configuration, new GamebaseDataCallback<LaunchingInfo>() {
            @Override
            public void onCallback (LaunchingInfo data, GamebaseException exception) {
                // sdk初始化情况
                if (Gamebase.isSuccess(exception)) {
                    boolean launchingSuccess = false;
                    String launchingFailedMessage = "";


                    // Launch codes 200–205 count as success. 201 only logs that a newer version
                    // exists, and 202–205 log the developer message. Codes 300–304 and any other
                    // code fail with a message. Example: 303 gives "Under maintenance." and calls
                    // initFalFunId; 201 sets isInit to 1 and calls initSucFunId.
                    int statusCode = data.getStatus().getCode();
                    switch (statusCode) {
                        case 200:
                            launchingSuccess = true;
                            break;
                        case 201:
                            launchingSuccess = true;
                            Gamebase.Logger.debug(TAG, "There is a new version of this application.");
                            break;
                        case 202:
                        case 203:
                        case 204:
                        case 205:
                            launchingSuccess = true;
                            Gamebase.Logger.debug(TAG, "You logged in because you are developer.");
                            break;
                        case 300:
                            launchingFailedMessage = "You have to update this application.";
                            break;
                        case 301:
                            launchingFailedMessage = "You are blocked user!";
                            break;
                        case 302:
                            launchingFailedMessage = "Game is closed!";
                            break;
                        case 303:
                        case 304:
                            launchingFailedMessage = "Under maintenance.";
                            break;
                        default:
                            launchingFailedMessage = "Unknown internal error.";
                            break;
                    }


                    // On success, isInit is set before Lua is told, so a getSDKinit call made from
                    // the init callback already sees "1". initSensor on the activity runs after
                    // the Lua callback has been queued.
                    if(launchingSuccess){
                        Log.i(TAG, "Initialize success " + TAG + ".initSucFunId:" + initSucFunId);
                        Gamebase.Logger.info(TAG, "Initialize success " + TAG + ".initSucFunId:" + initSucFunId);
                        isInit = 1;
                        // 初始化回调
                        if(initSucFunId > 0) callLuaRetainFunctionWithString("", initSucFunId);
                        appActivity.initSensor();
                    }else{
                        // 初始化失败回调
                        Gamebase.Logger.info(TAG, "Initialize error:" + launchingFailedMessage);
                        // The failure message is only logged; Lua gets an empty string, not the
                        // reason.
                        if(initFalFunId > 0) callLuaRetainFunctionWithString("", initFalFunId);
                    }
                } else {
                    // When Gamebase itself returns an error, this branch only logs it: neither
                    // init callback is sent and isInit stays 0.
                    Gamebase.Logger.error(TAG, "Initialize failed- errorCode: " + exception.getCode() + "errorMessage: " + exception.getMessage());
                }
            }
        });
    }

    @Override
    public String getSDKinit() {
        // Returns "1" after a successful launch status and "0" at any other time.
        return String.valueOf(this.isInit);
    }

    /**
     * Type 1 is login, 2 logout, 3 pay, 4 init and 5 unconsumed items; other types are ignored.
     * For type 5, falFuncId is not stored. An id of 0 means no callback, and later calls are
     * skipped.
     */
    @Override
    public void addSDKNotifiers(int notifyid, int sucFuncId, int falFuncId) {
        // 按类型注册登录、登出、支付、初始化、未消耗商品的回调
        switch (notifyid) {
            case 1: {
                loginSucFunId = sucFuncId;
                loginFalFunId = falFuncId;
                break;
            }
            case 2: {
                logoutSucFunId = sucFuncId;
                logoutFalFunId = falFuncId;
                break;
            }
            case 3: {
                paySucFunId = sucFuncId;
                payFalFunId = falFuncId;
                break;
            }
            case 4: {
                initSucFunId = sucFuncId;
                NHNGameSDK.initFalFunId  = falFuncId;
                break;
            }
            case 5: { // 检测SDK未消耗商品
                NHNGameSDK.consumeGoodItemFunId  = sucFuncId;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs after a successful Gamebase login. It shows the terms view (not forced) and, once that
     * view reports back, starts the terms query, push registration and the Lua login callback. The
     * query, update and push steps are asynchronous, so the Lua success callback does not wait for
     * them.
     */
    private void afterLogin(){
        Log.i(TAG, "---LoginNotifier onSuccess--- :" + loginSucFunId);
        Gamebase.Logger.info(TAG, "---LoginNotifier onSuccess--- :" + loginSucFunId);

        GamebaseTermsConfiguration configuration = GamebaseTermsConfiguration.newBuilder()
                .setForceShow(false)
                .build();
        Gamebase.Terms.showTermsView(appActivity,  configuration, new GamebaseDataCallback<GamebaseDataContainer  >(){
            @Override
            public void onCallback(GamebaseDataContainer container, GamebaseException exception) {
                // The login success callback is sent only from inside this branch; a failed terms
                // view reaches Lua through the login failure callback.
                if(Gamebase.isSuccess(exception)){
                    // The query result is sent back as an update with every content item marked as
                    // agreed. A failed query or update is only logged and does not affect the
                    // login result.
                    Gamebase.Terms.queryTerms(appActivity, new GamebaseDataCallback<GamebaseQueryTermsResult>() {
                        @Override
                        public void onCallback(GamebaseQueryTermsResult result, GamebaseException exception) {
                            if(Gamebase.isSuccess(exception)){
                                int termsSeq = result.getTermsSeq();
                                String termsVersion = result.getTermsVersion();
                                List<GamebaseTermsContent> agreedContents = new ArrayList<>();
                                Log.i(TAG, " termsSeq :"+termsSeq);
                                Log.i(TAG, " termsVersion :"+termsVersion);
                                Log.i(TAG, " result :"+result.toString());
                                // Each content detail is converted and set to agreed, whatever its
                                // previous state, so the update accepts every term listed.
                                for(GamebaseTermsContentDetail content : result.getContents()){
                                    GamebaseTermsContent termsContent = GamebaseTermsContent.from(content);
                                    termsContent.setAgreed(true);
                                    agreedContents.add(termsContent);
                                    Log.i(TAG, " content :"+termsContent.toString());
                                }
                                GamebaseUpdateTermsConfiguration updateTermsConfiguration = GamebaseUpdateTermsConfiguration.newBuilder(termsSeq, termsVersion, agreedContents)
                                        .build();
                                Gamebase.Terms.updateTerms(appActivity, updateTermsConfiguration, new GamebaseCallback() {
                                    @Override
                                    public void onCallback(GamebaseException exception) {
                                        if(Gamebase.isSuccess(exception)){
                                            Log.i(TAG, " updateTerms :Success");
                                        }else{
                                            Log.i(TAG, " updateTerms :Failed");
                                        }
                                    }
                                });

                            }
                        }
                    });

                    // The terms view result may carry a push configuration; when it has none, no
                    // push registration happens on this login.
                    GamebaseShowTermsViewResult showTermsViewResult =
                            GamebaseShowTermsViewResult.from(container);
                    if ( showTermsViewResult != null && showTermsViewResult.pushConfiguration != null ) {
                        // Stored even when the permission is already granted; it is cleared only
                        // when a REQ_POST_NOTI grant is handled.
                        pendingPushCfg = showTermsViewResult.pushConfiguration;

                        if (hasPostNotificationPermission()) {
                            registerPush(showTermsViewResult.pushConfiguration);
                        } else {
                            Log.w(TAG, "[Push] No POST_NOTIFICATIONS permission. Requesting...");
                            requestPostNotificationPermissionAndRetry(showTermsViewResult.pushConfiguration);
                        }
                    }




                    // 登录成功回调
                    if(NHNGameSDK.loginSucFunId > 0) {
                        // The success table holds the Gamebase user id, the access token and the
                        // login code. Example: login("") gives tap = "google".
                        LuaTable luaTable = new LuaTable();
                        luaTable.add("userid", Gamebase.getUserID());
                        luaTable.add("token", Gamebase.getAccessToken());
                        luaTable.add("tap", NHNGameSDK.curLoginCode);
                        NHNGameSDK.this.callLuaRetainFunctionWithString(luaTable.toString(), NHNGameSDK.loginSucFunId);
                    }
                }else{
                    // A failed terms view is reported with the same errorCode and errorMessage
                    // fields as an ordinary login failure.
                    if(NHNGameSDK.loginFalFunId > 0) {
                        LuaTable luaTable = new LuaTable();
                        luaTable.add("errorCode", exception.getCode());
                        luaTable.add("errorMessage", exception.getMessage());
                        NHNGameSDK.this.callLuaRetainFunctionWithString(luaTable.toString(), NHNGameSDK.loginFalFunId);
                    }
                }
            }
        });
    }
    @Override
    public void login(final String params) {
        // An empty params string falls back to "google"; the code chosen here is also what
        // afterLogin reports as "tap".
        NHNGameSDK.curLoginCode = params;
        if(params.isEmpty() || NHNGameSDK.curLoginCode.equals("")){
            NHNGameSDK.curLoginCode = "google";
        }
        Gamebase.Logger.info(TAG, "---LoginNotifier login :" + NHNGameSDK.curLoginCode);

        Gamebase.login(appActivity, NHNGameSDK.curLoginCode, new GamebaseDataCallback<AuthToken>() {
            @Override
            public void onCallback(AuthToken data, GamebaseException exception) {
                Gamebase.Logger.info(TAG, "---LoginNotifier onCallback-" );
                if (Gamebase.isSuccess(exception)) {
                    // Image notices are shown, and afterLogin is called straight away without
                    // waiting for the notices to close; their callbacks only log.
                    Gamebase.ImageNotice.showImageNotices(appActivity, null, new GamebaseCallback() {
                        @Override
                        public void onCallback(GamebaseException e) {
                            Log.i(TAG, "---showImageNotices onSuccess--- ");
                        }
                    }, new GamebaseDataCallback<String>() {
                        @Override
                        public void onCallback(String data, GamebaseException e) {
                            Log.i(TAG, "---showImageNotices payload：" + data);
                        }
                    });
                    NHNGameSDK.this.afterLogin();

                } else {
                    Gamebase.Logger.info(TAG, "---LoginNotifier fail-" );
                    // Codes 110 and 101 (logged as SOCKET_ERROR) retry the whole login with the
                    // same params after 2 seconds, and keep doing so while the code repeats. Lua
                    // gets no failure callback on this path.
                    if (exception.getCode() == 110 || exception.getCode() == 101 ) {
                        Log.i(TAG, "---LoginNotifier SOCKET_ERROR-" );
                        // The 2-second wait runs on a new thread, not on the callback's thread. An
                        // interrupt ends that retry without calling login.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    NHNGameSDK.this.login(params);
                                } catch (InterruptedException e) {
                                }
                            }
                        }).start();
                        return;
                    } else if (exception.getCode() == 7) { // 封号
                        Gamebase.Logger.info(TAG, "---LoginNotifier BANNED_MEMBER-" );
                        // 登录失败 发送封号信息
                        BanInfo banInfo = BanInfo.from(exception);
                        if(NHNGameSDK.loginFalFunId > 0) {
                            LuaTable luaTable = new LuaTable();
                            luaTable.add("userId", banInfo.userId);
                            luaTable.add("banType", banInfo.banType);
                            luaTable.add("message", banInfo.message);
                            luaTable.add("tap", NHNGameSDK.curLoginCode);
                            NHNGameSDK.this.callLuaRetainFunctionWithString(luaTable.toString(), NHNGameSDK.loginFalFunId);
                        }
                    } else {
                        // 登录失败 发送errorCode 与 errorMessage
                        Gamebase.Logger.error(TAG, "Login failed- errorCode: " + exception.getCode() + "errorMessage: " + exception.getMessage());
                        if(NHNGameSDK.loginFalFunId > 0) {
                            LuaTable luaTable = new LuaTable();
                            luaTable.add("errorCode", exception.getCode());
                            luaTable.add("errorMessage", exception.getMessage());
                            NHNGameSDK.this.callLuaRetainFunctionWithString(luaTable.toString(), NHNGameSDK.loginFalFunId);
                        }
                    }
                }
            }
        });

    }
    /**
     * A null configuration is ignored. The registration result is only logged, and Lua is never
     * told about it.
     */
    public void registerPush(PushConfiguration pushConfiguration) {

        Log.i(TAG, "registerPush");
        if ( pushConfiguration != null )
        {
            // Request push registration
            Log.i(TAG, "Gamebase.Push.registerPush");
            Gamebase.Push.registerPush(appActivity, pushConfiguration, new GamebaseCallback() {
                @Override public void onCallback ( GamebaseException exception ) {
                    if ( Gamebase.isSuccess(exception) ) {
                        Log.i(TAG, "registerPush success");
                        Gamebase.Logger.debug(TAG, "registerPush success");
                    }
                    else {

                        Log.i(TAG, "registerPush failed");
                        Log.e(TAG,"registerPush failed code=" + (exception!=null?exception.getCode():-1)
                                        + " msg=" + (exception!=null?exception.getMessage():"null"),
                                exception);
                    }
                }
            });
        }
    }
    /**
     * Success sends the plain string "success". Codes 110 and 101 retry after 2 seconds in the
     * same way as login. Any other failure sends errorCode and errorMessage to logoutFalFunId.
     */
    public void logout(final String params) {
        Gamebase.logout(appActivity, new GamebaseCallback() {
            @Override
            public void onCallback(GamebaseException exception) {
                if (Gamebase.isSuccess(exception)) {
                    Gamebase.Logger.info(TAG, "---LogoutNotifier onSuccess--- :" + NHNGameSDK.logoutSucFunId);
                    if(NHNGameSDK.logoutSucFunId > 0) {
                        NHNGameSDK.this.callLuaRetainFunctionWithString("success", NHNGameSDK.logoutSucFunId);
                    }
                } else {
                    if (exception.getCode() == 110 || exception.getCode() == 101 ) {
                        new Thread(new Runnable(){
                            @Override
                            public void run(){
                                try {
                                    Thread.sleep(2000);
                                    NHNGameSDK.this.logout(params);
                                } catch (InterruptedException e) {
                                }
                            }
                        }).start();
                        return;
                    }
                    Gamebase.Logger.error(TAG, "Logout failed- errorCode: " + exception.getCode() + "errorMessage: " + exception.getMessage());
                    if(logoutFalFunId > 0) {
                        LuaTable luaTable = new LuaTable();
                        luaTable.add("errorCode", exception.getCode());
                        luaTable.add("errorMessage", exception.getMessage());
                        NHNGameSDK.this.callLuaRetainFunctionWithString(luaTable.toString(), NHNGameSDK.logoutFalFunId);
                    }
                }
            }
        });
    }
    /**
     * Withdrawal reuses the logout success callback, sending "success". Codes 110 and 101 retry
     * after 2 seconds; any other failure is only logged, and Lua is not told.
     */
    public void deletAccount(final String params) {
        Gamebase.withdraw(appActivity, new GamebaseCallback() {
            @Override
            public void onCallback(GamebaseException exception) {
                if (Gamebase.isSuccess(exception)) {
                    Log.d(TAG, "Withdraw successful");
                    Gamebase.Logger.info(TAG, "---LogoutNotifier Withdraw successful--- :" + NHNGameSDK.logoutSucFunId);
                    if(NHNGameSDK.logoutSucFunId > 0) {
                        NHNGameSDK.this.callLuaRetainFunctionWithString("success", NHNGameSDK.logoutSucFunId);
                    }
                } else {
                    if (exception.getCode() == 110 || exception.getCode() == 101 ) {
                        new Thread(new Runnable(){
                            @Override
                            public void run(){
                                try {
                                    Thread.sleep(2000);
                                    NHNGameSDK.this.deletAccount(params);
                                } catch (InterruptedException e) {
                                }
                            }
                        }).start();
                        return;
                    }
                    Log.e(TAG, "Withdraw failed- errorCode: " + exception.getCode() + "errorMessage: " + exception.getMessage());
                }
            }
        });
    }
    @Override
    public void checkUseItem() { // 检测SDK未消耗商品
        // Nothing is requested unless Lua has registered type 5 through addSDKNotifiers.
        if(NHNGameSDK.consumeGoodItemFunId > 0){
            PurchasableConfiguration configuration = PurchasableConfiguration.newBuilder()
                    .build();
            Gamebase.Purchase.requestItemListOfNotConsumed(appActivity, configuration, new GamebaseDataCallback<List<PurchasableReceipt>>() {
                @Override
                public void onCallback(List<PurchasableReceipt> receiptList, GamebaseException exception) {
                    if (Gamebase.isSuccess(exception)) {
                        // One Lua call per receipt, through the retained function, so an empty
                        // list produces no calls. The purchase token is sent under the key
                        // "accessToken".
                        for (PurchasableReceipt receipt : receiptList) {
                            LuaTable luaTable = new LuaTable();
                            luaTable.add("gamebaseProductId", receipt.gamebaseProductId);
                            luaTable.add("userId", receipt.userId);
                            luaTable.add("accessToken", receipt.purchaseToken);
                            luaTable.add("paymentSequence", receipt.paymentSeq);
                            Log.i(TAG, "checkUseItem onCallback:" + receipt.gamebaseProductId);
                            NHNGameSDK.this.callLuaRetainFunctionWithString(luaTable.toString(), NHNGameSDK.consumeGoodItemFunId);
                        }
                    }else {
                        Gamebase.Logger.error(TAG, "Request item list failed- errorCode: " + exception.getCode() + "errorMessage: " + exception.getMessage());
                    }
                }
            });
        }
    }
    /**
     * goodsId, goodsName, goodsDes, cpOrderId, money and object must all be present. A missing key
     * throws JSONException: no purchase is requested and the pay failure callback is called. Only
     * goodsId and object reach the SDK.
     */
    @Override
    public void pay(String payParams) {
        try {
            // Lines below check that each key is present; if any is missing, JSONException jumps
            // to the catch block before requestPurchase is called.
            JSONObject jsonObject = new JSONObject(payParams);
            final String gamebaseProductId = jsonObject.getString("goodsId");
            jsonObject.getString("goodsName");
            jsonObject.getString("goodsDes");
            jsonObject.getString("cpOrderId");
            jsonObject.getDouble("money");
            String object = jsonObject.getString("object");
            Gamebase.Logger.info(TAG, "gamebaseProductId :" + gamebaseProductId);
            Gamebase.Purchase.requestPurchase(appActivity, gamebaseProductId, object, new GamebaseDataCallback<PurchasableReceipt>() {
                @Override
                public void onCallback(PurchasableReceipt purchasableReceipt, GamebaseException exception) {
                    Gamebase.Logger.info(TAG, "requestPurchase onCallback:"+gamebaseProductId);
                    if (Gamebase.isSuccess(exception)) {
                        Gamebase.Logger.info(TAG, "requestPurchase Succeeded:"+gamebaseProductId);
                        // Adjust verifies the Play Store purchase asynchronously and only logs the
                        // result. The Lua success callback below is sent without waiting for the
                        // verification.
                        Adjust.verifyPlayStorePurchase(new AdjustPlayStorePurchase(purchasableReceipt.gamebaseProductId, purchasableReceipt.purchaseToken), new OnPurchaseVerificationFinishedListener() {
                            @Override
                            public void onVerificationFinished(AdjustPurchaseVerificationResult result) {
                                Gamebase.Logger.debug("Verification status: ", result.getVerificationStatus());
                                Gamebase.Logger.debug("Code: ", result.getCode() + "");
                                Gamebase.Logger.debug("Message: ", result.getMessage());
                            }
                        });
                        if(NHNGameSDK.paySucFunId > 0) {
                            LuaTable luaTable = new LuaTable();
                            // Same field layout as checkUseItem's receipt tables, so Lua can
                            // handle fresh purchases and unconsumed ones the same way.
                            luaTable.add("gamebaseProductId", purchasableReceipt.gamebaseProductId);
                            luaTable.add("userId", purchasableReceipt.userId);
                            luaTable.add("accessToken", purchasableReceipt.purchaseToken);
                            luaTable.add("paymentSequence", purchasableReceipt.paymentSeq);
                            Log.i(TAG, "checkUseItem onCallback:" + purchasableReceipt.gamebaseProductId);
                            NHNGameSDK.this.callLuaRetainFunctionWithString(luaTable.toString(), NHNGameSDK.paySucFunId);
                        }
                    } else {
                        // A failed or cancelled purchase reaches Lua through payFalFunId.
                        if (exception.getCode() == 4002) { // 用户取消购买
                            Gamebase.Logger.info(TAG, "requestPurchase PURCHASE_USER_CANCELED:"+gamebaseProductId);
                        }else{
                            Gamebase.Logger.info(TAG, "exception.getCode():"+exception.getCode());
                        }
                        // A cancel (4002) and any other error both end in payFailed; only the log
                        // line differs.
                        payFailed();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // Bad or incomplete JSON reports a pay failure without any purchase having been
            // requested.
            payFailed();
        }

    }

    @Override
    public void submmitData(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String eventName = jsonObject.getString("eventName");
            Log.i(TAG, "add submmitData:" + eventName);
            Gamebase.Logger.info(TAG, "add submmitData:" + eventName);
            eventList.add(eventName);
            Adjust.isEnabled(NhnCloudSdk.getApplicationContext(), new OnIsEnabledListener() {
                @Override
                public void onIsEnabledRead(boolean enabled) {
                    Gamebase.Logger.info(TAG, "onIsEnabledRead:" + enabled);
                        if (enabled) {
                            for (String event : eventList){
                                // Entries equal to gpsadid are sent as a gaid_received event
                                // carrying the id as google_ad_id; every other entry becomes an
                                // event whose token is the queued string.
                                if(event.equals(gpsadid)){
                                    AdjustEvent adjustEvent = new AdjustEvent("gaid_received");
                                    adjustEvent.addCallbackParameter("google_ad_id", gpsadid);
                                    Adjust.trackEvent(adjustEvent);
                                }else{
                                    Adjust.trackEvent(new AdjustEvent(event));
                                }
                                Gamebase.Logger.info(TAG, "submmitData:" + event);
                            }
                            eventList.clear();
                        }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void realNameRegistration(String params, int callbackId) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.getString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LuaTable luaTable = new LuaTable();
        luaTable.add("code", CODE_SUCCESS);
        luaTable.add("msg", "");
        this.callLuaRetainFunctionWithString(luaTable.toString(), callbackId);
    }

    @Override
    public void getLocaleCurrency(String params, int callbackId) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.getString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LuaTable luaTable = new LuaTable();
        luaTable.add("code", CODE_SUCCESS);
        luaTable.add("currency", "￥");
        this.callLuaRetainFunctionWithString(luaTable.toString(), callbackId);
    }

    @Override
    public void openChannelFunc(String params) {
        // Only logs the parameters.
        Log.i(TAG, "openChannelFunc? :: " + params);
    }

    @Override
    public void screenshot(String imgPath) {
        File file = new File(imgPath);
        //如果图片不存在
        if (!file.exists()) {
            //结束
            System.out.println("图片不存在");
            return;
        }
        try {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/";
            File picDir = new File(path);

            if (!picDir.exists()) {
                // mkdir creates only the last folder, and its result is not checked; if the folder
                // is still missing, the output stream below fails with an exception.
                picDir.mkdir();
            }
            // 输入的一个流
            try (FileInputStream is = new FileInputStream(imgPath);
                 // 输出的一个流
                 FileOutputStream os = new FileOutputStream(path + file.getName())) {
                byte[] b = new byte[1024];
                int length = 0;
                // Copies in 1 KB chunks until read returns -1 at end of file.
                while ((length = is.read(b)) > 0) {
                    os.write(b, 0, length);
                }
                os.flush();
            }
            // 更新相册
            Context context = AppActivity.getContext();
            // insertImage reads the source file, so this step has to come before file.delete()
            // below.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(path + file.getName()));
            intent.setData(uri);
            context.sendBroadcast(intent);
            //删除被复制图片
            file.delete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Forwards the pause to Adjust, and onResume forwards the resume, so that Adjust can follow
     * session activity.
     */
    @Override
    public void onPause() {
        Adjust.onPause();
    }

    @Override
    public void onResume() {
        Adjust.onResume();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }
    public void onConfigurationChanged(Configuration configuration) {
    }
    public void onExit() {
    }

    public void exitGame(String value) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult resultCode "+resultCode);
        Gamebase.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        Uri appLinkData =  intent.getData();
        AdjustDeeplink adjustDeeplink = new AdjustDeeplink(appLinkData);
        Uri referrer = appActivity.getReferrer();
        if (referrer != null) {
            adjustDeeplink.setReferrer(referrer);
        }
        Adjust.processAndResolveDeeplink(adjustDeeplink, appActivity, new OnDeeplinkResolvedListener() {
            @Override
            public void onDeeplinkResolved(String resolvedLink) {
                Log.d("Example", resolvedLink);
            }
        });
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public  String getBundleID() {
        String bundleid = "0";
        try {
            bundleid = appActivity.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Gamebase.Logger.info("TAG", "getBundleID："  +bundleid);
        return bundleid;
    }
    @Override
    public  String getPubChannel() {
        return "";
    }
     @Override
    public  String getVersionCode(Context mContext) {

        String versionCode;
        // ---get the package info---
        PackageManager pm = mContext.getPackageManager();
        try {
            versionCode = pm.getPackageInfo(mContext.getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            versionCode = "1";
        }
        return versionCode;
    }

    @Override
    public void starDownloadExpansionFile(int callbackId) throws AndroidException {
        this.downloadCallback = callbackId;
        if(this.downloadCallback !=0) {
            LuaTable luaTable = new LuaTable();
            luaTable.add("code", CODE_SUCCESS);
            luaTable.add("progress", 100);
            luaTable.add("max", 100);
            this.callLuaFunctionWithString(luaTable.toString(), this.downloadCallback);
            this.downloadCallback = 0;
        }
    }
    @Override
    public void startUnZip (int callbackId) {
    }

    @Override
    public void  expansionFilesDelivered(int callbackId){
    }

    @Override
    public void onProgress (int max, int progress){
        if (this.unzipCallback != 0) {
            LuaTable luaTable = new LuaTable();
            luaTable.add("progress", progress);
            luaTable.add("max", max);
            if (max == progress) {
                luaTable.add("code", CODE_SUCCESS);
                this.callLuaFunctionWithString(luaTable.toString(), this.unzipCallback);
                this.unzipCallback = 0;
            } else {
                luaTable.add("code", CODE_WAIT);
                this.callLuaRetainFunctionWithString(luaTable.toString(), this.unzipCallback);
            }
        }
    }
    @Override
    public void onFinish (Boolean bl) {
        LuaTable luaTable = new LuaTable();
        if (bl) {
            luaTable.add("code", CODE_SUCCESS);
        } else {
            luaTable.add("code", CODE_FAIL);
        }

        luaTable.add("progress", 100);
        luaTable.add("max", 100);
        if(this.unzipCallback != 0) {
            this.callLuaFunctionWithString(luaTable.toString(), this.unzipCallback);
            this.unzipCallback = 0;
        }
    }
    private void doPay() {
    }

    /**
     * Every pay failure path ends here: a table with CODE_FAIL and a fixed "payment failed"
     * message, sent only when payFalFunId is above 0.
     */
    private void payFailed(){
        if(NHNGameSDK.payFalFunId > 0) {
            LuaTable luaTable = new LuaTable();
            luaTable.add("code", CODE_FAIL);
            luaTable.add("msg", "支付失败");
            this.callLuaRetainFunctionWithString(luaTable.toString(), NHNGameSDK.payFalFunId);
        }
    }
    @Override
    public void showPermission(){
        if (this.checkPermissionsArray(PERMISSIONLIST) != null) {
            this.setPermissionsArray(PERMISSIONLIST);
        } else {
            permissionChecked();
        }
    }
    /**
     * This handler receives both the POST_NOTIFICATIONS request (REQ_POST_NOTI) and the storage
     * request. When the notification result is a grant, the pending push configuration is taken
     * and pendingPushCfg is cleared, so it is registered once; the storage check is not run again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 动态申请权限结果
        // grantResults.length 为0 或者 调用系统的API返回失败
        if (requestCode == REQ_POST_NOTI) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "[Push] POST_NOTIFICATIONS granted");
                final PushConfiguration cfg = pendingPushCfg;
                pendingPushCfg = null;
                if (cfg != null) {
                    registerPush(cfg);
                }
            } else {
                Log.w(TAG, "[Push] POST_NOTIFICATIONS denied");
            }
            return;
        }
        // Storage request: the first denied entry ends handling. If the rationale can still be
        // shown, the request is made again; otherwise permissionChecked is not reached. When every
        // entry is granted, or the arrays are empty, permissionChecked runs.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(appActivity, permission)) {// 表示用户点击了再次提示，未勾选
                    setPermissionsArray(PERMISSIONLIST);
                }  // 表示用户点击了,并且勾选了不在询问
                return;
            }
        }
        permissionChecked();
    }

    /**
     * Returns null when every permission is granted; otherwise it returns the missing ones in
     * order, growing the array by one slot for each. Example: [A, B] with only B missing returns
     * ["B"].
     */
    protected String[] checkPermissionsArray(String[] permissions){
        String[] needPermission = null;
        for (int i = 0; i < permissions.length; i++) {
            if (appActivity.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {  // 没有授权
                Log.e("权限提醒====", "没有：" + permissions[i]+"----的权限-----");
                if (needPermission == null) { // 初始化一个长度为1的permissions
                    needPermission = new String[1];
                } else { // 创建一个临时数组tmp，将permissions赋值到tmp中
                    String[] tmp = needPermission;
                    // 将permissions扩容一个长度
                    needPermission = new String[needPermission.length + 1];
                    // 将数组 tmp 从0位置开始复制,一共复制permissions.length个长度到permissions 数组中，
                    System.arraycopy(tmp, 0, needPermission, 0, tmp.length);
                }
                // 将需要申请的某一个权限赋值给 permissions 最后一个角标
                needPermission[needPermission.length - 1] = permissions[i];
            }else{
                Log.e("权限提醒====", "有：" + permissions[i]+"----的权限-----");
                // Matches by reference, so it fires for the WRITE_EXTERNAL_STORAGE constant as
                // PERMISSIONLIST holds it, and raises the Lua global "loadStorangeGet" with the
                // permission name.
                if(permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE){
                    callLuaGlobalFunctionWithString(permissions[i],"loadStorangeGet");
                }
            }
        }
        return needPermission;
    }

    /**
     * Asks only for the missing permissions, with request code 1, which onRequestPermissionsResult
     * handles as the storage path. It returns true whether or not a request was made.
     */
    protected boolean setPermissionsArray(String[] permissions){
        String[] needPermission = checkPermissionsArray(permissions);
        if (needPermission != null) {
            Log.e(TAG,"ActivityCompat.requestPermissions  "  + needPermission.length + appActivity);
            ActivityCompat.requestPermissions(appActivity,
                    needPermission,1);//此处的1可以自己随便定义个只要不和其他的一样就行
        }
        return true;
    }

    /**
     * Saves "permissionchecked" as true in the Cocos2d-x settings and then starts LuaHelper with
     * the activity; it is reached only once the storage permission is settled as granted.
     */
    protected void permissionChecked(){
        Cocos2dxHelper.setBoolForKey("permissionchecked", true);
        LuaHelper.init(appActivity);
    }
}
