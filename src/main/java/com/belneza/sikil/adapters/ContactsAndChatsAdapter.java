/*
 * Feeds a RecyclerView with one row per Contact, in one of two modes chosen by action. In
 * all-contacts mode a row shows the designation and a tap opens the contact's profile. In the
 * other (chat) mode a row shows the time since the last message and the message itself, and a tap
 * opens the chat. A long press offers a list of actions: open the other screen, report, or delete.
 * Each network action shows a progress dialog and enqueues a Retrofit call with the access token.
 * On success it removes the row from the list shared with the caller, notifies the adapter, and
 * posts an UpdateContactListEvent on EventBus.
 */
package com.belneza.sikil.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belneza.sikil.R;
import com.belneza.sikil.activities.ChatActivity;
import com.belneza.sikil.activities.OtherUserProfileActivity;
import com.belneza.sikil.events.UpdateContactListEvent;
import com.belneza.sikil.fragments.ContactsAndChatsFragment;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.utils.DataBaseHandler;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.Contact;
import com.belneza.sikil.webservices.pojos.PojoCommon;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ContactsAndChatsAdapter extends RecyclerView.Adapter<ContactsAndChatsAdapter.ContactsAndChatsViewHolder> {

    /**
     * action selects the mode, compared against ContactsAndChatsFragment.TYPE_ALL_CONTACTS.
     * userImageRadius is the pixel size passed as both width and height for resized avatars.
     */
    private int action, userImageRadius;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Anchor view for every snackbar these network actions show.
     */
    private FrameLayout mRootLayout;
    /**
     * The caller's list is kept by reference, not copied, so removals made here also change the
     * caller's list.
     */
    private List<Contact> contactsList;
    /**
     * One loader serves all three network actions. Its progress dialog is shown before each call
     * and dismissed in onResponse.
     */
    private MyCustomLoader mMyCustomLoader;

    public ContactsAndChatsAdapter(Context context, FrameLayout rootLayout, List<Contact> contactList, int action) {
        mContext = context;
        mRootLayout = rootLayout;
        contactsList = contactList;
        this.action = action;
        mLayoutInflater = LayoutInflater.from(mContext);
        // getDimension returns a float in pixels; the int cast truncates it, so 48.75 becomes 48.
        userImageRadius = (int) mContext.getResources().getDimension(R.dimen.nav_bar_user_image_radius);
        mMyCustomLoader = new MyCustomLoader(mContext);
    }

    @Override
    public ContactsAndChatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        return new ContactsAndChatsViewHolder(mLayoutInflater.inflate(R.layout.row_contactslist, parent, false));
    }

    @Override
    public void onBindViewHolder(final ContactsAndChatsViewHolder contactsAndChatsViewHolder, int position) {
        final Contact contact = contactsList.get(position);
        // The row remembers the position it was last bound to, so the dialog actions read the
        // current index at selection time. After a removal, notifyItemRangeChanged rebinds the
        // following rows and refreshes their tags.
        contactsAndChatsViewHolder.rootLayout.setTag(position);
        contactsAndChatsViewHolder.sdvUserImage.setImageURI(Uri.parse(GeneralFunctions.getResizedUserImage(contact.getProfile_pic(), userImageRadius, userImageRadius)));
        contactsAndChatsViewHolder.tvUserName.setText(contact.getName());
        // Each branch sets visibility explicitly in both of its cases, because a recycled holder
        // may still carry GONE or VISIBLE from the row it showed before.
        if (action == ContactsAndChatsFragment.TYPE_ALL_CONTACTS) {
            contactsAndChatsViewHolder.tvTimeSince.setVisibility(View.GONE);
            // An empty designation hides the subtext line entirely rather than leaving a blank
            // line.
            if (contact.getDesignation().isEmpty()) {
                contactsAndChatsViewHolder.tvSubText.setVisibility(View.GONE);
            } else {
                contactsAndChatsViewHolder.tvSubText.setVisibility(View.VISIBLE);
                contactsAndChatsViewHolder.tvSubText.setText(contact.getDesignation());
            }
        } else {
            contactsAndChatsViewHolder.tvTimeSince.setVisibility(View.VISIBLE);
            contactsAndChatsViewHolder.tvTimeSince.setText(contact.getTime_since());
            // In chat mode the subtext is the message; an empty message hides it.
            if (contact.getMsg().isEmpty()) {
                contactsAndChatsViewHolder.tvSubText.setVisibility(View.GONE);
            } else {
                contactsAndChatsViewHolder.tvSubText.setVisibility(View.VISIBLE);
                contactsAndChatsViewHolder.tvSubText.setText(contact.getMsg());
            }
        }
        contactsAndChatsViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contact mode opens the profile with only the id. Chat mode also passes the name
                // for the chat screen.
                if (action == ContactsAndChatsFragment.TYPE_ALL_CONTACTS)
                    mContext.startActivity(new Intent(mContext, OtherUserProfileActivity.class)
                            .putExtra("contactId", contact.getId()));
                else
                    mContext.startActivity(new Intent(mContext, ChatActivity.class)
                            .putExtra("contactId", contact.getId()).putExtra("contactName", contact.getName()));
            }
        });
        contactsAndChatsViewHolder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The item array depends on the mode, but the switch below assumes the same
                // meaning for positions 0 to 2 in both arrays.
                new MaterialDialog.Builder(mContext)
                        .items(action == ContactsAndChatsFragment.TYPE_ALL_CONTACTS ? R.array.contact_actions_array : R.array.chats_actions_array)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                // Position 0 opens whichever screen a plain tap does not open.
                                // Position 1 reports the contact in either mode. Position 2
                                // deletes a contact or a chat depending on the mode. Any other
                                // position just dismisses the dialog.
                                switch (position) {
                                    case 0:
                                        if (action == ContactsAndChatsFragment.TYPE_ALL_CONTACTS)
                                            mContext.startActivity(new Intent(mContext, ChatActivity.class)
                                                    .putExtra("contactId", contact.getId())
                                                    .putExtra("contactName", contact.getName()));
                                        else
                                            mContext.startActivity(new Intent(mContext, OtherUserProfileActivity.class)
                                                    .putExtra("contactId", contactsList.get((int) contactsAndChatsViewHolder.rootLayout.getTag()).getId()));
                                        break;
                                    case 1:
                                        reportContact((int) contactsAndChatsViewHolder.rootLayout.getTag());
                                        break;
                                    case 2:
                                        if (action == ContactsAndChatsFragment.TYPE_ALL_CONTACTS)
                                            deleteContact((int) contactsAndChatsViewHolder.rootLayout.getTag());
                                        else
                                            deleteChat((int) contactsAndChatsViewHolder.rootLayout.getTag());
                                        break;
                                    default:
                                        dialog.dismiss();

                                }
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the click listener does not also fire
                // and open a screen.
                return true;
            }
        });
    }

    /**
     * Reports the contact at position on the server. On success the row is removed and an event
     * flagged true is posted.
     */
    private void reportContact(final int position) {
        mMyCustomLoader.showProgressDialog(mContext.getString(R.string.reporting_contact));
        // The report action is sent as the string form of Constants.ACTION_REPORT_USER. The id is
        // read now, before any later removal can shift the list.
        final Call<PojoCommon> call = RestClient.get().reportUnReportContact(contactsList.get(position).getId(),
                ApplicationGlobal.getAccessToken(), String.valueOf(Constants.ACTION_REPORT_USER));
        call.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Response<PojoCommon> response, Retrofit retrofit) {
                try {
                    if (mContext != null) {
                        call.cancel();
                        mMyCustomLoader.dismissProgressDialog();
                        PojoCommon pojoCommon = response.body();
                        // Both an OK HTTP code and a parsed body are required. The server's
                        // message is shown even when its success flag is not set, and the list is
                        // changed only when the flag equals RETROFIT_SUCCESS.
                        if (response.code() == WebConstants.STATUS_CODE_OK && pojoCommon != null) {
                            mMyCustomLoader.showSnackBar(mRootLayout, pojoCommon.getMsg());
                            if (pojoCommon.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                                // Remove first, then notify, so getItemCount already reports the
                                // new size when RecyclerView runs the removal animation.
                                contactsList.remove(position);
                                notifyItemRemoved(position);
                                // Rebinds from the removed index onward so the later rows get
                                // their new index as their tag. For example, removing index 1 of 5
                                // leaves 4 items, and the row that was index 2 is rebound with tag
                                // 1.
                                notifyItemRangeChanged(position, contactsList.size());
                                // The second argument is true only for a report; both delete
                                // actions post false.
                                EventBus.getDefault().post(new UpdateContactListEvent(action, true));
                            }
                        } else
                            mMyCustomLoader.showSnackBar(mRootLayout, mContext.getString(R.string.retrofit_failure));
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException inside the handler is only logged; it never reaches
                    // Retrofit's callback thread.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (mContext != null) {
                    call.cancel();
                    // Network or parsing failures are turned into user feedback by the loader,
                    // shown against the root layout.
                    mMyCustomLoader.handleRetrofitError(mRootLayout);
                }
            }
        });
    }

    /**
     * Deletes the contact at position on the server, then follows the same response flow as
     * reportContact.
     */
    private void deleteContact(final int position) {
        mMyCustomLoader.showProgressDialog(mContext.getString(R.string.deleting_contact));
        // Argument order for this endpoint is id first, then token. deleteChat takes them the
        // other way round.
        final Call<PojoCommon> call = RestClient.get().deleteContact(contactsList.get(position).getId(),
                ApplicationGlobal.getAccessToken());
        call.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Response<PojoCommon> response, Retrofit retrofit) {
                try {
                    if (mContext != null) {
                        call.cancel();
                        mMyCustomLoader.dismissProgressDialog();
                        PojoCommon pojoCommon = response.body();
                        if (response.code() == WebConstants.STATUS_CODE_OK && pojoCommon != null) {
                            mMyCustomLoader.showSnackBar(mRootLayout, pojoCommon.getMsg());
                            if (pojoCommon.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                                contactsList.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, contactsList.size());
                                EventBus.getDefault().post(new UpdateContactListEvent(action, false));
                            }
                        } else
                            mMyCustomLoader.showSnackBar(mRootLayout, mContext.getString(R.string.retrofit_failure));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (mContext != null) {
                    call.cancel();
                    mMyCustomLoader.handleRetrofitError(mRootLayout);
                }
            }
        });
    }

    /**
     * Deletes the chat with the contact at position on the server. On success it also clears that
     * contact's locally stored messages.
     */
    private void deleteChat(final int position) {
        mMyCustomLoader.showProgressDialog(mContext.getString(R.string.deleting_chat));
        // Token comes first here, unlike reportContact and deleteContact.
        final Call<PojoCommon> call = RestClient.get().deleteChat(ApplicationGlobal.getAccessToken(), contactsList.get(position).getId());
        call.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Response<PojoCommon> response, Retrofit retrofit) {
                try {
                    if (mContext != null) {
                        call.cancel();
                        mMyCustomLoader.dismissProgressDialog();
                        PojoCommon pojoCommon = response.body();
                        if (response.code() == WebConstants.STATUS_CODE_OK && pojoCommon != null) {
                            mMyCustomLoader.showSnackBar(mRootLayout, pojoCommon.getMsg());
                            if (pojoCommon.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                                // This must run before contactsList.remove, because the contact id
                                // is read from the list at position.
                                new DataBaseHandler(mContext).deleteMessagesOfContact(contactsList.get(position).getId());
                                contactsList.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, contactsList.size());
                                EventBus.getDefault().post(new UpdateContactListEvent(action, false));
                            }
                        } else
                            mMyCustomLoader.showSnackBar(mRootLayout, mContext.getString(R.string.retrofit_failure));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (mContext != null) {
                    call.cancel();
                    mMyCustomLoader.handleRetrofitError(mRootLayout);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list live, so a removal is reflected as soon as it is made.
        return contactsList.size();
    }

    static class ContactsAndChatsViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rootLayout)
        LinearLayout rootLayout;
        @Bind(R.id.sdvUserImage)
        SimpleDraweeView sdvUserImage;
        @Bind(R.id.tvUserName)
        TextView tvUserName;
        @Bind(R.id.tvTimeSince)
        TextView tvTimeSince;
        @Bind(R.id.tvSubText)
        TextView tvSubText;

        public ContactsAndChatsViewHolder(View itemView) {
            super(itemView);
            // Fills the five annotated fields from itemView through the matching ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }
}
