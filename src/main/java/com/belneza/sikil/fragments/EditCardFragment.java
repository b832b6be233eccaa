/*
 * Lets the user edit an existing card and save it to the server. newInstance puts the card into
 * the arguments; once the view is bound, onActivityCreated reads it back, titles the screen, makes
 * one row for each non-empty field and gives the rows and the card to a CreateCardAdapter shown in
 * the RecyclerView. The update button calls updateCard, which reads the edited values back from
 * that adapter, checks them and sends an edit request. On a successful reply it posts an
 * UpdateCardEvent and leaves the screen, at once if it is in front, otherwise on the next onResume
 * via closeOnResume.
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
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belneza.sikil.R;
import com.belneza.sikil.adapters.CreateCardAdapter;
import com.belneza.sikil.events.UpdateCardEvent;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.utils.TransparentDividerItemDecoration;
import com.belneza.sikil.views.SlidingFrameLayout;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.Card;
import com.belneza.sikil.webservices.pojos.PojoCommon;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class EditCardFragment extends Fragment {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.tvCardTitle)
    TextView tvCardTitle;

    @Bind(R.id.rootLayout)
    SlidingFrameLayout rootLayout;

    @Bind(R.id.rvCreateCard)
    RecyclerView rvCreateCard;

    @Bind(R.id.btCreateCard)
    Button btCreateCard;

    //Data
    private List<Card> selectedDataList = new ArrayList<>();

    /**
     * Holds the rows and the values as edited. updateCard reads the card back from it, so it and
     * mCard must both be set, which happens only when the arguments carry a card.
     */
    private CreateCardAdapter mCreateCardAdapter;
    /**
     * Shows the progress dialog and snackbars; it is made from the activity current when
     * onActivityCreated runs.
     */
    private MyCustomLoader mMyCustomLoader;

    /**
     * The card as passed in, read from the arguments. updateCard copies its id, owner and picture
     * into the edited card and uses its type, not the edited one, to choose which fields are
     * required.
     */
    private Card mCard;

    // Set when the card is saved while the screen is not in front, so it closes once it is.
    private boolean closeOnResume;


    /**
     * Stores the card under the key "card", which onActivityCreated reads back. The framework
     * keeps a fragment's arguments when it recreates the fragment, so a recreated instance shows
     * the same card.
     */
    public static EditCardFragment newInstance(Card card) {

        Bundle args = new Bundle();
        args.putParcelable("card", card);
        EditCardFragment fragment = new EditCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_createcard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here, before onActivityCreated runs, gives the view fields their values before
        // that method uses them; onDestroyView undoes it.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new loader is made each time the activity is created, so it wraps the current
        // activity.
        mMyCustomLoader = new MyCustomLoader(getActivity());
        btCreateCard.setText(getString(R.string.update_card));
        toolbar.setNavigationIcon(R.drawable.ic_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden first so it does not stay open over the screen beneath
                // once this one is removed. popBackStackImmediate does nothing when the back stack
                // is empty.
                GeneralFunctions.hideKeyboard(v, getActivity());

                getFragmentManager().popBackStackImmediate();
            }
        });

        if (getArguments() != null) {
            // With no arguments, or no card under "card", nothing below runs: the title keeps its
            // layout value and the list gets no adapter.
            mCard = getArguments().getParcelable("card");
            if (mCard != null) {
                // Stays empty for a type not listed, so the title is then just the edit and card
                // strings joined by one space.
                String cardType = "";
                // label for the card type
                switch (mCard.getCard_type()) {
                    case Constants.CARD_TYPE_PERSONAL:

                        cardType = getString(R.string.personal);

                        break;
                    case Constants.CARD_TYPE_SOCIAL:

                        cardType = getString(R.string.social);

                        break;
                    case Constants.CARD_TYPE_BUSINESS:

                        cardType = getString(R.string.business);

                        break;
                    case Constants.CARD_TYPE_CUSTOM:

                        cardType = getString(R.string.custom);

                        break;
                    default:

                        break;
                }

                // setting up title of edit card
                tvCardTitle.setText(getString(R.string.edit) + cardType + " " + getString(R.string.card));


                // making list data according to card; a recreated view starts the rows afresh
                selectedDataList.clear();
                // Each non-empty field of the card adds one row, in the fixed order of these
                // checks: a new Card carrying only a local id, an icon and, in the matching field,
                // that field's string resource rather than the card's own value. For a card with
                // only email and Twitter set, the list is [email row, Twitter row]. isEmpty is
                // called straight on each getter, so these fields must not be null.
                if (!mCard.getPersonal_phone().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_PHONE);
                    newCard.setDrawable(R.drawable.ic_phone);
                    newCard.setPersonal_phone(getString(R.string.phone));

                    selectedDataList.add(newCard);
                }

                if (!mCard.getHome_phone().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_HOME_PHONE);
                    newCard.setDrawable(R.drawable.ic_phone);
                    newCard.setHome_phone(getString(R.string.home_phone));

                    selectedDataList.add(newCard);
                }

                if (!mCard.getEmail().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_EMAIL);
                    newCard.setDrawable(R.drawable.ic_mail);
                    newCard.setEmail(getString(R.string.email));

                    selectedDataList.add(newCard);
                }
                if (!mCard.getAddress().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_ADDRESS);
                    newCard.setDrawable(R.drawable.ic_place);
                    newCard.setAddress(getString(R.string.address));

                    selectedDataList.add(newCard);
                }
                if (!mCard.getBusiness_email().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_BUSINESS_EMAIL);
                    newCard.setDrawable(R.drawable.ic_mail);
                    newCard.setBusiness_email(getString(R.string.business_email));

                    selectedDataList.add(newCard);
                }
                if (!mCard.getBusiness_office().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_BUSINESS_OFFICE);
                    newCard.setDrawable(R.drawable.ic_place);
                    newCard.setBusiness_office(getString(R.string.business_office));

                    selectedDataList.add(newCard);
                }
                if (!mCard.getBusiness_work().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_BUSINESS_PHONE);
                    newCard.setDrawable(R.drawable.ic_phone);
                    newCard.setBusiness_work(getString(R.string.business_phone));

                    selectedDataList.add(newCard);
                }
                if (!mCard.getBusiness_fax().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_BUSINESS_FAX);
                    newCard.setDrawable(R.drawable.ic_phone);
                    newCard.setBusiness_fax(getString(R.string.business_fax));

                    selectedDataList.add(newCard);
                }
                if (!mCard.getYoutube_link().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_YOUTUBE_LINK);
                    newCard.setDrawable(R.drawable.ic_youtube);
                    newCard.setYoutube_link(getString(R.string.youtube));

                    selectedDataList.add(newCard);
                }
                if (!mCard.getFacebook_link().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_FACEBOOK_LINK);
                    newCard.setDrawable(R.drawable.ic_fb);
                    newCard.setFacebook_link(getString(R.string.facebook));

                    selectedDataList.add(newCard);
                }
                if (!mCard.getGoogle_link().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_GOOGLE_PLUS_LINK);
                    newCard.setDrawable(R.drawable.ic_gplus);
                    newCard.setGoogle_link(getString(R.string.google_plus));

                    selectedDataList.add(newCard);
                }
                if (!mCard.getTwitter_link().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_TWITTER_LINK);
                    newCard.setDrawable(R.drawable.ic_twitter);
                    newCard.setTwitter_link(getString(R.string.twitter));

                    selectedDataList.add(newCard);
                }
                if (!mCard.getInstagram_link().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_INSTAGRAM_LINK);
                    newCard.setDrawable(R.drawable.ic_instagram);
                    newCard.setInstagram_link(getString(R.string.instagram));

                    selectedDataList.add(newCard);
                }
                if (!mCard.getTumblr_link().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_TUMBLR_LINK);
                    newCard.setDrawable(R.drawable.ic_tumblr);
                    newCard.setTumblr_link(getString(R.string.tumblr));

                    selectedDataList.add(newCard);
                }
                if (!mCard.getSnapchat_link().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_SNAPCHAT_LINK);
                    newCard.setDrawable(R.drawable.ic_snappy);
                    newCard.setSnapchat_link(getString(R.string.snapchat));

                    selectedDataList.add(newCard);
                }
                if (!mCard.getFlickr_link().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_FLICKR_LINK);
                    newCard.setDrawable(R.drawable.ic_flickr);
                    newCard.setFlickr_link(getString(R.string.flickr));

                    selectedDataList.add(newCard);
                }
                if (!mCard.getDesignation().isEmpty()) {
                    Card newCard = new Card();
                    newCard.setLocal_id(Constants.ID_BUSINESS_JOB_TITLE);
                    newCard.setDrawable(R.drawable.ic_job);
                    // Unlike the other rows, the job title row carries the card's actual
                    // designation rather than a string resource.
                    newCard.setDesignation(mCard.getDesignation());

                    selectedDataList.add(newCard);
                }

                // Both size arguments to getResizedUserImage get the nav_bar_user_image_radius
                // dimension, converted to pixels by getDimension and truncated by the int cast.
                mCreateCardAdapter = new CreateCardAdapter(getActivity(), mCard.getCard_type(), mCard.getName(),
                        GeneralFunctions.getResizedUserImage(mCard.getProfile_pic(),
                                (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius),
                                (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius)),
                        mCard.getSubtext(), mCard.getLabel(), selectedDataList, true

                );

                rvCreateCard.setLayoutManager(new LinearLayoutManager(getActivity()));
                rvCreateCard.addItemDecoration(new TransparentDividerItemDecoration(
                        (int) getActivity().getResources().getDimension(R.dimen.recyler_view_divider_height), false));

                rvCreateCard.setAdapter(mCreateCardAdapter);
                // The original card is handed to the adapter after it is attached; updateCard
                // later takes the edited values back through getCardDetails.
                mCreateCardAdapter.setCardDetails(mCard);
            }
        }
    }

    @OnClick(R.id.btCreateCard)
    public void updateCard() {

        final Card card = mCreateCardAdapter.getCardDetails();
        // Id, owner and profile picture are copied from the original card, so the request targets
        // the same card, keeps its picture and the detail still knows its owner.
        card.setId(mCard.getId());
        card.setUser_id(mCard.getUser_id());

        card.setProfile_pic(mCard.getProfile_pic());

        // Checks stop at the first failure and show one snackbar: label, then name, then subtext
        // only when getSubtextVal is true, then the per-type fields. Only trimmed values are
        // tested, but the untrimmed values are what gets sent, so a label of " a " passes and is
        // sent with its spaces.
        if (card.getLabel().trim().isEmpty()) {

            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_card_label));
            return;

        } else if (card.getName().trim().isEmpty()) {

            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_card_name));
            return;
        } else if (card.getSubtextVal() && card.getSubtext().trim().isEmpty()) {

            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_card_subtext));
            return;
        }

        //Checking for all the required data
        switch (mCard.getCard_type()) {
            // A card needs at least one non-blank value among the fields listed for its type; the
            // type is taken from mCard, not from the edited card.
            case Constants.CARD_TYPE_PERSONAL:

                if (card.getPersonal_phone().trim().isEmpty() && card.getHome_phone().trim().isEmpty()
                        && card.getEmail().trim().isEmpty() && card.getAddress().trim().isEmpty()) {

                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_data_fields));
                    return;
                }

                break;
            // Only six links count here, so a social card whose only value is a Snapchat or Flickr
            // link is rejected with empty_data_fields.
            case Constants.CARD_TYPE_SOCIAL:

                if (card.getYoutube_link().trim().isEmpty() && card.getFacebook_link().trim().isEmpty()
                        && card.getGoogle_link().trim().isEmpty() && card.getTwitter_link().trim().isEmpty()
                        && card.getInstagram_link().trim().isEmpty() && card.getTumblr_link().trim().isEmpty()) {

                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_data_fields));
                    return;
                }

                break;
            // The job title counts for a business card, so a card whose only value is a
            // designation passes.
            case Constants.CARD_TYPE_BUSINESS:

                if (card.getBusiness_email().trim().isEmpty() && card.getBusiness_office().trim().isEmpty()
                        && card.getBusiness_work().trim().isEmpty() && card.getBusiness_fax().trim().isEmpty()
                        && card.getDesignation().trim().isEmpty()) {

                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_data_fields));
                    return;
                }

                break;
            // Every other type, custom included, passes if any of these fifteen fields is
            // non-blank; home phone and job title are not among them.
            default:

                if (card.getEmail().trim().isEmpty() && card.getAddress().trim().isEmpty()
                        && card.getPersonal_phone().trim().isEmpty() && card.getYoutube_link().trim().isEmpty()
                        && card.getFacebook_link().trim().isEmpty() && card.getGoogle_link().trim().isEmpty()
                        && card.getTwitter_link().trim().isEmpty() && card.getInstagram_link().trim().isEmpty()
                        && card.getTumblr_link().trim().isEmpty() && card.getSnapchat_link().trim().isEmpty()
                        && card.getFlickr_link().trim().isEmpty() && card.getBusiness_email().trim().isEmpty()
                        && card.getBusiness_office().trim().isEmpty() && card.getBusiness_work().trim().isEmpty()
                        && card.getBusiness_fax().trim().isEmpty()) {

                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_data_fields));
                    return;
                }

                break;
        }

        // Shown only after every check has passed, so a rejected form never shows it; onResponse
        // dismisses it.
        mMyCustomLoader.showProgressDialog(getString(R.string.loading));

        // The request carries the access token, the card id, the type passed through
        // String.valueOf and every field, empty ones included, so the whole card is sent each
        // time.
        final Call<PojoCommon> call = RestClient.get().editCard(ApplicationGlobal.getAccessToken(),
                card.getId(), String.valueOf(card.getCard_type()), card.getName(), card.getLabel(), card.getSubtext(),
                card.getPersonal_phone(), card.getHome_phone(), card.getEmail(), card.getAddress(),
                card.getBusiness_email(), card.getBusiness_office(), card.getBusiness_work(), card.getBusiness_fax(),
                card.getYoutube_link(), card.getFacebook_link(), card.getGoogle_link(), card.getTwitter_link(),
                card.getInstagram_link(), card.getTumblr_link(), card.getSnapchat_link(), card.getFlickr_link(),
                card.getDesignation());

        // enqueue runs the request in the background and delivers the reply later, possibly after
        // the user has left this screen, which the checks below allow for.
        call.enqueue(new Callback<PojoCommon>() {

            @Override
            public void onResponse(Response<PojoCommon> response, Retrofit retrofit) {

                try {

                    // A detached fragment has no activity; returning here skips the dialog and
                    // snackbar work.
                    if (getActivity() == null) {
                        return;
                    }

                    call.cancel();

                    mMyCustomLoader.dismissProgressDialog();

                    PojoCommon pojoCommon = response.body();

                    // The server's message is shown for any reply with the OK status and a body,
                    // success or not. Only a success flag equal to RETROFIT_SUCCESS posts the
                    // event and closes the screen, so a refused edit leaves the form open for
                    // another try.
                    if (response.code() == WebConstants.STATUS_CODE_OK && pojoCommon != null) {
                        mMyCustomLoader.showSnackBar(rootLayout, response.body().getMsg());

                        if (pojoCommon.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                            EventBus.getDefault().post(new UpdateCardEvent(card));
                            // The stack cannot be popped after the activity saved its state, so a
                            // screen not in front closes when it is resumed.
                            if (isResumed()) {
                                getFragmentManager().popBackStackImmediate();
                            } else {
                                closeOnResume = true;
                            }
                        }
                    } else {
                        // Any other status, or an OK status with no body, shows the generic
                        // failure text instead of a server message.
                        mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                    }

                } catch (NullPointerException e) {
                    // A NullPointerException while handling the reply is printed and swallowed, so
                    // it does not escape the callback.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t) {

                // As in onResponse, a detached fragment skips the error handling.
                if (getActivity() == null) {
                    return;
                }

                call.cancel();
                // Network and conversion failures end here; handleRetrofitError reports them in
                // rootLayout.
                mMyCustomLoader.handleRetrofitError(rootLayout);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // closeOnResume is set only by a successful reply that arrived while the screen was not
        // resumed. popBackStack only queues the pop, which runs after this callback returns.
        if (closeOnResume) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the five view fields through the generated binder, so the fragment holds no views
        // while it has none, for instance while it sits on the back stack.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader wraps the activity, not the view: a reply that arrives after the view is
        // gone still uses it.
        mMyCustomLoader = null;
    }
}
