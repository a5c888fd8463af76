/*
 * Stand-in for the Adjust SDK (ad attribution), which is not rebuilt here: only what the project
 * calls. There is no network; each call logs what it was given under the tag "Adjust".
 */
package com.adjust.sdk;

import android.net.Uri;

public class AdjustDeeplink {

    final Uri url;
    private Uri referrer;

    public AdjustDeeplink(Uri url) {
        this.url = url;
    }

    public void setReferrer(Uri referrer) {
        this.referrer = referrer;
    }

    @Override
    public String toString() {
        return url + " referrer=" + referrer;
    }
}
