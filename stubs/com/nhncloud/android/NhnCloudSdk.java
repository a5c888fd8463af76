/*
 * Stand-in for the NHN Cloud SDK's entry point: Gamebase's initialize hands it the application
 * context, which the project then reads.
 */
package com.nhncloud.android;

import android.content.Context;

public class NhnCloudSdk {

    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
