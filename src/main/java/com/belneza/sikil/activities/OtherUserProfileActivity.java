/*
 * Shows another user's profile, looked up by the contact id passed in the launching intent.
 * onCreate binds the views and sets a toolbar back arrow, but the profile request starts only once
 * the options menu is inflated, so the chat item exists when the response decides whether to show
 * it. getUserProfile hides the profile layout behind a progress bar, and its Retrofit callback
 * either fills the views through setUserProfile or shows a snackbar message. The chat and cards
 * menu actions open other screens and pass them the same contact id.
 */
package com.belneza.sikil.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.adapters.ReceivedUserCardsAdapter;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.Card;
import com.belneza.sikil.webservices.pojos.PojoOtherUserProfile;
import com.belneza.sikil.webservices.pojos.UserProfile;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity displaying other user's profile screen.
 */

public class OtherUserProfileActivity extends AppCompatActivity {

    @Bind(R.id.rootLayout)
    CoordinatorLayout rootLayout;

    @Bind(R.id.llMyProfile)
    LinearLayout llMyProfile;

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

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Bind(R.id.rvReceivedCards)
    RecyclerView rvReceivedCards;

    /**
     * Assigned in onCreateOptionsMenu before the profile request starts, and shown or hidden in
     * setUserProfile according to the user's contact status.
     */
    private MenuItem chatMenuItem;

    /**
     * Recreated on every getUserProfile call, and used by both callbacks to show snackbars on
     * rootLayout.
     */
    private MyCustomLoader mMyCustomLoader;

    /**
     * Sent to the profile request and forwarded to ChatActivity and UserCardsActivity. It is 0
     * when the intent has no "contactId" extra.
     */
    private int contactId;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_myprofile);
        // Must run after setContentView, because the views are looked up in the content that was
        // just set. The toolbar field used next is filled here.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar set on the previous line, so it is not null
        // here.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_orange);
        // The action bar title stays blank. The user's name is shown in tvTitle once the profile
        // loads.
        actionBar.setTitle("");

        contactId = getIntent().getIntExtra("contactId", 0);
    }

    /**
     * Method used to load user details.
     */
    private void getUserProfile() {
        mMyCustomLoader = new MyCustomLoader(this);
        // The profile stays hidden until a successful response. On any error, only the progress
        // bar is hidden and the layout stays GONE.
        llMyProfile.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        final Call<PojoOtherUserProfile> call = RestClient.get().getUserProfile(contactId, ApplicationGlobal.getAccessToken());
        call.enqueue(new Callback<PojoOtherUserProfile>() {
            @Override
            public void onResponse(Response<PojoOtherUserProfile> response, Retrofit retrofit) {
                try {
                    call.cancel();
                    progressBar.setVisibility(View.GONE);
                    PojoOtherUserProfile pojoOtherUserProfile = response.body();
                    // There are two levels of checks. A response with a non-OK HTTP status or no
                    // parsed body gets the generic failure text, and an OK response whose success
                    // flag is not RETROFIT_SUCCESS shows the server's own message.
                    if (response.code() == WebConstants.STATUS_CODE_OK && pojoOtherUserProfile != null) {
                        if (pojoOtherUserProfile.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                            setUserProfile(pojoOtherUserProfile.getProfile(), pojoOtherUserProfile.getReceived_cards());
                            // The layout is revealed only after setUserProfile has filled it.
                            llMyProfile.setVisibility(View.VISIBLE);
                        } else {
                            mMyCustomLoader.showSnackBar(rootLayout, pojoOtherUserProfile.getMsg());
                        }
                    } else {
                        mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                try {
                    call.cancel();
                    // Reached when the request could not complete or its response could not be
                    // converted. The error snackbar is shown before the progress bar is hidden,
                    // inside a catch-all.
                    mMyCustomLoader.handleRetrofitError(rootLayout);
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Method used to set user details in UI.
     *
     * @param userProfile       user profile
     * @param receivedCardsList cards list
     */
    private void setUserProfile(UserProfile userProfile, List<Card> receivedCardsList) {
        // Any exception thrown while filling the views stops the remaining steps and is printed.
        // For example, a null profile_pic throws at isEmpty, and the name and everything below it
        // are then left unfilled.
        try {
            if (userProfile != null) {
                // The same full name is used for the title and for tvUserName.
                String userName = GeneralFunctions.getFullName(userProfile.getFirstname(), userProfile.getLastname());
                tvTitle.setText(userName);

                // An empty profile_pic falls back to the name-initial image. Either URL is
                // requested at nav_bar_user_image_radius pixels for both width and height.
                if (userProfile.getProfile_pic().isEmpty()) {
                    sdvUserImage.setImageURI(Uri.parse(GeneralFunctions.getResizedUserImage(userProfile.getName_initial_img(), (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius), (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius))));
                } else {
                    sdvUserImage.setImageURI(Uri.parse(GeneralFunctions.getResizedUserImage(userProfile.getProfile_pic(), (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius), (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius))));
                }

                tvUserName.setText(userName);
                tvGenderAge.setText(GeneralFunctions.getGenderAge(userProfile.getGender(), userProfile.getAge()));

                // Visibility is set in both branches, so the result does not depend on the
                // layout's default.
                if (userProfile.getDesignation().isEmpty()) {
                    tvJobTitle.setVisibility(View.GONE);
                } else {
                    tvJobTitle.setVisibility(View.VISIBLE);
                    tvJobTitle.setText(userProfile.getDesignation());
                }

                // The text is built from address and country. An empty result hides the row.
                String address = GeneralFunctions.getAddress(userProfile.getAddress(), userProfile.getCountry());

                if (address.isEmpty()) {
                    tvAddress.setVisibility(View.GONE);
                } else {
                    tvAddress.setVisibility(View.VISIBLE);
                    tvAddress.setText(address);
                }

                // String.valueOf turns the count into text. An int passed straight to setText
                // would be read as a string resource id.
                tvSentCards.setText(String.valueOf(userProfile.getSent_cards()));
                tvReceivedCards.setText(String.valueOf(userProfile.getReceived_cards()));

                // Only the exact string "1" shows the chat action, and any other value hides it.
                if (userProfile.getIs_contact().equals("1")) {
                    chatMenuItem.setVisible(true);
                } else {
                    chatMenuItem.setVisible(false);
                }

                // The horizontal list of received cards is set up only when the list is non-empty.
                // Otherwise rvReceivedCards keeps whatever visibility the layout gives it.
                if (receivedCardsList.size() > 0) {
                    rvReceivedCards.setVisibility(View.VISIBLE);
                    rvReceivedCards.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    rvReceivedCards.setAdapter(new ReceivedUserCardsAdapter(this, receivedCardsList));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The chat item is found and hidden before the request starts, so setUserProfile can
        // toggle it when the response arrives.
        getMenuInflater().inflate(R.menu.menu_otheruserprofile, menu);
        chatMenuItem = menu.findItem(R.id.actionChat);
        chatMenuItem.setVisible(false);
        // Each call of this method starts a new profile request.
        getUserProfile();
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.actionChat:
                // The contact name passed to chat is the text shown in tvTitle at the moment of
                // the tap.
                startActivity(new Intent(this, ChatActivity.class).putExtra("contactId", contactId).putExtra("contactName", tvTitle.getText().toString()));
                return true;
            case R.id.actionCards:
                startActivity(new Intent(this, UserCardsActivity.class).putExtra("contactId", contactId));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
