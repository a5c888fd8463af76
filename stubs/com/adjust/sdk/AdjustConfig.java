/*
 * Stand-in for the Adjust SDK (ad attribution), which is not rebuilt here: only what the project
 * calls. There is no network; each call logs what it was given under the tag "Adjust".
 */
package com.adjust.sdk;

import android.content.Context;

import java.util.List;

public class AdjustConfig {

    private final String appToken;
    private final String environment;
    private LogLevel logLevel;
    private List<String> urlStrategyDomains;

    public AdjustConfig(Context context, String appToken, String environment,
            boolean allowSuppressLogLevel) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * This and the next two calls do nothing, while the real config turns on cost data, background
     * sending and preinstall tracking.
     */
    public void enableCostDataInAttribution() {
    }

    public void enableSendingInBackground() {
    }

    public void enablePreinstallTracking() {
    }

    /**
     * useSubdomains and isDataResidency are dropped, while the real SDK uses them to pick its
     * endpoints.
     */
    public void setUrlStrategy(List<String> domains, boolean useSubdomains, boolean isDataResidency) {
        urlStrategyDomains = domains;
    }

    /*
     * There are no sessions, events or attributions here, so the listeners are never called.
     */
    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
    }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
    }

    public void setOnDeferredDeeplinkResponseListener(OnDeferredDeeplinkResponseListener listener) {
    }

    @Override
    public String toString() {
        return "appToken=" + appToken + " environment=" + environment + " logLevel=" + logLevel
                + " urlStrategy=" + urlStrategyDomains;
    }
}
