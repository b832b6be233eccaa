/*
 * Shows a one-to-one chat with a single contact, built from a local message database, a repeating
 * server poll and in-app broadcasts. onCreate reads the user and contact ids, then
 * showUserMessages fills the list and seeds the timestamp cursor. Each poll request sends that
 * cursor, and each reply re-issues the poll until isActivityStopped is set. A typed message is
 * stored locally as unsent, then pushed to the server one row per request. The
 * isTextMsgArraySending flag keeps one send in flight and makes the poll skip the user's own
 * messages meanwhile. The adapter can ask for older rows, which are paged in from the database.
 */
package com.belneza.sikil.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belneza.sikil.R;
import com.belneza.sikil.adapters.ChatListAdapter;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.utils.DataBaseHandler;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.RetrofitUtils;
import com.belneza.sikil.webservices.pojos.PojoCommon;
import com.belneza.sikil.webservices.pojos.PojoUserMessagePolling;
import com.belneza.sikil.webservices.pojos.UserMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the adapter's load-earlier callback so the list header can pull older rows from the
 * local database.
 */
@SuppressWarnings("unused")
public class ChatActivity extends AppCompatActivity implements ChatListAdapter.LoadEarlierMessages {

    /**
     * Value of is_sent stored with a new outgoing message; a successful send reply flips it to 1
     * in memory and through updateStatusWithIdsUser.
     */
    public static final int MESSAGE_NOT_SENT = 0;

    private static final String PARAM_MESSAGE = "message";
    /**
     * Keys of each JSON element posted by sendUserMessage; the id entry carries the local row id,
     * which the reply handler reads back to find the rows to mark as sent.
     */
    private static final String PARAM_LOCAL_DATABASE_MSG_ID = "id";

    @Bind(R.id.rootLayout)
    LinearLayout rootLayout;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.tvTitle)
    TextView tvTitle;

    @Bind(R.id.etMessage)
    EditText etMessage;

    @Bind(R.id.rvChatsList)
    RecyclerView rvChatsList;

    private LinearLayoutManager mLinearLayoutManager;

    private UserPrefsManager mUserPrefsManager;
    private DataBaseHandler mDataBaseHandler;

    private UserMessage mUserMessage;
    private ChatListAdapter mChatListAdapter;

    /**
     * Read from the "contactId" extra, 0 when absent; it keys every database query, poll and send
     * on this screen.
     */
    private int contactId;

    /**
     * Set by onStop and by a poll reply with success code 2, cleared in onResume; while true the
     * poll is not re-issued and the send chain does not continue.
     */
    private boolean isActivityStopped = false;
    /**
     * True from enqueuing a send until its reply or failure arrives.
     */
    private boolean isTextMsgArraySending = false;
    /**
     * Set when handling a successful send reply throws; it blocks chaining the next send from that
     * reply.
     */
    private boolean isExceptionCaught = false;
    /**
     * True while a poll request is outstanding, so onResume does not start a second loop.
     */
    private boolean isPolling = false;
    private MyCustomLoader mMyCustomLoader;

    private int userId;
    private SimpleDateFormat sdfTime;
    private SimpleDateFormat sdfDate;

    private int lastInsertId;
    /**
     * Kept in a field because the send reply reads the local ids back out of the array it posted.
     */
    private JSONArray messageArray;

    private String timezone = "";
    /**
     * Cursor sent with every poll: -1 when there are no local messages, otherwise the last
     * message's msg_id or 0 if that is null; replaced by the server's timestamp after each
     * successful poll or send.
     */
    private Integer timestamp;
    private List<UserMessage> userMessagesList = new ArrayList<>();
    /**
     * Scratch list for one poll reply, cleared before each fill.
     */
    private List<UserMessage> tempMessagesList = new ArrayList<>();
    private List<UserMessage> unsentMessagesList = new ArrayList<>();
    private List<Integer> localDbIdsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ic_back_orange);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        mUserPrefsManager = new UserPrefsManager(ChatActivity.this);
        mDataBaseHandler = new DataBaseHandler(ChatActivity.this);
        mMyCustomLoader = new MyCustomLoader(this);

        // Hour and minute on a 12-hour clock with an AM/PM marker, and day, short month name and
        // four-digit year, both in the default locale and time zone; they stamp each new outgoing
        // message.
        sdfTime = new SimpleDateFormat("hh:mm aa");
        sdfDate = new SimpleDateFormat("dd MMM yyyy");

        // Integer.parseInt throws NumberFormatException if the stored user id is null or not
        // numeric, which would stop onCreate.
        userId = Integer.parseInt(mUserPrefsManager.getUserId());
        contactId = getIntent().getIntExtra("contactId", 0);
        if(getIntent().getStringExtra("contactName") !=null)
            tvTitle.setText(getIntent().getStringExtra("contactName"));
        timezone = TimeZone.getDefault().getID();
        showUserMessages();
    }

    private void showUserMessages() {
        mLinearLayoutManager = new LinearLayoutManager(ChatActivity.this);
        // Stacking from the end anchors the list to the bottom, so the newest messages show first.
        mLinearLayoutManager.setStackFromEnd(true);
        rvChatsList.setLayoutManager(mLinearLayoutManager);
        mChatListAdapter = new ChatListAdapter(ChatActivity.this, userId, userMessagesList);
        rvChatsList.setAdapter(mChatListAdapter);

        int count = mDataBaseHandler.getCountOfMessages(contactId);
        if (count != 0) {
            // Load-earlier is offered only when the contact has more rows than the local limit; at
            // the limit or below it is turned off.
            if (count > Constants.MESSAGES_LIMIT_FOR_LOCAL_DATABASE) {
                mChatListAdapter.setLoadEarlierMsgs(true);
            } else {
                mChatListAdapter.setLoadEarlierMsgs(false);
            }
            userMessagesList.addAll(mDataBaseHandler.getAllMessagesOfContact(contactId));
            mChatListAdapter.notifyDataSetChanged();
        }

        // Example: last loaded message with msg_id 412 gives a cursor of 412; an unsent local
        // message last in the list has a null msg_id and gives 0; no messages give -1.
        if (userMessagesList.size() > 0) {
            timestamp = userMessagesList.get(userMessagesList.size() - 1).getMsg_id() != null ? userMessagesList.get(userMessagesList.size() - 1).getMsg_id() : 0;
        } else {
            timestamp = -1;
        }

        // Text messages left unsent from an earlier session are pushed again as soon as the screen
        // opens.
        if(mDataBaseHandler.getCountOfUnsentMsgsOfSpecificType(contactId, Constants.CHAT_TYPE_TEXT_MESSAGE) > 0)
            sendUserMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records in preferences that the user is inside this chat and with which contact, and
        // resets the unread counter; onStop clears the first flag.
        mUserPrefsManager.saveInPersonalChat(true);
        mUserPrefsManager.saveInPersonalChatContactId(contactId);
        mUserPrefsManager.setUnreadMsgsCount(0);
        isActivityStopped = false;
        // A poll still under way when the chat comes back goes on polling; a second loop would race it.
        if (!isPolling)
            getUserMessagesList();
        // Registered here and unregistered in onPause, so broadcast messages only reach the list
        // while the screen is in the foreground.
        registerReceiver(broadcastMessageReceiver, new IntentFilter("broadcastUserMsg"));
    }

    private void getUserMessagesList() {
        final Call<PojoUserMessagePolling> call = RestClient.get().getUserMessagesListing(contactId, ApplicationGlobal.getAccessToken(),
                timestamp, timezone);
        // Set before the request goes out so an onResume during the call does not start a parallel
        // poll.
        isPolling = true;
        call.enqueue(new Callback<PojoUserMessagePolling>() {
            @Override
            public void onResponse(Response<PojoUserMessagePolling> response, Retrofit retrofit) {
                isPolling = false;
                try {
                    call.cancel();
                    PojoUserMessagePolling pojoUserMessagePolling = response.body();
                    if (response.code() == WebConstants.STATUS_CODE_OK && pojoUserMessagePolling != null) {
                        if (pojoUserMessagePolling.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                            // The server's timestamp becomes the next cursor, so the following
                            // poll asks for what came after this reply.
                            timestamp = pojoUserMessagePolling.getTimestamp();
                            tempMessagesList.clear();
                            tempMessagesList.addAll(pojoUserMessagePolling.getMessages());

                            if (tempMessagesList.size() > 0) {
                                for (int i = 0; i < tempMessagesList.size(); i++) {
                                    UserMessage userMessage = tempMessagesList.get(i);
                                    // A message of mine that is being sent is stored by the send's reply.
                                    if (!(isTextMsgArraySending && userMessage.getUser_id() == userId) && mDataBaseHandler.addMessage(userMessage) >= 0) {
                                        userMessagesList.add(userMessage);
                                        mChatListAdapter.notifyDataSetChanged();
                                        setListViewSelection();
                                    }
                                }
                            }
                        } else if (pojoUserMessagePolling.getSuccess() == 2) {
                            mMyCustomLoader.showSnackBar(rootLayout, pojoUserMessagePolling.getMsg());
                            isActivityStopped = true;
                        } else {
                            mMyCustomLoader.showSnackBar(rootLayout, pojoUserMessagePolling.getMsg());
                        }
                    } else {
                        mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // The next poll goes out right after each reply, whatever its outcome, which makes
                // the loop continuous until isActivityStopped is set.
                if (!isActivityStopped) {
                    getUserMessagesList();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                isPolling = false;
                if (!isActivityStopped) {
                    call.cancel();
                }
            }
        });
    }

    private void setListViewSelection() {
        // Auto-scroll only when the first fully visible row is within the last 10 positions.
        // Example: 50 messages, first visible row 42 ≥ 40, so the list jumps to the end; at row 30
        // it stays put so reading history is not disturbed.
        if (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() >= userMessagesList.size() - 10) {
            mLinearLayoutManager.scrollToPosition(userMessagesList.size());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastMessageReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping only sets the flag; an outstanding poll or send still completes, and the flag
        // keeps it from starting another.
        isActivityStopped = true;
        mUserPrefsManager.saveInPersonalChat(false);
    }

    @OnClick({R.id.ivSendMsg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSendMsg:
                // Whitespace-only input is ignored; the stored text is trimmed.
                if (etMessage.getText().toString().trim().length() > 0) {
                    Calendar c = Calendar.getInstance();
                    // The server message id starts as null and is_sent as 0, with the current date
                    // and time formatted for display.
                    mUserMessage = new UserMessage(null,
                            userId,
                            contactId,
                            Constants.CHAT_TYPE_TEXT_MESSAGE,
                            MESSAGE_NOT_SENT,
                            etMessage.getText().toString().trim(),
                            sdfDate.format(c.getTime()),
                            sdfTime.format(c.getTime()));

                    // Stored before sending so the message survives a failed request; the returned
                    // row id, cast to int, is what the send reply matches on.
                    lastInsertId = (int) mDataBaseHandler.addMessage(mUserMessage);
                    mUserMessage.setLocal_database_msg_id(lastInsertId);
                    userMessagesList.add(mUserMessage);
                    mChatListAdapter.notifyDataSetChanged();
                    etMessage.setText("");
                    mLinearLayoutManager.scrollToPosition(userMessagesList.size());

                    // Sending goes through the database's unsent rows, not mUserMessage, so if an
                    // older unsent row exists it goes out first.
                    sendUserMessage();
                }

                break;
        }
    }

    private void closeActivity() {
        // When opened from a message notification, leaving starts HomeActivity in a new task and
        // clears the existing one, so Home becomes the only screen left.
        if (getIntent().getBooleanExtra("fromMsgNotification", false)) {
            Intent i = new Intent(ChatActivity.this, HomeActivity.class);
            i.putExtra("fromChat", true);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }

        finish();
    }

    private void sendUserMessage() {
        try {
            // With a request in flight nothing is queued here; that request's reply sends the next
            // unsent row itself.
            if (!isTextMsgArraySending) {
                unsentMessagesList.clear();
                unsentMessagesList = mDataBaseHandler.getUnsentMessagesOfSpecificType(contactId, Constants.CHAT_TYPE_TEXT_MESSAGE);
                // Only the oldest-returned unsent row goes into the array, so each request carries
                // exactly one message.
                if (unsentMessagesList.size() > 0) {
                    messageArray = new JSONArray();
                    JSONObject jObject = new JSONObject();
                    jObject.put(PARAM_LOCAL_DATABASE_MSG_ID, unsentMessagesList.get(0).getLocal_database_msg_id());
                    jObject.put(PARAM_MESSAGE, unsentMessagesList.get(0).getMessage());
                    messageArray.put(jObject);
                }
                if (messageArray != null && messageArray.length() > 0) {

                    // Set before enqueuing so a click or poll arriving during the request sees a
                    // send in progress.
                    isTextMsgArraySending = true;
                    final Call<PojoCommon> call = RestClient.get().sendUserMessage(ApplicationGlobal.getAccessToken(),
                            contactId, RetrofitUtils.stringToRequestBody(messageArray.toString()));
                    call.enqueue(new Callback<PojoCommon>() {
                        @Override
                        public void onResponse(Response<PojoCommon> response, Retrofit retrofit) {
                            isTextMsgArraySending = false;
                            try {
                                PojoCommon pojoCommon = response.body();

                                if (response.code() == WebConstants.STATUS_CODE_OK && pojoCommon != null) {
                                    if (pojoCommon.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                                        try {
                                            timestamp = pojoCommon.getTimestamp();
                                            localDbIdsList.clear();
                                            // For each sent id, the in-memory list is searched
                                            // from the end, where new messages sit, and only the
                                            // first matching entry is marked sent.
                                            for (int i = 0; i < messageArray.length(); i++) {
                                                JSONObject jsonObject = messageArray.getJSONObject(i);
                                                localDbIdsList.add(jsonObject.getInt(PARAM_LOCAL_DATABASE_MSG_ID));
                                                for (int j = userMessagesList.size() - 1; j >= 0; j--) {
                                                    if (localDbIdsList.get(i) == userMessagesList.get(j).getLocal_database_msg_id()) {
                                                        mUserMessage = userMessagesList.get(j);
                                                        mUserMessage.setIs_sent(1);
                                                        userMessagesList.set(j, mUserMessage);
                                                        mChatListAdapter.notifyDataSetChanged();
                                                        break;
                                                    }
                                                }
                                            }
                                            // Marks the matched local rows as sent together with
                                            // the server's timestamp.
                                            mDataBaseHandler.updateStatusWithIdsUser(localDbIdsList, timestamp);
                                            isExceptionCaught = false;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            isExceptionCaught = true;
                                        }
                                        isTextMsgArraySending = false;
                                        // Chains the next send while unsent text rows remain, so
                                        // three pending messages go out as three back-to-back
                                        // requests; stopping or an exception breaks the chain.
                                        if (!isActivityStopped && !isExceptionCaught &&
                                                mDataBaseHandler.getCountOfUnsentMsgsOfSpecificType(contactId, Constants.CHAT_TYPE_TEXT_MESSAGE) > 0) {
                                            sendUserMessage();
                                        }
                                    } else if (pojoCommon.getSuccess() == 2) {
                                        mMyCustomLoader.showSnackBar(rootLayout, pojoCommon.getMsg());
                                    } else {
                                        mMyCustomLoader.showSnackBar(rootLayout, pojoCommon.getMsg());
                                    }
                                } else {
                                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));

                                }
                                call.cancel();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // No retry on failure; the row stays unsent in the database and goes
                            // out on the next send or the next time the screen opens.
                            isTextMsgArraySending = false;
                            if (!isActivityStopped) {
                                call.cancel();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadEarlierMessages() {
        // The current list size is passed as the offset, so each call asks for rows older than
        // everything already shown.
        ArrayList<UserMessage> earlierMessagesList = mDataBaseHandler.getPreviousMessagesOfContact(contactId, userMessagesList.size());
        if (earlierMessagesList.size() > 0) {
            // A page shorter than the limit means the database has no more older rows, so the
            // header is turned off.
            if (earlierMessagesList.size() < Constants.MESSAGES_LIMIT_FOR_LOCAL_DATABASE) {
                mChatListAdapter.setLoadEarlierMsgs(false);
            }
            // The first child's top offset is saved so the view can be put back at the same spot
            // after rows are added above it.
            View v = rvChatsList.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();

            // Each insert at index 0 goes ahead of the one before, so the block lands in reverse
            // of earlierMessagesList's order; e.g. [m3, m2, m1] becomes m1, m2, m3 at the top.
            for (int i = 0; i < earlierMessagesList.size(); i++) {
                userMessagesList.add(0, earlierMessagesList.get(i));
            }
            mChatListAdapter.notifyDataSetChanged();
            // The row that was first is now at index earlierMessagesList.size(); scrolling there
            // with the saved offset keeps the view still.
            mLinearLayoutManager.scrollToPositionWithOffset(earlierMessagesList.size(), top);
        } else {
            mChatListAdapter.setLoadEarlierMsgs(false);
        }
    }

    private BroadcastReceiver broadcastMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast message is shown only if addMessage stores it; a negative result leaves
            // it out of the list as well.
            if (intent.getParcelableExtra("userMessage") != null) {
                UserMessage userMessage = intent.getParcelableExtra("userMessage");
                    if (mDataBaseHandler.addMessage(userMessage) >= 0) {
                        userMessagesList.add(userMessage);
                        mChatListAdapter.notifyDataSetChanged();
                        setListViewSelection();
                    }
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its configured fonts to this screen's
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
