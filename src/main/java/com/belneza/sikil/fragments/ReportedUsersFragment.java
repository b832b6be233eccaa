/*
 * Shows the list of reported users fetched from the server. The views must be bound in
 * onViewCreated before onActivityCreated, which uses them to set up the toolbar and the adapter
 * and then starts the fetch. A successful reply refills reportedUsersList and notifies the
 * adapter, and checkForNoReportedUsers switches between the list and the empty-state text. While
 * the fragment is resumed, it listens for CommonEvent on the default EventBus and runs the same
 * empty check again.
 */
package com.belneza.sikil.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.adapters.ReportedUsersAdapter;
import com.belneza.sikil.events.CommonEvent;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.views.SlidingFrameLayout;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.PojoReportedUsers;
import com.belneza.sikil.webservices.pojos.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ReportedUsersFragment extends Fragment {

    /**
     * This list is handed to the adapter when it is built. The fetch refills this same object and
     * then notifies the adapter.
     */
    private List<User> reportedUsersList = new ArrayList<>();
    private ReportedUsersAdapter mReportedUsersAdapter;
    /**
     * Created in onActivityCreated and set to null in onDestroy. It shows snackbars on rootLayout
     * and handles request failures.
     */
    private MyCustomLoader mMyCustomLoader;

    @Bind(R.id.rvReportedUsers) RecyclerView rvReportedUsers;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.progressBar) ProgressBar progressBar;
    @Bind(R.id.rootLayout) SlidingFrameLayout rootLayout;
    @Bind(R.id.tvNoRepUser) TextView tvNoReportedUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reportedusers, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @Bind fields. Every later step that uses toolbar, rvReportedUsers or
        // progressBar depends on this having run first.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mMyCustomLoader = new MyCustomLoader(getActivity());

        toolbar.setNavigationIcon(R.drawable.ic_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralFunctions.hideKeyboard(v, getActivity());
                // Pops the top back-stack entry at once.
                getFragmentManager().popBackStackImmediate();
            }
        });

        // The adapter gets rootLayout as well as the list.
        mReportedUsersAdapter = new ReportedUsersAdapter(getActivity(), rootLayout, reportedUsersList);
        rvReportedUsers.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvReportedUsers.setAdapter(mReportedUsersAdapter);
        // A fetch starts each time the activity-created callback runs.
        getReportedUsersList();
    }


    //method to fetch the list of reported users
    private void getReportedUsersList() {
        // The spinner stays visible until a reply or failure hides it.
        progressBar.setVisibility(View.VISIBLE);
        final Call<PojoReportedUsers> call = RestClient.get().getReportedUsers(ApplicationGlobal.getAccessToken());
        call.enqueue(new Callback<PojoReportedUsers>() {
            @Override
            public void onResponse(Response<PojoReportedUsers> response, Retrofit retrofit) {
                try {
                    // When the fragment is no longer attached, the reply is dropped without
                    // touching the UI.
                    if (getActivity() != null) {
                        call.cancel();
                        PojoReportedUsers pojoReportedUsers = response.body();
                        // Hidden before any branch runs, so every reply that reaches this point
                        // clears the spinner.
                        progressBar.setVisibility(View.GONE);

                        // Two checks apply. An HTTP OK with a non-success flag shows the server's
                        // own message, while any other code or a null body shows the generic
                        // failure string.
                        if (response.code() == WebConstants.STATUS_CODE_OK && pojoReportedUsers != null) {
                            if (pojoReportedUsers.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                                // The fetched list replaces what the list held, also when the view
                                // is made again and fetches again.
                                reportedUsersList.clear();
                                reportedUsersList.addAll(pojoReportedUsers.getList());
                                mReportedUsersAdapter.notifyDataSetChanged();
                                checkForNoReportedUsers();
                            } else {
                                mMyCustomLoader.showSnackBar(rootLayout, pojoReportedUsers.getMsg());
                            }
                        } else {
                            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (getActivity() != null) {
                    call.cancel();
                    // The null check is needed because onDestroyView may already have cleared the
                    // bound views.
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    mMyCustomLoader.handleRetrofitError(rootLayout);
                }
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();

        //if event bus is not registered previously, register it
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so events arrive only while the fragment is resumed.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(CommonEvent updateReportedListEvent) {
        if (updateReportedListEvent != null) {
            checkForNoReportedUsers();
        }
    }


    //check if the reported users list is empty,or not,and show the message accordingly
    private void checkForNoReportedUsers() {
        // For example, a size of 0 hides the list and shows tvNoReportedUser, while a size of 3
        // does the opposite.
        if (reportedUsersList.size() > 0) {
            tvNoReportedUser.setVisibility(View.GONE);
            rvReportedUsers.setVisibility(View.VISIBLE);
        } else {
            rvReportedUsers.setVisibility(View.GONE);
            tvNoReportedUser.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, matching the binder's unbind.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader wraps the activity, so a reply after the view is gone can still use it.
        mMyCustomLoader = null;
    }
}
