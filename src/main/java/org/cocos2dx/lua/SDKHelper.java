/*
 * Routes Lua requests and activity events to a single GameSDK object chosen by channel name.
 * initSDKHelper must run first: it stores the activity and creates the SDK object once, so the
 * first channelType decides the implementation and later calls only repeat onCreate. Requests from
 * Lua are posted to the UI thread, while lifecycle hooks, getters and the expansion-file methods
 * call the SDK directly on the caller's thread.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AndroidException;
import android.util.Log;

public class SDKHelper {

	private static final String TAG = "SDKHelper";
	private static AppActivity appActivity;
	/**
	 * Every method dereferences this, so initSDKHelper must have run before any of them.
	 */
	private static GameSDK iGameSDK = null;

	public static void initSDKHelper(AppActivity activity, Bundle bundle,String channelType) {
		appActivity = activity;
		if (iGameSDK == null) {
			// "NHNCloudSDK" selects NHNGameSDK; "normal" and any other name fall back to GameSDK.
			switch (channelType) {
			case "normal":
				iGameSDK = new GameSDK();
				break;
			case "NHNCloudSDK":
				iGameSDK = new NHNGameSDK();
				break;
			default:
				//normal
				iGameSDK = new GameSDK();
				break;
			}
			Log.i(TAG, "-----"+channelType+"-----");
		}
		if (iGameSDK == null){
			Log.i(TAG, "-----no sdk------");
		}
		// Runs on every call, even when the SDK object already existed, using the latest activity
		// and bundle.
		iGameSDK.onCreate(activity, bundle, channelType);
	}

	public static void initSDK(final String params) {
		// Posted so the SDK runs on the UI thread rather than on the thread that called in.
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				iGameSDK.initSDK(params);
			}
		});
	}

	/**
	 * The two Lua function ids are passed on unchanged for the success and failure callbacks of
	 * the given type.
	 */
	public static void addSDKNotifiers(final int ptype, final int sucFuncId,
			final int falFuncId) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				iGameSDK.addSDKNotifiers(ptype, sucFuncId, falFuncId);
			}
		});
	}

	public static void login(final String params) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				iGameSDK.login(params);
			}
		});
	}

	public static String getLoginStatue() {

		// getSDKinit is called twice, once for the log line and once for the returned value.
		Log.i("-----------getLoginStatue---------------", " :" + iGameSDK.getSDKinit());
		return iGameSDK.getSDKinit();
	}


	public static void logout(final String params) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				iGameSDK.logout(params);
			}
		});

	}

	public static void delAccount(final String params) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				iGameSDK.deletAccount(params);
			}
		});

	}

	public static void checkUseItem(final String params) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				iGameSDK.checkUseItem();
			}
		});

	}

	public static void pay(final String params) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				iGameSDK.pay(params);
			}
		});
	}

	public static void submmitData(final String params) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				iGameSDK.submmitData(params);
			}
		});
	}

	public static void exitGame(final String params) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				iGameSDK.exitGame(params);
			}
		});
	}

	public static void reStart(final String params) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				iGameSDK.reStart(params);
			}
		});
	}

	public static void realNameRegistration(final String params, final int functionId) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				iGameSDK.realNameRegistration(params,functionId);
			}
		});
	}

	public static void getLocaleCurrency(final String params, final int functionId) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				iGameSDK.getLocaleCurrency(params,functionId);
			}
		});
	}

	/**
	 * Lifecycle hooks call the SDK synchronously, on whatever thread the activity callback runs.
	 */
	public static void onRestart() {
		iGameSDK.onRestart();
	}

	public static void onPause() {
		iGameSDK.onPause();
	}

	public static void onResume() {
		iGameSDK.onResume();
	}

	public static void onStop() {
		iGameSDK.onStop();
	}

	public static void onStart() {
		iGameSDK.onStart();
	}

	public static void onDestroy() {
		iGameSDK.onDestroy();
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		iGameSDK.onConfigurationChanged(newConfig);
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		iGameSDK.onActivityResult(requestCode, resultCode, data);
	}

	public static void onNewIntent(Intent intent) {
		iGameSDK.onNewIntent(intent);
	}

	public static void onSaveInstanceState(Bundle outState) {
		iGameSDK.onSaveInstanceState(outState);
	}

	public static void onBackPressed() {
		iGameSDK.onBackPressed();
	}

	public static String getBundleID() {
		return iGameSDK.getBundleID();
	}

	public static String getPubChannel() {
		return iGameSDK.getPubChannel();
	}
	
	public static void openChannelFunc(final String param) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				iGameSDK.openChannelFunc(param);
			}
		});
	}
	
	public static void initShareSDK(String param) {
	}
	
	public static void screenShotted(final String path) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				iGameSDK.screenshot(path);
			}
		});
	}

	/**
	 * 结束App
	 */
	public static void endGame() {
		// Ends the whole process instead of finishing the activity, so no onDestroy reaches the
		// SDK.
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());

				System.exit(0);
			}
		});
	}

	/**
	 * Expansion-file calls are not posted, so the SDK receives them on the caller's thread.
	 */
	public static void expansionFilesDelivered(int functionId) {
		iGameSDK.expansionFilesDelivered(functionId);
	}

	public static void starDownloadExpansionFile(int functionId) {
		// An AndroidException from starting the download is printed and does not reach the caller.
		try {
			iGameSDK.starDownloadExpansionFile(functionId);
		} catch (AndroidException e) {
			e.printStackTrace();
		}
	}

	public static void startUnZip(int functionId) {
		iGameSDK.startUnZip(functionId);
	}

	public static void showPermission() {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				iGameSDK.showPermission();
			}
		});
	}

	/**
	 * Forwarded unchanged so the SDK sees the outcome of permission requests.
	 */
	public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		iGameSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
