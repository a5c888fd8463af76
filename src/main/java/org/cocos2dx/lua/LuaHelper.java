/*
 * Bridges Android queries to Lua callbacks. Device details, the local network address,
 * expansion-file paths and the app's signing signature are gathered, serialized by LuaTable into
 * Lua table source, and handed to a Lua function id. init must run first, because every method
 * reads the activity it stores and loadPhoneInfo fills the shared deviceInfo table it creates.
 * Work touching package or UI state is posted to the UI thread, and every reply to Lua is posted
 * to the GL thread through the three call helpers.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaHelper {
	/**
	 * Builds "/Android/obb/" with the platform separator; getSaveFilePath appends the package name
	 * to it under external storage.
	 */
	public static final String EXP_PATH = File.separator + "Android" + File.separator + "obb" + File.separator;
	protected static Cocos2dxActivity appActivity;
	/**
	 * Version string used in both expansion file names and reported back to Lua as versionCode.
	 */
	protected static String EXPANSION_VERSION_CODE = "1";
	/**
	 * Shared across loadPhoneInfo calls, so a later call overwrites earlier keys rather than
	 * starting from an empty table.
	 */
	private static LuaTable deviceInfo;
	/**
	 * One-shot flag: when set, the next log call prints nothing and clears it.
	 */
	private static boolean noLog;

	public static void init(Cocos2dxActivity activity) {
		appActivity = activity;
		deviceInfo = new LuaTable();
	}

	/**
	 * The second argument is the version, not JSON. Example: with main true, version "1" and
	 * package "pkg", the result is "main.1.pkg.obb"; with main false it starts with "patch.".
	 */
	public static String getExpansionAPKFileName(boolean main, String jsonParms) {
		return (main ? "main." : "patch.") + jsonParms + "."
				+ appActivity.getPackageName() + ".obb";
	}

	public static String generateSaveFileName(String filename) {
		return getSaveFilePath() + File.separator + filename;
	}

	public static String getSaveFilePath() {
		return Environment.getExternalStorageDirectory().toString()
				+ EXP_PATH + appActivity.getPackageName();
	}

	/**
	 * 获取apk路径
	 * 
	 * @param jsonParms
	 * @param functionId
	 */
	public static void getExpansionPath(final String jsonParms, final int functionId) {
		// The JSON is parsed only so that malformed input throws. On JSONException the stack trace
		// is printed and the Lua callback is never invoked, so its function id is not released.
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					JSONObject jb = new JSONObject(jsonParms);
					LuaTable paths = new LuaTable();
					paths.add("versionCode",EXPANSION_VERSION_CODE);
					paths.add("main", generateSaveFileName(getExpansionAPKFileName(true, EXPANSION_VERSION_CODE)));
					paths.add("patch", generateSaveFileName(getExpansionAPKFileName(false, EXPANSION_VERSION_CODE)));
					callLuaFunctionWithString(paths.toString(), functionId);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	public static String getDeviceId() {

		return CommonUtil.getDeviceID(appActivity);
	}

	public static void loadPhoneInfo(int luaId) {
		TelephonyManager tm = null;
		if (appActivity != null) {
			tm = (TelephonyManager) appActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any one of the three permissions is enough to read the line number; with none
			// granted, "0" is stored instead.
			boolean hasPermission = false;
			if (appActivity.checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
				hasPermission = true;
			}
			if (appActivity.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
				hasPermission = true;
			}
			if (appActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				hasPermission = true;
			}
			if (hasPermission) {
				String number = tm.getLine1Number();
				// A null or empty line number is reported as "0", so Lua receives a non-empty
				// string in this branch.
				if (number == null || number.isEmpty()) {
					number = "0";
				} else {
					number = tm.getLine1Number();
				}
				deviceInfo.add("phoneNumber", number);
			} else {
				deviceInfo.add("phoneNumber", "0");
			}
			deviceInfo.add("imei", CommonUtil.getIMEI(appActivity));
			deviceInfo.add("deviceId", CommonUtil.getDeviceID(appActivity));
			// pushToken carries the same device id as deviceId.
			deviceInfo.add("pushToken", CommonUtil.getDeviceID(appActivity));
			deviceInfo.add("mac", CommonUtil.getMacID(appActivity));
			deviceInfo.add("resolution", CommonUtil.getResolution(appActivity));
			deviceInfo.add("os", "Android");
			deviceInfo.add("osVersion", Build.VERSION.RELEASE);
			deviceInfo.add("model", Build.MODEL);
			// Stays "0" when neither the mobile nor the Wi-Fi network reports connected.
			deviceInfo.add("ip", getLocalIPAdress());
		}
		callLuaFunctionWithString(deviceInfo.toString(), luaId);
	}

	public static void callLuaFunctionWithString(final String str,
			final int funcId) {
		// Posts to the GL thread. Releasing funcId after the call means the Lua function runs once
		// and cannot be called again through this id.
		appActivity.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, str);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
				log(str);
			}
		});
	}

	public static void callLuaRetainFunctionWithString(final String str,
			final int funcId) {
		// Keeps the Lua function referenced after the call, so the same id can be called back more
		// than once.
		appActivity.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, str);
				log(str);
			}
		});
	}

	public static void callLuaGlobalFunctionWithString(final String str,
			final String funcId) {
		// Calls a global Lua function by name instead of a referenced function id.
		appActivity.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(funcId,
						str);
				log(str);
			}
		});
	}

	protected static void log(String msg) {
		// getSandglass sets the flag so its signature reply is not written to logcat; clearing it
		// here limits the suppression to one message.
		if (noLog) {
			noLog = false;
			return;
		}
		if (msg != null) {
			Log.d("SDKHelper", msg);
		}
	}

	private static String getAppProcessName() {
		Context context = Cocos2dxActivity.getContext();
		int pid = android.os.Process.myPid();
		String processName = "";
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches on this process's pid; returns "" when no running entry matches.
		for (RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.pid == pid) {
				processName = process.processName;
				break;
			}
		}
		return processName;
	}

	private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;

	/**
	 * 判断是否为IPv4地址
	 * 
	 * @param ip
	 * @return
	 */
	private static boolean isIPv4Address(String ip) {
		// Strings without '.' are rejected, and colon-only IPv6 forms fall through to the final
		// false.
		if (!(ip.contains(".") || ip.contains(":"))) {
			return false;
		}
		if (ip.contains(".")) {
			// Needed because split drops trailing empty strings, so "1.2.3.4." would otherwise
			// yield four valid parts.
			if (ip.endsWith(".")) {
				return false;
			}
			String[] ips = ip.split("\\.");
			if (ips.length != 4) {
				return false;
			}
			for (int i = 0; i < 4; i++) {
				if (ips[i].length() == 0 || ips[i].length() > 3) {
					return false;
				}
				for (int j = 0; j < ips[i].length(); j++) {
					if (ips[i].charAt(j) < '0' || ips[i].charAt(j) > '9') {
						return false;
					}
				}
				if (!(Integer.valueOf(ips[i]) >= 0 && Integer.valueOf(ips[i]) <= 255)
						|| (ips[i].length() >= 2 && ips[i].startsWith("0"))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	private static String getLocalIPAdress() {
		ConnectivityManager connectivityManager = (ConnectivityManager) appActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		String ipString = "0";
		NetworkInfo mobile = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Mobile takes precedence when both report connected. The loop scans every interface and
		// keeps the last non-loopback IPv4 address it meets.
		if (mobile != null && mobile.isConnected()) {
			try {
				List<NetworkInterface> interfaces = Collections
						.list(NetworkInterface.getNetworkInterfaces());
				for (NetworkInterface networkInterface : interfaces) {
					List<InetAddress> addrs = Collections
							.list(networkInterface.getInetAddresses());
					for (InetAddress addr : addrs) {
						if (!addr.isLoopbackAddress()) {
							String hostAddress = addr.getHostAddress();
							if (isIPv4Address(hostAddress)) {
								ipString = hostAddress;
							}
						}
					}
				}
			} catch (SocketException ex) {
				Log.e("localip", ex.toString());
			}
		} else if (wifi != null && wifi.isConnected()) {
			WifiManager wifiManager = (WifiManager) appActivity
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// Wi-Fi returns the address as an int with the first octet in the low byte.
			int ipAddress = wifiInfo.getIpAddress();
			ipString = intToIp(ipAddress);
		}
		return ipString;
	}

	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * 获取签名
	 */
	public static void getSandglass(final String jsonParms,final int functionId) {
		appActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					JSONObject jb = new JSONObject(jsonParms);
					// 包名
					String packageName = getAppProcessName();
					StringBuilder builder = null;
					LuaTable table=new LuaTable();
					List<PackageInfo> pkgInfoList = Cocos2dxActivity.getContext()
							.getPackageManager()
							// 获取手机内所有应用
							.getInstalledPackages(PackageManager.GET_SIGNATURES);
					// If no package matches, the table stays empty and Lua receives "{}". Several
					// signatures are concatenated in order with no separator.
					for (PackageInfo info : pkgInfoList) { // 循环所有应用的签名：
						if (info.packageName.equals(packageName)) {// 只取出一个应用的签名
							builder = new StringBuilder();
							for (Signature signature : info.signatures) {
								builder.append(signature.toCharsString());
							}
							table.add("signature", builder.toString());// 返回一个应用的签名
						}
					}
					// Keeps this reply, which contains the signature, out of the log.
					noLog = true;
					callLuaFunctionWithString(table.toString(), functionId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void CheckSignature(String expectedSignature) {
		String resultSignature;

		// Only the first signature is read; it is parsed as an X.509 certificate to obtain its
		// public key string.
		byte[] signatureByteArray = getSign(Cocos2dxActivity.getContext(),Cocos2dxActivity.getContext().getPackageName());
		resultSignature = getPublicKey(signatureByteArray);
	}

	private static byte[] getSign(Context context, String pkgName) {
		byte[] result = null;
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm
				.getInstalledPackages(PackageManager.GET_SIGNATURES);
		for (Iterator<PackageInfo> iterator = packages.iterator(); iterator
				.hasNext();) {
			PackageInfo packageInfo = iterator.next();
			if (packageInfo.packageName.equals(pkgName)) {
				// Takes signatures[0] only; result stays null if no installed package has pkgName.
				result = packageInfo.signatures[0].toByteArray();
				break;
			}
		}
		return result;
	}

	private static String getPublicKey(byte[] signatureByteArray) {
		String resultSignature = null;
		try {
			// Returns the public key's toString form, or null when the bytes are not a valid
			// certificate.
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(
							signatureByteArray));
			resultSignature = cert.getPublicKey().toString();
		} catch (CertificateException e) {
			e.printStackTrace();
			return null;
		}
		return resultSignature;
	}

	private static void checkPermission() {
		Log.i("SDKHelper", "checkPermission " + Build.VERSION.SDK_INT);
		int permissionCheck = Cocos2dxActivity.getContext()
				.checkSelfPermission(Manifest.permission.READ_CONTACTS);
		// Returns without prompting when the checked permission is granted or a rationale should
		// be shown; otherwise the request code identifies this request in the result callback.
		if (permissionCheck == PackageManager.PERMISSION_GRANTED
				|| appActivity
						.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
			return;
		}
		appActivity.requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE },
				MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
	}
}
