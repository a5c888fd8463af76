/*
 * Stand-in for the Gamebase SDK (launch, sign-in, terms, push and purchases), which is a game
 * server with sign-in and billing and is not rebuilt here: only what the project calls.
 */
package com.toast.android.gamebase.auth.data;

/**
 * The project reads nothing from the token: the user id and access token are asked of Gamebase.
 */
public class AuthToken {
}
