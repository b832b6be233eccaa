/*
 * Drives the card screens under Robolectric against the server the REST client points to. Each
 * test logs a user in, seeds cards through the REST API, and opens My Cards from the navigation
 * drawer. It then works the pager pages, dialogs, forms and the card detail screen, checking both
 * what the views show and what the server returns afterwards. The static helpers find views by
 * their visible text, tap buttons or list rows inside the latest dialog, and idle the main looper
 * so posted work has run before the next check. The last two tests hold a save's reply on a
 * semaphore so it arrives while the activity is stopped.
 */
package com.belneza.sikil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belneza.sikil.activities.CardDetailActivity;
import com.belneza.sikil.activities.DummyActivity;
import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.activities.LandingActivity;
import com.belneza.sikil.fragments.CreateCardFragment;
import com.belneza.sikil.fragments.EditCardFragment;
import com.belneza.sikil.fragments.MyCardsFragment;
import com.belneza.sikil.preferences.CardsPrefsManager;
import com.belneza.sikil.webservices.API;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.pojos.Card;
import com.wirelesspienetwork.overview.views.Overview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Semaphore;

/** My Cards: the two stacks, creating, editing, deleting, the detail and the Facebook link. */
@Config(qualifiers = "h1000dp")
public class CardsTest extends AppTestSupport {

    /** Makes a card on the server as createCard does; every card also has an address. */
    static void cardOnServer(String token, int type, String name, String label, String phone, String email, String facebook) {
        // Passes the type as its decimal string and an empty string for each field it has no
        // parameter for. Only name, label, phone, email, the fixed address and the link are set,
        // and the assert fails the test unless the server reports success as 1.
        assertEquals(1, call(RestClient.get().createCard(token, String.valueOf(type), name, label, "", phone, "", email,
                "Main St 1", "", "", "", "", "", facebook, "", "", "", "", "", "", "")).getSuccess());
    }

    /**
     * Passes the type string through unchanged. The tests ask with "0" after creating cards of
     * types 0 to 2, and with "3" for a type 3 card.
     */
    static List<Card> cardsOnServer(String token, String type) {
        return call(RestClient.get().getMyCards(token, type)).getData();
    }

    static HomeActivity openFromDrawer(int item, Class<? extends Fragment> screen) {
        // Takes the HomeActivity that the landing screen starts, then picks the drawer item as a
        // tap on the menu would.
        HomeActivity home = next(Robolectric.buildActivity(LandingActivity.class).setup().get(), HomeActivity.class);
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        // The fragment swap is a committed transaction that runs later on the main thread, so the
        // container is polled instead of checked once.
        waitUntil(() -> screen.isInstance(shown(home)));
        return home;
    }

    static Fragment shown(Activity activity) {
        // Null while the container holds no fragment; the edit tests use this to see that the edit
        // form has closed.
        return activity.getFragmentManager().findFragmentById(R.id.flFragmentContainer);
    }

    /** The view of the My Cards page at this tab index. */
    private static View page(HomeActivity home, int index) {
        // The fragment's view may not exist yet, so callers that wait on a page check it for null
        // before reading its texts.
        return ((FragmentStatePagerAdapter) ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter()).getItem(index).getView();
    }

    /** Opens My Cards on a personal and a social card of this user and swipes the first off its stack. */
    private static HomeActivity swipeFirstOfTwoCards(String token) {
        // A type 0 card with a phone and a type 1 card with a link: both land on the preset page.
        cardOnServer(token, 0, "Ann Tester", "Personal", "555-0100", "", "");
        cardOnServer(token, 1, "Ann Tester", "Social", "", "", "https://www.facebook.com/ann");
        HomeActivity home = openFromDrawer(R.id.navMyCards, MyCardsFragment.class);
        // Waiting for the second card's label makes sure both cards are in the stack before one is
        // swiped.
        waitUntil(() -> texts(page(home, 0)).contains("Social"));
        // Dismissing index 0 stands in for the swipe; the callers then expect the delete question
        // dialog.
        page(home, 0).<Overview>findViewById(R.id.cardStackView).dismissCard(0);
        return home;
    }

    private static void idle() {
        // Moves the main looper's clock on by one second and runs every task due by then, so
        // delayed posts such as dialog shows and animations have finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first view under root showing exactly this text. */
    private static TextView withText(View root, String text) {
        // Depth-first, parent before children, first match in child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        // A root that is no ViewGroup ends the loop at once, so leaves are only matched by the
        // check above.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        // No match gives null, so a caller that uses the result directly fails with a
        // NullPointerException when the text is missing.
        return null;
    }

    /** The texts of the latest dialog, after tapping its list item or button with this text. */
    private static List<String> dialog(String tap) {
        // Idles first so a dialog that was only posted is showing.
        idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Texts are read before the tap, because the tap may dismiss the dialog and tear its views
        // down.
        List<String> shown = texts(root);
        View view = withText(root, tap);
        // Buttons take clicks themselves. A list row's text view does not, so the code climbs to
        // the child sitting directly in the AdapterView and fires an item click for that row's
        // position and id, as a real tap on the list would.
        if (view.isClickable()) {
            view.performClick();
        } else {
            while (!(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        idle();
        return shown;
    }

    /** Touches this text on a card (in a stack). */
    static void tapCard(View root, String text) {
        idle();
        // Goes through touch, not performClick, so the card in the stack gets the same event path
        // as a finger; the idles around it let the stack settle before and after.
        touch(withText(root, text));
        idle();
    }

    private static void tap(View root, String text) {
        // performClick runs the view's click listener at once; the idle then runs what that
        // listener posted.
        withText(root, text).performClick();
        idle();
    }

    /** Taps create (or update) and waits for the message it shows. */
    private static void save(Activity activity, View form, String message) {
        // The same button id serves both the create and the edit form.
        form.findViewById(R.id.btCreateCard).performClick();
        awaitSnackbar(activity, message);
    }

    private static void addField(View form, int position) {
        form.findViewById(R.id.tvAddFields).performClick();
        // The position counts rows of the add-field popup, whose sort order the callers note
        // beside each call.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
        idle();
    }

    /** Taps away the tutorial that the first openings of My Cards show, then the tab, then the name on the card with this label. */
    private static CardDetailActivity openDetail(HomeActivity home, int tab, String label) {
        // This first touch lands on the explore view and clears the tutorial; without it the tab
        // and card touches below would hit the tutorial.
        touch(shown(home).getView().findViewById(R.id.rvExpolre));
        idle();
        // Tab 0 is the page shown on opening; only the custom tab needs the pager moved.
        if (tab == 1) {
            touch(withText(home.findViewById(R.id.tabLayout), "Custom"));
            idle();
            home.findViewById(R.id.viewPager).computeScroll(); // as the next frame does: the pager ends its scroll
        }
        // The page may still be empty while its cards load, so the wait covers both the page's
        // view and the label.
        waitUntil(() -> page(home, tab) != null && texts(page(home, tab)).contains(label));
        View card = withText(page(home, tab), label);
        while (!(card instanceof CardView)) card = (View) card.getParent();
        touch(card.findViewById(R.id.etCardName));
        idle();
        // next gives the CardDetailActivity that the touch on the name started.
        return next(home, CardDetailActivity.class);
    }

    @Test
    public void myCardsShowsPresetAndCustomStacksAndOffersOnlyMissingTypes() {
        String token = loggedIn("Ann").getAccess_token();
        cardOnServer(token, 1, "Ann Tester", "Social", "", "", "https://www.facebook.com/ann");
        cardOnServer(token, 3, "Ann Tester", "Gym", "", "ann@gym.example", "");
        HomeActivity home = openFromDrawer(R.id.navMyCards, MyCardsFragment.class);
        // Tab labels in their order on screen.
        assertEquals("[Presets, Custom]", texts(home.findViewById(R.id.tabLayout)).toString());
        waitUntil(() -> texts(page(home, 0)).contains("Social") && texts(page(home, 1)).contains("Gym"));
        // The loaded cards are also cached in preferences, split by tab: the type 1 card among
        // presets, the type 3 card among custom ones.
        assertEquals("Social", new CardsPrefsManager(home).getMyPresetCards().get(0).getLabel());
        assertEquals("Gym", new CardsPrefsManager(home).getMyCustomCards().get(0).getLabel());
        View fab = home.findViewById(R.id.fabCreateCard);
        // With at least one card the create button shows; the empty case in the next test hides
        // it.
        assertEquals(View.VISIBLE, fab.getVisibility());

        CardDetailActivity detail = openDetail(home, 0, "Social");
        assertEquals("Social", ((TextView) detail.findViewById(R.id.tvCardLabel)).getText().toString());

        // FAB on presets: only the preset types not owned, and the chosen item is the type made
        fab.performClick();
        assertEquals("[Create card, PERSONAL, BUSINESS]", dialog("BUSINESS").toString());
        waitUntil(() -> shown(home) instanceof CreateCardFragment);
        // The title shows that the tapped type was the one made.
        assertTrue(texts(shown(home).getView()).contains("Create a Business Card"));
    }

    @Test
    public void createCardsThroughBeginWithEachCheck() {
        String token = loggedIn("Ann").getAccess_token();
        HomeActivity home = openFromDrawer(R.id.navMyCards, MyCardsFragment.class);
        // A new user has no cards, so the preset page shows its empty view instead of a stack.
        waitUntil(() -> page(home, 0).findViewById(R.id.llNoCards).getVisibility() == View.VISIBLE);
        idle();
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.fabCreateCard).getVisibility());
        page(home, 0).findViewById(R.id.btBegin).performClick();
        // With no card owned, all three preset types follow the dialog title.
        assertEquals("[Create card, PERSONAL, SOCIAL, BUSINESS]", dialog("BUSINESS").toString());
        waitUntil(() -> shown(home) instanceof CreateCardFragment);
        View form = shown(home).getView();
        EditText subtext = form.findViewById(R.id.etCardSubText);
        // The business form shows a sub text field and starts it empty.
        assertEquals(View.VISIBLE, subtext.getVisibility());
        assertEquals("", subtext.getText().toString());
        // The checks run in order: sub text first, then that some field is filled.
        save(home, form, "Please enter the sub text of the card.");
        subtext.setText("Acme");
        save(home, form, "Please fill in at least one field.");
        addField(form, 2); // sorted: business email, office, phone, fax, job title
        ((EditText) form.findViewById(R.id.etInput)).setText("555-0100");
        // With the popup sorted as noted, position 2 is phone, so 555-0100 goes into the phone row
        // and the server stores it as business_work.
        save(home, form, "Card created");
        waitUntil(() -> shown(home) instanceof MyCardsFragment && page(home, 0) != null && texts(page(home, 0)).contains("Acme"));
        Card made = cardsOnServer(token, "0").get(0);
        // Tapping BUSINESS made a type 2 card.
        assertEquals(2, made.getCard_type());
        assertEquals("555-0100", made.getBusiness_work());

        // Custom tab: Begin goes straight to a custom card, whose label and name are checked
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Unlike the preset tab, Begin here opens no type dialog.
        page(home, 1).findViewById(R.id.btBegin).performClick();
        waitUntil(() -> shown(home) instanceof CreateCardFragment);
        View custom = shown(home).getView();
        assertTrue(texts(custom).contains("Create a Custom Card"));
        touch(custom.findViewById(R.id.etCardLabel)); // a tap into the form's text takes typing
        assertTrue(custom.findViewById(R.id.etCardLabel).hasFocus());
        ((EditText) custom.findViewById(R.id.etCardLabel)).setText(" ");
        save(home, custom, "Please enter a label for the card.");
        ((EditText) custom.findViewById(R.id.etCardLabel)).setText("Club");
        ((EditText) custom.findViewById(R.id.etCardName)).setText("");
        // Label is checked before name, and both before the filled-field check.
        save(home, custom, "Please enter a name for the card.");
        ((EditText) custom.findViewById(R.id.etCardName)).setText("Ann T");
        save(home, custom, "Please fill in at least one field.");
    }

    @Test
    public void editOwnPersonalCardUpdatesDetailServerAndMyCards() {
        String token = loggedIn("Ann").getAccess_token();
        cardOnServer(token, 0, "Ann Tester", "Personal", "555-0100", "", "");
        HomeActivity home = openFromDrawer(R.id.navMyCards, MyCardsFragment.class);
        CardDetailActivity detail = openDetail(home, 0, "Personal");
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // The edit action is offered only on a card the user owns; the last test of this kind sees
        // it hidden when no card was passed.
        assertTrue(toolbar.getMenu().findItem(R.id.actionEditCard).isVisible());
        shadowOf(detail).clickMenuItem(R.id.actionEditCard);
        waitUntil(() -> shown(detail) instanceof EditCardFragment);
        View form = shown(detail).getView();
        idle();
        // The form's title names the card's type.
        assertTrue(texts(form).contains("Edit Personal Card"));
        // a personal card shows no sub text, so none is asked for
        ((EditText) form.findViewById(R.id.etCardName)).setText("Ann T.");
        ((EditText) form.findViewById(R.id.etInput)).setText("555-0199");
        form.findViewById(R.id.btCreateCard).performClick();
        // The edit fragment leaves the detail's container once the save has gone through.
        waitUntil(() -> shown(detail) == null);
        awaitSnackbar(detail, "Card saved");
        // The server holds the new phone.
        assertEquals("555-0199", cardsOnServer(token, "0").get(0).getPersonal_phone());
        List<String> shownNow = texts(detail.findViewById(R.id.rvCardDetail));
        // The detail list shows the new name and phone without being reopened.
        assertTrue(shownNow.toString(), shownNow.contains("Ann T.") && shownNow.contains("555-0199"));
        // the edited card still belongs to its owner when the menu is built again
        detail.invalidateOptionsMenu();
        idle();
        assertTrue(toolbar.getMenu().findItem(R.id.actionEditCard).isVisible());

        // Opening My Cards again shows the new name, so the stack is not served from the data
        // cached before the edit.
        HomeActivity again = openFromDrawer(R.id.navMyCards, MyCardsFragment.class);
        waitUntil(() -> page(again, 0) != null && texts(page(again, 0)).contains("Ann T."));
    }

    @Test
    public void swipedCardIsDeletedOnYesAndPutBackOnNoOrRefusal() {
        String token = loggedIn("Ann").getAccess_token();
        HomeActivity home = swipeFirstOfTwoCards(token);
        Overview stack = page(home, 0).findViewById(R.id.cardStackView);
        // Texts are title, question, then the two buttons; No puts the card back in the stack and
        // nothing is deleted on the server.
        assertEquals("[Delete card, Do you want to delete this card?, No, Yes]", dialog("No").toString());
        assertEquals(2, stack.getChildCount());
        assertEquals(2, cardsOnServer(token, "0").size());

        stack.dismissCard(0);
        // Yes deletes the swiped card, the personal one, leaving the social card in the stack, in
        // the cache and on the server.
        dialog("Yes");
        waitUntil(() -> stack.getChildCount() == 1 && new CardsPrefsManager(home).getMyPresetCards().size() == 1);
        assertEquals("Social", cardsOnServer(token, "0").get(0).getLabel());

        // the server refuses (the card is already gone there): the card comes back
        call(RestClient.get().deleteMyCard(cardsOnServer(token, "0").get(0).getId(), token));
        stack.dismissCard(0);
        dialog("Yes");
        awaitSnackbar(home, "No such card");
        // After the refusal the card is back in the stack.
        assertTrue(texts(stack).contains("Social"));
    }

    @Test
    public void detailShowsFilledFieldsAndDialsMailsAndOpensLinks() {
        String token = loggedIn("Ann").getAccess_token();
        cardOnServer(token, 3, "Ann Tester", "Club", "555-0100", "ann@club.example", "https://www.facebook.com/ann");
        HomeActivity home = openFromDrawer(R.id.navMyCards, MyCardsFragment.class);
        CardDetailActivity detail = openDetail(home, 1, "Club");
        RecyclerView rows = detail.findViewById(R.id.rvCardDetail);
        // Only filled fields get a row: name, then phone, email, address and link, each after its
        // caption.
        assertEquals("[Ann Tester, Phone, 555-0100, Email, ann@club.example, Address, Main St 1, Facebook, https://www.facebook.com/ann]",
                texts(rows).toString());

        TelephonyManager phone = (TelephonyManager) detail.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a SIM the phone tap shows a toast and starts nothing; with a ready SIM it starts
        // ACTION_DIAL for a tel: URI built from the number.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        tap(rows, "555-0100");
        assertEquals("Calls are not supported on this device.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        tap(rows, "555-0100");
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0100", dial.getDataString());

        tap(rows, "ann@club.example");
        // The email tap starts a chooser wrapping a mailto intent for the address.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getScheme());
        assertEquals("ann@club.example", mail.getData().getSchemeSpecificPart());

        tap(rows, "https://www.facebook.com/ann");
        // The link opens with ACTION_VIEW on the same URL.
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.facebook.com/ann", link.getDataString());
        tap(rows, "Main St 1");
        // The address row starts nothing when tapped.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void facebookFieldIsFilledBySignIn() {
        String token = loggedIn("Ann").getAccess_token();
        HomeActivity home = openFromDrawer(R.id.navMyCards, MyCardsFragment.class);
        waitUntil(() -> page(home, 0).findViewById(R.id.llNoCards).getVisibility() == View.VISIBLE);
        page(home, 0).findViewById(R.id.btBegin).performClick();
        dialog("SOCIAL");
        waitUntil(() -> shown(home) instanceof CreateCardFragment);
        View form = shown(home).getView();
        addField(form, 0); // sorted: Facebook, Twitter, Instagram, Tumblr
        touch(form.findViewById(R.id.tvInput));
        // Touching the input starts the sign-in activity, which is already finishing when it is
        // picked up.
        DummyActivity signIn = next(home, DummyActivity.class);
        assertTrue(signIn.isFinishing());
        // The input now holds the link that the sign-in handed back, and the card saved below
        // carries it.
        assertEquals("https://www.facebook.com/100000000000001", ((EditText) form.findViewById(R.id.etInput)).getText().toString());
        form.findViewById(R.id.btCreateCard).performClick();
        waitUntil(() -> shown(home) instanceof MyCardsFragment);
        assertEquals("https://www.facebook.com/100000000000001", cardsOnServer(token, "0").get(0).getFacebook_link());
    }

    @Test
    public void detailOpenedWithoutACardShowsAnEmptyScreen() {
        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class).setup().get();
        idle();
        // With no card in the intent, the edit action stays hidden and the label is empty.
        assertFalse(((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionEditCard).isVisible());
        assertEquals("", ((TextView) detail.findViewById(R.id.tvCardLabel)).getText().toString());
    }

    private static View editForm(CardDetailActivity detail) {
        shadowOf(detail).clickMenuItem(R.id.actionEditCard);
        waitUntil(() -> shown(detail) instanceof EditCardFragment);
        // The idle lets the form bind its rows before the caller reads them.
        idle();
        return shown(detail).getView();
    }

    @Test
    public void editStillOffersEveryFieldOfTheTypeWhenTheCardHasAnotherTypesField() {
        String token = loggedIn("Ann").getAccess_token();
        // A type 0 card whose only field is a link, a field the personal popup does not list.
        cardOnServer(token, 0, "Ann Tester", "Personal", "", "", "https://www.facebook.com/ann");
        View form = editForm(openDetail(openFromDrawer(R.id.navMyCards, MyCardsFragment.class), 0, "Personal"));
        form.findViewById(R.id.tvAddFields).performClick();
        // The popup still lists the personal type's three fields.
        assertEquals(3, ShadowListPopupWindow.getLatestListPopupWindow().getListView().getAdapter().getCount());
    }

    @Test
    public void editedNameOutlivesScrollingTheCardAwayAndBack() {
        String token = loggedIn("Ann").getAccess_token();
        // Every field is filled, so the form has one row per field.
        call(RestClient.get().createCard(token, "3", "Ann Tester", "Club", "", "1", "2", "a@b.example", "4", "b@b.example", "6", "7", "8",
                "http://y", "http://f", "http://g", "http://t", "http://i", "http://u", "http://s", "http://k", "Boss"));
        CardDetailActivity detail = openDetail(openFromDrawer(R.id.navMyCards, MyCardsFragment.class), 1, "Club");
        View form = editForm(detail);
        ((EditText) form.findViewById(R.id.etCardName)).setText("Ann T.");
        RecyclerView rows = form.findViewById(R.id.rvCreateCard);
        // Moves the list 2000 pixels down and the same back, in 50-pixel steps, so rows that leave
        // the screen are bound again before the save reads the name.
        for (int i = 0; i < 40; i++) rows.scrollBy(0, 50);
        for (int i = 0; i < 40; i++) rows.scrollBy(0, -50);
        form.findViewById(R.id.btCreateCard).performClick();
        waitUntil(() -> shown(detail) == null);
        assertEquals("Ann T.", cardsOnServer(token, "3").get(0).getName());
    }

    @Test
    public void backDoesNotCloseTheDeleteQuestionOfASwipedCard() {
        String token = loggedIn("Ann").getAccess_token();
        HomeActivity home = swipeFirstOfTwoCards(token);
        Overview stack = page(home, 0).findViewById(R.id.cardStackView);
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A full back press, down then up, goes to the dialog's window.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        // The dialog stays open, so the swiped card is neither deleted nor put back until the user
        // answers.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dialog("No");
        assertEquals(2, stack.getChildCount());
    }

    /** Taps the form's button, holds its reply until the activity has stopped and saved its state, then brings the activity back. */
    private static void saveWhileAway(ActivityController<?> controller, View form) throws Exception {
        API online = RestClient.get();
        // Zero permits: the held client's interceptor blocks the save request until the release
        // below.
        Semaphore gate = new Semaphore(0);
        com.squareup.okhttp.OkHttpClient held = ContactsChatTest.held(gate, false);
        try {
            form.findViewById(R.id.btCreateCard).performClick();
            // The activity is stopped and has saved its state while the reply is still held.
            controller.pause().stop().saveInstanceState(new Bundle());
            gate.release();
            // No running calls means the held request has finished; the idle then runs what its
            // reply posted to the main thread while the activity is still stopped.
            waitUntil(() -> held.getDispatcher().getRunningCallCount() == 0);
            idle();
        } finally {
            // The saved API goes back in place even if the wait fails, so later helpers reach the
            // server again.
            ContactsChatTest.use(online);
        }
        // Only now does the activity come back; the tests check that the screen closes at this
        // point.
        controller.restart().resume();
    }

    @Test
    public void cardSavedWhileTheAppIsAwayClosesTheEditScreenOnReturn() throws Exception {
        String token = loggedIn("Ann").getAccess_token();
        cardOnServer(token, 0, "Ann Tester", "Personal", "555-0100", "", "");
        HomeActivity home = openFromDrawer(R.id.navMyCards, MyCardsFragment.class);
        ActivityController<CardDetailActivity> controller =
                Robolectric.buildActivity(CardDetailActivity.class, openDetail(home, 0, "Personal").getIntent()).setup();
        CardDetailActivity detail = controller.get();
        View form = editForm(detail);
        ((EditText) form.findViewById(R.id.etInput)).setText("555-0199");
        saveWhileAway(controller, form);
        waitUntil(() -> shown(detail) == null);
        assertEquals("555-0199", cardsOnServer(token, "0").get(0).getPersonal_phone());
    }

    @Test
    public void cardCreatedWhileTheAppIsAwayClosesTheFormOnReturn() throws Exception {
        String token = loggedIn("Ann").getAccess_token();
        // HomeActivity is built directly, not through the landing screen, so the test holds its
        // controller.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navMyCards, 0);
        waitUntil(() -> page(home, 0) != null && page(home, 0).findViewById(R.id.llNoCards).getVisibility() == View.VISIBLE);
        page(home, 0).findViewById(R.id.btBegin).performClick();
        dialog("PERSONAL");
        waitUntil(() -> shown(home) instanceof CreateCardFragment);
        View form = shown(home).getView();
        // Position 0 of the personal popup is the phone row.
        addField(form, 0);
        ((EditText) form.findViewById(R.id.etInput)).setText("555-0100");
        saveWhileAway(controller, form);
        waitUntil(() -> shown(home) instanceof MyCardsFragment);
        // The card made while the app was away is on the server.
        assertEquals(1, cardsOnServer(token, "0").size());
    }
}
