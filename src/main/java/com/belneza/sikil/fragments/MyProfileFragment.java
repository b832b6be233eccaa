/*
 * Shows the user's own profile: picture, full name, gender and age, job title, address, and the
 * counts of sent and received cards. The layout is inflated in onCreateView, and its views are
 * bound and the toolbar wired in onViewCreated. The data is filled in onActivityCreated, which
 * runs after both, so the bound views exist by then. Data comes from two sources in turn: first
 * the profile saved in preferences, shown at once, then a network request whose successful reply
 * redraws the same views through setUserProfile. The edit menu item does no editing here; it only
 * posts a CommonEvent on the default EventBus.
 */
package com.belneza.sikil.fragments;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.events.CommonEvent;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.PojoUserLogin;
import com.belneza.sikil.webservices.pojos.UserProfile;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyProfileFragment extends Fragment {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.sdvUserImage)
    SimpleDraweeView sdvUserImage;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvUserName)
    TextView tvUserName;
    @Bind(R.id.tvGenderAge)
    TextView tvGenderAge;
    @Bind(R.id.tvJobTitle)
    TextView tvJobTitle;
    @Bind(R.id.tvAddress)
    TextView tvAddress;
    @Bind(R.id.tvSentCards)
    TextView tvSentCards;
    @Bind(R.id.tvReceivedCards)
    TextView tvReceivedCards;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myprofile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any bound field is used, since it assigns toolbar, tvTitle and the other
        // views from view.
        ButterKnife.bind(this, view);
        tvTitle.setText(getString(R.string.title_my_profile));
        toolbar.setNavigationIcon(R.drawable.ic_back_orange);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the whole hosting activity rather than popping only this
                // fragment.
                getActivity().finish();
            }
        });

        toolbar.inflateMenu(R.menu.menu_myprofile);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.actionEditProfile:
                        // Posts an empty CommonEvent, so whatever subscribes decides what editing
                        // means. Returning true marks the click as handled; any other item id
                        // falls through to false.
                        EventBus.getDefault().post(new CommonEvent());
                        return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set user profile from preferences
        UserPrefsManager userPrefsManager = new UserPrefsManager(getActivity());
        // Can be null when nothing is saved; setUserProfile then leaves every view untouched.
        UserProfile userProfile = userPrefsManager.getUserProfile();
        setUserProfile(userProfile);

        // Get my profile and set user data if new data available
        getMyProfile();
    }

    // Set user profile
    private void setUserProfile(UserProfile userProfile) {
        // Any exception is caught, so if a getter returns null (for example getProfile_pic),
        // filling stops at that step and the views after it keep their earlier values.
        try {
            if (userProfile != null) {
                // Set user profile image
                if (userProfile.getProfile_pic().isEmpty()) {
                    // With no picture, the initial-letter image is loaded instead. Both branches
                    // pass the nav_bar_user_image_radius dimension, cut down to whole pixels, as
                    // both width and height.
                    sdvUserImage.setImageURI(Uri.parse(GeneralFunctions.getResizedUserImage(userProfile.getName_initial_img(), (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius), (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius))));
                } else {
                    sdvUserImage.setImageURI(Uri.parse(GeneralFunctions.getResizedUserImage(userProfile.getProfile_pic(), (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius), (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius))));
                }

                // Set full name
                tvUserName.setText(GeneralFunctions.getFullName(userProfile.getFirstname(), userProfile.getLastname()));

                // Set gender and age
                tvGenderAge.setText(GeneralFunctions.getGenderAge(userProfile.getGender(), userProfile.getAge()));

                // Set designation
                if (userProfile.getDesignation().isEmpty()) {
                    // GONE rather than INVISIBLE, so the empty row takes no space in the layout.
                    tvJobTitle.setVisibility(View.GONE);
                } else {
                    tvJobTitle.setVisibility(View.VISIBLE);
                    tvJobTitle.setText(userProfile.getDesignation());
                }

                // Set address
                String address = GeneralFunctions.getAddress(userProfile.getAddress(), userProfile.getCountry());
                // getAddress combines address and country; if the result is empty, the line is
                // hidden.
                if (address.isEmpty()) {
                    tvAddress.setVisibility(View.GONE);
                } else {
                    tvAddress.setVisibility(View.VISIBLE);
                    tvAddress.setText(address);
                }

                // Set cards count - sent and received
                tvSentCards.setText(String.valueOf(userProfile.getSent_cards()));
                // The counts are numbers, so they go through String.valueOf; passing an int
                // straight to setText would be read as a string resource id.
                tvReceivedCards.setText(String.valueOf(userProfile.getReceived_cards()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Get my profile
    private void getMyProfile() {

        // Sends the access token held by ApplicationGlobal; enqueue runs the request
        // asynchronously and reports back through the callback below.
        final Call<PojoUserLogin> callGetProfile = RestClient.get().getMyProfile(ApplicationGlobal.getAccessToken());
        callGetProfile.enqueue(new Callback<PojoUserLogin>() {
            @Override
            public void onResponse(Response<PojoUserLogin> response, Retrofit retrofit) {
                try {
                    callGetProfile.cancel();
                    PojoUserLogin pojoUserLogin = response.body();
                    // The profile is redrawn only when three things all hold: the HTTP status
                    // equals STATUS_CODE_OK, a body was parsed, and its success flag equals
                    // RETROFIT_SUCCESS. Otherwise the saved profile stays on screen and the user
                    // is told nothing.
                    if (response.code() == WebConstants.STATUS_CODE_OK) {
                        if (pojoUserLogin != null) {
                            if (pojoUserLogin.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                                // The fresh profile is shown here but not written back to
                                // preferences.
                                setUserProfile(pojoUserLogin.getProfile());
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                try {
                    // A failed request is silent; the profile loaded from preferences stays on
                    // screen.
                    callGetProfile.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
