/*
 * onCreate binds the views and runs initialise, which picks the first screen, wires the tutorial
 * overlay, the drawer and menu listeners, and sends any stored registration id to the server.
 * onResume refreshes the drawer header and both menu badges from UserPrefsManager. It also
 * registers a receiver that re-reads the badge counts on each broadcastUpdateBadges intent, and
 * onPause unregisters it, so the two calls stay paired. Badge counts and the tutorial counter are
 * kept in UserPrefsManager. Opening the received cards or contacts screen resets the matching
 * count to zero.
 */
package com.belneza.sikil.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.fragments.ContactsAndChatsFragment;
import com.belneza.sikil.fragments.ExploreFragment;
import com.belneza.sikil.fragments.MyCardsFragment;
import com.belneza.sikil.fragments.ReceivedCardsFragment;
import com.belneza.sikil.fragments.SettingsFragment;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.PojoCommon;
import com.belneza.sikil.webservices.pojos.UserProfile;
import com.facebook.drawee.view.SimpleDraweeView;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the navigation drawer and swaps the screen shown in flFragmentContainer. isExploreShown
 * records whether Explore is the current top-level screen, so Back can return there before
 * leaving.
 */
public class HomeActivity extends AppCompatActivity {

    @Bind(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @Bind(R.id.navigationView)
    NavigationView navigationView;
    @Bind(R.id.rvExpolre)
    RelativeLayout rvExpolre;
    @Bind(R.id.ivExploreTut)
    TextView ivExploreTut;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Created in initialise during onCreate, before onResume reads from it; all preference reads
     * and writes in this class go through it.
     */
    private UserPrefsManager mUserPrefsManager;
    private boolean isExploreShown = true;
    /**
     * Counter views inside the action views of drawer menu items; set in initialise and shown or
     * hidden by the badge methods.
     */
    private TextView tvRecCardsCount, tvUnreadMsgsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        initialise();
    }

    private void initialise() {
        // Menu positions are fixed: index 2 is the item checked for ReceivedCardsFragment below,
        // and index 3 holds the unread messages counter. Each of these items needs an action view
        // containing tvCounter, or this line fails.
        tvRecCardsCount = (TextView) navigationView.getMenu().getItem(2).getActionView().findViewById(R.id.tvCounter);
        tvUnreadMsgsCount = (TextView) navigationView.getMenu().getItem(3).getActionView().findViewById(R.id.tvCounter);
        mUserPrefsManager = new UserPrefsManager(HomeActivity.this);
        // First launch wins over a push extra. The flag is cleared at once, so later launches fall
        // through to the push or Explore branches. isExploreShown stays true in both of the first
        // two branches, so Back from those screens finishes the activity.
        if (mUserPrefsManager.getIsFirstTime()) {
            mUserPrefsManager.setIsFirstTime(false);
            GeneralFunctions.replaceFragment(getFragmentManager(), new MyCardsFragment(), null, R.id.flFragmentContainer);
            navigationView.getMenu().getItem(1).setChecked(true);
        } else if (getIntent() != null && getIntent().getBooleanExtra("fromReceivedCardsPush", false)) {
            GeneralFunctions.replaceFragment(getFragmentManager(), new ReceivedCardsFragment(), null, R.id.flFragmentContainer);
            navigationView.getMenu().getItem(2).setChecked(true);
            // Opening from the push counts as viewing the received cards, so the stored count and
            // its badge are reset right away.
            clearRecCardsBadge();
        } else {
            GeneralFunctions.replaceFragment(getFragmentManager(), new ExploreFragment(), null, R.id.flFragmentContainer);
            navigationView.getMenu().getItem(0).setChecked(true);
        }
        // Any touch on the overlay, including each move event, starts a new 1.5 second fade from
        // opaque to transparent. Returning true consumes the touch, so it does not reach the views
        // beneath.
        rvExpolre.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1500);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // AlphaAnimation does not keep its end state by default, so without GONE
                        // the overlay would reappear fully opaque once the fade ends.
                        rvExpolre.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rvExpolre.startAnimation(anim);
                return true;
            }
        });
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The explore tutorial overlay is shown on the first two drawer openings only
                if (mUserPrefsManager.getExploreTuts() < 2) {
                    AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(1500);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            rvExpolre.setVisibility(View.VISIBLE);
                            // Re-reads the stored count and adds one as the fade-in begins. For
                            // example, counts 0 and 1 pass the check above, and the third opening
                            // sees 2 and skips the fade.
                            mUserPrefsManager.setExploreTuts(mUserPrefsManager.getExploreTuts() + 1);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    rvExpolre.startAnimation(anim);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Each branch replaces the container's fragment and records whether Explore is now
                // on top. An id not listed changes no fragment, but its item is still checked and
                // the drawer still closes.
                switch (menuItem.getItemId()) {
                    case R.id.navExplore:
                        GeneralFunctions.replaceFragment(getFragmentManager(), new ExploreFragment(), null, R.id.flFragmentContainer);
                        isExploreShown = true;
                        break;
                    case R.id.navMyCards:
                        GeneralFunctions.replaceFragment(getFragmentManager(), new MyCardsFragment(), null, R.id.flFragmentContainer);
                        isExploreShown = false;
                        break;
                    case R.id.navReceivedCards:
                        GeneralFunctions.replaceFragment(getFragmentManager(), new ReceivedCardsFragment(), null, R.id.flFragmentContainer);
                        clearRecCardsBadge();
                        isExploreShown = false;
                        break;
                    case R.id.navContacts:
                        GeneralFunctions.replaceFragment(getFragmentManager(), new ContactsAndChatsFragment(), null, R.id.flFragmentContainer);
                        // Opening contacts zeroes the stored unread count and hides its badge, as
                        // clearRecCardsBadge does for received cards.
                        mUserPrefsManager.setUnreadMsgsCount(0);
                        tvUnreadMsgsCount.setVisibility(View.GONE);
                        isExploreShown = false;
                        break;
                    case R.id.navSettings:
                        GeneralFunctions.replaceFragment(getFragmentManager(), new SettingsFragment(), null, R.id.flFragmentContainer);
                        isExploreShown = false;
                        break;
                }
                menuItem.setChecked(true);
                drawerLayout.closeDrawers();
                return true;
            }
        });
        // The id is sent on every creation whenever one is stored, whatever the delivered flag
        // says. getRegId must return a non-null string here, since isEmpty is called on it.
        if (!mUserPrefsManager.getRegId().isEmpty()) {
            setRegId();
        }
    }

    /**
     * Resets both the stored count and the visible badge, so a later setBadgesCount keeps the
     * badge hidden until the stored count rises again.
     */
    private void clearRecCardsBadge() {
        mUserPrefsManager.setRecCardsCount(0);
        tvRecCardsCount.setVisibility(View.GONE);
    }

    /**
     * Shows each badge only for a positive stored count and hides it for zero or less. For
     * example, a received count of 3 shows "3", while 0 hides the view. It runs from
     * setProfileData on each resume and from updateBadgeReceiver.
     */
    private void setBadgesCount() {
        if (mUserPrefsManager.getRecCardsCount() > 0) {
            tvRecCardsCount.setVisibility(View.VISIBLE);
            tvRecCardsCount.setText(String.valueOf(mUserPrefsManager.getRecCardsCount()));
        } else {
            tvRecCardsCount.setVisibility(View.GONE);
        }

        if (mUserPrefsManager.getUnreadMsgsCount() > 0) {
            tvUnreadMsgsCount.setVisibility(View.VISIBLE);
            tvUnreadMsgsCount.setText(String.valueOf(mUserPrefsManager.getUnreadMsgsCount()));
        } else {
            tvUnreadMsgsCount.setVisibility(View.GONE);
        }
    }

    /**
     * Fills header 0 of the drawer from the stored profile. With no profile the header is left as
     * it is, but the badges are still refreshed.
     */
    private void setProfileData() {
        UserProfile profile = mUserPrefsManager.getUserProfile();
        if (profile != null) {
            // The blur URL joins the picture path and the header height from getDimension, which
            // is a float. For example, a height of 180 pixels ends the URL in "/180.0".
            View navView = navigationView.getHeaderView(0);
            ((TextView) navView.findViewById(R.id.tvUserName)).setText(GeneralFunctions.getFullName(profile.getFirstname(), profile.getLastname()));
            ((SimpleDraweeView) navView.findViewById(R.id.sdvBlur)).setImageURI(Uri.parse(WebConstants.ACTION_IMAGE_BLUR_RESIZE + profile.getProfile_pic() + "/" + getResources().getDimension(R.dimen.nav_bar_header_height)));
            ((SimpleDraweeView) navView.findViewById(R.id.sdvUserImage)).setImageURI(Uri.parse(GeneralFunctions.getUserImage(profile.getProfile_pic(), profile.getName_initial_img(),
                    (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius), (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius))));
            // Set again on every resume, replacing the earlier listener. The drawer is closed
            // before ProfileActivity starts.
            navView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeNavDrawer();
                    startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
                }
            });
        }
        setBadgesCount();
    }

    /**
     * Posts the registration id with the access token asynchronously. The id is marked delivered
     * only when the status code equals STATUS_CODE_OK, the body is present and its success value
     * equals RETROFIT_SUCCESS. Any other response or a failure leaves the delivered flag
     * untouched.
     */
    private void setRegId() {
        final Call<PojoCommon> call = RestClient.get().setRegId(ApplicationGlobal.getAccessToken(), mUserPrefsManager.getRegId());
        call.enqueue(new retrofit.Callback<PojoCommon>() {
            @Override
            public void onResponse(Response<PojoCommon> response, Retrofit retrofit) {
                try {
                    call.cancel();
                    PojoCommon pojoCommon = response.body();
                    if (response.code() == WebConstants.STATUS_CODE_OK && pojoCommon != null && pojoCommon.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                        mUserPrefsManager.setRegIdDelivered(true);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Looks only at the start-edge drawer and returns false when drawerLayout is null.
     */
    protected boolean isNavDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    protected void closeNavDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public void openNavDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * LOCKED_CLOSED keeps the drawer shut and ignores edge swipes until unlockNavDrawerSwipe sets
     * it back to unlocked.
     */
    public void lockNavDrawerSwipe() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void unlockNavDrawerSwipe() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setProfileData();
        // Broadcasts sent while the activity is paused are not received. The setProfileData call
        // just above covers them by reading the stored counts on every resume.
        registerReceiver(updateBadgeReceiver, new IntentFilter("broadcastUpdateBadges"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(updateBadgeReceiver);
    }

    /**
     * Re-reads both counts from UserPrefsManager and ignores the intent's contents, so a sender
     * has to store the new counts before broadcasting.
     */
    private BroadcastReceiver updateBadgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setBadgesCount();
        }
    };

    /**
     * Back works in order: close an open drawer, pop a fragment back stack entry, return to
     * Explore from another top-level screen, and otherwise finish. For example, from Settings with
     * an empty back stack, the first Back shows Explore and the second leaves.
     */
    @Override
    public void onBackPressed() {
        if (isNavDrawerOpen()) {
            closeNavDrawer();
        } else if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate();
        } else if (!isExploreShown) {
            GeneralFunctions.replaceFragment(getFragmentManager(), new ExploreFragment(), null, R.id.flFragmentContainer);
            // Index 0 is the Explore item, the same one checked by the default branch in
            // initialise.
            navigationView.getMenu().getItem(0).setChecked(true);
            isExploreShown = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper so the views this activity
        // inflates go through that library's font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
