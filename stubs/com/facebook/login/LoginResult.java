// Plain stand-in for a Facebook login result; the sign-in service is not rebuilt here, the result
// names the account that FacebookSdk.logIn signed in.
package com.facebook.login;

public class LoginResult {

    private final String userId, userName;

    public LoginResult(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
