/*
 * Android's entry activity for the game. onCreate lets the engine activity build itself, then has
 * SDKHelper set up the SDK for the "NHNCloudSDK" channel against this activity. Every later
 * lifecycle, intent, result, configuration, state-saving, back-press and permission callback
 * reaches SDKHelper's static method of the same name once the superclass has handled it. SDKHelper
 * therefore holds static state tied to this activity, and the tests show that a second activity's
 * onCreate rebinds it. initSensor makes this activity an accelerometer listener, but the listener
 * callbacks discard every reading.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The activity that Android starts. It creates the channel's SDK and hands every lifecycle and
 * result call on to SDKHelper.
 */
public class AppActivity extends Cocos2dxActivity implements SensorEventListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the engine is ready first. The tests show a channel object
        // is created only while SDKHelper holds none; a later call keeps that object but points it
        // at the newer activity.
        SDKHelper.initSDKHelper(this, savedInstanceState, "NHNCloudSDK");
    }

    /**
     * Called after a successful launch: listens to the accelerometer.
     */
    public void initSensor() {
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Passing this activity makes the two empty callbacks below the receivers;
        // SENSOR_DELAY_GAME sets the delivery rate.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Readings arrive here and are dropped; the tests only check that the listener is registered.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Each override below calls the superclass first and SDKHelper second, so the SDK always acts
     * on a state the engine has already entered.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SDKHelper.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKHelper.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKHelper.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes are passed on unchanged: request 9 with RESULT_OK is logged by Gamebase as
        // "onActivityResult 9 -1 null".
        SDKHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKHelper.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SDKHelper.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tests use request code 1 for storage, which starts LuaHelper, and 1001 for
        // notifications, which registers push.
        SDKHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
