/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase.base.data;

/**
 * Carries a call's result to the class that reads it with its own from().
 */
public class GamebaseDataContainer {

    public final Object data;

    public GamebaseDataContainer(Object data) {
        this.data = data;
    }
}
