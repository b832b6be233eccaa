/*
 * Shows a contact's cards as a stack in an Overview view. onCreate sets up back navigation, reads
 * the image size and contact id, and requests the cards at once. The callback copies the returned
 * cards into cardsList and then either builds the stack adapter or shows the empty-state text. The
 * adapter colours each card by its type, fills its text and picture, and opens CardDetailActivity
 * with that card on a tap. The two dismiss callbacks required by Overview.RecentsViewCallbacks do
 * nothing.
 */
package com.belneza.sikil.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.Card;
import com.belneza.sikil.webservices.pojos.PojoMyCards;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wirelesspienetwork.overview.model.OverviewAdapter;
import com.wirelesspienetwork.overview.model.ViewHolder;
import com.wirelesspienetwork.overview.views.Overview;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity displaying user's all card.
 */

public class UserCardsActivity extends AppCompatActivity implements Overview.RecentsViewCallbacks {

    @Bind(R.id.rootLayout)
    CoordinatorLayout rootLayout;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.cardStackView)
    Overview cardStackView;

    @Bind(R.id.tvNoSavedCards)
    TextView tvNoSavedCards;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Read once in onCreate and used as both width and height for every card picture.
     */
    private int userImageRadius;
    private int contactId;
    private MyCustomLoader mMyCustomLoader;
    /**
     * The list handed to the adapter. It is filled before setCardStackViewAdapter is called.
     */
    private List<Card> cardsList = new ArrayList<>();
    /**
     * Receives the response data first, and its contents are then copied into cardsList.
     */
    private List<Card> tempList = new ArrayList<>();

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercards);
        ButterKnife.bind(this);

        // The toolbar is not set as the action bar here. Its navigation icon gets its own listener
        // that closes the screen.
        toolbar.setNavigationIcon(R.drawable.ic_back_orange);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // getDimension returns pixels as a float, and the cast truncates it, so 40.7 becomes 40.
        userImageRadius = (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius);
        contactId = getIntent().getIntExtra("contactId", 0);
        // The cards are requested once for each creation of the activity.
        getUserCards();
    }

    /**
     * Method used to get users all card list.
     */
    private void getUserCards() {
        mMyCustomLoader = new MyCustomLoader(this);
        progressBar.setVisibility(View.VISIBLE);
        final Call<PojoMyCards> call = RestClient.get().getUserCards(contactId, ApplicationGlobal.getAccessToken());
        call.enqueue(new Callback<PojoMyCards>() {
            @Override
            public void onResponse(Response<PojoMyCards> response, Retrofit retrofit) {
                try {
                    // The response is handled on the callback thread Retrofit uses, and the
                    // progress bar is hidden before any branch runs.
                    call.cancel();
                    progressBar.setVisibility(View.GONE);
                    PojoMyCards pojoMyCards = response.body();
                    if (response.code() == WebConstants.STATUS_CODE_OK && pojoMyCards != null) {
                        if (pojoMyCards.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                            // Both lists are cleared before adding, so a later response replaces
                            // the cards instead of appending to them. A null data list throws
                            // here, and the exception is caught and printed.
                            tempList.clear();
                            tempList.addAll(pojoMyCards.getData());
                            cardsList.clear();
                            cardsList.addAll(tempList);
                            // An empty result shows tvNoSavedCards, hides the stack, and builds no
                            // adapter.
                            if (cardsList.size() > 0) {
                                tvNoSavedCards.setVisibility(View.GONE);
                                cardStackView.setVisibility(View.VISIBLE);
                                setCardStackViewAdapter();
                            } else {
                                tvNoSavedCards.setVisibility(View.VISIBLE);
                                cardStackView.setVisibility(View.GONE);
                            }
                        } else {
                            mMyCustomLoader.showSnackBar(rootLayout, pojoMyCards.getMsg());
                        }
                    } else {
                        // Shown for a non-OK HTTP status or a body that did not parse.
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
                    // The error snackbar is shown first. Any exception thrown while reporting it
                    // or hiding the progress bar is printed.
                    mMyCustomLoader.handleRetrofitError(rootLayout);
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Method used to set the recents view according to the card type.
     */
    private void setCardStackViewAdapter() {
        // Dismiss events come back to this activity, whose handlers are empty.
        cardStackView.setCallbacks(this);
        // These flags let the stack lay out under the status and navigation bars while the insets
        // reported to the view stay stable.
        cardStackView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // A new adapter over cardsList is built on every call and replaces the previous one
        // through setTaskStack.
        OverviewAdapter<ViewHolder<View, Card>, Card> overviewAdapter =
                new OverviewAdapter<ViewHolder<View, Card>, Card>(cardsList) {

                    @Override
                    public ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
                        // card_base is inflated without a parent. Its root must be a CardView,
                        // because onBindViewHolder casts itemView to CardView.
                        return new ViewHolder<>(View.inflate(context, R.layout.card_base, null));
                    }

                    @Override
                    public void onBindViewHolder(final ViewHolder<View, Card> viewHolder) {
                        // Personal, social and business cards each get their own background
                        // colour. Any other card type falls through to the custom-card colour.
                        switch (viewHolder.model.getCard_type()) {
                            case Constants.CARD_TYPE_PERSONAL:
                                ((CardView) viewHolder.itemView).
                                        setCardBackgroundColor(ContextCompat.getColor(UserCardsActivity.this, R.color.colorPersonalCard));
                                break;
                            case Constants.CARD_TYPE_SOCIAL:
                                ((CardView) viewHolder.itemView).
                                        setCardBackgroundColor(ContextCompat.getColor(UserCardsActivity.this, R.color.colorSocialCard));
                                break;
                            case Constants.CARD_TYPE_BUSINESS:
                                ((CardView) viewHolder.itemView).
                                        setCardBackgroundColor(ContextCompat.getColor(UserCardsActivity.this, R.color.colorBusinessCard));
                                break;
                            default:
                                ((CardView) viewHolder.itemView).
                                        setCardBackgroundColor(ContextCompat.getColor(UserCardsActivity.this, R.color.colorCustomCard));
                                break;
                        }

                        ((EditText) viewHolder.itemView.findViewById(R.id.etCardName)).setText(viewHolder.model.getName());
                        ((EditText) viewHolder.itemView.findViewById(R.id.etCardLabel)).setText(viewHolder.model.getLabel());
                        ((EditText) viewHolder.itemView.findViewById(R.id.etCardSubText)).setText(viewHolder.model.getSubtext());
                        ((SimpleDraweeView) viewHolder.itemView.findViewById(R.id.sdvUserImage)).
                                setImageURI(Uri.parse(GeneralFunctions.getResizedUserImage(viewHolder.model.getProfile_pic(), userImageRadius, userImageRadius)));

                        // The listener is set again on every bind, so a tap always opens the card
                        // currently bound to this holder.
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The Card is put directly into the intent, which only compiles if
                                // Card is Serializable or Parcelable.
                                startActivity(new Intent(UserCardsActivity.this, CardDetailActivity.class).putExtra("card", viewHolder.model));
                            }
                        });
                    }
                };
        // Hands the adapter to the Overview view, which creates and binds one holder per card.
        cardStackView.setTaskStack(overviewAdapter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCardDismissed(int position) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAllCardsDismissed() {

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
