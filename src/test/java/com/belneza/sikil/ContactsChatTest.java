/*
 * Exercises the contacts tabs, the chat screen and other users' profile and card screens under
 * Robolectric against the server named by the sikil.base_url property. Users, cards, contacts and
 * messages are set up through the REST API and the app's local message database. Helpers make two
 * users contacts by sending and accepting a card, lay views out at a tall fixed size so every row
 * is bound, and read the visible texts. Several tests put a Retrofit API into RestClient's static
 * REST_CLIENT field by reflection, with an OkHttp interceptor that records URLs, holds requests on
 * a semaphore, or sends them to a closed port. Each of those tests puts the saved API back in a
 * finally block.
 */
package com.belneza.sikil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belneza.sikil.activities.CardDetailActivity;
import com.belneza.sikil.activities.ChatActivity;
import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.activities.LandingActivity;
import com.belneza.sikil.activities.OtherUserProfileActivity;
import com.belneza.sikil.activities.UserCardsActivity;
import com.belneza.sikil.adapters.TabsAdapter;
import com.belneza.sikil.preferences.ContactsPrefsManager;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.utils.DataBaseHandler;
import com.belneza.sikil.webservices.API;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.RetrofitUtils;
import com.belneza.sikil.webservices.pojos.Card;
import com.belneza.sikil.webservices.pojos.PojoUserLogin;
import com.belneza.sikil.webservices.pojos.UserMessage;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.wirelesspienetwork.overview.views.Overview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/** Contacts and chats, the chat screen, and other users' profiles and cards. */
public class ContactsChatTest extends AppTestSupport {

    static int id(PojoUserLogin user) {
        // The profile id arrives as a string; a non-numeric id throws NumberFormatException.
        return Integer.parseInt(user.getProfile().getId());
    }

    /** A new user who sent me a card that I accepted: we are contacts. */
    static PojoUserLogin contactOf(PojoUserLogin me, String firstName) {
        // The new user is registered directly on the server, with a unique email so repeated runs
        // do not clash.
        PojoUserLogin other = registerOnServer(firstName, uniqueEmail(firstName.toLowerCase()), 18.52, 73.85);
        String token = other.getAccess_token();
        // A type 1 card with "Hello" as its third text and every other field null.
        call(RestClient.get().createCard(token, "1", firstName + " card", "Social", "Hello", null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null));
        // The new user owns only this card, so index 0 is its id.
        String cardId = call(RestClient.get().getMyCards(token, "0")).getData().get(0).getId();
        // Recipients go as a JSON array text, for example "[42]" for a user with id 42.
        call(RestClient.get().sendCard(token, "[" + id(me) + "]", cardId));
        for (Card card : call(RestClient.get().getReceivedCards(me.getAccess_token())).getData()) {
            // Only the card sent by the new user is accepted; other received cards stay as they
            // are.
            if (card.getUser_id().equals(String.valueOf(id(other))))
                call(RestClient.get().acceptRejectCard(me.getAccess_token(), card.getSend_card_id(), "1", "1"));
        }
        return other;
    }

    static void say(PojoUserLogin from, PojoUserLogin to, String text) {
        // The text is put into the JSON body by plain concatenation, so callers pass texts without
        // double quotes or backslashes.
        call(RestClient.get().sendUserMessage(from.getAccess_token(), id(to),
                RetrofitUtils.stringToRequestBody("[{\"id\":1,\"message\":\"" + text + "\"}]")));
    }

    /** The texts of the user's chat with the other one, as the server holds them for the user. */
    static List<String> serverChat(PojoUserLogin user, PojoUserLogin with) {
        List<String> out = new ArrayList<>();
        for (UserMessage m : call(RestClient.get().getUserMessagesListing(id(with), user.getAccess_token(), -1, "UTC")).getMessages())
            out.add(m.getMessage());
        return out;
    }

    static int count(PojoUserLogin user, String action) {
        // The tests compare action "0" against the contacts left and "1" against the chats left.
        return call(RestClient.get().getContactsAndChats(user.getAccess_token(), action)).getData().size();
    }

    static HomeActivity contactsScreen() {
        HomeActivity home = next(Robolectric.buildActivity(LandingActivity.class).setup().get(), HomeActivity.class);
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navContacts, 0);
        // Idling runs the fragment transaction the drawer pick committed, so the tabs exist on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The list of tab 0 (all contacts) or 1 (chats). */
    static RecyclerView list(HomeActivity home, int tab) {
        ViewPager pager = home.findViewById(R.id.viewPager);
        // The page's view may not exist yet; callers reach this through waitUntil or after the
        // page has loaded.
        return ((TabsAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rvContactsList);
    }

    /** Lays the view out on a tall screen, so every row shows, and gives its texts. */
    static List<String> shown(View view) {
        // An exact 480 by 20000 pixel layout lets a RecyclerView bind as many rows as fit in that
        // height, not just one screenful.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 20000);
        return texts(view);
    }

    static List<String> rows(HomeActivity home, int tab) {
        // Laying out the list's parent also picks up texts shown beside the list, such as the
        // empty message.
        return shown((View) list(home, tab).getParent());
    }

    static void longPressPick(RecyclerView list, int row, int item) {
        // Lays the list out first so the row's child view exists.
        shown(list);
        list.getChildAt(row).performLongClick();
        // The long press shows a MaterialDialog; its item is clicked through the list, with the
        // adapter's view for that position.
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        // Waits for the dialog to close, which marks the pick as handled.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The extras that open a chat, profile or cards screen about the other user. */
    static Intent about(PojoUserLogin other) {
        // The name extra is always "Bob", whatever user is passed.
        return new Intent().putExtra("contactId", id(other)).putExtra("contactName", "Bob");
    }

    /** The chat's rows, each without the time that a sent message's row adds. */
    static List<String> chat(ChatActivity chat) {
        List<String> out = new ArrayList<>();
        // A row that reads a text, a newline, then a time gives just the text.
        for (String text : shown(chat.findViewById(R.id.rvChatsList))) out.add(text.split("\n")[0]);
        return out;
    }

    static android.view.Menu menu(OtherUserProfileActivity profile) {
        return ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu();
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.etMessage)).setText(text);
        chat.findViewById(R.id.ivSendMsg).performClick();
        // Runs what the send posted, so the message has reached the list and the local database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsListContactsAndChatsAndRowsOpenProfileOrChat() {
        PojoUserLogin me = loggedIn("Ann");
        HomeActivity empty = contactsScreen();
        // With no contacts and no chats, both tabs show their empty texts.
        waitUntil(() -> rows(empty, 1).contains(empty.getString(R.string.no_chats)));
        assertTrue(rows(empty, 0).contains(empty.getString(R.string.no_contacts)));

        PojoUserLogin bob = contactOf(me, "Bob");
        say(bob, me, "Hi Ann");
        HomeActivity home = contactsScreen();
        // The chat tab's row carries the last message, and its arrival shows both lists have
        // loaded.
        waitUntil(() -> rows(home, 1).contains("Hi Ann"));
        assertTrue(rows(home, 0).contains("Bob Tester"));
        ContactsPrefsManager cache = new ContactsPrefsManager(home);
        // The loaded lists are cached in preferences too.
        assertEquals("Bob Tester", cache.getAllContacts().get(0).getName());
        assertEquals("Hi Ann", cache.getChats().get(0).getMsg());

        list(home, 0).getChildAt(0).performClick();
        // A contact row opens a screen about that user's id.
        assertEquals(id(bob), shadowOf(home).getNextStartedActivity().getIntExtra("contactId", 0));
        list(home, 1).getChildAt(0).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        // A chat row opens the chat, named after the contact's full name.
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Bob Tester", chat.getStringExtra("contactName"));
    }

    @Test
    public void longPressOpensReportsAndDeletesContactOrChatAndListsFollow() {
        PojoUserLogin me = loggedIn("Cy");
        PojoUserLogin bob = contactOf(me, "Bob"), cat = contactOf(me, "Cat"), dan = contactOf(me, "Dan");
        say(bob, me, "from Bob");
        say(cat, me, "from Cat");
        say(dan, me, "from Dan");
        DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
        // Two stored messages, one in the chat with the third user and one with the second; only
        // the first goes when that chat is deleted.
        db.addMessage(new UserMessage(null, id(dan), id(me), 0, 1, "kept locally", "01 Jan 2020", "10:00 AM"));
        db.addMessage(new UserMessage(null, id(cat), id(me), 0, 1, "other chat", "01 Jan 2020", "10:00 AM"));
        HomeActivity home = contactsScreen();
        // Nine texts in the chats tab mean all three chat rows are bound.
        waitUntil(() -> rows(home, 1).size() == 9);
        assertEquals(3, list(home, 0).getAdapter().getItemCount());

        // Item 0 on either tab opens the user's profile.
        longPressPick(list(home, 0), 0, 0);
        assertEquals(id(bob), shadowOf(home).getNextStartedActivity().getIntExtra("contactId", 0));
        longPressPick(list(home, 1), 0, 0);
        assertEquals(OtherUserProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Item 1 on a contact reports the user: contact and chat both leave the lists, and the
        // server lists one reported user.
        longPressPick(list(home, 0), 0, 1);
        waitUntil(() -> !rows(home, 1).contains("from Bob"));
        assertFalse(rows(home, 0).contains("Bob Tester"));
        assertEquals(1, call(RestClient.get().getReportedUsers(me.getAccess_token())).getList().size());

        // Item 2 on a contact deletes only the contact; the chat stays.
        longPressPick(list(home, 0), 0, 2);
        waitUntil(() -> !rows(home, 0).contains("Cat Tester"));
        assertEquals(1, count(me, "0"));
        assertTrue(rows(home, 1).contains("from Cat"));

        // Chat row 0 is now the third user's; item 2 deletes only that chat and that user's stored
        // messages, keeping the contact.
        longPressPick(list(home, 1), 0, 2);
        waitUntil(() -> !rows(home, 1).contains("from Dan"));
        assertEquals(0, db.getCountOfMessages(id(dan)));
        assertEquals(1, db.getCountOfMessages(id(cat)));
        assertEquals(1, count(me, "1"));
        assertTrue(rows(home, 0).contains("Dan Tester"));

        // Cat is no contact any more: the chat says so.
        shown(list(home, 1));
        // Row 0 is now the chat with the deleted contact; opening it shows the refusal.
        list(home, 1).getChildAt(0).performClick();
        ChatActivity chat = next(home, ChatActivity.class);
        waitUntil(() -> "You can chat only with your contacts".equals(snackbar(chat)));
    }

    @Test
    public void chatPollsStoresAndSendsQueuedMessages() {
        PojoUserLogin me = loggedIn("Eva");
        PojoUserLogin bob = contactOf(me, "Bob");
        say(bob, me, "Hi Eva");
        HomeActivity home = contactsScreen();
        waitUntil(() -> list(home, 1).getAdapter().getItemCount() == 1);
        shown(list(home, 1));
        list(home, 1).getChildAt(0).performClick();
        ChatActivity chat = next(home, ChatActivity.class);
        assertTrue(texts(chat.findViewById(R.id.toolbar)).contains("Bob Tester"));
        waitUntil(() -> chat(chat).contains("Hi Eva"));
        DataBaseHandler db = new DataBaseHandler(chat);
        // The polled message is stored locally as well as shown.
        assertEquals(1, db.getCountOfMessages(id(bob)));

        ((EditText) chat.findViewById(R.id.etMessage)).setText("Hello Bob");
        chat.findViewById(R.id.ivSendMsg).performClick();
        // Send first queues the message as unsent; it counts as sent once the server has taken it.
        assertEquals(1, db.getCountOfUnsentMsgsOfSpecificType(id(bob), Constants.CHAT_TYPE_TEXT_MESSAGE));
        waitUntil(() -> db.getCountOfUnsentMsgsOfSpecificType(id(bob), Constants.CHAT_TYPE_TEXT_MESSAGE) == 0);
        assertEquals(2, db.getCountOfMessages(id(bob)));
        assertTrue(serverChat(bob, me).contains("Hello Bob"));
        // The sent message is the newest row.
        assertEquals("Hello Bob", chat(chat).get(chat(chat).size() - 1));

        say(bob, me, "Fine");
        // A later message from the contact arrives through polling and is stored, making three.
        waitUntil(() -> chat(chat).contains("Fine"));
        assertEquals(3, db.getCountOfMessages(id(bob)));
    }

    @Test
    public void chatShowsNewestThirtyOfItsContactAndLoadsEarlierOnes() {
        PojoUserLogin me = loggedIn("Flo");
        PojoUserLogin bob = contactOf(me, "Bob"), cat = contactOf(me, "Cat");
        DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 35; i++) {
            // Odd numbers come from the contact, even numbers from this user: 35 messages, m1 to
            // m35, all in this chat.
            db.addMessage(new UserMessage(null, i % 2 == 0 ? id(me) : id(bob), i % 2 == 0 ? id(bob) : id(me), 0, 1, "m" + i, "01 Jan 2020", "10:00 AM"));
        }
        db.addMessage(new UserMessage(null, id(cat), id(me), 0, 1, "to Cat", "01 Jan 2020", "10:00 AM"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, about(bob)).setup().get();
        List<String> shown = chat(chat);
        // Only the newest thirty show, m6 to m35, oldest first, and the other chat's message stays
        // out.
        assertTrue(shown.contains("m6") && !shown.contains("m5") && !shown.contains("to Cat"));
        assertTrue(shown.indexOf("m34") < shown.indexOf("m35"));
        // Thirty messages plus one row for the load-earlier button.
        assertEquals(31, chat.<RecyclerView>findViewById(R.id.rvChatsList).getAdapter().getItemCount());

        chat.findViewById(R.id.btLoadEarlierMsgs).performClick();
        shown = chat(chat);
        // The earlier five now show in order too, and the button's row is gone.
        assertTrue(shown.indexOf("m1") < shown.indexOf("m3") && shown.indexOf("m5") < shown.indexOf("m7"));
        assertFalse(shown.contains(chat.getString(R.string.load_earlier_messages)));
        // Loading earlier messages stores nothing new: 35 plus 1.
        assertEquals(36, db.getCountOfMessages(id(bob)) + db.getCountOfMessages(id(cat)));
    }

    @Test
    public void reopenedChatShowsAMessageBroadcastOnceOnly() {
        PojoUserLogin me = loggedIn("Gus");
        PojoUserLogin bob = contactOf(me, "Bob");
        ActivityController<ChatActivity> first = Robolectric.buildActivity(ChatActivity.class, about(bob)).setup();
        // The pause and resume before leaving, then destroy, cover a chat that registered for
        // broadcasts and was left.
        first.pause().resume();
        clickNavigation((Toolbar) first.get().findViewById(R.id.toolbar));
        first.pause().stop().destroy();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, about(bob)).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("broadcastUserMsg").putExtra("userMessage",
                new UserMessage(90000 + id(me), id(bob), id(me), 0, 1, "pushed", "01 Jan 2020", "10:00 AM")));
        waitUntil(() -> chat(chat).contains("pushed"));
        // The pushed message is stored once, although two chat screens were opened.
        assertEquals(1, new DataBaseHandler(chat).getCountOfMessages(id(bob)));
    }

    /** Points the app's requests at baseUrl through a client with the interceptor; gives the client. */
    static OkHttpClient route(String baseUrl, Interceptor interceptor) throws Exception {
        OkHttpClient client = new OkHttpClient();
        // An application interceptor runs once per call, around the whole request.
        client.interceptors().add(interceptor);
        // Later RestClient.get() calls give this API, not the one they gave before.
        use(new Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(GsonConverterFactory.create()).build().create(API.class));
        return client;
    }

    /**
     * Holds each of the app's requests until the gate lets it go on: to the server, or, offline,
     * to a closed port, where it fails. Gives the client.
     */
    static OkHttpClient held(Semaphore gate, boolean offline) throws Exception {
        String baseUrl = System.getProperty("sikil.base_url") + "api/";
        if (offline) {
            // Port 0 lets the system pick a free port; closing the socket at once leaves a port
            // where connections are refused.
            ServerSocket closed = new ServerSocket(0);
            closed.close();
            baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        return route(baseUrl, chain -> {
            // Each request takes one permit before going on, so a gate built with zero permits
            // holds every request until released.
            hold(gate);
            return chain.proceed(chain.request());
        });
    }

    /** Sends the app's requests on to the server, recording each one's URL; gives the record. */
    static List<String> recordUrls() throws Exception {
        // The interceptor adds from OkHttp's threads while the test reads from its own, hence a
        // list that is safe for that.
        List<String> urls = new CopyOnWriteArrayList<>();
        route(System.getProperty("sikil.base_url") + "api/", chain -> {
            urls.add(chain.request().urlString());
            return chain.proceed(chain.request());
        });
        return urls;
    }

    static void use(API api) throws Exception {
        Field field = RestClient.class.getDeclaredField("REST_CLIENT");
        // REST_CLIENT is static, so the target of set is null.
        field.setAccessible(true);
        field.set(null, api);
    }

    static void hold(Semaphore gate) throws IOException {
        try {
            gate.acquire();
        } catch (InterruptedException e) {
            // Interceptor.intercept may only throw IOException, so an interrupt is wrapped in one
            // and fails the request.
            throw new IOException(e);
        }
    }

    @Test
    public void sendFailingWhileChatIsStoppedStillLetsLaterMessagesGo() throws Exception {
        PojoUserLogin me = loggedIn("Hal");
        PojoUserLogin bob = contactOf(me, "Bob");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, about(bob)).setup();
        API online = RestClient.get();
        Semaphore gate = new Semaphore(0);
        // Requests are held, then fail at the closed port.
        OkHttpClient offline = held(gate, true);
        try {
            send(controller.get(), "first");
            controller.pause().stop();
            // Nine permits let the held send and whatever the app sends next go on to fail.
            gate.release(9);
            waitUntil(() -> offline.getDispatcher().getRunningCallCount() == 0);
            // The failure's callback runs while the chat is stopped.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            use(online);
        }
        controller.restart().resume();
        send(controller.get(), "second");
        // Both messages reach the server and none stays unsent, so the failed first one was sent
        // again once the chat came back.
        waitUntil(() -> serverChat(bob, me).size() == 2
                && new DataBaseHandler(controller.get()).getCountOfUnsentMsgsOfSpecificType(id(bob), Constants.CHAT_TYPE_TEXT_MESSAGE) == 0);
    }

    @Test
    public void messagesQueuedBehindASendGoOnceEachEvenWhenAPollBringsThemBackFirst() throws Exception {
        PojoUserLogin me = loggedIn("Kim");
        PojoUserLogin bob = contactOf(me, "Bob");
        API online = RestClient.get();
        Semaphore answers = new Semaphore(0);
        AtomicInteger sends = new AtomicInteger(), pollsAfterSend = new AtomicInteger(-1);
        route(System.getProperty("sikil.base_url") + "api/", chain -> {
            // The request goes to the server before any holding, so only the reply waits.
            com.squareup.okhttp.Response response = chain.proceed(chain.request());
            if (chain.request().urlString().contains("send-message")) {
                sends.incrementAndGet();
                // Counting other requests starts at the first send; -1 means no send yet.
                pollsAfterSend.set(0);
                // Each send's reply waits for a permit, while polls pass through and are counted.
                hold(answers);
            } else if (pollsAfterSend.get() >= 0) {
                pollsAfterSend.incrementAndGet();
            }
            return response;
        });
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, about(bob)).setup().get();
        DataBaseHandler db = new DataBaseHandler(chat);
        try {
            send(chat, "A");
            send(chat, "B");
            // The third poll starts from the reply of the second, which came after A was stored.
            waitUntil(() -> pollsAfterSend.get() >= 3);
            answers.release();
            // The second send, for B, has gone through.
            waitUntil(() -> sends.get() == 2);
            send(chat, "C");
            // Nine permits free the held replies and C's send.
            answers.release(9);
            waitUntil(() -> db.getCountOfUnsentMsgsOfSpecificType(id(bob), Constants.CHAT_TYPE_TEXT_MESSAGE) == 0);
        } finally {
            use(online);
        }
        // The server has each message once and in order, though polls returned A and B before
        // their sends were answered.
        assertEquals(Arrays.asList("A", "B", "C"), serverChat(bob, me));
        assertEquals(3, db.getCountOfMessages(id(bob)));
        // The last three rows are the three sent messages, none twice.
        assertEquals(Arrays.asList("A", "B", "C"), chat(chat).subList(chat(chat).size() - 3, chat(chat).size()));
    }

    @Test
    public void otherUsersProfileShowsCardsFromThemAndChatOnlyForAContact() {
        PojoUserLogin me = loggedIn("Ida");
        PojoUserLogin bob = contactOf(me, "Bob");
        HomeActivity home = contactsScreen();
        waitUntil(() -> rows(home, 0).contains("Bob Tester"));
        list(home, 0).getChildAt(0).performClick();
        OtherUserProfileActivity profile = next(home, OtherUserProfileActivity.class);
        // The profile's section shows once its data has loaded.
        waitUntil(() -> profile.findViewById(R.id.llMyProfile).getVisibility() == View.VISIBLE);
        List<String> shown = shown(profile.findViewById(R.id.rootLayout));
        assertTrue(shown.contains("Bob Tester") && shown.contains("Bob card"));
        // The chat action shows for a contact and opens the chat about this user.
        assertTrue(menu(profile).findItem(R.id.actionChat).isVisible());
        menu(profile).performIdentifierAction(R.id.actionChat, 0);
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(id(bob), chat.getIntExtra("contactId", 0));
        assertEquals("Bob Tester", chat.getStringExtra("contactName"));

        PojoUserLogin stranger = registerOnServer("Sam", uniqueEmail("sam"), 18.52, 73.85);
        OtherUserProfileActivity other = Robolectric.buildActivity(OtherUserProfileActivity.class, about(stranger)).setup().get();
        waitUntil(() -> other.findViewById(R.id.llMyProfile).getVisibility() == View.VISIBLE);
        // For a user who is no contact the chat action is hidden and the received cards list is
        // gone.
        assertFalse(menu(other).findItem(R.id.actionChat).isVisible());
        assertEquals(View.GONE, other.findViewById(R.id.rvReceivedCards).getVisibility());

    }

    @Test
    public void userCardsShowTheCardsReceivedFromThemAsAStack() {
        PojoUserLogin me = loggedIn("Jo");
        contactOf(me, "Bob");
        HomeActivity home = contactsScreen();
        waitUntil(() -> rows(home, 0).contains("Bob Tester"));
        list(home, 0).getChildAt(0).performClick();
        OtherUserProfileActivity profile = next(home, OtherUserProfileActivity.class);
        menu(profile).performIdentifierAction(R.id.actionCards, 0);
        UserCardsActivity cards = next(profile, UserCardsActivity.class);
        Overview stack = cards.findViewById(R.id.cardStackView);
        // The one card received from the contact makes a stack of one.
        waitUntil(() -> stack.getChildCount() == 1);
        assertTrue(texts(stack).contains("Bob card"));
        CardsTest.tapCard(stack, "Bob card");
        // Tapping the card opens its detail, passing the card as the "card" extra.
        assertEquals("Bob card", next(cards, CardDetailActivity.class).getIntent().<Card>getParcelableExtra("card").getName());

        PojoUserLogin stranger = registerOnServer("Sam", uniqueEmail("sam"), 18.52, 73.85);
        UserCardsActivity none = Robolectric.buildActivity(UserCardsActivity.class, about(stranger)).setup().get();
        // For a user who sent nothing, the empty text shows and the stack is gone.
        waitUntil(() -> none.findViewById(R.id.tvNoSavedCards).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.cardStackView).getVisibility());
    }

    @Test
    public void contactsLeftBeforeTheServerRefusesTheirListsKeepTheAppRunning() throws Exception {
        loggedIn("Ned");
        API online = RestClient.get();
        Semaphore gate = new Semaphore(0);
        OkHttpClient held = route(System.getProperty("sikil.base_url") + "api/", chain -> {
            // Only the contacts-and-chats listings are held; every other request passes.
            if (!chain.request().urlString().contains("contacts_and_chats")) return chain.proceed(chain.request());
            hold(gate);
            // The real reply is swapped for one with status 500.
            return chain.proceed(chain.request()).newBuilder().code(500).build();
        });
        try {
            HomeActivity home = contactsScreen();
            ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navSettings, 0);
            shadowOf(Looper.getMainLooper()).idle();
            gate.release(2);
            waitUntil(() -> held.getDispatcher().getRunningCallCount() == 0);
            // The test passes if handling the refused replies after the screen was left throws
            // nothing.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            use(online);
        }
    }

    @Test
    public void chatLeftAndReopenedWhileAPollIsUnderWayKeepsOnePoll() throws Exception {
        PojoUserLogin me = loggedIn("Lou");
        PojoUserLogin bob = contactOf(me, "Bob");
        API online = RestClient.get();
        Semaphore gate = new Semaphore(0);
        OkHttpClient client = held(gate, false);
        // Setup starts a poll, which the zero-permit gate holds.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, about(bob)).setup();
        try {
            controller.pause().stop().restart().resume();
            // Leaving and reopening while the poll is held starts no second one.
            assertEquals(1, client.getDispatcher().getRunningCallCount());
        } finally {
            // Enough permits to free every held request before the API goes back.
            gate.release(99);
            use(online);
        }
        controller.pause().stop();
    }
}
