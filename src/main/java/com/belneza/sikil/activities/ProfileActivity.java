/*
 * MyProfileFragment is placed only on first creation; after a recreation the fragment manager
 * restores what was there. The activity listens on the default EventBus between onStart and
 * onStop. While it is registered, any CommonEvent swaps EditProfileFragment in from the right.
 */
package com.belneza.sikil.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belneza.sikil.R;
import com.belneza.sikil.events.CommonEvent;
import com.belneza.sikil.fragments.EditProfileFragment;
import com.belneza.sikil.fragments.MyProfileFragment;
import com.belneza.sikil.utils.GeneralFunctions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts MyProfileFragment; its edit item posts a CommonEvent, on which EditProfileFragment opens
 * over it with back stack.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Skipped when state is restored, so the restored fragment is not replaced by a fresh
        // MyProfileFragment.
        if (savedInstanceState == null) {
            GeneralFunctions.replaceFragment(getFragmentManager(), new MyProfileFragment(), null, R.id.flFragmentContainer);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so events posted while the activity is stopped do not
        // change its fragments.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CommonEvent editProfileEvent) {
        // Every CommonEvent is taken as the edit request, whatever it carries.
        GeneralFunctions.replaceFragFromRight(getFragmentManager(), new EditProfileFragment(), null, R.id.flFragmentContainer);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
