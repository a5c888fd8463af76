/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase.launching.data;

public class LaunchingInfo {

    private final Status status;

    public LaunchingInfo(int statusCode) {
        status = new Status(statusCode);
    }

    public Status getStatus() {
        return status;
    }

    public static class Status {
        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
