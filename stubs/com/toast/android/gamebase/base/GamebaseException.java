/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase.base;

public class GamebaseException extends Exception {

    private final int code;

    public GamebaseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
