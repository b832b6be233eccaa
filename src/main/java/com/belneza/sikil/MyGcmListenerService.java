/*
 * Handles incoming GCM pushes by their "type" value: chat messages and received cards. A chat
 * message is parsed from JSON and stamped with the local date and time. It is then either
 * forwarded to an open chat with that sender, or stored, counted as unread and shown as a
 * notification. A received card raises the stored count and shows a notification that opens the
 * home screen. Each notification path then broadcasts "broadcastUpdateBadges".
 */
package com.belneza.sikil;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.belneza.sikil.activities.ChatActivity;
import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.utils.DataBaseHandler;
import com.belneza.sikil.webservices.pojos.UserMessage;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyGcmListenerService extends GcmListenerService {

    /**
     * Values of the push's "type" key; any other value falls through both branches and is ignored.
     */
    public static final String PUSH_TYPE_MESSAGE = "1", PUSH_TYPE_RECEIVED_CARD = "2";
    private static final String TAG = "MyGcmListenerService";
    private DataBaseHandler mDataBaseHandler;
    private UserPrefsManager mUserPrefsManager;
    /**
     * Called when message is received.
     *
     * @param from   SenderID of the sender.
     * @param bundle Data bundle containing message data as key/value pairs.
     *               For Set of keys use bundle.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle bundle) {

        // A push without a "type" key is dropped before any state is touched.
        if (bundle.getString("type") != null) {

            // Created before branching because sendMsgNotification reads this field rather than
            // creating its own.
            mUserPrefsManager = new UserPrefsManager(this);

            if (bundle.getString("type").equals(PUSH_TYPE_MESSAGE)) {
                sendMsgNotification(bundle.getString("username"), bundle.getString("usermsg"));
            } else if (bundle.getString("type").equals(PUSH_TYPE_RECEIVED_CARD)) {
                // The count is raised before the notification and the badge broadcast, so it is
                // already updated when that broadcast goes out.
                mUserPrefsManager.setRecCardsCount(mUserPrefsManager.getRecCardsCount() + 1);
                sendNotification(bundle.getString("type"), bundle.getString("card_id"), bundle.getString("card_type"), bundle.getString("message"));
                sendBroadcast(new Intent("broadcastUpdateBadges"));
            }
        }
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     */
    private void sendNotification(String type, String cardId, String cardType, String message) {

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // card_id must parse as an int, because it is both the PendingIntent request code and the
        // notification id. A second push for the same card replaces its notification, while
        // different cards keep separate intents and extras. An empty card_type becomes 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.parseInt(cardId), new Intent(this, HomeActivity.class).putExtra("fromReceivedCardsPush", true).putExtra("cardType", cardType.isEmpty() ? 0 : Integer.parseInt(cardType)), 0);
        Notification notification = new NotificationCompat.Builder(this).setContentTitle(message).setContentText(message)
                .setSmallIcon(getNotificationIcon()).setTicker(message).setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent).setAutoCancel(true).build();
        notificationManager.notify(Integer.parseInt(cardId), notification);
    }

    private void sendMsgNotification(String userName, String userMsg) {

        // Any exception, such as unparseable JSON, is only printed, and handling stops at the step
        // that failed.
        try {
            mDataBaseHandler = new DataBaseHandler(this);
            Calendar c = Calendar.getInstance();
            UserMessage userMessage = new Gson().fromJson(userMsg, UserMessage.class);
            // Uses the default locale and device clock: day, short month and year, then a 12-hour
            // time with an AM/PM marker.
            userMessage.setDate(new SimpleDateFormat("dd MMM yyyy").format(c.getTime()));
            userMessage.setTime(new SimpleDateFormat("hh:mm aa").format(c.getTime()));

            // A stored contact id of 0 never matches. The direct hand-off needs an open personal
            // chat whose contact id equals the sender; in that case the message is only broadcast,
            // not saved or notified.
            if (mUserPrefsManager.getInPersonalChat() && mUserPrefsManager.getInPersonalChatContactId() != 0 && mUserPrefsManager.getInPersonalChatContactId() == userMessage.getUser_id()) {
                Intent i = new Intent("broadcastUserMsg");
                i.putExtra("userMessage", userMessage);
                sendBroadcast(i);
            } else {
                mDataBaseHandler.addMessage(userMessage);

                // The chat is not flagged as open here, but if the stored contact id still matches
                // the sender, the saved message is also broadcast.
                if (mUserPrefsManager.getInPersonalChatContactId() != 0 && mUserPrefsManager.getInPersonalChatContactId() == userMessage.getUser_id()) {
                    Intent i = new Intent("broadcastUserMsg");
                    i.putExtra("userMessage", userMessage);
                    sendBroadcast(i);
                }

                mUserPrefsManager.setUnreadMsgsCount(mUserPrefsManager.getUnreadMsgsCount() + 1);

                NotificationManager notificationManager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);

                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("contactId", userMessage.getUser_id());
                intent.putExtra("contactName", userName);
                intent.putExtra("fromMsgNotification", true);
                // The sender id is both request code and notification id, so later messages from
                // one sender replace that sender's notification.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, userMessage.getUser_id(), intent, 0);
                Notification notification = new NotificationCompat.Builder(this).setContentTitle(getString(R.string.new_message_from) + userName).setContentText(userMessage.getMessage())
                        .setSmallIcon(getNotificationIcon()).setTicker(getString(R.string.new_message_from) + userName).setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent).setAutoCancel(true).build();
                notificationManager.notify(userMessage.getUser_id(), notification);
                sendBroadcast(new Intent("broadcastUpdateBadges"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        // Both branches return the launcher icon, so the SDK level does not change the result.
        return useWhiteIcon ? R.mipmap.ic_launcher : R.mipmap.ic_launcher;
    }
}
