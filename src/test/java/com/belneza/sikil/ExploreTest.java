/*
 * Drives the home screen end to end against the server reached through RestClient. Each test
 * registers users at a fresh location and logs one in. It then opens LandingActivity, follows it
 * to HomeActivity, acts on views and checks both the screen and what the server now holds. The
 * helpers form that chain: newPlace and neighbour set up who is where, home and annWithCardAt open
 * the screen, and nearby, searchView, results and sendCards return lists once they are filled.
 * Then drag moves users between views and received counts cards on the server. The places counter
 * is the only state shared between tests.
 */
package com.belneza.sikil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.location.Location;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.activities.LandingActivity;
import com.belneza.sikil.activities.OtherUserProfileActivity;
import com.belneza.sikil.fragments.SearchFragment;
import com.belneza.sikil.fragments.SendCardsFragment;
import com.belneza.sikil.preferences.CardsPrefsManager;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.pojos.PojoUserLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

/** Explore (users nearby, who they are, dragging them into the recipients), search and sending cards. */
public class ExploreTest extends AppTestSupport {

    /**
     * Incremented before use in newPlace, so the first call gives latitude -40.5, the second -41.0
     * and so on; being static it keeps counting across tests run in the same JVM, so no two calls
     * return the same coordinates.
     */
    private static int places;

    /** A place of its own for each test, far from the others' users (the server lives per JVM). */
    static Location newPlace() {
        Location location = new Location("gps");
        // Pre-increment: places 1 gives -40 - 0.5 = -40.5, places 3 gives -41.5; longitude stays
        // fixed, so places differ in latitude alone.
        location.setLatitude(-40 - 0.5 * ++places);
        location.setLongitude(-120);
        return location;
    }

    /**
     * Builds LandingActivity through its whole lifecycle with setup() and passes it to next,
     * expecting HomeActivity to follow; callers log a user in and set the location before calling.
     */
    static HomeActivity home() {
        return next(Robolectric.buildActivity(LandingActivity.class).setup().get(), HomeActivity.class);
    }

    /** A long-press on source, then its drag dropped on target, through the window's views. */
    static void drag(View source, View target) {
        // Clearing first means the assertNotNull below can only pass on a clip recorded by this
        // long-press, not one left over from an earlier drag.
        ShadowWindowManagerGlobal.clearLastDragClipData();
        source.performLongClick();
        ClipData clip = ShadowWindowManagerGlobal.getLastDragClipData();
        assertNotNull("no drag started", clip);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // Aims at the target's centre in window coordinates, e.g. a 200x100 view at (40, 300)
        // gives x 140 and y 350.
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        // Events go to the root view so that normal view dispatch decides which view under (x, y)
        // gets the drop, as on a device.
        View root = target.getRootView();
        root.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_STARTED, x, y, source, clip, false));
        // The drop's return value tells whether some listener took it; it becomes the result of
        // DRAG_ENDED, as the platform would report it.
        boolean dropped = root.dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP, x, y, source, clip, false));
        root.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENDED, x, y, source, clip, dropped));
    }

    /**
     * Carries the source view as local state and the clip recorded by the long-press, matching
     * what a real drag from that view would deliver.
     */
    private static DragEvent dragEvent(int action, float x, float y, View source, ClipData clip, boolean result) {
        return DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setLocalState(source)
                .setClipDescription(clip.getDescription()).setClipData(clip).setResult(result).build();
    }

    /**
     * Returns only once the Explore list has at least one child, so callers can use getChildAt(0)
     * straight away.
     */
    static RecyclerView nearby(HomeActivity home) {
        RecyclerView rvUsers = home.findViewById(R.id.rvUsers);
        waitUntil(() -> rvUsers.getChildCount() > 0);
        return rvUsers;
    }

    @Test
    public void exploreShowsNearbyUsersTapShowsWhoAndDraggedUsersGoToSendCards() {
        Location place = newPlace();
        PojoUserLogin bob = neighbour("Bob", place);
        loggedIn("Ann");
        // The location is set before home() so that Explore's first load already uses Ann's place.
        GeneralFunctions.setLocation(place);
        HomeActivity home = home();
        RecyclerView rvUsers = nearby(home);
        // the server got Ann's position from the app
        assertEquals("Ann", call(RestClient.get().getNearByUsers(bob.getAccess_token(), place.getLatitude(), place.getLongitude())).getProfile().get(0).getFirstname());

        // Bob is the only other user registered at this fresh place, so the first row is his.
        rvUsers.getChildAt(0).performClick();
        assertEquals("Bob Tester", ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());

        // Dropping the nearby row on the recipients area adds Bob's full name to tvRecipients.
        drag(rvUsers.getChildAt(0), home.findViewById(R.id.llRecipients));
        assertEquals("Bob Tester", ((TextView) home.findViewById(R.id.tvRecipients)).getText().toString());

        // The send screen then lists exactly that one recipient.
        assertTrue(texts(sendCards(home, 1)).contains("Bob Tester"));
    }

    @Test
    public void exploreSaysWhenThereIsNoLocationOrNobodyNear() {
        loggedIn("Cy");
        // With no location at all Explore shows the enable-location message instead of a list.
        GeneralFunctions.setLocation(null);
        HomeActivity home = home();
        assertEquals(home.getString(R.string.enable_location_for_better_exp), ((TextView) home.findViewById(R.id.tvNoData)).getText().toString());

        // Now a place where nobody is registered; selecting Explore again reloads it, and the
        // empty result shows no_user_found.
        GeneralFunctions.setLocation(newPlace());
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navExplore, 0);
        waitUntil(() -> home.getString(R.string.no_user_found).equals(((TextView) home.findViewById(R.id.tvNoData)).getText().toString()));
    }

    /**
     * Waits for SearchFragment to fill the container, then for its toolbar menu to hold the search
     * item, since getActionView is only available after that.
     */
    static SearchView searchView(HomeActivity home) {
        waitUntil(() -> home.getFragmentManager().findFragmentById(R.id.flFragmentContainer) instanceof SearchFragment);
        Toolbar toolbar = home.getFragmentManager().findFragmentById(R.id.flFragmentContainer).getView().findViewById(R.id.toolbar);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.actionSearch) != null);
        return (SearchView) toolbar.getMenu().findItem(R.id.actionSearch).getActionView();
    }

    static RecyclerView results(HomeActivity home, int count) {
        RecyclerView rvUsers = home.getFragmentManager().findFragmentById(R.id.flFragmentContainer).getView().findViewById(R.id.rvUsersList);
        // Waits on both the adapter count and the laid-out children, so rows can be read through
        // getChildAt; an exact count also fails if extra or stale results remain.
        waitUntil(() -> rvUsers.getAdapter().getItemCount() == count && rvUsers.getChildCount() == count);
        return rvUsers;
    }

    @Test
    public void searchFromExploreAddsAndRemovesRecipientsAndOpensProfiles() {
        // The nanoTime suffix makes the name unique on the shared server, so the search matches
        // only this user.
        String name = "Zed" + System.nanoTime();
        // Registered at (0, 0), away from the places Explore uses; only the id is kept, to check
        // the profile intent later.
        int zedId = Integer.parseInt(registerOnServer(name, uniqueEmail("zed"), 0, 0).getProfile().getId());
        loggedIn("Dee");
        GeneralFunctions.setLocation(newPlace());
        HomeActivity home = home();
        home.findViewById(R.id.ivSearch).performClick();
        searchView(home).setQuery(name, false);
        RecyclerView rvUsers = results(home, 1);
        TextView tvRecipients = home.findViewById(R.id.tvRecipients);

        rvUsers.getChildAt(0).findViewById(R.id.ivAddToRec).performClick();
        assertEquals(name + " Tester", tvRecipients.getText().toString());
        // The add icon's tag changes to ic_minus once the user is a recipient; waiting on it makes
        // sure the next click removes instead of adding again.
        waitUntil(() -> Integer.valueOf(R.drawable.ic_minus).equals(rvUsers.getChildAt(0).findViewById(R.id.ivAddToRec).getTag()));
        rvUsers.getChildAt(0).findViewById(R.id.ivAddToRec).performClick();
        assertEquals("", tvRecipients.getText().toString());

        rvUsers.getChildAt(0).performClick();
        // Tapping the row starts OtherUserProfileActivity with the user's id in the "contactId"
        // extra.
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(zedId, profile.getIntExtra("contactId", 0));
    }

    @Test
    public void searchFromTabScreensCachesResultsPerKeyword() {
        String name = "Kay" + System.nanoTime();
        registerOnServer(name, uniqueEmail("kay"), 0, 0);
        loggedIn("Eve");
        HomeActivity home = home();
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navMyCards, 0);
        // The tab layout appears only once the My Cards screen is shown, so searching starts from
        // that screen.
        waitUntil(() -> home.findViewById(R.id.tabLayout) != null);
        home.findViewById(R.id.ivSearch).performClick();
        SearchView searchView = searchView(home);
        searchView.setQuery(name, false);
        results(home, 1);

        // A second user with the same name is registered after the first search.
        registerOnServer(name, uniqueEmail("kay"), 0, 0);
        searchView.setQuery("", false);
        // Searching the same keyword again still gives one row although the server now has two
        // matches, so the earlier result was reused.
        searchView.setQuery(name, false);
        results(home, 1);
        // A keyword with no match falls through to the no_user_found message.
        searchView.setQuery(name + "x", false);
        TextView tvNoData = home.findViewById(R.id.tvNoData);
        waitUntil(() -> home.getString(R.string.no_user_found).equals(tvNoData.getText().toString()));
    }

    /** Ann with one card, as My Cards stores it, and Explore at the given place. */
    static HomeActivity annWithCardAt(Location place) {
        // Ann's token creates one card on the server; all other card fields are left null.
        String token = loggedIn("Ann").getAccess_token();
        call(RestClient.get().createCard(token, "0", "Ann Card", "Home", "", "555", null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null));
        // Her cards are stored locally as My Cards stores them; the last test shows that sending
        // with nothing stored is refused with no_cards_yet.
        new CardsPrefsManager(RuntimeEnvironment.getApplication()).saveMyPresetCards(call(RestClient.get().getMyCards(token, "0")).getData());
        GeneralFunctions.setLocation(place);
        return home();
    }

    static PojoUserLogin neighbour(String name, Location place) {
        // Registers at the place's coordinates, with an email built from the lower-cased name.
        return registerOnServer(name, uniqueEmail(name.toLowerCase()), place.getLatitude(), place.getLongitude());
    }

    /**
     * Clicking btSendCards opens SendCardsFragment; its list is returned only when it shows
     * exactly the expected number of recipients.
     */
    static RecyclerView sendCards(HomeActivity home, int recipients) {
        home.findViewById(R.id.btSendCards).performClick();
        waitUntil(() -> home.getFragmentManager().findFragmentById(R.id.flFragmentContainer) instanceof SendCardsFragment);
        RecyclerView rvUsersList = home.getFragmentManager().findFragmentById(R.id.flFragmentContainer).getView().findViewById(R.id.rvUsersList);
        waitUntil(() -> rvUsersList.getChildCount() == recipients);
        return rvUsersList;
    }

    /**
     * Counts what the server lists as received for this user, using that user's own token.
     */
    static int received(PojoUserLogin user) {
        return call(RestClient.get().getReceivedCards(user.getAccess_token())).getData().size();
    }

    @Test
    public void sendCardToSelectedThenToAllReachesTheRecipients() {
        Location place = newPlace();
        PojoUserLogin bob = neighbour("Bob", place), cy = neighbour("Cy", place);
        HomeActivity home = annWithCardAt(place);
        RecyclerView rvUsers = nearby(home);
        drag(rvUsers.getChildAt(0), home.findViewById(R.id.llRecipients));
        drag(rvUsers.getChildAt(1), home.findViewById(R.id.llRecipients));
        RecyclerView recipients = sendCards(home, 2);
        // The order of nearby users is not fixed, so bobFirst records who ended up first and the
        // asserts below pick each user by it.
        boolean bobFirst = texts(recipients.getChildAt(0)).contains("Bob Tester");

        // Clicking a recipient selects it, and the button label then shows the count, "(1)".
        recipients.getChildAt(0).performClick();
        Button btSendToSelected = home.findViewById(R.id.btSendToSelected);
        assertEquals(home.getString(R.string.send_to_selected) + " (1)", btSendToSelected.getText().toString());
        btSendToSelected.performClick();
        awaitSnackbar(home, "Card sent to 1 user(s)");
        // Only the selected user got the card, and it is Ann's.
        assertEquals(1, received(bobFirst ? bob : cy));
        assertEquals(0, received(bobFirst ? cy : bob));
        assertEquals("Ann Card", call(RestClient.get().getReceivedCards((bobFirst ? bob : cy).getAccess_token())).getData().get(0).getName());

        // Send All reaches both: the first user now has two cards, the other one.
        home.findViewById(R.id.btSendAll).performClick();
        awaitSnackbar(home, "Card sent to 2 user(s)");
        assertEquals(2, received(bobFirst ? bob : cy));
        assertEquals(1, received(bobFirst ? cy : bob));
    }

    @Test
    public void sendRefusesNoneSelectedAndDraggingOntoTheToolbarRemovesTheRecipient() {
        Location place = newPlace();
        PojoUserLogin bob = neighbour("Bob", place);
        HomeActivity home = annWithCardAt(place);
        drag(nearby(home).getChildAt(0), home.findViewById(R.id.llRecipients));
        RecyclerView recipients = sendCards(home, 1);

        // With no recipient selected, sending is refused with please_select_recipients and the
        // server records nothing.
        home.findViewById(R.id.btSendToSelected).performClick();
        awaitSnackbar(home, home.getString(R.string.please_select_recipients));
        assertEquals(0, received(bob));

        // the tutorial over the screen goes at the second touch
        View sendCards = home.getFragmentManager().findFragmentById(R.id.flFragmentContainer).getView();
        // The tutorial overlay rvExpolre covers the toolbar, so the toolbar is hidden until the
        // overlay is dismissed.
        waitUntil(() -> sendCards.findViewById(R.id.rvExpolre).isShown() && !sendCards.findViewById(R.id.toolbar).isShown());
        // Each touch is a bare ACTION_DOWN at (0, 0) with times of zero.
        for (int i = 0; i < 2; i++) sendCards.findViewById(R.id.rvExpolre).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitUntil(() -> sendCards.findViewById(R.id.toolbar).isShown());
        // Dropping the recipient on the toolbar removes them: the list empties, tvRecipients
        // clears, and Send All is refused below.
        drag(recipients.getChildAt(0), sendCards.findViewById(R.id.toolbar));
        waitUntil(() -> recipients.getChildCount() == 0);
        assertEquals("", ((TextView) home.findViewById(R.id.tvRecipients)).getText().toString());
        home.findViewById(R.id.btSendAll).performClick();
        awaitSnackbar(home, home.getString(R.string.please_select_recipients));
    }

    @Test
    public void sendWithNoCardsStoredSaysSoInsteadOfSending() {
        Location place = newPlace();
        PojoUserLogin bob = neighbour("Bob", place);
        loggedIn("Ann");
        GeneralFunctions.setLocation(place);
        HomeActivity home = home();
        drag(nearby(home).getChildAt(0), home.findViewById(R.id.llRecipients));
        sendCards(home, 1);
        home.findViewById(R.id.btSendAll).performClick();
        // The app reports no_cards_yet, and Bob receives nothing.
        awaitSnackbar(home, home.getString(R.string.no_cards_yet));
        assertEquals(0, received(bob));
    }
}
