/*
 * Feeds push payloads to MyGcmListenerService through a built service and checks what follows:
 * stored chat messages, unread counts, drawer badges and posted notifications, along with the
 * activities their content intents open. push turns alternating key and value strings into intent
 * extras, starts the service once and idles the main looper, so its effects are visible on return.
 * pushMessage builds a chat payload as a JSON string and pushes it as type 1; card pushes use type
 * 2. A further test runs the push registration service that the landing screen starts and then
 * waits for the stored token and for the home screen to mark it delivered.
 */
package com.belneza.sikil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belneza.sikil.activities.ChatActivity;
import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.activities.LandingActivity;
import com.belneza.sikil.fragments.ReceivedCardsFragment;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.services.RegistrationIntentService;
import com.belneza.sikil.utils.DataBaseHandler;
import com.belneza.sikil.webservices.pojos.PojoUserLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Pushes through the GCM stand-in, and the push token's way to the server. */
public class PushTest extends AppTestSupport {

    /**
     * Arguments must come in key and value pairs: e.g. push("type", "2", "card_id", "7") puts
     * type=2 and card_id=7, and an odd count would read past the end of the array.
     */
    static void push(String... keysAndValues) {
        Intent data = new Intent();
        for (int i = 0; i < keysAndValues.length; i += 2) data.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        // startCommand hands the intent to the service as if it had been started, and the idle
        // then runs anything it posted to the main thread.
        Robolectric.buildService(MyGcmListenerService.class, data).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pushMessage(PojoUserLogin from, PojoUserLogin to, int msgId, String text) {
        // Builds the payload by string concatenation: e.g. msgId 70012 from user 12 to user 5
        // gives {"msg_id":70012,"user_id":12,"contact_id":5,...}, with the text placed inside
        // quotes unescaped.
        push("type", "1", "username", "Bob Tester", "usermsg", "{\"msg_id\":" + msgId + ",\"user_id\":" + ContactsChatTest.id(from)
                + ",\"contact_id\":" + ContactsChatTest.id(to) + ",\"message_type\":0,\"is_sent\":1,\"message\":\"" + text + "\"}");
    }

    static Notification notification(int id) {
        Context app = RuntimeEnvironment.getApplication();
        // Returns null when no notification with this id was posted, which the chat test relies
        // on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** The counter beside drawer item 2 (received cards) or 3 (contacts). */
    static TextView badge(HomeActivity home, int item) {
        // Item indexes count from 0 in the drawer menu; the counter sits inside each item's action
        // view.
        return ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().getItem(item).getActionView().findViewById(R.id.tvCounter);
    }

    static HomeActivity home() {
        return next(Robolectric.buildActivity(LandingActivity.class).setup().get(), HomeActivity.class);
    }

    @Test
    public void messagePushIsStoredCountedAndNotifiedUnlessItsChatIsOpen() {
        PojoUserLogin me = loggedIn("Lea");
        PojoUserLogin bob = ContactsChatTest.contactOf(me, "Bob");
        int bobId = ContactsChatTest.id(bob);
        HomeActivity home = home();
        UserPrefsManager prefs = new UserPrefsManager(home);
        // 70000 and 70001 plus Bob's id give the two pushes different message ids, so the second
        // is stored as a new message.
        pushMessage(bob, me, 70000 + bobId, "ping");
        assertEquals(1, new DataBaseHandler(home).getCountOfMessages(bobId));
        assertEquals(1, prefs.getUnreadMsgsCount());
        assertEquals("1", badge(home, 3).getText().toString());
        // Message notifications are posted under the sender's id.
        Notification shown = notification(bobId);
        assertEquals(home.getString(R.string.new_message_from) + "Bob Tester", shown.extras.getString(Notification.EXTRA_TITLE));

        // The saved intent inside the notification's PendingIntent is what opening it would start;
        // building ChatActivity from it simulates the tap.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertTrue(ContactsChatTest.chat(chat).contains("ping"));
        assertEquals(0, prefs.getUnreadMsgsCount());
        ((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        pushMessage(bob, me, 70001 + bobId, "pong");
        waitUntil(() -> ContactsChatTest.chat(chat).contains("pong"));
        assertEquals(0, prefs.getUnreadMsgsCount());
        assertNull(notification(bobId));
        assertEquals(2, new DataBaseHandler(home).getCountOfMessages(bobId));

        clickNavigation((Toolbar) chat.findViewById(R.id.toolbar));
        // Navigating up from the chat starts an activity marked fromChat.
        assertTrue(shadowOf(chat).getNextStartedActivity().getBooleanExtra("fromChat", false));
    }

    @Test
    public void cardPushRaisesTheBadgeAndItsNotificationOpensReceivedCards() {
        loggedIn("Max");
        HomeActivity home = home();
        assertEquals(View.GONE, badge(home, 2).getVisibility());
        // Type 2 marks a card push; the card_id 7 is also the id of its notification.
        push("type", "2", "card_id", "7", "card_type", "1", "message", "Bob sent you a card");
        assertEquals("1", badge(home, 2).getText().toString());
        assertEquals(View.VISIBLE, badge(home, 2).getVisibility());
        Notification shown = notification(7);
        assertEquals("Bob sent you a card", shown.extras.getString(Notification.EXTRA_TITLE));

        // Opening the notification's intent must show received cards and reset the counter, hiding
        // the badge.
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        assertTrue(opened.getFragmentManager().findFragmentById(R.id.flFragmentContainer) instanceof ReceivedCardsFragment);
        assertEquals(0, new UserPrefsManager(opened).getRecCardsCount());
        assertEquals(View.GONE, badge(opened, 2).getVisibility());
    }

    @Test
    public void pushTokenIsStoredAndHomeUploadsIt() {
        loggedIn("Ned");
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // The landing screen only starts the registration service; the test runs it from that
        // started intent.
        Robolectric.buildIntentService(RegistrationIntentService.class, shadowOf(landing).getNextStartedService()).create().startCommand(0, 1);
        UserPrefsManager prefs = new UserPrefsManager(landing);
        // An empty reg id means no token yet; the test polls until one is stored.
        waitUntil(() -> !prefs.getRegId().isEmpty());
        next(landing, HomeActivity.class);
        waitUntil(prefs::getRegIdDelivered);
    }
}
