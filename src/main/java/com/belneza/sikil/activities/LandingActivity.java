/*
 * Decides at start whether to show the landing screen at all. The push registration service is
 * started in both cases, before that check. With the saved-login flag set, the user goes to
 * HomeActivity and this activity finishes, so back does not return here. Otherwise each button
 * click adds a new fragment into flFragmentContainer.
 */
package com.belneza.sikil.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belneza.sikil.R;
import com.belneza.sikil.fragments.LoginFragment;
import com.belneza.sikil.fragments.RegisterFragment;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.services.RegistrationIntentService;
import com.belneza.sikil.utils.GeneralFunctions;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Launcher. A saved login goes straight to HomeActivity; otherwise the landing screen's two
 * buttons open LoginFragment or RegisterFragment over it, with back stack.
 */
public class LandingActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetches and stores the push token, which HomeActivity uploads.
        startService(new Intent(this, RegistrationIntentService.class));
        // finish and return happen before setContentView, so no landing layout is inflated for a
        // logged-in user.
        if (new UserPrefsManager(this).getIsLogined()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_landing);
        findViewById(R.id.btLogin).setOnClickListener(this);
        findViewById(R.id.btRegister).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any click that is not btLogin opens RegisterFragment. Only the two buttons have this
        // listener, so that means btRegister.
        GeneralFunctions.addFragFromBottom(getFragmentManager(),
                view.getId() == R.id.btLogin ? new LoginFragment() : new RegisterFragment(), null, R.id.flFragmentContainer);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper has to be attached here so its fonts apply to views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
