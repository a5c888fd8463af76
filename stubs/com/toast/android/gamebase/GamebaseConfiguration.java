/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase;

public class GamebaseConfiguration {

    private final String appId;
    private final String appVersion;
    private final String storeCode;
    private final boolean popupEnabled;

    private GamebaseConfiguration(Builder builder) {
        appId = builder.appId;
        appVersion = builder.appVersion;
        storeCode = builder.storeCode;
        popupEnabled = builder.popupEnabled;
    }

    public static Builder newBuilder(String appId, String appVersion, String storeCode) {
        return new Builder(appId, appVersion, storeCode);
    }

    @Override
    public String toString() {
        return "appId=" + appId + ", appVersion=" + appVersion + ", storeCode=" + storeCode
                + ", popup=" + popupEnabled;
    }

    public static class Builder {
        private final String appId;
        private final String appVersion;
        private final String storeCode;
        private boolean popupEnabled;

        Builder(String appId, String appVersion, String storeCode) {
            this.appId = appId;
            this.appVersion = appVersion;
            this.storeCode = storeCode;
        }

        public Builder enablePopup(boolean enable) {
            popupEnabled = enable;
            return this;
        }

        public GamebaseConfiguration build() {
            return new GamebaseConfiguration(this);
        }
    }
}
