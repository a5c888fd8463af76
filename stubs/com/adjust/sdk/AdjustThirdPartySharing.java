/*
 * Stand-in for the Adjust SDK (ad attribution), which is not rebuilt here: only what the project
 * calls. There is no network; each call logs what it was given under the tag "Adjust".
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class AdjustThirdPartySharing {

    private final Boolean enabled;
    private final List<String> granularOptions = new ArrayList<>();

    public AdjustThirdPartySharing(Boolean enabled) {
        this.enabled = enabled;
    }

    public void addGranularOption(String partnerName, String key, String value) {
        granularOptions.add(partnerName + "." + key + "=" + value);
    }

    @Override
    public String toString() {
        return "enabled=" + enabled + " " + granularOptions;
    }
}
