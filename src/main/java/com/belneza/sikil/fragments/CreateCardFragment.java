/*
 * Shows a form for building a new card of one type, personal, social, business or custom, taken
 * from the "cardType" argument. onActivityCreated reads the type, sets the title and builds the
 * adapter that holds the form rows, prefilled with the name and image from the saved profile. The
 * create button runs createCard, which reads the form from the adapter, checks the required text
 * and that at least one contact field for the type is filled, then posts every field to the
 * server. A successful reply removes the form from the back stack, at once if it is in front,
 * otherwise on its next resume.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belneza.sikil.R;
import com.belneza.sikil.adapters.CreateCardAdapter;
import com.belneza.sikil.preferences.UserPrefsManager;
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
import com.belneza.sikil.webservices.pojos.UserProfile;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CreateCardFragment extends Fragment {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tvCardTitle)
    TextView tvCardTitle;
    @Bind(R.id.rootLayout)
    SlidingFrameLayout rootLayout;
    @Bind(R.id.rvCreateCard)
    RecyclerView rvCreateCard;

    /**
     * The adapter owns the form's state; createCard gets the entered values only through
     * getCardDetails.
     */
    private CreateCardAdapter mCreateCardAdapter;

    private MyCustomLoader mMyCustomLoader;

    /**
     * Set only when the argument matches one of the four known types; otherwise it keeps its
     * default of 0.
     */
    private int cardType;

    private List<Card> selectedDataList = new ArrayList<>();

    // Set when the card is created while the form is not in front, so it closes once it is.
    private boolean closeOnResume;

    public CreateCardFragment() {
        // Required empty public constructor
    }

    /**
     * The type goes into the arguments bundle so that a fragment rebuilt through the empty
     * constructor keeps it.
     */
    public static CreateCardFragment newInstance(int cardType) {
        CreateCardFragment fragment = new CreateCardFragment();
        Bundle args = new Bundle();
        args.putInt("cardType", cardType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_createcard, container, false);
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
        toolbar.setNavigationIcon(R.drawable.ic_close);
        // The close icon hides the keyboard, then pops the back stack at once, which returns to
        // the previous screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeneralFunctions.hideKeyboard(view, getActivity());
                getFragmentManager().popBackStackImmediate();
            }
        });


        // Stays empty when the type is unknown, so the title then has no type word. With no
        // arguments at all, the title is not set.
        String cardTypeName = "";
        if (getArguments() != null) {
            switch (getArguments().getInt("cardType")) {
                case Constants.CARD_TYPE_PERSONAL:
                    cardTypeName = getString(R.string.personal);
                    this.cardType = Constants.CARD_TYPE_PERSONAL;
                    break;
                case Constants.CARD_TYPE_SOCIAL:
                    cardTypeName = getString(R.string.social);
                    this.cardType = Constants.CARD_TYPE_SOCIAL;
                    break;
                case Constants.CARD_TYPE_BUSINESS:
                    cardTypeName = getString(R.string.business);
                    this.cardType = Constants.CARD_TYPE_BUSINESS;
                    break;
                case Constants.CARD_TYPE_CUSTOM:
                    cardTypeName = getString(R.string.custom);
                    this.cardType = Constants.CARD_TYPE_CUSTOM;
                    break;
            }
            // The title is the text_create_a string, then the type name, a space, then the card
            // string.
            tvCardTitle.setText(getString(R.string.text_create_a) + cardTypeName + " " + getString(R.string.card));
        }
        UserProfile userProfile = new UserPrefsManager(getActivity()).getUserProfile();
        // The same nav bar radius dimension is passed for both image size arguments. The name is
        // built from first and last name of the saved profile.
        mCreateCardAdapter = new CreateCardAdapter(getActivity(), this.cardType, GeneralFunctions.getFullName(userProfile.getFirstname(), userProfile.getLastname()),
                GeneralFunctions.getUserImage(userProfile.getProfile_pic(), userProfile.getName_initial_img(), (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius), (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius)), "", cardTypeName, selectedDataList, false);
        rvCreateCard.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Gives the rows transparent gaps of the divider height.
        rvCreateCard.addItemDecoration(new TransparentDividerItemDecoration((int) getActivity().getResources().getDimension(R.dimen.recyler_view_divider_height), false));
        rvCreateCard.setAdapter(mCreateCardAdapter);
    }

    @OnClick(R.id.btCreateCard)
    public void createCard() {
        // The checks below run in order and stop at the first failure, so only one snackbar shows
        // per tap. trim makes whitespace-only text count as blank.
        Card card = mCreateCardAdapter.getCardDetails();
        if (card.getLabel().trim().isEmpty()) {
            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_card_label));
        } else if (card.getName().trim().isEmpty()) {
            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_card_name));
        } else if (card.getSubtextVal() && card.getSubtext().trim().isEmpty()) {
            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_card_subtext));
        } else {
            /**
             * Blank check for all fields
             */
            switch (cardType) {
                // Each type needs at least one of its own contact fields to be non-blank. For
                // example, a personal card with spaces in email and the other three fields empty
                // is refused.
                case Constants.CARD_TYPE_PERSONAL:
                    if (card.getPersonal_phone().trim().isEmpty() && card.getHome_phone().trim().isEmpty()
                            && card.getEmail().trim().isEmpty() && card.getAddress().trim().isEmpty()) {
                        mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_data_fields));
                        // return skips the request; break falls through to it.
                        return;
                    }
                    break;
                case Constants.CARD_TYPE_SOCIAL:
                    if (card.getYoutube_link().trim().isEmpty() && card.getFacebook_link().trim().isEmpty()
                            && card.getGoogle_link().trim().isEmpty() && card.getTwitter_link().trim().isEmpty()
                            && card.getInstagram_link().trim().isEmpty() && card.getTumblr_link().trim().isEmpty()) {
                        mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_data_fields));
                        return;
                    }
                    break;
                case Constants.CARD_TYPE_BUSINESS:
                    // For a business card, a designation alone is enough to pass.
                    if (card.getBusiness_email().trim().isEmpty() && card.getBusiness_office().trim().isEmpty()
                            && card.getBusiness_work().trim().isEmpty() && card.getBusiness_fax().trim().isEmpty()
                            && card.getDesignation().trim().isEmpty()) {
                        mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_data_fields));
                        return;
                    }
                    break;
                default:
                    // Custom and any other type check the widest set of fields. Home phone and
                    // designation are not in it, so a custom card with only those filled is
                    // refused.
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
            mMyCustomLoader.showProgressDialog(getString(R.string.loading));
            // The type sent comes from the card rather than the fragment's cardType. Every field
            // is sent, blank ones included.
            final Call<PojoCommon> call = RestClient.get().createCard(ApplicationGlobal.getAccessToken(), String.valueOf(card.getCard_type()),
                    card.getName(), card.getLabel(), card.getSubtext(), card.getPersonal_phone(), card.getHome_phone(), card.getEmail(),
                    card.getAddress(), card.getBusiness_email(), card.getBusiness_office(), card.getBusiness_work(), card.getBusiness_fax(),
                    card.getYoutube_link(), card.getFacebook_link(), card.getGoogle_link(), card.getTwitter_link(), card.getInstagram_link(),
                    card.getTumblr_link(), card.getSnapchat_link(), card.getFlickr_link(), card.getDesignation());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Response<PojoCommon> response, Retrofit retrofit) {
                    try {
                        // A reply that arrives after the fragment is detached is ignored, so no
                        // snackbar or navigation touches a missing activity.
                        if (getActivity() != null) {
                            call.cancel();
                            mMyCustomLoader.dismissProgressDialog();
                            PojoCommon pojoCommon = response.body();
                            if (response.code() == WebConstants.STATUS_CODE_OK && pojoCommon != null) {
                                // The server's message is shown whatever the success flag says;
                                // only a success flag closes the form.
                                mMyCustomLoader.showSnackBar(rootLayout, response.body().getMsg());
                                if (pojoCommon.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                                    // The stack cannot be popped after the activity saved its
                                    // state, so a form not in front closes when it is resumed.
                                    if (isResumed()) {
                                        getFragmentManager().popBackStackImmediate();
                                    } else {
                                        closeOnResume = true;
                                    }
                                }
                            } else {
                                mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                            }
                        }
                    } catch (NullPointerException e) {
                        // A NullPointerException while handling the reply is printed and dropped.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // The error is reported only while attached, because it needs the activity and
                    // the root view.
                    if (getActivity() != null) {
                        call.cancel();
                        mMyCustomLoader.handleRetrofitError(rootLayout);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (closeOnResume) {
            // The queued popBackStack runs after onResume returns, not during it. For example, a
            // card created while a dialog covered the form sets closeOnResume, and the form closes
            // when the dialog goes.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the four view fields set by the binder once the view is torn down.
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
