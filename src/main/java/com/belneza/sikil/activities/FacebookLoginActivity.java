/*
 * Subclasses supply the layout and every result callback. onCreate inflates getLayoutId, and
 * performLogin stores the login result that getUserProfile later reads, so getUserProfile only
 * produces a profile after a performLogin that did not throw. Failures of either step go to
 * loginError. loginCancelled and the JSONArray form of OnSuccess are declared for subclasses but
 * are not called from this class.
 */
package com.belneza.sikil.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for screens that sign in with Facebook: performLogin reports to loginSuccess or
 * loginError, and getUserProfile hands the signed-in user's {"id","name"} to OnSuccess.
 */
public abstract class FacebookLoginActivity extends AppCompatActivity {

    /**
     * Set by performLogin when logIn returns without throwing. A later login that throws leaves
     * the earlier result in place.
     */
    private LoginResult mLoginResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is abstract, so the subclass's layout is in place before the subclass's own
        // onCreate code runs after super.
        setContentView(getLayoutId());
    }

    public void performLogin() {
        try {
            mLoginResult = FacebookSdk.logIn();
        } catch (FacebookException e) {
            loginError(e);
            return;
        }
        loginSuccess(mLoginResult);
    }

    public void getUserProfile() {
        // Without a stored result there is nothing to build a profile from, so the error path runs
        // instead.
        if (mLoginResult == null) {
            loginError(new FacebookException("Not logged in"));
            return;
        }
        try {
            // The profile is built from the stored login result rather than fetched. A
            // JSONException here is rethrown as a FacebookException for loginError.
            JSONObject profile = new JSONObject().put("id", mLoginResult.getUserId()).put("name", mLoginResult.getUserName());
            OnSuccess(profile, new GraphResponse(profile));
        } catch (JSONException e) {
            loginError(new FacebookException(e.getMessage()));
        }
    }

    public abstract int getLayoutId();

    public abstract void loginSuccess(LoginResult loginResult);

    public abstract void loginCancelled();

    public abstract void loginError(FacebookException error);

    public abstract void OnSuccess(JSONArray response, GraphResponse graphResponse);

    public abstract void OnSuccess(JSONObject response, GraphResponse graphResponse);
}
