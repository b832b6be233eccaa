/*
 * Drives the received-cards screen: other users created on the server send cards to the logged-in
 * user, and the card stack, its dialog and the server list are checked as cards are kept, accepted
 * or rejected. ContactsStandIn is registered under the contacts authority and collects the rows
 * written when a card is accepted, so tests can read what was saved as a contact. dialogView and
 * choose wait for the fragment tagged dialog and advance the main looper by one second around each
 * tap so that the dialog's animations finish. The second test recreates the activity while the
 * dialog is open and checks that the restored dialog still sends its answer.
 */
package com.belneza.sikil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belneza.sikil.activities.CardDetailActivity;
import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.fragments.ReceivedCardsFragment;
import com.belneza.sikil.preferences.CardsPrefsManager;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.pojos.PojoUserLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Received cards: the stack of waiting cards and accepting, rejecting or keeping one. */
public class ReceivedCardsTest extends AppTestSupport {

    /** Stands in for the phone's contacts provider: keeps each row written to it. */
    public static class ContactsStandIn extends ContentProvider {
        /**
         * Static, so rows outlive a single provider instance and a single test; the test that
         * reads them clears it first.
         */
        static final List<ContentValues> ROWS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * The returned id is the list size after adding, so the first row gets id 1.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { ROWS.add(values); return ContentUris.withAppendedId(uri, ROWS.size()); }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void sendTo(PojoUserLogin me, String from, int type, String label, String phone) {
        // Each sender is a newly registered user with a unique email, so repeated runs do not
        // collide.
        String token = registerOnServer(from, uniqueEmail(from.toLowerCase()), 18.52, 73.85).getAccess_token();
        CardsTest.cardOnServer(token, type, from + " Tester", label, phone, "", "");
        // Takes the first card listed for the sender as the one just created.
        String cardId = CardsTest.cardsOnServer(token, "0").get(0).getId();
        // The recipient ids go as a one-element JSON-style array string, here just the logged-in
        // user.
        assertEquals(1, call(RestClient.get().sendCard(token, "[" + me.getProfile().getId() + "]", cardId)).getSuccess());
    }

    /** A view of the card dialog, once it has slid in. */
    private static View dialogView(ReceivedCardsFragment received, int id) {
        // The dialog is added by tag, so the test polls for it before reading its views.
        waitUntil(() -> received.getFragmentManager().findFragmentByTag("dialog") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((DialogFragment) received.getFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(id);
    }

    /** Taps a button of the card dialog and lets its exit animation end. */
    private static void choose(ReceivedCardsFragment received, int button) {
        dialogView(received, button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void acceptRejectOrKeepReceivedCards() {
        // Registers the provider under the contacts authority so that contact writes land in ROWS
        // instead of the device's contacts.
        Robolectric.buildContentProvider(ContactsStandIn.class).create(ContactsContract.AUTHORITY);
        ContactsStandIn.ROWS.clear();
        PojoUserLogin me = loggedIn("Ann");
        sendTo(me, "Bob", 0, "Personal", "555-0142");
        sendTo(me, "Cid", 1, "Social", "");
        HomeActivity home = CardsTest.openFromDrawer(R.id.navReceivedCards, ReceivedCardsFragment.class);
        ReceivedCardsFragment received = (ReceivedCardsFragment) CardsTest.shown(home);
        View stack = received.getView().findViewById(R.id.cardStackView);
        // Bob's card is listed first here; his name text is read after the label Personal, then
        // Cid's label and name.
        waitUntil(() -> texts(stack).equals(Arrays.asList("Personal", "Bob Tester", "Social", "Cid Tester")));

        // the card in the dialog opens its detail, without the owner's edit; the lower card shows
        // its label above the upper card, which covers its name
        CardsTest.tapCard(stack, "Personal");
        touch(dialogView(received, R.id.etCardName));
        CardDetailActivity detail = next(home, CardDetailActivity.class);
        assertTrue(texts(detail.findViewById(R.id.rvCardDetail)).contains("555-0142"));
        assertFalse(((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionEditCard).isVisible());
        choose(received, R.id.btCancel);
        // Cancelling keeps both cards: all four texts remain on screen and both still wait on the
        // server.
        assertEquals(4, texts(stack).size());
        assertEquals(2, call(RestClient.get().getReceivedCards(me.getAccess_token())).getData().size());

        CardsTest.tapCard(stack, "Personal");
        choose(received, R.id.btAcceptCard);
        waitUntil(() -> call(RestClient.get().getReceivedCards(me.getAccess_token())).getData().size() == 1);
        assertEquals(Arrays.asList("Social", "Cid Tester"), texts(stack));
        // Accepting the personal card writes three rows; the second and third carry Bob's name and
        // phone under data1.
        assertEquals("[Bob Tester, 555-0142]", Arrays.asList(ContactsStandIn.ROWS.get(1).get("data1"), ContactsStandIn.ROWS.get(2).get("data1")).toString());

        CardsTest.tapCard(stack, "Cid Tester");
        choose(received, R.id.btRejectCard);
        waitUntil(() -> call(RestClient.get().getReceivedCards(me.getAccess_token())).getData().isEmpty());
        assertEquals(View.VISIBLE, received.getView().findViewById(R.id.tvNoCards).getVisibility());
        // The size stays at 3, so rejecting the social card wrote no new rows.
        assertEquals("a social card writes no contact", 3, ContactsStandIn.ROWS.size());
        // The cached received-cards list is emptied as well, after the server list.
        waitUntil(() -> new CardsPrefsManager(home).getReceivedCards().isEmpty());
    }

    @Test
    public void cardDialogOpenWhileTheScreenTurnsStillTakesItsAnswer() {
        PojoUserLogin me = loggedIn("Ann");
        sendTo(me, "Bob", 1, "Social", "");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ((NavigationView) controller.get().findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navReceivedCards, 0);
        waitUntil(() -> CardsTest.shown(controller.get()) instanceof ReceivedCardsFragment);
        ReceivedCardsFragment received = (ReceivedCardsFragment) CardsTest.shown(controller.get());
        View stack = received.getView().findViewById(R.id.cardStackView);
        waitUntil(() -> texts(stack).contains("Bob Tester"));
        CardsTest.tapCard(stack, "Bob Tester");
        dialogView(received, R.id.btAcceptCard);
        // Recreating the activity while the dialog is showing makes the fragment manager restore
        // the dialog in the new activity.
        controller.recreate();
        waitUntil(() -> CardsTest.shown(controller.get()) != null);
        // The restored dialog must be fetched again from the new activity's fragment manager,
        // since the old instance belongs to the destroyed activity.
        DialogFragment dialog = (DialogFragment) controller.get().getFragmentManager().findFragmentByTag("dialog");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.getDialog().findViewById(R.id.btAcceptCard).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The accept tap on the restored dialog must still reach the server, emptying the received
        // list.
        waitUntil(() -> call(RestClient.get().getReceivedCards(me.getAccess_token())).getData().isEmpty());
    }
}
