/*
 * Stand-in for the R class that Android's Gradle build generates for play-services-basement (which
 * firebase-common brings) and that its AAR does not ship: the one string it reads, pointed at a
 * framework string.
 */
package com.google.android.gms.common;

public final class R {
    public static final class string {
        public static int common_google_play_services_unknown_issue = android.R.string.unknownName;
    }
}
