/*
 * Checks HomeActivity's navigation drawer under Robolectric. Selecting a menu item swaps the
 * fragment in flFragmentContainer, and Back closes the drawer, leaves sub-screens, returns to
 * Explore and only then finishes. Drawer badges follow counts stored through UserPrefsManager, and
 * the explore tutorial shows a limited number of times. The drawer's slide and the tutorial's fade
 * run on time, so frames moves the clock forward and pushes both along. shown idles the main
 * looper before reading the container, so that pending fragment changes are applied first.
 */
package com.belneza.sikil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.activities.LandingActivity;
import com.belneza.sikil.activities.ProfileActivity;
import com.belneza.sikil.fragments.ChangePwdFragment;
import com.belneza.sikil.fragments.ContactsAndChatsFragment;
import com.belneza.sikil.fragments.ExploreFragment;
import com.belneza.sikil.fragments.MyCardsFragment;
import com.belneza.sikil.fragments.ReceivedCardsFragment;
import com.belneza.sikil.fragments.SettingsFragment;
import com.belneza.sikil.preferences.UserPrefsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The home screen's drawer: items, Back, badges, header and the explore tutorial. */
public class HomeTest extends AppTestSupport {

    /**
     * A new manager each call; the tests both set counts through it before the activity reads them
     * and read back what the activity stored.
     */
    private static UserPrefsManager prefs() {
        return new UserPrefsManager(RuntimeEnvironment.getApplication());
    }

    private static HomeActivity home() {
        return next(Robolectric.buildActivity(LandingActivity.class).setup().get(), HomeActivity.class);
    }

    private static Fragment shown(HomeActivity home) {
        // Idling runs queued work such as pending fragment transactions, so the lookup sees the
        // fragment just selected.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getFragmentManager().findFragmentById(R.id.flFragmentContainer);
    }

    private static void select(HomeActivity home, int itemId) {
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** Runs three frames a second apart, as a device would: the drawer's slide and the tutorial's fade. */
    private static void frames(HomeActivity home) {
        for (int i = 0; i < 3; i++) {
            // Each one-second jump is followed by computeScroll and getTransformation, which move
            // the drawer slide and any fade on to the new time; the idle then runs callbacks these
            // trigger.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            ((DrawerLayout) home.findViewById(R.id.drawerLayout)).computeScroll();
            Animation fade = home.findViewById(R.id.rvExpolre).getAnimation();
            // getAnimation is null when no fade is running, so the step is skipped then.
            if (fade != null) fade.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static TextView badge(HomeActivity home, int itemId) {
        // Each badge is the tvCounter inside the menu item's action view.
        return ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().findItem(itemId).getActionView().findViewById(R.id.tvCounter);
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackReturnsToExploreBeforeLeaving() {
        loggedIn("Drawer");
        prefs().saveRegId("reg-drawer");
        HomeActivity home = home();
        assertTrue(shown(home) instanceof ExploreFragment);
        // The stored registration id must be marked delivered before drawer switching starts.
        waitUntil(() -> prefs().getRegIdDelivered());
        select(home, R.id.navMyCards);
        assertTrue(shown(home) instanceof MyCardsFragment);
        select(home, R.id.navReceivedCards);
        assertTrue(shown(home) instanceof ReceivedCardsFragment);
        select(home, R.id.navContacts);
        assertTrue(shown(home) instanceof ContactsAndChatsFragment);
        select(home, R.id.navSettings);
        assertTrue(shown(home) instanceof SettingsFragment);

        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        home.findViewById(R.id.llMenu).performClick();
        // Clicking llMenu opens the drawer; frames lets the slide finish before it is checked.
        frames(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open only closes it and leaves the screen as it was.
        home.onBackPressed();
        frames(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        home.findViewById(R.id.tvChangePwd).performClick();
        assertTrue(shown(home) instanceof ChangePwdFragment);
        // From ChangePwd, Back returns to Settings, then to Explore with its item checked; only a
        // Back on Explore finishes the activity.
        home.onBackPressed();
        assertTrue(shown(home) instanceof SettingsFragment);
        home.onBackPressed();
        assertTrue(shown(home) instanceof ExploreFragment);
        assertTrue(((NavigationView) home.findViewById(R.id.navigationView)).getMenu().findItem(R.id.navExplore).isChecked());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void headerShowsProfileAndBadgesFollowCountsUntilTheirScreenOpens() {
        loggedIn("Badge");
        // Set before the screen opens, so the Received Cards badge shows 3 from the start while
        // Contacts, at zero, stays hidden.
        prefs().setRecCardsCount(3);
        HomeActivity home = home();
        View header = ((NavigationView) home.findViewById(R.id.navigationView)).getHeaderView(0);
        assertEquals("Badge Tester", ((TextView) header.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals(View.VISIBLE, badge(home, R.id.navReceivedCards).getVisibility());
        assertEquals("3", badge(home, R.id.navReceivedCards).getText().toString());
        assertEquals(View.GONE, badge(home, R.id.navContacts).getVisibility());

        prefs().setUnreadMsgsCount(4);
        prefs().setRecCardsCount(0);
        // The broadcast makes the badges reread the stored counts: 4 unread messages show, and 0
        // received cards hides that badge.
        home.sendBroadcast(new Intent("broadcastUpdateBadges"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", badge(home, R.id.navContacts).getText().toString());
        assertEquals(View.VISIBLE, badge(home, R.id.navContacts).getVisibility());
        assertEquals(View.GONE, badge(home, R.id.navReceivedCards).getVisibility());

        prefs().setRecCardsCount(2);
        home.sendBroadcast(new Intent("broadcastUpdateBadges"));
        shadowOf(Looper.getMainLooper()).idle();
        // Opening each screen hides its badge and zeroes its stored count, hence the sum of 0.
        select(home, R.id.navReceivedCards);
        select(home, R.id.navContacts);
        assertEquals(View.GONE, badge(home, R.id.navReceivedCards).getVisibility());
        assertEquals(View.GONE, badge(home, R.id.navContacts).getVisibility());
        assertEquals(0, prefs().getRecCardsCount() + prefs().getUnreadMsgsCount());

        // Tapping the drawer header starts ProfileActivity.
        header.performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exploreTutorialShowsOnTheFirstTwoOpeningsOnly() {
        loggedIn("Tutorial");
        HomeActivity home = home();
        View tutorial = home.findViewById(R.id.rvExpolre);
        // Opens the drawer three times; the tutorial is visible on the first two and gone on the
        // third, and a touch dismisses it each time.
        for (int opening = 1; opening <= 3; opening++) {
            home.openNavDrawer();
            frames(home);
            assertEquals(opening <= 2 ? View.VISIBLE : View.GONE, tutorial.getVisibility());
            long now = SystemClock.uptimeMillis();
            tutorial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            frames(home);
            assertEquals(View.GONE, tutorial.getVisibility());
            home.onBackPressed();
            frames(home);
        }
        // The stored tutorial count stops at 2, as the third opening did not show it.
        assertEquals(2, prefs().getExploreTuts());
    }
}
