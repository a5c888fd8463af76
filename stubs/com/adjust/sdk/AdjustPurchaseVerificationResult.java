/*
 * Stand-in for the Adjust SDK (ad attribution), which is not rebuilt here: only what the project
 * calls. There is no network; each call logs what it was given under the tag "Adjust".
 */
package com.adjust.sdk;

public class AdjustPurchaseVerificationResult {

    private final String verificationStatus;
    private final int code;
    private final String message;

    AdjustPurchaseVerificationResult(String verificationStatus, int code, String message) {
        this.verificationStatus = verificationStatus;
        this.code = code;
        this.message = message;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
