/*
 * Checks the app's start-up under Robolectric in three cases. A fresh onCreate of the application
 * must bring back the access token that a login stored, even after the in-memory copy was blanked,
 * and must pass a simulated GPS fix on to GeneralFunctions. A launch without a login must start
 * RegistrationIntentService and let the landing buttons put LoginFragment and then
 * RegisterFragment into the one container. A launch after a login must finish the landing screen
 * and start HomeActivity.
 */
package com.belneza.sikil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.activities.LandingActivity;
import com.belneza.sikil.fragments.LoginFragment;
import com.belneza.sikil.fragments.RegisterFragment;
import com.belneza.sikil.services.RegistrationIntentService;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.GeneralFunctions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's boot and its launcher. */
public class StartTest extends AppTestSupport {

    @Test
    public void bootRestoresSavedTokenAndHandsOnLocation() {
        ApplicationGlobal app = (ApplicationGlobal) RuntimeEnvironment.getApplication();
        String token = loggedIn("Boot").getAccess_token();
        // Blanking the static token first means the assertion after onCreate can only pass if the
        // boot reads the token back from where loggedIn stored it.
        ApplicationGlobal.setAccessToken("");
        // The permission is granted before onCreate runs, so the boot already holds it when the
        // fix is simulated below.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        app.onCreate();
        assertEquals(token, ApplicationGlobal.getAccessToken());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5);
        fix.setLongitude(73.8);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The fix may not arrive at once, so the test polls until GeneralFunctions has one; the
        // double longitude is then compared within 1e-9.
        waitUntil(() -> GeneralFunctions.getLocation() != null);
        assertEquals(73.8, GeneralFunctions.getLocation().getLongitude(), 1e-9);
    }

    @Test
    public void loggedOutShowsLandingWhoseButtonsOpenLoginAndRegister() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(landing).getNextStartedService().getComponent().getClassName());
        landing.findViewById(R.id.btLogin).performClick();
        waitUntil(() -> landing.getFragmentManager().findFragmentById(R.id.flFragmentContainer) instanceof LoginFragment);
        // Going back through the toolbar before pressing Register is what lets the final check
        // expect a single back-stack entry rather than one per opened fragment.
        clickNavigation((android.support.v7.widget.Toolbar) landing.findViewById(R.id.toolbar));
        landing.findViewById(R.id.btRegister).performClick();
        waitUntil(() -> landing.getFragmentManager().findFragmentById(R.id.flFragmentContainer) instanceof RegisterFragment);
        assertEquals(1, landing.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void loggedInGoesStraightToHome() {
        loggedIn("Home");
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // A logged-in start must finish the landing screen straight away and start HomeActivity in
        // its place.
        assertTrue(landing.isFinishing());
        assertNotNull(next(landing, HomeActivity.class));
    }
}
