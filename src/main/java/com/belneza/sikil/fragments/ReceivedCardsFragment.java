/*
 * Shows the cards the user has received as a swipeable stack and opens one in a CardDialogFragment
 * when it is swiped or tapped. On start it shows the copy saved by CardsPrefsManager, then asks
 * the server; on success it replaces the list, rebuilds the stack and saves the new list. Two
 * lists are kept: cardsList backs the adapter, and tempList holds the same cards so a card can
 * still be found, and put back, after it leaves the stack. selectedCardPosition links the open
 * dialog to its result in onActivityResult: RESULT_OK drops the card from tempList, and any other
 * result reinserts it into cardsList.
 */
package com.belneza.sikil.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belneza.sikil.R;
import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.preferences.CardsPrefsManager;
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

public class ReceivedCardsFragment extends Fragment implements Overview.RecentsViewCallbacks {

    /**
     * The dialog reports back with this request code through setTargetFragment, and
     * onActivityResult checks it.
     */
    private static final int REQUEST_CODE_DIALOG_FRAGMENT = 344;

    @Bind(R.id.rootLayout)
    CoordinatorLayout rootLayout;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvNoCards)
    TextView tvNoCards;
    @Bind(R.id.cardStackView)
    Overview cardStackView;
    private int userImageRadius;
    private MyCustomLoader mMyCustomLoader;
    private CardsPrefsManager mCardPrefsManager;
    /**
     * Backs the adapter; the tap path removes a card from it before the dialog's result returns.
     */
    private List<Card> cardsList = new ArrayList<>();
    /**
     * Keeps every card until a dialog confirms removal, so an index taken from the stack still
     * finds the card when the result arrives.
     */
    private List<Card> tempList = new ArrayList<>();
    /**
     * Index of the card whose dialog is open; it is used against both lists in onActivityResult.
     */
    private int selectedCardPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receivedcards, container, false);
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
        mCardPrefsManager = new CardsPrefsManager(getActivity());
        userImageRadius = (int) getActivity().getResources().getDimension(R.dimen.nav_bar_user_image_radius);

        tvTitle.setText(getString(R.string.nav_bar_received_cards));

        List<Card> savedRecCardsList = mCardPrefsManager.getReceivedCards();
        // A null or empty saved list leaves both lists empty, so the no-cards message shows until
        // the network reply fills them.
        if (savedRecCardsList != null && savedRecCardsList.size() > 0) {
            cardsList.clear();
            tempList.clear();
            cardsList.addAll(savedRecCardsList);
            tempList.addAll(savedRecCardsList);
        }

        // Registers this fragment for onCardDismissed and onAllCardsDismissed from the stack view.
        cardStackView.setCallbacks(this);
        cardStackView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The adapter is set before the request so the saved cards appear at once;
        // getReceivedCards rebuilds it when fresh data arrives.
        setCardStackViewAdapter();
        getReceivedCards();
    }

    // Set adapter to cardstack view
    private void setCardStackViewAdapter() {

        // Each call builds a new adapter over cardsList and replaces the previous one. It runs
        // again whenever the list is refilled, a card leaves or is restored.
        OverviewAdapter<ViewHolder<View, Card>, Card> overviewAdapter = new OverviewAdapter<ViewHolder<View, Card>, Card>(cardsList) {
            @Override
            public ViewHolder<View, Card> onCreateViewHolder(Context context, ViewGroup parent) {
                return new ViewHolder<>(View.inflate(context, R.layout.card_base, null));
            }

            @Override
            public void onBindViewHolder(final ViewHolder<View, Card> viewHolder) {

                // Set card background color as per card type
                switch (viewHolder.model.getCard_type()) {
                    case Constants.CARD_TYPE_PERSONAL:
                        ((CardView) viewHolder.itemView).setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPersonalCard));
                        break;
                    case Constants.CARD_TYPE_SOCIAL:
                        ((CardView) viewHolder.itemView).setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorSocialCard));
                        break;
                    case Constants.CARD_TYPE_BUSINESS:
                        ((CardView) viewHolder.itemView).setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBusinessCard));
                        break;
                    default:
                        ((CardView) viewHolder.itemView).setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorCustomCard));
                }

                // Set name, label and subtext
                EditText etCardName = ((EditText) viewHolder.itemView.findViewById(R.id.etCardName));
                etCardName.setText(viewHolder.model.getName());

                EditText etCardLabel = ((EditText) viewHolder.itemView.findViewById(R.id.etCardLabel));
                etCardLabel.setText(viewHolder.model.getLabel());

                EditText etCardSubText = ((EditText) viewHolder.itemView.findViewById(R.id.etCardSubText));
                if (viewHolder.model.getSubtext().equals("")) {
                    // INVISIBLE rather than GONE keeps the subtext's space, so the card layout
                    // does not shift when the subtext is empty.
                    etCardSubText.setVisibility(View.INVISIBLE);
                } else {
                    etCardSubText.setText(viewHolder.model.getSubtext());
                    etCardSubText.setVisibility(View.VISIBLE);
                }

                // Set user profile image
                SimpleDraweeView sdvUserImage = (SimpleDraweeView) viewHolder.itemView.findViewById(R.id.sdvUserImage);
                // Every card image is requested at the same size, userImageRadius, computed once
                // in onActivityCreated.
                sdvUserImage.setImageURI(Uri.parse(GeneralFunctions.getResizedUserImage(viewHolder.model.getProfile_pic(), userImageRadius, userImageRadius)));

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the same dialog as a swipe, but it goes through
                        // onCardClicked, which also removes the card from cardsList.
                        onCardClicked(viewHolder.getPosition());
                    }
                });
            }
        };

        cardStackView.setTaskStack(overviewAdapter);
        // Runs after each adapter swap, so the empty-state message always matches the list that
        // was just attached.
        checkForNoCards();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the four bound views so the fragment stops holding the destroyed layout.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.llMenu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llMenu:
                ((HomeActivity) (getActivity())).openNavDrawer();
                break;
        }
    }

    // Get received cards
    private void getReceivedCards() {

        final Call<PojoMyCards> callGetReceivedCards = RestClient.get().getReceivedCards(ApplicationGlobal.getAccessToken());
        callGetReceivedCards.enqueue(new Callback<PojoMyCards>() {
            @Override
            public void onResponse(Response<PojoMyCards> response, Retrofit retrofit) {
                try {
                    // Skips all work once the fragment has no activity, since getString and the
                    // snackbar both need one.
                    if (getActivity() != null) {
                        callGetReceivedCards.cancel();
                        PojoMyCards pojoMyCards = response.body();
                        if (response.code() == WebConstants.STATUS_CODE_OK) {
                            if (pojoMyCards != null) {
                                if (pojoMyCards.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                                    // cardsList is refilled and the stack rebuilt first, then
                                    // tempList is copied from it, so both start with the same
                                    // cards in the same order and a stack position indexes both.
                                    cardsList.clear();
                                    cardsList.addAll(pojoMyCards.getData());
                                    setCardStackViewAdapter();

                                    tempList.clear();
                                    tempList.addAll(cardsList);
                                    // The new list is stored so the next launch can show it before
                                    // the network replies.
                                    mCardPrefsManager.saveReceivedCards(cardsList);
                                } else
                                    mMyCustomLoader.showSnackBar(rootLayout, pojoMyCards.getMsg());
                            } else
                                mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                        } else
                            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (getActivity() != null) {
                    callGetReceivedCards.cancel();
                    // The error is shown against rootLayout, which is the view the snackbars
                    // attach to.
                    mMyCustomLoader.handleRetrofitError(rootLayout);
                }
            }
        });
    }

    // Check for no cards, if cards available or not
    private void checkForNoCards() {
        // Switches between the stack and the tvNoCards message. For example, after the last card
        // is tapped and its dialog returns RESULT_OK, cardsList is empty, so the rebuild hides the
        // stack and shows the message.
        if (cardsList.size() > 0) {
            tvNoCards.setVisibility(View.GONE);
            cardStackView.setVisibility(View.VISIBLE);
        } else {
            cardStackView.setVisibility(View.GONE);
            tvNoCards.setVisibility(View.VISIBLE);
        }
    }

    // Called when card is dismissed using swipe gesture
    @Override
    public void onCardDismissed(final int position) {
        selectedCardPosition = position;
        // The card is read from tempList, which still holds every card until a dialog confirms its
        // removal.
        CardDialogFragment cardDialogFragment = CardDialogFragment.newInstance(tempList.get(position));
        cardDialogFragment.setTargetFragment(ReceivedCardsFragment.this, REQUEST_CODE_DIALOG_FRAGMENT);
        // Because this fragment is set as the target, the dialog's result comes back through this
        // fragment's onActivityResult.
        cardDialogFragment.show(getFragmentManager(), "dialog");
    }

    // Called when card is dismissed using click gesture
    private void onCardClicked(int position) {
        selectedCardPosition = position;
        // The card is passed to the dialog before it is removed from cardsList; the stack keeps
        // showing the old adapter until onActivityResult rebuilds it.
        CardDialogFragment cardDialogFragment = CardDialogFragment.newInstance(cardsList.get(position));
        cardDialogFragment.setTargetFragment(ReceivedCardsFragment.this, REQUEST_CODE_DIALOG_FRAGMENT);
        cardDialogFragment.show(getFragmentManager(), "dialog");
        cardsList.remove(position);
    }

    @Override
    public void onAllCardsDismissed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: tempList is [A,B,C] and B at index 1 was tapped, so cardsList is [A,C]. On
        // RESULT_OK the stack is rebuilt from [A,C] and tempList drops B. On any other result B is
        // reinserted at index 1, giving cardsList [A,B,C] again.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DIALOG_FRAGMENT) {
            setCardStackViewAdapter();
            // An index beyond tempList is ignored rather than throwing IndexOutOfBoundsException.
            if (selectedCardPosition < tempList.size()) {
                tempList.remove(selectedCardPosition);
            }
        } else {
            if (selectedCardPosition < tempList.size()) {
                cardsList.add(selectedCardPosition, tempList.get(selectedCardPosition));
                setCardStackViewAdapter();
            }
        }
    }
}
