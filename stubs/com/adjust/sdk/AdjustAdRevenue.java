/*
 * Stand-in for the Adjust SDK (ad attribution), which is not rebuilt here: only what the project
 * calls. There is no network; each call logs what it was given under the tag "Adjust".
 */
package com.adjust.sdk;

public class AdjustAdRevenue {

    private final String source;

    /**
     * Only the source is kept; the real class also takes revenue through setters.
     */
    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "source=" + source;
    }
}
