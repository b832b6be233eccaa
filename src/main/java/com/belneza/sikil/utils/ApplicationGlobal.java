/*
 * Starts crash reporting, location updates, image loading, the Facebook SDK and the default font
 * when the process starts. It then holds the access token as a static value for the rest of the
 * app. The token is loaded from UserPrefsManager only if the stored login flag is set, and
 * saveUserProfile replaces it through setAccessToken.
 */
package com.belneza.sikil.utils;

import android.app.Application;
import android.location.Location;

import com.belneza.sikil.R;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.services.FusedLocationService;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ApplicationGlobal extends Application {

    /**
     * Empty until it is restored in onCreate or set after login.
     */
    private static String accessToken = "";

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // Start location service
        new FusedLocationService(this, new FusedLocationService.MyLocationListener() {
            @Override
            public void onLocationReceived(Location location) {
                GeneralFunctions.setLocation(location);
            }
        });

        // Fresco must be initialised before any of its image views are inflated.
        Fresco.initialize(this);

        FacebookSdk.sdkInitialize(getApplicationContext());
        // Add custom fonts
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.font_proximanovaregular))
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Restore the saved access token for a logged-in user
        UserPrefsManager userPrefsManager = new UserPrefsManager(this);
        if (userPrefsManager.getIsLogined()) {
            accessToken = userPrefsManager.getAccessToken();
        }
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String accessToken) {
        ApplicationGlobal.accessToken = accessToken;
    }

}
