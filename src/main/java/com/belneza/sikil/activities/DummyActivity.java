/*
 * Starts a Facebook login as soon as it opens, using its FacebookLoginActivity parent, and on
 * success asks for the user's profile. When the profile object arrives, it writes a Facebook
 * profile link built from the user's id into CreateCardAdapter's static editText and closes.
 * Cancel, error and array replies do nothing, which leaves this screen open.
 */
package com.belneza.sikil.activities;

import android.os.Bundle;

import com.belneza.sikil.R;
import com.belneza.sikil.adapters.CreateCardAdapter;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class DummyActivity extends FacebookLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        performLogin();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dummy_layout;
    }

    @Override
    public void loginSuccess(LoginResult loginResult) {
        getUserProfile();
    }

    @Override
    public void loginCancelled() {

    }

    @Override
    public void loginError(FacebookException error) {

    }

    @Override
    public void OnSuccess(JSONArray response, GraphResponse graphResponse) {

    }

    @Override
    public void OnSuccess(JSONObject response, GraphResponse graphResponse) {
        if (response != null) {
            try {

                // getString throws JSONException if "id" or "name" is missing; the catch below
                // then logs it and the screen is not closed.
                String fbId = response.getString("id");
                String fbName = response.getString("name");

                // Writes through a static field of the adapter, so the text lands in whatever
                // EditText that field holds at this moment.
                CreateCardAdapter.editText.setText("https://www.facebook.com/" + fbId);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
