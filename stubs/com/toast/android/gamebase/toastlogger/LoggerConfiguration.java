/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase.toastlogger;

public class LoggerConfiguration {

    private final String appKey;

    private LoggerConfiguration(String appKey) {
        this.appKey = appKey;
    }

    /**
     * enableCrashReporter is ignored in this stub, unlike Gamebase, which applies the crash
     * reporter setting.
     */
    public static Builder newBuilder(String appKey, boolean enableCrashReporter) {
        return new Builder(appKey);
    }

    @Override
    public String toString() {
        return "appKey=" + appKey;
    }

    public static class Builder {
        private final String appKey;

        Builder(String appKey) {
            this.appKey = appKey;
        }

        public LoggerConfiguration build() {
            return new LoggerConfiguration(appKey);
        }
    }
}
