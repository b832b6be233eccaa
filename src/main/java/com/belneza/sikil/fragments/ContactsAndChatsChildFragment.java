/*
 * Shows one of two lists, all contacts or chats, in a RecyclerView; the "action" argument chooses
 * which. When the activity is created, the list is filled from the copy saved in preferences, so
 * items show at once. Each resume then asks the server for the current list, replaces the shown
 * items with it and saves it back for the next start. While resumed, the fragment listens on the
 * event bus, and an update event for its own list or for both lists starts another fetch. Views
 * are bound in onViewCreated, which runs before onActivityCreated uses them.
 */
package com.belneza.sikil.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.adapters.ContactsAndChatsAdapter;
import com.belneza.sikil.events.UpdateContactListEvent;
import com.belneza.sikil.preferences.ContactsPrefsManager;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.Contact;
import com.belneza.sikil.webservices.pojos.PojoContactsAndChats;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ContactsAndChatsChildFragment extends Fragment {

    @Bind(R.id.rootLayout)
    FrameLayout rootLayout;
    @Bind(R.id.tvNoData)
    TextView tvNoData;
    @Bind(R.id.rvContactsList)
    RecyclerView rvContactsList;

    private ContactsAndChatsAdapter mContactsAndChatsAdapter;

    private MyCustomLoader mMyCustomLoader;

    /**
     * contactList is the list handed to the adapter; it is always cleared and refilled in place,
     * never replaced by a new list.
     */
    private List<Contact> contactList = new ArrayList<>();
    private List<Contact> tempList = new ArrayList<>();

    /**
     * Holds TYPE_ALL_CONTACTS (0) or TYPE_CHATS (1). It picks the saved list, the server query,
     * the empty text and which bus events apply.
     */
    private int action;

    private ContactsPrefsManager mContactsPrefsManager;

    public ContactsAndChatsChildFragment() {
        // Required empty public constructor
    }

    /**
     * The type goes into the arguments bundle rather than a field, so a fragment rebuilt by the
     * framework through the empty constructor still knows its list.
     */
    public static ContactsAndChatsChildFragment newInstance(int action) {
        ContactsAndChatsChildFragment fragment = new ContactsAndChatsChildFragment();
        Bundle args = new Bundle();
        args.putInt("action", action);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contactsandchatschild, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mMyCustomLoader = new MyCustomLoader(getActivity());
        mContactsPrefsManager = new ContactsPrefsManager(getActivity());

        // With no arguments, the fragment falls back to the all-contacts list.
        action = getArguments() != null ? getArguments().getInt("action") : ContactsAndChatsFragment.TYPE_ALL_CONTACTS;

        /**
         * Get saved contact list / chats
         */
        List<Contact> savedContactsList;

        if (action == ContactsAndChatsFragment.TYPE_ALL_CONTACTS)
            savedContactsList = mContactsPrefsManager.getAllContacts();
        else
            savedContactsList = mContactsPrefsManager.getChats();

        // A null or empty saved list leaves both lists empty, so checkForNoContacts below shows
        // the no-data text until the server answers.
        if (savedContactsList != null && savedContactsList.size() > 0) {
            contactList.clear();
            tempList.clear();
            contactList.addAll(savedContactsList);
            tempList.addAll(savedContactsList);
        }

        rvContactsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built after the saved items are copied in, so the first layout already
        // shows them.
        mContactsAndChatsAdapter = new ContactsAndChatsAdapter(getActivity(), rootLayout, contactList, action);
        rvContactsList.setAdapter(mContactsAndChatsAdapter);
        checkForNoContacts();
    }

    @Override
    public void onResume() {
        super.onResume();
        //register bus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // This runs on every resume, the first one included, so the saved list is shown only until
        // the reply replaces it.
        getContactsList();
    }

    private void getContactsList() {
        // The list type is sent in string form: "0" for all contacts, "1" for chats.
        final Call<PojoContactsAndChats> call = RestClient.get().getContactsAndChats(ApplicationGlobal.getAccessToken(), String.valueOf(action));
        call.enqueue(new Callback<PojoContactsAndChats>() {
            @Override
            public void onResponse(Response<PojoContactsAndChats> response, Retrofit retrofit) {
                try {
                    call.cancel();
                    PojoContactsAndChats pojoContactsAndChats = response.body();
                    // Only an HTTP OK with a parsed body and a success flag replaces the list. An
                    // OK whose success flag is not set changes nothing and shows nothing. Any
                    // other status shows the generic failure snackbar, but only while the fragment
                    // is attached.
                    if (response.code() == WebConstants.STATUS_CODE_OK && pojoContactsAndChats != null) {
                        if (pojoContactsAndChats.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                            contactList.clear();
                            contactList.addAll(pojoContactsAndChats.getData());
                            mContactsAndChatsAdapter.notifyDataSetChanged();
                            // tvNoData is null after onDestroyView unbinds the views, so the
                            // visibility update is skipped when the reply arrives after the view
                            // is gone.
                            if (tvNoData != null) checkForNoContacts();
                            tempList.clear();
                            tempList.addAll(contactList);

                            /**
                             * Save contacts
                             */
                            if (action == ContactsAndChatsFragment.TYPE_ALL_CONTACTS)
                                mContactsPrefsManager.saveAllContacts(contactList);
                            else
                                mContactsPrefsManager.saveChats(contactList);
                        }
                    } else if (getActivity() != null) {
                        mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException raised while handling the reply, for example by
                    // addAll given a null data list, is printed and dropped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The error is shown only while the fragment is attached, since the snackbar needs
                // the activity and the root view.
                if (getActivity() != null) {
                    call.cancel();
                    mMyCustomLoader.handleRetrofitError(rootLayout);
                }
            }
        });
    }

    /**
     * Show no data text
     */
    private void checkForNoContacts() {
        // This is called at start with the saved items and after each load. It toggles between the
        // list and the no-data text, whose wording follows action.
        if (contactList.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            rvContactsList.setVisibility(View.VISIBLE);
        } else {
            rvContactsList.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            if (action == ContactsAndChatsFragment.TYPE_ALL_CONTACTS) {
                tvNoData.setText(getString(R.string.no_contacts));
            } else {
                tvNoData.setText(getString(R.string.no_chats));
            }
        }
    }

    /**
     * Bus event to update data
     */
    @Subscribe
    public void onEvent(UpdateContactListEvent updateContactListEvent) {
        if (updateContactListEvent != null) {
            // An event with refreshBothLists set reaches both tabs. Otherwise only the tab whose
            // action equals the event's action reloads: an event for 1 reloads chats only.
            // Visibility is updated for the current items before the fetch.
            if (updateContactListEvent.isRefreshBothLists() || (updateContactListEvent.getAction() == action)) {
                checkForNoContacts();
                getContactsList();
            }
        }
    }

    @Override
    public void onPause() {
        // Events posted while the fragment is paused are not received. The fetch in onResume picks
        // up changes made in the meantime.
        super.onPause();
        //unregister bus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which the tvNoData check in the network callback relies
        // on.
        ButterKnife.unbind(this);
    }
}
