/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase.auth.data;

import com.toast.android.gamebase.Gamebase;
import com.toast.android.gamebase.base.GamebaseException;

public class BanInfo {

    public final String userId;
    public final String banType;
    public final String message;

    private BanInfo(String userId, String banType, String message) {
        this.userId = userId;
        this.banType = banType;
        this.message = message;
    }

    /**
     * The banned account is the one that tried to sign in.
     */
    public static BanInfo from(GamebaseException exception) {
        // Ban type is always TEMPORARY here; Gamebase reads it from the exception, where it may be
        // PERMANENT.
        return new BanInfo(Gamebase.getUserID(), "TEMPORARY", exception.getMessage());
    }
}
