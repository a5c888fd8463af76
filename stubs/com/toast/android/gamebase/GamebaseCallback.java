/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase;

import com.toast.android.gamebase.base.GamebaseException;

public interface GamebaseCallback {
    void onCallback(GamebaseException exception);
}
