/*
 * Shows one contact card: its label, profile picture and a list with one row per filled-in field.
 * The card arrives as a Parcelable "card" extra. setData turns each non-empty field into a
 * one-field Card row and passes the rows, with the card's name and subtext, to CardDetailAdapter.
 * While resumed, the activity listens on EventBus for UpdateCardEvent and rebuilds the screen from
 * the new card. The owner can open an edit fragment from the menu, and Back pops fragments before
 * leaving.
 */
package com.belneza.sikil.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.adapters.CardDetailAdapter;
import com.belneza.sikil.events.UpdateCardEvent;
import com.belneza.sikil.fragments.EditCardFragment;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.webservices.pojos.Card;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CardDetailActivity extends AppCompatActivity {

    @Bind(R.id.rvCardDetail)
    RecyclerView rvCardDetail;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tvCardLabel)
    TextView tvCardLabel;
    @Bind(R.id.sdvUserImage)
    SimpleDraweeView sdvUserImage;
    /**
     * The card being shown. It stays null until an intent extra or update event supplies one;
     * while it is null, setData and both menu methods skip their card-specific work.
     */
    private Card mCard;
    /**
     * Row list reused across setData calls and emptied before each refill.
     */
    private List<Card> cardsList = new ArrayList<>();

    private CardDetailAdapter mCardDetailAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carddetail);

        // Binding must follow setContentView, because the fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The title is left blank; setData puts the card's label in tvCardLabel instead.
        actionBar.setTitle("");

        if (getIntent() != null) {
            // A missing extra leaves mCard null, so setData shows nothing.
            mCard = getIntent().getParcelableExtra("card");
            setData();
        }
    }

    private void setData() {
        if (mCard != null) {
            tvCardLabel.setText(mCard.getLabel());
            // getDimension returns pixels as a float, so both size segments are written as floats;
            // e.g. a 160 px header gives a URL ending "/160.0/160.0".
            sdvUserImage.setImageURI(Uri.parse(WebConstants.ACTION_IMAGE_RESIZE + mCard.getProfile_pic() + "/" + getResources().getDimension(R.dimen.nav_bar_header_height) + "/" + getResources().getDimension(R.dimen.nav_bar_header_height)));

            // Without this clear, a second call from onEvent would append a duplicate of every
            // row.
            cardsList.clear();
            // Rows are added in this fixed order, ending with the job title, and each getter must
            // return non-null because isEmpty is called on it directly. For example, a card with
            // only an email and a designation yields two rows: ID_EMAIL, then
            // ID_BUSINESS_JOB_TITLE. Each row holds only its local id, its icon and that one
            // field. Phone and fax fields share ic_phone, both emails use ic_mail, and address and
            // office use ic_place.
            if (!mCard.getPersonal_phone().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_PHONE);
                card.setDrawable(R.drawable.ic_phone);
                card.setPersonal_phone(mCard.getPersonal_phone());
                cardsList.add(card);
            }

            if (!mCard.getHome_phone().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_HOME_PHONE);
                card.setDrawable(R.drawable.ic_phone);
                card.setHome_phone(mCard.getHome_phone());
                cardsList.add(card);
            }


            if (!mCard.getEmail().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_EMAIL);
                card.setDrawable(R.drawable.ic_mail);
                card.setEmail(mCard.getEmail());
                cardsList.add(card);
            }

            if (!mCard.getAddress().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_ADDRESS);
                card.setDrawable(R.drawable.ic_place);
                card.setAddress(mCard.getAddress());
                cardsList.add(card);
            }

            if (!mCard.getBusiness_email().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_BUSINESS_EMAIL);
                card.setDrawable(R.drawable.ic_mail);
                card.setBusiness_email(mCard.getBusiness_email());
                cardsList.add(card);
            }

            if (!mCard.getBusiness_office().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_BUSINESS_OFFICE);
                card.setDrawable(R.drawable.ic_place);
                card.setBusiness_office(mCard.getBusiness_office());
                cardsList.add(card);
            }

            if (!mCard.getBusiness_work().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_BUSINESS_PHONE);
                card.setDrawable(R.drawable.ic_phone);
                card.setBusiness_work(mCard.getBusiness_work());
                cardsList.add(card);
            }

            if (!mCard.getBusiness_fax().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_BUSINESS_FAX);
                card.setDrawable(R.drawable.ic_phone);
                card.setBusiness_fax(mCard.getBusiness_fax());
                cardsList.add(card);
            }

            if (!mCard.getYoutube_link().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_YOUTUBE_LINK);
                card.setDrawable(R.drawable.ic_youtube);
                card.setYoutube_link(mCard.getYoutube_link());
                cardsList.add(card);
            }

            if (!mCard.getFacebook_link().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_FACEBOOK_LINK);
                card.setDrawable(R.drawable.ic_fb);
                card.setFacebook_link(mCard.getFacebook_link());
                cardsList.add(card);
            }

            if (!mCard.getGoogle_link().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_GOOGLE_PLUS_LINK);
                card.setDrawable(R.drawable.ic_gplus);
                card.setGoogle_link(mCard.getGoogle_link());
                cardsList.add(card);
            }

            if (!mCard.getTwitter_link().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_TWITTER_LINK);
                card.setDrawable(R.drawable.ic_twitter);
                card.setTwitter_link(mCard.getTwitter_link());
                cardsList.add(card);
            }

            if (!mCard.getInstagram_link().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_INSTAGRAM_LINK);
                card.setDrawable(R.drawable.ic_instagram);
                card.setInstagram_link(mCard.getInstagram_link());
                cardsList.add(card);
            }

            if (!mCard.getTumblr_link().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_TUMBLR_LINK);
                card.setDrawable(R.drawable.ic_tumblr);
                card.setTumblr_link(mCard.getTumblr_link());
                cardsList.add(card);
            }

            if (!mCard.getSnapchat_link().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_SNAPCHAT_LINK);
                card.setDrawable(R.drawable.ic_snappy);
                card.setSnapchat_link(mCard.getSnapchat_link());
                cardsList.add(card);
            }

            if (!mCard.getFlickr_link().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_FLICKR_LINK);
                card.setDrawable(R.drawable.ic_flickr);
                card.setFlickr_link(mCard.getFlickr_link());
                cardsList.add(card);
            }


            if (!mCard.getDesignation().isEmpty()) {
                Card card = new Card();
                card.setLocal_id(Constants.ID_BUSINESS_JOB_TITLE);
                card.setDrawable(R.drawable.ic_job);
                card.setDesignation(mCard.getDesignation());
                cardsList.add(card);
            }

            // A new layout manager and adapter are set on every call, replacing whatever the list
            // showed before.
            rvCardDetail.setLayoutManager(new LinearLayoutManager(this));
            mCardDetailAdapter = new CardDetailAdapter(this, cardsList, mCard.getName(), mCard.getSubtext());
            rvCardDetail.setAdapter(mCardDetailAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because it unregisters here, updates posted while the activity is paused are not
        // received.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With EventBus's default thread mode this runs on the posting thread, and setData touches
     * views, so the event must be posted from the main thread.
     */
    @Subscribe
    public void onEvent(UpdateCardEvent updateCardEvent) {
        if (updateCardEvent != null) {
            mCard = updateCardEvent.getCard();
            setData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_carddetail, menu);

        MenuItem editCardMenuItem = menu.findItem(R.id.actionEditCard);
        // Edit is visible only when the card's owner id equals the stored user id. The check runs
        // when the menu is created; without a card it stays hidden.
        if (mCard != null && mCard.getUser_id().equals(new UserPrefsManager(this).getUserId())) {
            editCardMenuItem.setVisible(true);
        } else {
            editCardMenuItem.setVisible(false);
        }

        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow just closes this screen.
                finish();
                result = true;
                break;
            // The edit fragment goes into flFragmentContainer, which must exist in the content
            // layout. With a null card the item is still consumed but nothing opens.
            case R.id.actionEditCard:
                if (mCard != null) {
                    GeneralFunctions.addFragFromBottom(
                            getFragmentManager(),
                            EditCardFragment.newInstance(mCard),
                            null,
                            R.id.flFragmentContainer);
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Fragments on the platform back stack are popped one per press; only when it is empty
        // does Back finish the activity.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
