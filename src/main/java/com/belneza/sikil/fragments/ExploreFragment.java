/*
 * Loads nearby users once, when the view is created, using the location GeneralFunctions returns.
 * It shows them in a horizontal RecyclerView driven by CircularListViewAdapter. usersList and
 * recipientsList are shared by the drag listener, the EventBus handlers and the click handler.
 * updateRecipients keeps at most one recipient per user id, and showRecipients renders them as
 * comma-separated names. The fragment is on the default EventBus only between onResume and
 * onPause, so UserInfoEvent and UpdateRecipientsEvent posted while it is paused are not received.
 */
package com.belneza.sikil.fragments;

import android.app.Fragment;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belneza.sikil.R;
import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.adapters.CircularListViewAdapter;
import com.belneza.sikil.events.UpdateRecipientsEvent;
import com.belneza.sikil.events.UserInfoEvent;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.PojoSearchUser;
import com.belneza.sikil.webservices.pojos.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * HomeActivity's default screen: users nearby in the circular list. A tap shows who the user is,
 * a user dragged onto llRecipients becomes a recipient, and Send hands the recipients to
 * SendCardsFragment. Search adds and removes recipients too, and SendCards removes them.
 */
public class ExploreFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled from the server response. UserInfoEvent positions index straight into it.
     */
    private List<User> usersList = new ArrayList<>();
    /**
     * Chosen recipients, at most one per user id. The same list is handed to SendCardsFragment on
     * Send.
     */
    private ArrayList<User> recipientsList = new ArrayList<>();
    private RecyclerView rvUsers;
    private TextView tvNoData, tvUserName, tvSubText, tvRecipients;
    private MyCustomLoader mMyCustomLoader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_explore, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMyCustomLoader = new MyCustomLoader(getActivity());
        rvUsers = (RecyclerView) view.findViewById(R.id.rvUsers);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        tvSubText = (TextView) view.findViewById(R.id.tvSubText);
        tvRecipients = (TextView) view.findViewById(R.id.tvRecipients);
        rvUsers.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        view.findViewById(R.id.llMenu).setOnClickListener(this);
        view.findViewById(R.id.ivSearch).setOnClickListener(this);
        view.findViewById(R.id.btSendCards).setOnClickListener(this);
        view.findViewById(R.id.llRecipients).setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // The circular list passes the dragged row, tagged with its user, as local state.
                if (event.getAction() == DragEvent.ACTION_DROP && ((View) event.getLocalState()).getTag() instanceof User) {
                    // A drop adds the user, replacing any earlier entry with the same id.
                    updateRecipients((User) ((View) event.getLocalState()).getTag(), true);
                } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                    // Drag end is delivered whether or not the drop landed here. So every user's
                    // dragged flag is cleared and the list redrawn to reflect it.
                    for (User user : usersList) {
                        user.setIsDragged(false);
                    }
                    if (rvUsers.getAdapter() != null) {
                        rvUsers.getAdapter().notifyDataSetChanged();
                    }
                }
                // Returning true for every action, including ACTION_DRAG_STARTED, keeps this view
                // receiving the drop and drag-end events.
                return true;
            }
        });
        // recipientsList lives in the field, not the view, so names chosen before a view
        // recreation show again here.
        showRecipients();
        getNearByUsers();
    }

    private void getNearByUsers() {
        Location location = GeneralFunctions.getLocation();
        // With no location no request is made. The prompt to enable location takes the place of
        // the list.
        if (location == null) {
            tvNoData.setText(getString(R.string.enable_location_for_better_exp));
            return;
        }
        tvNoData.setText(getString(R.string.loading));
        final Call<PojoSearchUser> call = RestClient.get().getNearByUsers(ApplicationGlobal.getAccessToken(), location.getLatitude(), location.getLongitude());
        call.enqueue(new Callback<PojoSearchUser>() {
            @Override
            public void onResponse(Response<PojoSearchUser> response, Retrofit retrofit) {
                // The answer can arrive after the view is destroyed, and then nothing is touched.
                if (getView() != null) {
                    call.cancel();
                    PojoSearchUser pojo = response.body();
                    // An empty profile list counts as no result. That also keeps usersList.size()
                    // above zero for the division below.
                    if (response.code() == WebConstants.STATUS_CODE_OK && pojo != null && pojo.getSuccess() == WebConstants.RETROFIT_SUCCESS && !pojo.getProfile().isEmpty()) {
                        usersList.clear();
                        usersList.addAll(pojo.getProfile());
                        tvNoData.setText("");
                        // The adapter repeats the users endlessly; start mid-way on the first one.
                        rvUsers.setAdapter(new CircularListViewAdapter(getActivity(), usersList));
                        // Integer division rounds down to a multiple of the size. With 4 users,
                        // 1073741823 / 4 = 268435455, and times 4 that gives 1073741820, which
                        // maps to user 0.
                        rvUsers.scrollToPosition(Integer.MAX_VALUE / 2 / usersList.size() * usersList.size());
                    } else {
                        tvNoData.setText(getString(R.string.no_user_found));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (getView() != null) {
                    call.cancel();
                    tvNoData.setText("");
                    // The loader reports the failure against the fragment's root view.
                    mMyCustomLoader.handleRetrofitError(getView());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llMenu:
                ((HomeActivity) getActivity()).openNavDrawer();
                break;
            case R.id.ivSearch:
                GeneralFunctions.addFragFromRight(getFragmentManager(), new SearchFragment(), null, R.id.flFragmentContainer);
                break;
            case R.id.btSendCards:
                // Send with no recipients still opens SendCardsFragment, with an empty list.
                GeneralFunctions.addFragFromBottom(getFragmentManager(), SendCardsFragment.newInstance(recipientsList), null, R.id.flFragmentContainer);
                break;
        }
    }

    @Subscribe
    public void onEvent(UserInfoEvent userInfoEvent) {
        // The event's position is used as a usersList index as is, so it must lie in 0..size-1.
        User user = usersList.get(userInfoEvent.getPosition());
        tvUserName.setText(GeneralFunctions.getFullName(user.getFirstname(), user.getLastname()));
        tvSubText.setText(user.getDesignation());
    }

    /**
     * Search's + and − add and remove a recipient; SendCards reports the ones dragged off.
     */
    @Subscribe
    public void onEvent(UpdateRecipientsEvent updateRecipientsEvent) {
        if (updateRecipientsEvent.isUpdateRecipientsList()) {
            // A user from SendCards, or one the event marks as not added, is removed. Otherwise
            // any entry with that id is replaced. Events with isUpdateRecipientsList false change
            // nothing.
            updateRecipients(updateRecipientsEvent.getUser(), updateRecipientsEvent.isRecipientAdded() && !updateRecipientsEvent.isFromSendCards());
        }
    }

    private void updateRecipients(User user, boolean add) {
        // Matching is by id, so a User object from search and one from the nearby list count as
        // the same person. Removing through the iterator avoids a ConcurrentModificationException.
        for (Iterator<User> iterator = recipientsList.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getId() == user.getId()) {
                iterator.remove();
            }
        }
        if (add) {
            // Appended at the end, so re-adding a user moves their name to the end of the shown
            // list.
            recipientsList.add(user);
        }
        showRecipients();
    }

    private void showRecipients() {
        List<String> names = new ArrayList<>();
        for (User user : recipientsList) {
            names.add(GeneralFunctions.getFullName(user.getFirstname(), user.getLastname()));
        }
        // No recipients gives an empty text.
        tvRecipients.setText(TextUtils.join(", ", names));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check is needed because greenrobot EventBus throws when a subscriber that is already
        // registered registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so events stop while the fragment is paused.
        EventBus.getDefault().unregister(this);
    }
}
