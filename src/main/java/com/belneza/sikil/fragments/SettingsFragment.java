/*
 * Makes this fragment the click listener of every row id in ITEM_IDS, and onClick maps each id to
 * an action. Most actions open another screen in HomeActivity's flFragmentContainer through open.
 * Logout sends the stored access token to the server and shows a progress dialog while it waits.
 * On a 200 answer with a body, it clears the user, cards and contacts stores and restarts at
 * LandingActivity in a fresh task.
 */
package com.belneza.sikil.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belneza.sikil.R;
import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.activities.LandingActivity;
import com.belneza.sikil.preferences.CardsPrefsManager;
import com.belneza.sikil.preferences.ContactsPrefsManager;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.PojoCommon;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Top-level settings list: change password, contact us, reported users, terms, privacy, about us
 * and log out. Each screen opens over HomeActivity's container with back stack.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Every id must exist in fragment_settings, because onViewCreated sets a listener on each
     * findViewById result. Adding a row means adding its id here and a case in onClick.
     */
    private static final int[] ITEM_IDS = {R.id.llMenu, R.id.tvChangePwd, R.id.tvContactUs, R.id.tvReportedUsers,
            R.id.tvTerms, R.id.tvPrivacy, R.id.tvAboutUs, R.id.tvLogout};
    private MyCustomLoader mMyCustomLoader;
    /**
     * Kept so the asynchronous logout callbacks have a view to show snackbars against.
     */
    private View rootLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view;
        mMyCustomLoader = new MyCustomLoader(getActivity());
        for (int id : ITEM_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llMenu:
                ((HomeActivity) getActivity()).openNavDrawer();
                break;
            case R.id.tvChangePwd:
                open(new ChangePwdFragment());
                break;
            case R.id.tvContactUs:
                open(new ContactUsFragment());
                break;
            case R.id.tvReportedUsers:
                open(new ReportedUsersFragment());
                break;
            case R.id.tvTerms:
                // An empty url makes WebViewFragment load the server page for the given type.
                open(WebViewFragment.newInstance(Constants.WEBVIEW_TERMS_AND_CONDITIONS, ""));
                break;
            case R.id.tvPrivacy:
                open(WebViewFragment.newInstance(Constants.WEBVIEW_PRIVACY_POLICY, ""));
                break;
            case R.id.tvAboutUs:
                open(WebViewFragment.newInstance(Constants.WEBVIEW_ABOUT_US, ""));
                break;
            case R.id.tvLogout:
                logout();
                break;
        }
    }

    private void open(Fragment fragment) {
        // All the settings screens enter the same way, from the right into the shared container.
        GeneralFunctions.replaceFragFromRight(getFragmentManager(), fragment, null, R.id.flFragmentContainer);
    }

    /**
     * Any answer from the server, also one refusing an expired token, ends the session here: the
     * stored user, cards and contacts are cleared and the launcher opens, logged out.
     */
    private void logout() {
        // The dialog is shown before the call is queued, and a successful callback dismisses it.
        mMyCustomLoader.showProgressDialog(getString(R.string.loading));
        final Call<PojoCommon> call = RestClient.get().logoutUser(ApplicationGlobal.getAccessToken());
        call.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Response<PojoCommon> response, Retrofit retrofit) {
                // The activity may be gone by the time the answer arrives, and then the callback
                // does nothing.
                if (getActivity() == null) return;
                mMyCustomLoader.dismissProgressDialog();
                PojoCommon pojoCommon = response.body();
                // Only a 200 status with a parsed body logs out. The body's success field is not
                // checked here.
                if (response.code() == WebConstants.STATUS_CODE_OK && pojoCommon != null) {
                    // Clearing the stored user is what makes LandingActivity's saved-login check
                    // fail, so the landing screen shows.
                    new UserPrefsManager(getActivity()).clearUserPrefs();
                    new CardsPrefsManager(getActivity()).clearCardPrefs();
                    new ContactsPrefsManager(getActivity()).clearContactPrefs();
                    // NEW_TASK together with CLEAR_TASK drops HomeActivity and everything under
                    // it, so back cannot reach a logged-in screen.
                    startActivity(new Intent(getActivity(), LandingActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    getActivity().finish();
                } else {
                    // Any other status keeps the session and only reports a failure.
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (getActivity() != null) mMyCustomLoader.handleRetrofitError(rootLayout);
            }
        });
    }
}
