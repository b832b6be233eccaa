/*
 * Shows the user's cards of one kind, presets or custom, as a swipeable card stack on one page of
 * the parent's view pager. Cached cards appear at once; then the list is fetched from the server,
 * shown again and written back to the cache. cardsList backs the stack's adapter and tempList
 * keeps the last full list, so a swiped card can be found by position and then deleted on the
 * server or put back. Through EventBus it tells the parent whether to show its create button and
 * answers that button's clicks.
 */
package com.belneza.sikil.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.belneza.sikil.R;
import com.belneza.sikil.activities.CardDetailActivity;
import com.belneza.sikil.events.FABClickEvent;
import com.belneza.sikil.events.ToggleFABVisibilityEvent;
import com.belneza.sikil.preferences.CardsPrefsManager;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.Card;
import com.belneza.sikil.webservices.pojos.PojoCommon;
import com.belneza.sikil.webservices.pojos.PojoMyCards;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wirelesspienetwork.overview.model.OverviewAdapter;
import com.wirelesspienetwork.overview.model.ViewHolder;
import com.wirelesspienetwork.overview.views.Overview;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyCardsChildFragment extends Fragment implements Overview.RecentsViewCallbacks {
    @Bind(R.id.cardStackView)
    Overview cardStackView;
    /**
     * Kind of card this page lists, read from the arguments in onActivityCreated.
     * Constants.CARD_TYPE_CUSTOM selects the custom page and any other value the presets page.
     */
    private int cardType;
    private int userImageRadius;
    /**
     * cardsList is the list the stack adapter is built on. tempList is a copy of the last complete
     * list, so when cardsList is shorter a card has left the stack, and tempList still holds it at
     * its old index.
     */
    private List<Card> cardsList = new ArrayList<>(), tempList = new ArrayList<>();
    private CardsPrefsManager mCardPrefsManager;
    @Bind(R.id.rootLayout)
    CoordinatorLayout rootLayout;
    @Bind(R.id.llNoCards)
    LinearLayout llNoCards;
    private MyCustomLoader mMyCustomLoader;
    /**
     * Parent's pager; its current index (0 presets, 1 custom) decides whether this page may drive
     * the shared button and answer its clicks.
     */
    private ViewPager viewPager;
    /**
     * Names and type ids of the preset cards that can still be created, rebuilt on each
     * createCardDialog call; index i of one array matches index i of the other.
     */
    private String[] cardsArray;
    private int[] cardTypeArray;

    /**
     * The type goes into the argument bundle rather than a field, so it is restored along with the
     * fragment.
     */
    public static MyCardsChildFragment newInstance(int cardType) {
        MyCardsChildFragment myCardsChildFragment = new MyCardsChildFragment();
        Bundle args = new Bundle();
        args.putInt("cardType", cardType);
        myCardsChildFragment.setArguments(args);
        return myCardsChildFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mycardschild, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @Bind fields; the stack, the no-cards panel and the root layout are null
        // before this runs and again after onDestroyView unbinds them.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMyCustomLoader = new MyCustomLoader(getActivity());
        mCardPrefsManager = new CardsPrefsManager(getActivity());
        userImageRadius = (int) getActivity().getResources().getDimension(R.dimen.nav_bar_user_image_radius);
        // Missing arguments fall back to type 0, the same value the parent passes for the presets
        // page.
        cardType = getArguments() != null ? getArguments().getInt("cardType") : 0;
        List<Card> savedMyCardsList;
        if (cardType == Constants.CARD_TYPE_CUSTOM) {
            savedMyCardsList = mCardPrefsManager.getMyCustomCards();
        } else {
            savedMyCardsList = mCardPrefsManager.getMyPresetCards();
        }
        // A null or empty cache leaves both lists as they are, so the no-cards panel shows until
        // the server answers.
        if (savedMyCardsList != null && savedMyCardsList.size() > 0) {
            cardsList.clear();
            tempList.clear();
            cardsList.addAll(savedMyCardsList);
            tempList.addAll(savedMyCardsList);
        }
        // The cast requires this fragment to sit inside MyCardsFragment, and the pager must be set
        // before updateFABVisibility reads its index.
        viewPager = ((MyCardsFragment) getParentFragment()).viewPager;
        updateFABVisibility();
        cardStackView.setCallbacks(this);
        cardStackView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Cached cards are shown first; getCardsList replaces them once the request succeeds.
        setCardStackViewAdapter();
        getCardsList();
    }

    /**
     * Tells the parent whether to hide its button, but only from the page the pager is showing, so
     * the hidden page cannot override it. For any other mix of index and type nothing is posted.
     * On presets the button is hidden at 0 cards or at 3 (createCardDialog offers nothing once all
     * three preset types exist) and shown at 1 or 2. On custom it is hidden only when the list is
     * empty.
     */
    private void updateFABVisibility() {
        if (viewPager.getCurrentItem() == 0 && cardType != Constants.CARD_TYPE_CUSTOM) {
            if (cardsList.size() == 0 || cardsList.size() == 3) {
                EventBus.getDefault().post(new ToggleFABVisibilityEvent(true));
            } else {
                EventBus.getDefault().post(new ToggleFABVisibilityEvent(false));
            }
        } else if (viewPager.getCurrentItem() == 1 && cardType == Constants.CARD_TYPE_CUSTOM) {
            if (cardsList.size() > 0) {
                EventBus.getDefault().post(new ToggleFABVisibilityEvent(false));
            } else {
                EventBus.getDefault().post(new ToggleFABVisibilityEvent(true));
            }
        }
    }

    /**
     * Builds a new adapter over cardsList itself, not a copy, hands it to the stack and then syncs
     * the no-cards panel. It is called again after each change to cardsList so the stack redraws.
     */
    private void setCardStackViewAdapter() {
        OverviewAdapter<ViewHolder<View, Card>, Card> overviewAdapter = new OverviewAdapter<ViewHolder<View, Card>, Card>(cardsList) {

            @Override
            public ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
                return new ViewHolder<>(View.inflate(context, R.layout.card_base, null));
            }

            @Override
            public void onBindViewHolder(final ViewHolder<View, Card> viewHolder) {
                // Background colour follows the card's type; any type other than personal, social
                // or business, custom included, gets the custom colour.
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
                        break;
                }
                ((EditText) viewHolder.itemView.findViewById(R.id.etCardName)).setText(viewHolder.model.getName());
                ((EditText) viewHolder.itemView.findViewById(R.id.etCardLabel)).setText(viewHolder.model.getLabel());
                EditText etCardSubText = (EditText) viewHolder.itemView.findViewById(R.id.etCardSubText);
                // An empty subtext hides the field with INVISIBLE, which keeps its space so the
                // card layout does not shift.
                if (viewHolder.model.getSubtext().equals("")) {
                    etCardSubText.setVisibility(View.INVISIBLE);
                } else {
                    etCardSubText.setText(viewHolder.model.getSubtext());
                    etCardSubText.setVisibility(View.VISIBLE);
                }
                ((SimpleDraweeView) viewHolder.itemView.findViewById(R.id.sdvUserImage)).
                        setImageURI(Uri.parse(GeneralFunctions.getResizedUserImage(viewHolder.model.getProfile_pic(), userImageRadius, userImageRadius)));
                // Tapping a card opens its detail screen, with the Card passed as the "card"
                // extra.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), CardDetailActivity.class).
                                putExtra("card", viewHolder.model));
                    }
                });
            }
        };
        cardStackView.setTaskStack(overviewAdapter);
        checkForNoCards();
    }

    /**
     * Exactly one of the no-cards panel and the stack is visible: the panel when cardsList is
     * empty, the stack otherwise.
     */
    private void checkForNoCards() {
        if (cardsList.size() > 0) {
            llNoCards.setVisibility(View.GONE);
            cardStackView.setVisibility(View.VISIBLE);
        } else {
            llNoCards.setVisibility(View.VISIBLE);
            cardStackView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws when an object registers twice, so registration is guarded. With the
        // unregister in onPause, button clicks reach this page only while it is resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(FABClickEvent fabClickEvent) {
        if (fabClickEvent != null) {
            createCardDialog();
        }
    }

    private void getCardsList() {
        // The type is sent as a string, so the presets page asks for type 0 and the custom page
        // for the custom type.
        final Call<PojoMyCards> call = RestClient.get().getMyCards(ApplicationGlobal.getAccessToken(), String.valueOf(cardType));
        call.enqueue(new Callback<PojoMyCards>() {
            @Override
            public void onResponse(Response<PojoMyCards> response, Retrofit retrofit) {
                try {
                    // A null activity means the fragment was detached before the reply came, so
                    // the reply is dropped.
                    if (getActivity() != null) {
                        call.cancel();
                        PojoMyCards pojoMyCards = response.body();
                        if (response.code() == WebConstants.STATUS_CODE_OK && pojoMyCards != null) {
                            // A 200 reply still carries its own success flag. A failure flag shows
                            // the server's message, while any other status or an empty body shows
                            // the generic failure text.
                            if (pojoMyCards.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                                // Cleared and refilled in place because the adapter holds this
                                // same list object.
                                cardsList.clear();
                                cardsList.addAll(pojoMyCards.getData());
                                // Once the page's view is gone the lists and cache are still
                                // updated; the next view is built from them.
                                if (cardStackView != null) {
                                    setCardStackViewAdapter();
                                }
                                // Making tempList equal to cardsList again means later swipes are
                                // compared against the new list.
                                tempList.clear();
                                tempList.addAll(cardsList);
                                updateFABVisibility();
                                // The cache is written per type, so the next start and the
                                // parent's page-change check see this list.
                                if (cardType == Constants.CARD_TYPE_CUSTOM) {
                                    mCardPrefsManager.saveMyCustomCards(cardsList);
                                } else {
                                    mCardPrefsManager.saveMyPresetCards(cardsList);
                                }
                            } else {
                                mMyCustomLoader.showSnackBar(rootLayout, pojoMyCards.getMsg());
                            }
                        } else {
                            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                        }
                    }
                } catch (NullPointerException e) {
                    // Any NullPointerException thrown while handling the reply is printed and
                    // swallowed, and the lists stay as far as the handler got.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Requests that got no response end here; if the fragment is still attached, the
                // error is shown over rootLayout.
                if (getActivity() != null) {
                    call.cancel();
                    mMyCustomLoader.handleRetrofitError(rootLayout);
                }
            }
        });
    }

    /**
     * The begin button takes the same path as a click on the parent's button.
     */
    @OnClick(R.id.btBegin)
    public void onClick(View view) {
        createCardDialog();
    }

    /**
     * On the presets page (index 0) it lists the preset types not yet in cardsList and opens a
     * picker. On the custom page (index 1) it opens the custom card editor directly. In any other
     * case, such as the hidden page getting a button click, it does nothing.
     */
    private void createCardDialog() {
        if (cardType != Constants.CARD_TYPE_CUSTOM && viewPager.getCurrentItem() == 0) {
            // With three cards every preset type exists, so the arrays are nulled and no dialog
            // opens.
            if (cardsList.size() == 3) {
                cardsArray = null;
                cardTypeArray = null;
            } else if (cardsList.size() == 0) {
                cardsArray = new String[3];
                cardTypeArray = new int[3];
                cardsArray[0] = getString(R.string.personal_caps);
                cardTypeArray[0] = Constants.CARD_TYPE_PERSONAL;
                cardsArray[1] = getString(R.string.social_caps);
                cardTypeArray[1] = Constants.CARD_TYPE_SOCIAL;
                cardsArray[2] = getString(R.string.business_caps);
                cardTypeArray[2] = Constants.CARD_TYPE_BUSINESS;
            } else {
                // One card leaves two types to offer and two cards leave one; the loop below
                // records which types are present.
                int arrayLength = 1;
                if (cardsList.size() == 1) {
                    arrayLength = 2;
                }
                cardsArray = null;
                cardTypeArray = null;
                cardsArray = new String[arrayLength];
                cardTypeArray = new int[arrayLength];
                boolean isPersCardAvailable = false, isSocialCardAvailable = false, isBusCardAvailable = false;
                for (int i = 0; i < cardsList.size(); i++) {
                    Card card = cardsList.get(i);
                    switch (card.getCard_type()) {
                        case Constants.CARD_TYPE_PERSONAL:
                            isPersCardAvailable = true;
                            break;
                        case Constants.CARD_TYPE_SOCIAL:
                            isSocialCardAvailable = true;
                            break;
                        case Constants.CARD_TYPE_BUSINESS:
                            isBusCardAvailable = true;
                            break;
                    }
                }
                // Missing types fill the slots in the fixed order personal, social, business.
                // Example: cards [SOCIAL] give length 2, personal goes to slot 0, social is
                // skipped and business goes to slot 1, giving [PERSONAL, BUSINESS]. Cards
                // [PERSONAL, SOCIAL] give length 1, and business lands in slot 0.
                if (!isPersCardAvailable) {
                    cardsArray[0] = getString(R.string.personal_caps);
                    cardTypeArray[0] = Constants.CARD_TYPE_PERSONAL;
                }
                if (!isSocialCardAvailable) {
                    if (!isPersCardAvailable) {
                        cardsArray[1] = getString(R.string.social_caps);
                        cardTypeArray[1] = Constants.CARD_TYPE_SOCIAL;
                    } else {
                        cardsArray[0] = getString(R.string.social_caps);
                        cardTypeArray[0] = Constants.CARD_TYPE_SOCIAL;
                    }
                }
                // Business takes slot 1 when exactly one of personal and social was missing, slot
                // 0 when both exist, and no slot when both are missing, since the one card present
                // is then business.
                if (!isBusCardAvailable) {
                    if (!isPersCardAvailable) {
                        if (isSocialCardAvailable) {
                            cardsArray[1] = getString(R.string.business_caps);
                            cardTypeArray[1] = Constants.CARD_TYPE_BUSINESS;
                        }
                    } else {
                        if (!isSocialCardAvailable) {
                            cardsArray[1] = getString(R.string.business_caps);
                            cardTypeArray[1] = Constants.CARD_TYPE_BUSINESS;
                        } else {
                            cardsArray[0] = getString(R.string.business_caps);
                            cardTypeArray[0] = Constants.CARD_TYPE_BUSINESS;
                        }
                    }
                }
            }
            if (cardsArray != null && cardTypeArray != null) {
                // itemsIds gives each list row its card type as the view id, so onSelection reads
                // the chosen type back with view.getId(). It then opens the create screen for that
                // type in the parent's container.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.create_card)
                        .items(cardsArray)
                        .itemsIds(cardTypeArray)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                GeneralFunctions.replaceFragFromBottom(getParentFragment().getFragmentManager(), CreateCardFragment.newInstance(view.getId()), null, R.id.flFragmentContainer);
                            }
                        })
                        .show();
            }
        } else if (cardType == Constants.CARD_TYPE_CUSTOM && viewPager.getCurrentItem() == 1) {
            // No limit is checked for custom cards here, so the editor opens without a picker.
            GeneralFunctions.replaceFragFromBottom(getParentFragment().getFragmentManager(), CreateCardFragment.newInstance(Constants.CARD_TYPE_CUSTOM), null, R.id.flFragmentContainer);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which the network callbacks check before they touch the
        // stack or the no-cards panel.
        ButterKnife.unbind(this);
    }

    @Override
    public void onCardDismissed(final int position) {
        if (tempList != null && cardsList.size() < tempList.size()) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.delete_card)
                    .theme(Theme.LIGHT)
                    .content(R.string.delete_card_confirmation_text)
                    .titleColor(Color.BLACK)
                    .positiveText(R.string.dialog_button_yes)
                    .negativeText(R.string.dialog_button_no)
                    // Only yes or no closes it, so the card is either deleted or put back.
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            deleteMyCard(position);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            cancelCardDelete(position);
                        }
                    })
                    .show();
        }
    }

    /**
     * Puts the card from tempList back at its old index and rebuilds the stack. If cardsList is
     * tempList minus the entry at position, this restores the order: tempList [A,B,C] and
     * cardsList [A,C] with position 1 give [A,B,C].
     */
    private void cancelCardDelete(int position) {
        cardsList.add(position, tempList.get(position));
        setCardStackViewAdapter();
    }

    @Override
    public void onAllCardsDismissed() {

    }

    /**
     * The id comes from tempList because the card is no longer in cardsList. On success the card
     * is dropped from tempList so the two lists match again, the panel and button are refreshed,
     * and the list is reloaded. Each failure path puts the card back with cancelCardDelete.
     */
    private void deleteMyCard(final int position) {
        mMyCustomLoader.showProgressDialog(getString(R.string.deleting_card));
        final Call<PojoCommon> call = RestClient.get().deleteMyCard(tempList.get(position).getId(), ApplicationGlobal.getAccessToken());
        call.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Response<PojoCommon> response, Retrofit retrofit) {
                try {
                    if (getActivity() != null) {
                        call.cancel();
                        mMyCustomLoader.dismissProgressDialog();
                        PojoCommon pojoCommon = response.body();
                        if (response.code() == WebConstants.STATUS_CODE_OK && pojoCommon != null) {
                            if (pojoCommon.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                                tempList.remove(position);
                                if (llNoCards != null) {
                                    checkForNoCards();
                                }
                                updateFABVisibility();
                                // The reload rebuilds the stack, tempList and the cache from the
                                // server's list.
                                getCardsList();
                            } else {
                                cancelCardDelete(position);
                                mMyCustomLoader.showSnackBar(rootLayout, pojoCommon.getMsg());
                            }
                        } else {
                            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                            cancelCardDelete(position);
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
                    mMyCustomLoader.handleRetrofitError(rootLayout);
                    cancelCardDelete(position);
                }
            }
        });
    }
}
