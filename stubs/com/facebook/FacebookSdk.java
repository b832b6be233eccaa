// Plain stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: once
// initialized, every login answers one fixed stand-in account.
package com.facebook;

import android.content.Context;

import com.facebook.login.LoginResult;

public class FacebookSdk {

    public static final String STAND_IN_USER_ID = "100000000000001";
    public static final String STAND_IN_USER_NAME = "Stand-in User";

    private static boolean initialized;

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static LoginResult logIn() {
        if (!initialized) {
            throw new FacebookException("FacebookSdk.sdkInitialize was not called");
        }
        return new LoginResult(STAND_IN_USER_ID, STAND_IN_USER_NAME);
    }
}
