/*
 * Base bridge between the Android activity and Lua scripts for a platform SDK. Its lifecycle,
 * login, logout and payment entry points do nothing here. The working methods answer Lua by
 * building a LuaTable and posting its string form to the GL thread through Cocos2dxLuaJavaBridge.
 * Lua callback ids registered through addSDKNotifiers live in static fields shared by every
 * instance, and every Lua call and permission check goes through the static appActivity, so
 * onCreate must run first. The permission flow checks storage access, requests what is missing,
 * and once everything is granted records the check and starts LuaHelper.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AndroidException;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSDK implements IZipExtractorCallback {

    public static final int CREATE_ROLE_TAG = 0;
    public static final int LOGIN_GAME_TAG = 1;
    public static final int EXIT_GAME_TAG = 2;
    public static final int LEVEL_UP_TAG = 3;
    public static final int GUIDEFINISH_TAG = 4;
    public static final int LOGOUT_TAG = 5;

    // 回调码
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = 1;
    public static final int CODE_CANCEL = 2;
    public static final int CODE_UNKNOWN = 3;
    /**
     * Each reply to Lua carries one of these as "code"; CODE_WAIT marks an unzip progress step
     * that is not yet complete.
     */
    public static final int CODE_WAIT = 4;

    public final static String TAG = "GameSDK";
    /**
     * The only permission that showPermission and onRequestPermissionsResult check or request.
     */
    protected static final String[] PERMISSIONLIST = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    protected int loginResult;
	/**
	 * Static and set only by onCreate. runOnGLThread, the permission checks and getBundleID all
	 * dereference it.
	 */
	public static AppActivity appActivity = null;

    /**
     * Sent as "market" in every payment success reply.
     */
    private static final int MARKET = 3;

    // 初始化是否成功
    private int isInitSuccess = 4;

    //下载，解压回调callback监听
    private int downloadCallback = 0;
    /**
     * Zero means no Lua callback is pending. A callback id is reset to zero after its one-shot
     * final reply, so later events send nothing.
     */
    private int unzipCallback = 0;

    //初始化回调callback监听
    public static boolean isInited = false;
    /**
     * Lua function ids stored by addSDKNotifiers; zero means none is registered.
     */
    public static int initSucFunId = 0;
    public static int initFalFunId = 0;
    public static int loginSucFunId = 0;
    public static int loginFalFunId = 0;
    public static int logoutSucFunId = 0;
    public static int logoutFalFunId = 0;
    public static int paySucFunId = 0;
    public static int payFalFunId = 0;
    public static int consumeGoodItemFunId = 0;

    /**
     * paySuccess replies only while this is non-empty and clears it afterwards.
     */
    private String _markMsg = "";

    /**
     * 0 until initSDK sets it to 1; getSDKinit returns it as "0" or "1".
     */
    public int isInit = 0;

    /**
     * One-shot reply: the Lua function is called once on the GL thread and then released, so its
     * id must not be used again. Exceptions are only logged.
     */
    protected void callLuaFunctionWithString(final String arg1, final int callback) {

        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, arg1);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike callLuaFunctionWithString, the function is not released, so the same id can receive
     * repeated progress updates.
     */
    protected void callLuaRetainFunctionWithString(final String arg1, final int callback) {

        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "Retain Function");
                    Log.i(TAG, arg1);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, arg1);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Calls a Lua global by name, so there is no function reference to release.
     */
    protected void callLuaGlobalFunctionWithString(final String arg1, final String functionName)
    {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "Global Function");
                    Log.i(TAG, arg1);
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(functionName, arg1);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    protected void log(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Only keeps the activity for later calls; the saved-state arguments are ignored here.
     */
    protected void onCreate(AppActivity activity, Bundle savedInstanceState, String savedInstanceString) {
        appActivity = activity;
    }

	public void onDestroy() {
	}

    public void onStart() {

    }

    /**
     * Only marks initialisation as done: the parameter is ignored and no init callback is invoked.
     */
    public void initSDK(String param) {
        isInit = 1;
    }

    public String getSDKinit() {
        return String.valueOf(isInit);
    }


    /**
     * Registering the same notify id again overwrites the earlier ids. Ids outside 1 to 5 are
     * ignored, and for 5 the failure id is dropped.
     */
    public void addSDKNotifiers(int notifyid, int sucFuncId, int falFuncId) {

        switch (notifyid)
        {
            case 1://登陆
                loginSucFunId = sucFuncId;
                loginFalFunId = falFuncId;
            break;
            case 2://切换登陆
                logoutSucFunId = sucFuncId;
                logoutFalFunId = falFuncId;
            break;
            case 3://支付
                paySucFunId = sucFuncId;
                payFalFunId = falFuncId;
            break;
            case 4://初始化

                initSucFunId = sucFuncId;
                initFalFunId = falFuncId;

            break;
            case 5://消耗
                consumeGoodItemFunId = sucFuncId;
            break;
        }
    }

    public void reStart(String url){

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onExit() {

    }

        public void onBackPressed() {

    }

    public void onRestart() {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void expansionFilesDelivered(int obb) {

    }

    public void pay(String param) {

    }

    /**
     * Each of the eight string keys is required. A missing key or malformed JSON throws
     * JSONException, which is only printed, while stateTag is read only when present.
     */
    public void submmitData(String info) {

        try {

            JSONObject jsonObject = new JSONObject(info);

            String roleId = jsonObject.getString("roleId");
            String roleName = jsonObject.getString("roleName");
            String roleLevel = jsonObject.getString("roleLevel");
            String serverId = jsonObject.getString("zoneId");
            String serverName = jsonObject.getString("zoneName");
            String gold = jsonObject.getString("balance");
            String vip = jsonObject.getString("vip");
            String partyName = jsonObject.getString("partyName");

            if(jsonObject.has("stateTag"))
            {
                int tag = jsonObject.getInt("stateTag");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void login(String loginUrl) {

    }

    public void logout(String param) {

    }

    public void realNameRegistration(String info, int callback) {
        try {
            JSONObject jsonObject = new JSONObject(info);

            String userId = jsonObject.getString("userId");
        } catch (JSONException e){

            e.printStackTrace();
        }

        LuaTable table = new LuaTable();
        table.add("code", CODE_SUCCESS);
        table.add("msg", "");
        // The reply always reports CODE_SUCCESS with an empty message, even when parsing failed,
        // because it is built outside the try block.
        callLuaFunctionWithString(table.toString(), callback);
    }

    public void openChannelFunc(String param) {
        log("openChannelFunc? :: " +  param);
    }

    public void deletAccount(String tag){

    }

    public void getLocaleCurrency(String info,int callback)
    {
        try {

            JSONObject jsonObject = new JSONObject(info);

            String userId = jsonObject.getString("userId");

        }catch (JSONException e){
            e.printStackTrace();
        }

        // As in realNameRegistration, a success reply with a fixed currency symbol is sent
        // whatever the parse result.
        LuaTable table = new LuaTable();
        table.add("code",CODE_SUCCESS);
        table.add("currency","\uffe5");
        callLuaFunctionWithString(table.toString(),callback);
    }

    //--- Save Photo---------
    public void screenshot(String imgPath)
    {
        // Copies the image into the public Pictures directory under the same file name, registers
        // it with MediaStore, broadcasts a media scan, then deletes the source. A missing source
        // only prints a message.
        File file = new File(imgPath);

        if (!file.exists()) {
            System.out.println("图片不存在");
            return;
        }
        try {
            File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!picDir.exists()) {
                // mkdir creates only the last directory level, and its result is not checked; a
                // failed creation surfaces as an exception when the output stream opens.
                picDir.mkdir();
            }

            try (FileInputStream inputStream = new FileInputStream(imgPath);
                 FileOutputStream outputStream = new FileOutputStream(new File(picDir, file.getName()))) {
                byte[] buf = new byte[1024];
                int hasRead = 0;

                // read returns -1 at end of stream, which ends the loop; each pass copies at most
                // 1024 bytes, so a 2500-byte file takes three writes of 1024, 1024 and 452 bytes.
                while ((hasRead = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, hasRead);
                }
                outputStream.flush();
            }

            // Runs after try-with-resources has closed both streams, so the copy is complete.
            // insertImage reads the source path, which is why the delete comes last.
            Context context = AppActivity.getContext();
            //保存图片后发送广播通知更新数据库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(picDir, file.getName()));
            intent.setData(uri);
            context.sendBroadcast(intent);

            // The source is deleted only when the copy, insert and broadcast all finished; any
            // IOException skips the delete and keeps the source file.
            file.delete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.e(TAG, "onActivityResult resultCode " + resultCode);
    }

    public void checkUseItem() {

    }

    /**
     * Any exception, including a null appActivity, yields "0" instead of the package name.
     */
    public String getBundleID() {
        String bundleID;
        try {
            bundleID = appActivity.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
            bundleID = "0";
        }

        Log.i("TAG", "getBundleID：" + bundleID);
        return bundleID;
    }

    public String getPubChannel() {
        return "";
    }

    /**
     * Falls back to 1 when the package is not found, and returns the number as a decimal string.
     */
    public String getVersionCode(Context ctx) {

        int versionCode = 1;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode + "";
    }

    /**
     * No download happens here: a non-zero callback immediately gets a finished reply of 100 out
     * of 100 and is released and cleared, while a zero callback gets nothing.
     */
    public void starDownloadExpansionFile(int callback) throws AndroidException {
        downloadCallback = callback;

        if(downloadCallback != 0)
        {
            LuaTable table = new LuaTable();
            table.add("code", CODE_SUCCESS);
            table.add("progress", 100);
            table.add("max", 100);

            callLuaFunctionWithString(table.toString(), downloadCallback);
            downloadCallback = 0;
        }
    }

    public void exitGame(String str) {

    }

    public void startUnZip(int callback)
    {
    }

    /**
     * count is the total and curCount the current step. For example, 4 of 10 sends CODE_WAIT
     * through the retained call; 10 of 10 sends CODE_SUCCESS, releases the function and clears the
     * id, so later progress sends nothing.
     */
    @Override
    public void onProgress(int count, int curCount) {
        if (unzipCallback != 0) {
            LuaTable table = new LuaTable();

            table.add("progress", curCount);
            table.add("max", count);

            if(count == curCount) {
                table.add("code", CODE_SUCCESS);
                //解压完成发送消息给Lua
                callLuaFunctionWithString(table.toString(), unzipCallback);
                unzipCallback = 0;
            } else {
                table.add("code", CODE_WAIT);
                //通知Lua刷新解压进度
                callLuaRetainFunctionWithString(table.toString(), unzipCallback);
            }
        }
    }

    /**
     * Always reports 100 of 100 with a success or failure code. If onProgress already reached
     * count equal to curCount, the id is cleared and nothing is sent.
     */
    @Override
    public void onFinish(Boolean b) {

        LuaTable table = new LuaTable();
        if(b) {
            table.add("code", CODE_SUCCESS);
        } else {
            table.add("code", CODE_FAIL);
        }
        table.add("progress", 100);
        table.add("max", 100);
        if(unzipCallback != 0) {
            //解压完成发送消息给Lua
            callLuaFunctionWithString(table.toString(), unzipCallback);
            unzipCallback = 0;
        }
    }

    private void doPay() {

    }

    /**
     * Sends only when a positive failure id was registered; the id is not cleared here.
     */
    private void payFailed()
    {
        if (payFalFunId > 0)//失败回调
        {
            LuaTable table = new LuaTable();

            table.add("code", CODE_FAIL);
            table.add("msg", "支付失败");

            callLuaFunctionWithString(table.toString(), payFalFunId);
        }
    }

    /**
     * Does nothing while _markMsg is empty. Otherwise it replies with the transaction id, MARKET
     * and a message when a success id is registered, then clears _markMsg even if no reply was
     * sent, so a repeated call sends nothing.
     */
    private void paySuccess(String transId)
    {
        if(!_markMsg.isEmpty()) {
            log("支付成功交易号：" + _markMsg);

            if (paySucFunId != 0) {
                LuaTable table = new LuaTable();

                table.add("code", CODE_SUCCESS);
                table.add("transId", transId);
                table.add("market", MARKET);
                table.add("msg", "支付成功交易号：" + _markMsg);

                callLuaFunctionWithString(table.toString(), paySucFunId);
            }
            _markMsg = "";
        }
    }

    /**
     * When permissions are missing, setPermissionsArray checks them again and requests them; when
     * none are missing, permissionChecked runs at once.
     */
    public void showPermission(){

        if(checkPermissionsArray(PERMISSIONLIST) != null)
        {
            setPermissionsArray(PERMISSIONLIST);
        }
        else
        {
            permissionChecked();
        }
    }

    /**
     * The request code is not checked. The first denied permission ends the method without
     * permissionChecked, asking again only when the system says a rationale should be shown. Empty
     * arrays count as all granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        for (int i = 0; i < permissions.length; i++) {
            String per = permissions[i];
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(appActivity, per)) {
                    setPermissionsArray(PERMISSIONLIST);
                }

                return;
            }
        }

        permissionChecked();
    }
    /**
     * Returns null rather than an empty array when nothing is missing. Each missing permission
     * grows the array by one and keeps the input order, so two missing permissions give lengths 1
     * then 2.
     */
    protected String[] checkPermissionsArray( String[] permissionsArray ) {

        String[] needPermissions = null;
        for(int i = 0; i < permissionsArray.length; i++)
        {
            if(appActivity.checkSelfPermission(permissionsArray[i]) != PackageManager.PERMISSION_GRANTED)
            {
                Log.e("权限提醒====","没有："+permissionsArray[i]+"----的权限-----");
                int currentLength = 1;
                if(needPermissions != null)
                {
                    currentLength += needPermissions.length;
                }

                String[] tempPermissions = new String[currentLength];
                if(needPermissions != null)
                {
                    System.arraycopy(needPermissions, 0, tempPermissions, 0, needPermissions.length);
                }

                tempPermissions[tempPermissions.length-1] = permissionsArray[i];
                needPermissions = tempPermissions;
            }
            else{
                Log.e("权限提醒====","有："+permissionsArray[i]+"----的权限-----");
                // A granted storage permission also calls the Lua global loadStorangeGet with the
                // permission name.
                if(permissionsArray[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE)
                {
                    callLuaGlobalFunctionWithString(permissionsArray[i],"loadStorangeGet");
                }
            }
        }

        return needPermissions;
    }

    protected boolean setPermissionsArray( String[] permissionsArray ) {

        // The permissions are checked once more, so granted ones notify Lua again, and only the
        // still-missing ones are requested with request code 1.
        String[] checkResult = checkPermissionsArray(permissionsArray);
        if(checkResult != null)
        {
            Log.e(TAG, "ActivityCompat.requestPermissions  " + checkResult.length + appActivity);
            ActivityCompat.requestPermissions(appActivity, checkResult, 1);
        }

        // Always returns true, whether or not a request was made.
        return true;
    }

    /**
     * Persists the "permissionchecked" flag before LuaHelper.init runs with the activity.
     */
    protected void permissionChecked() {
        Cocos2dxHelper.setBoolForKey("permissionchecked", true);
        LuaHelper.init(appActivity);
    }
}
