/*
 * Shows a conversation whose first row is a load-earlier-messages button and whose other rows each
 * show one UserMessage, so adapter position p maps to list index p - 1. getItemViewType picks the
 * button type for row 0, else a sent or received layout by comparing the message's user id with
 * userId; onCreateViewHolder inflates that layout and onBindViewHolder fills it. Both message rows
 * use setDate, which shows a date header only where the date changes. The button follows the flag
 * from setLoadEarlierMsgs, and clicks go to the context, which must implement LoadEarlierMessages.
 */
package com.belneza.sikil.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.webservices.pojos.UserMessage;

import java.util.List;

/**
 * Adapter to show user sent and received messages
 */

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on when creating and binding rows;
     * only row 0 gets the load-earlier type.
     */
    private static final int ROW_TYPE_LOAD_EARLIER_MESSAGES = 0;
    private static final int ROW_TYPE_SENDER = 1;
    private static final int ROW_TYPE_RECEIVER = 2;
    /**
     * Messages in display order; the adapter only reads it, and the message at index i is drawn at
     * adapter position i + 1.
     */
    private List<UserMessage> userMessagesList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private LoadEarlierMessages mLoadEarlierMessages;
    /**
     * Read only when row 0 is bound, so a change through setLoadEarlierMsgs shows or hides the
     * button the next time that row is bound.
     */
    private boolean isLoadEarlierMsgs;
    /**
     * Id of the current user; messages whose user id equals it are drawn as sent rows, all others
     * as received rows.
     */
    private int userId;

    public ChatListAdapter(Context mContext, int userId, List<UserMessage> userMessagesList) {
        this.mContext = mContext;
        this.userMessagesList = userMessagesList;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        this.userId = userId;
        // The context doubles as the click callback, so it must implement LoadEarlierMessages or
        // this cast throws ClassCastException.
        this.mLoadEarlierMessages = (LoadEarlierMessages) mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {

            case ROW_TYPE_LOAD_EARLIER_MESSAGES:
                viewHolder = new LoadEarlierMsgsViewHolder(mLayoutInflater.inflate(R.layout.row_load_earlier_messages, parent, false));
                break;
            case ROW_TYPE_SENDER:
                viewHolder = new SenderMsgViewHolder(mLayoutInflater.inflate(R.layout.row_sender_msg, parent, false));
                break;
            case ROW_TYPE_RECEIVER:
                viewHolder = new ReceiverMsgViewHolder(mLayoutInflater.inflate(R.layout.row_receiver_msg, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case ROW_TYPE_LOAD_EARLIER_MESSAGES:
                LoadEarlierMsgsViewHolder loadEarlierMsgsViewHolder = (LoadEarlierMsgsViewHolder) holder;
                // The click listener is set only while the flag is true; when false the button is
                // hidden with GONE so it takes no space.
                if (isLoadEarlierMsgs) {
                    loadEarlierMsgsViewHolder.btLoadEarlierMessages.setVisibility(View.VISIBLE);
                    loadEarlierMsgsViewHolder.btLoadEarlierMessages.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mLoadEarlierMessages != null) {
                                mLoadEarlierMessages.onLoadEarlierMessages();
                            }
                        }
                    });
                } else {
                    loadEarlierMsgsViewHolder.btLoadEarlierMessages.setVisibility(View.GONE);
                }
                break;
            case ROW_TYPE_SENDER:
                SenderMsgViewHolder senderMsgViewHolder = (SenderMsgViewHolder) holder;
                // Subtract one because row 0 is the button; for example adapter position 3 shows
                // the message at list index 2.
                UserMessage userMsg = userMessagesList.get(position - 1);
                // Sent rows put the message text and its time into one view, separated by a blank
                // line.
                senderMsgViewHolder.tvSenderMsgTime.setText(userMsg.getMessage() + "\n\n" + userMsg.getTime());

                // An is_sent value of 0 draws the text in the disabled-tab color, any other value
                // in white.
                if (userMsg.getIs_sent() == 0) {
                    senderMsgViewHolder.tvSenderMsgTime.setTextColor(ContextCompat.getColor(mContext, R.color.colorTabDisabledText));
                } else {
                    senderMsgViewHolder.tvSenderMsgTime.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
                }
                // setDate works on list indexes, not adapter positions, so it receives position -
                // 1 as well.
                setDate(senderMsgViewHolder.tvDate, position - 1);

                break;
            case ROW_TYPE_RECEIVER:
                ReceiverMsgViewHolder receiverMsgViewHolder = (ReceiverMsgViewHolder) holder;
                UserMessage userMessage = userMessagesList.get(position - 1);
                receiverMsgViewHolder.tvRecMessage.setText(userMessage.getMessage());
                receiverMsgViewHolder.tvRecMsgTime.setText(userMessage.getTime());
                setDate(receiverMsgViewHolder.tvDate, position - 1);
                break;

        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the button, so an empty list still yields one row and three messages
        // yield four.
        return userMessagesList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is tested first so it never reads the list; for example with userId 5, a message
        // from user 5 at index 0 makes row 1 a sent row.
        return position == 0 ? ROW_TYPE_LOAD_EARLIER_MESSAGES :
                (userMessagesList.get(position - 1).getUser_id() == userId) ? ROW_TYPE_SENDER : ROW_TYPE_RECEIVER;
    }

    /**
     * Shows the header above the message at list index position only when its date differs,
     * ignoring case, from the previous message's; for dates Mon, Mon, Tue headers appear at
     * indexes 0 and 2. Every branch sets visibility because recycled holders keep the state of
     * their previous row.
     */
    private void setDate(TextView tvDate, int position) {

        // Index 0 has no previous message, so its date is always shown.
        if (position > 0) {
            if (userMessagesList.get(position).getDate().equalsIgnoreCase(userMessagesList.get(position - 1).getDate())) {
                tvDate.setVisibility(View.GONE);
            } else {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(userMessagesList.get(position).getDate());
            }
        } else {
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(userMessagesList.get(position).getDate());
        }
    }

    /**
     * Only stores the flag and makes no notify call, so row 0 reflects it once that row is next
     * bound.
     */
    public void setLoadEarlierMsgs(boolean isLoadEarlierMsgs) {
        this.isLoadEarlierMsgs = isLoadEarlierMsgs;
    }

    /**
     * Callback for the load-earlier button, taken from the context passed to the constructor.
     */
    public interface LoadEarlierMessages {
        void onLoadEarlierMessages();
    }

    static class LoadEarlierMsgsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.btLoadEarlierMsgs)
        Button btLoadEarlierMessages;

        public LoadEarlierMsgsViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind field from itemView, so the button is ready before onBindViewHolder
            // uses it.
            ButterKnife.bind(this, itemView);
        }
    }

    static class SenderMsgViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvDate)
        TextView tvDate;

        @Bind(R.id.tvSenderMsgTime)
        TextView tvSenderMsgTime;

        public SenderMsgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ReceiverMsgViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvRecMessage)
        TextView tvRecMessage;

        @Bind(R.id.tvRecMsgTime)
        TextView tvRecMsgTime;

        @Bind(R.id.tvDate)
        TextView tvDate;

        public ReceiverMsgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
