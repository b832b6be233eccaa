/*
 * Searches users as the search text changes and caches each result list under its trimmed keyword
 * in a HashMap. This lets a repeated keyword be shown without a new request. The onActivityCreated
 * method makes the toolbar the action bar and attaches an adapter over usersList, and
 * onCreateOptionsMenu then wires the SearchView. Each text change either serves the cached list or
 * calls searchUsers, whose reply is shown through setUsersList only if currentSearchKeyword still
 * matches. This shared field is what keeps a slow reply for an older keyword from overwriting
 * newer results.
 */
package com.belneza.sikil.fragments;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.adapters.SearchUsersListAdapter;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.PojoSearchUser;
import com.belneza.sikil.webservices.pojos.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SearchFragment extends Fragment {

    @Bind(R.id.rvUsersList)
    RecyclerView rvUserList;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tvNoData)
    TextView tvNoData;

    private SearchUsersListAdapter mSearchUsersListAdapter;
    private List<User> usersList = new ArrayList<>();
    /**
     * Entries are added and never removed, so the map grows by one for each distinct keyword with
     * a successful reply.
     */
    private HashMap<String, List<User>> usersHashMap = new HashMap<>();
    /**
     * Holds the latest trimmed query, which async replies compare against before changing the
     * screen.
     */
    private String currentSearchKeyword = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, the framework does not call onCreateOptionsMenu, and the SearchView is
        // never wired.
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        //Setup toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_orange);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralFunctions.hideKeyboard(v, getActivity());
                getFragmentManager().popBackStackImmediate();
            }
        });

        mSearchUsersListAdapter = new SearchUsersListAdapter(getActivity(), usersList);
        rvUserList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvUserList.setAdapter(mSearchUsersListAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        //Adding searchview to toolbar
        inflater.inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.actionSearch);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so typing can start at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // Starts in the empty state, with the list hidden and a prompt to type.
        rvUserList.setVisibility(View.GONE);
        tvNoData.setText(getString(R.string.type_to_find));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, since
                // results already follow each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Trimming makes "ann " and "ann" share one cache key and one request. Input made
                // only of spaces counts as empty.
                currentSearchKeyword = newText.trim();
                if (!currentSearchKeyword.isEmpty()) {

                    //If there is saved data in hashmap for serach result for a particular keyword,fetch it from hashmap, else call api to get results
                    if (isSavedDataAvailable(currentSearchKeyword)) {
                        // For example, typing "an", then "ann", then deleting back to "an" shows
                        // the cached "an" list with no second request.
                        setUsersList(usersHashMap.get(currentSearchKeyword));
                    } else {
                        searchUsers(currentSearchKeyword);
                    }
                } else {
                    // Clearing the query empties the list and restores the prompt. Replies still
                    // in flight then fail the keyword check, because the current keyword is "".
                    usersList.clear();
                    mSearchUsersListAdapter.notifyDataSetChanged();
                    rvUserList.setVisibility(View.GONE);
                    tvNoData.setText(getString(R.string.type_to_find));
                }
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }


    //search for user from API
    private void searchUsers(final String keyword) {
        // The old results are cleared before the request, so they are not shown beside the
        // searching text.
        usersList.clear();
        mSearchUsersListAdapter.notifyDataSetChanged();
        tvNoData.setText(getString(R.string.searching));
        final Call<PojoSearchUser> call = RestClient.get().searchUser(ApplicationGlobal.getAccessToken(), keyword);
        call.enqueue(new Callback<PojoSearchUser>() {
            @Override
            public void onResponse(Response<PojoSearchUser> response, Retrofit retrofit) {
                try {
                    if (getActivity() != null) {
                        call.cancel();
                        PojoSearchUser searchUserPojo = response.body();
                        if (response.code() == WebConstants.STATUS_CODE_OK && searchUserPojo != null) {
                            if (searchUserPojo.getSuccess() == WebConstants.RETROFIT_SUCCESS) {

                                //check if for keyword,the current search api response is same ,to avoid situation that results for current keysword may get set faster than previous keyword
                                if (currentSearchKeyword.equals(keyword)) {
                                    setUsersList(searchUserPojo.getProfile());
                                }

                                //If there was no previous data in hashmap for a speific search keyword,put it in hashheap
                                if (!isSavedDataAvailable(keyword)) {
                                    // Only successful replies are cached. A non-success reply or a
                                    // failure is not stored, so typing that keyword again sends a
                                    // new request.
                                    usersHashMap.put(keyword, searchUserPojo.getProfile());
                                }
                            } else if (currentSearchKeyword.equals(keyword)) {
                                tvNoData.setText(getString(R.string.no_user_found));
                            }
                        } else if (currentSearchKeyword.equals(keyword)) {
                            // Only the current keyword's refusal replaces what is shown.
                            rvUserList.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText(getString(R.string.no_user_found));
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
                }
            }
        });

    }

    //Set list of result achieved from the API
    private void setUsersList(List<User> resultantUsersList) {
        // The list is cleared and refilled in place, because the adapter holds this object. An
        // empty result hides the list and shows the no-user text.
        usersList.clear();
        usersList.addAll(resultantUsersList);
        mSearchUsersListAdapter.notifyDataSetChanged();
        if (usersList.size() > 0) {
            tvNoData.setText("");
            rvUserList.setVisibility(View.VISIBLE);
        } else {
            rvUserList.setVisibility(View.GONE);
            tvNoData.setText(getString(R.string.no_user_found));
        }
    }


    /**
     * function to check if there is previous list of data saved for the respective search keyword in hashmap,by its key
     *
     * @param keyword-the keyword to search for in hashmap
     * @return boolean- if there is the previous data associated with specific search keyword in hashmap, or not
     */
    private boolean isSavedDataAvailable(String keyword) {
        // An entry exists only after a successful reply for that exact trimmed keyword.
        return usersHashMap.containsKey(keyword);
    }

}
