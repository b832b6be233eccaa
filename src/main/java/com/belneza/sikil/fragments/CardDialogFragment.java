/*
 * Shows a received card in a full-screen dialog that can't be cancelled, and lets the user accept,
 * reject or dismiss it. The card arrives as a parcelable argument. onActivityCreated sizes the
 * card and buttons from the screen width, slides them in, then fills in the card's colour, texts
 * and picture. Tapping the card opens its detail screen. Accept may first write the card into the
 * phone's contacts; accept and reject then send the choice to the server and cache the cards it
 * returns. Each of the three buttons ends with a slide-out animation, after which the dialog
 * closes and reports a result to its target fragment.
 */
package com.belneza.sikil.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belneza.sikil.R;
import com.belneza.sikil.activities.CardDetailActivity;
import com.belneza.sikil.preferences.CardsPrefsManager;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.ScreenDimensions;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.Card;
import com.belneza.sikil.webservices.pojos.PojoMyCards;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CardDialogFragment extends DialogFragment {

    @Bind(R.id.cardView)
    CardView cardView;
    @Bind(R.id.etCardLabel)
    EditText etCardLabel;
    @Bind(R.id.etCardName)
    EditText etCardName;
    @Bind(R.id.etCardSubText)
    EditText etCardSubText;
    @Bind(R.id.sdvUserImage)
    SimpleDraweeView sdvUserImage;
    @Bind(R.id.btAcceptCard)
    Button btAcceptCard;
    @Bind(R.id.btRejectCard)
    Button btRejectCard;
    @Bind(R.id.btCancel)
    Button btCancel;
    /**
     * screenWidth is the slide distance for the in and out animations; cardButtonsWidth is the
     * single width shared by the card and all three buttons.
     */
    private int screenWidth, cardButtonsWidth;
    /**
     * Set from the arguments in setCardData and read by onClick, the contact code and the server
     * call, so a card must be passed through newInstance before any button is used.
     */
    private Card mCard;
    /**
     * Pixel size used for both width and height when requesting the resized profile picture;
     * saveContactToPhone reuses it so it looks up the same resized URL that was displayed.
     */
    private int userImageRadius;
    /**
     * Created in onActivityCreated and used by the server callback to store the cards returned
     * after accept or reject.
     */
    private CardsPrefsManager mCardPrefsManager;

    /**
     * Stores the card under the "card" key, which setCardData reads back once the dialog's
     * activity is created.
     */
    public static CardDialogFragment newInstance(Card card) {
        CardDialogFragment cardDialogFragment = new CardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("card", card);
        cardDialogFragment.setArguments(bundle);
        return cardDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content view is set, which
        // happens after this method returns the inflated layout; without it a title bar would
        // appear above the card.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_carddialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields must be bound here because onActivityCreated, which runs later, resizes and
        // animates them.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCardPrefsManager = new CardsPrefsManager(getActivity());
        Dialog dialog = getDialog();
        // The window fills the screen with a transparent background, so only the card and buttons
        // are drawn. setCancelable(false) stops back presses and outside touches from closing it,
        // leaving the three buttons as the way out.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setCancelable(false);
        }

        ScreenDimensions screenDimensions = new ScreenDimensions(getActivity());
        screenWidth = screenDimensions.getScreenWidth();
        // Example: on a 1080 px wide screen with a padding_to_exclude of 96 px, the card and each
        // button get 984 px; the cast drops any fractional pixel.
        cardButtonsWidth = (int) (screenWidth - getResources().getDimension(R.dimen.padding_to_exclude));
        cardView.getLayoutParams().width = cardButtonsWidth;
        btAcceptCard.getLayoutParams().width = cardButtonsWidth;
        btRejectCard.getLayoutParams().width = cardButtonsWidth;
        btCancel.getLayoutParams().width = cardButtonsWidth;

        // Runs after the widths are set so the views slide at their final size; setCardData fills
        // the content while the slide-in waits out its start delay.
        setAnimationOnButtons();
        setCardData();
    }

    /**
     * Slides the card and the reject button in from the right (from +screenWidth), and the accept
     * and cancel buttons in from the left (from -screenWidth). All four end at their laid-out
     * position. Each listener only makes its view visible when that view's slide begins.
     */
    private void setAnimationOnButtons() {
        ObjectAnimator cardObjectAnimator = ObjectAnimator.ofFloat(cardView,"translationX", screenWidth, 0);
        cardObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                cardView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        ObjectAnimator acceptCardObjectAnimator = ObjectAnimator.ofFloat(btAcceptCard,"translationX",-screenWidth, 0);
        acceptCardObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                btAcceptCard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        ObjectAnimator rejectCardObjectAnimator = ObjectAnimator.ofFloat(btRejectCard,"translationX", screenWidth, 0);
        rejectCardObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                btRejectCard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        ObjectAnimator cancelObjectAnimator = ObjectAnimator.ofFloat(btCancel,"translationX", -screenWidth, 0);
        cancelObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                btCancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The four slides run together for 300 ms after a 200 ms delay; the overshoot interpolator
        // carries each view a little past 0 before it settles.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(cardObjectAnimator, acceptCardObjectAnimator, rejectCardObjectAnimator, cancelObjectAnimator);
        animatorSet.setDuration(300).setStartDelay(200);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.start();
    }

    /**
     * Reads the card back from the arguments; with no arguments or no card, the views keep their
     * layout defaults.
     */
    private void setCardData() {
        if (getArguments() != null) {
            mCard = getArguments().getParcelable("card");
            if (mCard != null) {
                // Personal, social and business types each get their own colour; any other type
                // value falls to the custom card colour.
                switch (mCard.getCard_type()) {
                    case Constants.CARD_TYPE_PERSONAL:
                        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPersonalCard));
                        break;
                    case Constants.CARD_TYPE_SOCIAL:
                        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorSocialCard));
                        break;
                    case Constants.CARD_TYPE_BUSINESS:
                        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBusinessCard));
                        break;
                    default:
                        cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorCustomCard));
                        break;
                }
                etCardLabel.setText(mCard.getLabel());
                etCardName.setText(mCard.getName());
                etCardSubText.setText(mCard.getSubtext());
                // The dimension is truncated to whole pixels and used for both sides, e.g. 120.5
                // becomes 120, giving a 120 by 120 request to getResizedUserImage.
                userImageRadius = (int) getActivity().getResources().getDimension(R.dimen.nav_bar_user_image_radius);
                sdvUserImage.setImageURI(Uri.parse(GeneralFunctions.getResizedUserImage(mCard.getProfile_pic(), userImageRadius, userImageRadius)));
            }
        }
    }

    @OnClick({R.id.cardView, R.id.btAcceptCard, R.id.btRejectCard, R.id.btCancel})
    public void onClick(View view) {
        // The card view and the three buttons share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.cardView:
                // Opens the detail screen with the same card; the dialog stays open and no
                // animation runs.
                startActivity(new Intent(getActivity(), CardDetailActivity.class).putExtra("card", mCard));
                break;

            case R.id.btAcceptCard:
                // Only personal and business cards are written to the phone contacts. The contact
                // is saved before the server request and does not depend on its outcome.
                if (mCard.getCard_type() == Constants.CARD_TYPE_PERSONAL || mCard.getCard_type() == Constants.CARD_TYPE_BUSINESS) {
                    saveContactToPhone();
                }
                // Status 1 means accept and 2 reject for the server. The same numbers go to
                // animateCardAndButtons, where only 3 (cancel) is treated differently. Cancel
                // sends nothing to the server.
                acceptRejectCard(1);
                animateCardAndButtons(1);
                break;

            case R.id.btRejectCard:
                acceptRejectCard(2);
                animateCardAndButtons(2);
                break;

            case R.id.btCancel:
                animateCardAndButtons(3);
                break;
        }
    }

    private void acceptRejectCard(int status) {
        // Sends the access token, the card's send id, the status and the card type, the last two
        // as strings. The request runs asynchronously, so the exit animation and dismissal go
        // ahead without waiting for it.
        final Call<PojoMyCards> call = RestClient.get().acceptRejectCard(ApplicationGlobal.getAccessToken(), mCard.getSend_card_id(), String.valueOf(status), String.valueOf(mCard.getCard_type()));
        call.enqueue(new Callback<PojoMyCards>() {
            @Override
            public void onResponse(Response<PojoMyCards> response, Retrofit retrofit) {
                try {
                    PojoMyCards parsedResponse = response.body();
                    // Cards are cached only when the HTTP code is OK, a body was parsed and its
                    // success flag matches; any other response leaves the stored cards untouched.
                    if (response.code() == WebConstants.STATUS_CODE_OK && parsedResponse != null && parsedResponse.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                        mCardPrefsManager.saveReceivedCards(parsedResponse.getData());
                    }
                    call.cancel();
                } catch (NullPointerException e) {
                    // A NullPointerException inside the callback is printed rather than thrown, so
                    // a failed save doesn't propagate.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request is dropped after cancelling the call, with no retry and nothing
                // shown to the user.
                call.cancel();
            }
        });
    }

    /**
     * Builds one batch of inserts for the contacts provider and applies it in a single call. The
     * first operation creates a raw contact with no account. Every later row points back to result
     * index 0 to get that raw contact's id, so the raw contact insert must stay first in the list.
     */
    private void saveContactToPhone() {
        try {
            ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
            contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());

            // Construct a ContentProviderOperation to add the contact name to the ContactsContract.Data Table
            String displayName = mCard.getName();
            // Each detail row is added only when its value is non-null and non-empty, so missing
            // fields leave no blank rows behind.
            if (displayName != null && !displayName.isEmpty()) {
                contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName)
                        .build());
            }

            // Construct a ContentProviderOperation to add the contact photo to the ContactsContract.Data Table
            if (!mCard.getProfile_pic().contains("name_initial_")) {
                // The picture bytes come from the image library's disk cache for the same resized
                // URL shown in the dialog. If that image isn't cached, no photo row is added.
                // Profile pictures whose URL contains name_initial_ are not looked up at all.
                byte[] imageData = getCachedImageOnDisk(Uri.parse(GeneralFunctions.getResizedUserImage(mCard.getProfile_pic(), userImageRadius, userImageRadius)));
                if (imageData != null && imageData.length > 0) {
                    contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, imageData)
                            .build());
                }
            }

            // Construct a ContentProviderOperation to add the contact personal mobile number to the ContactsContract.Data Table
            String personalMobileNo = mCard.getPersonal_phone();
            if (personalMobileNo != null && !personalMobileNo.isEmpty()) {
                contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, personalMobileNo)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .build());

            }

            // Construct a ContentProviderOperation to add the contact home phone number to the ContactsContract.Data Table
            String homePhone = mCard.getHome_phone();
            if (homePhone != null && !homePhone.isEmpty()) {
                contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, homePhone)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                        .build());
            }

            // The business number is stored as a work mobile and the business fax as a work fax;
            // the personal and home numbers use the mobile and home types.
            String businessPhone = mCard.getBusiness_work();
            if (businessPhone != null && !businessPhone.isEmpty()) {
                contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, businessPhone)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE)
                        .build());
            }

            String businessFax = mCard.getBusiness_fax();
            if (businessFax != null && !businessFax.isEmpty()) {
                contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, businessFax)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK)
                        .build());
            }

            // Construct a ContentProviderOperation to add the contact personal email to the ContactsContract.Data Table
            String personalEmail = mCard.getEmail();
            // The personal email is tagged with the home type value and the business email with
            // the work type.
            if (personalEmail != null && !personalEmail.isEmpty()) {
                contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, personalEmail)
                        .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                        .build());
            }

            // Construct a ContentProviderOperation to add the contact business email to the ContactsContract.Data Table
            String businessEmail = mCard.getBusiness_email();
            if (businessEmail != null && !businessEmail.isEmpty()) {
                contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, businessEmail)
                        .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                        .build());
            }

            // Ask the Contact provider to create a new contact
            getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, contentProviderOperations);
        } catch (Exception e) {
            // Any exception while building or applying the batch is printed and swallowed.
            // Accepting then still goes on to the server call, with no contact saved.
            e.printStackTrace();
        }
    }

    /**
     * Builds the encoded cache key for the URI, checks the main disk cache first and the
     * small-image cache second, and reads the matching file into a byte array. Returns null for a
     * null URI, for an image in neither cache, or on any exception.
     */
    public byte[] getCachedImageOnDisk(Uri imageUri) {
        byte[] bytesArray = null;
        try {
            if (imageUri != null) {
                FileBinaryResource resource;
                CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(imageUri));
                File imageFile = null;
                if (ImagePipelineFactory.getInstance().getMainDiskStorageCache().hasKey(cacheKey)) {
                    resource = (FileBinaryResource) ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(cacheKey);
                    imageFile = resource.getFile();
                } else if (ImagePipelineFactory.getInstance().getSmallImageDiskStorageCache().hasKey(cacheKey)) {
                    resource = (FileBinaryResource) ImagePipelineFactory.getInstance().getSmallImageDiskStorageCache().getResource(cacheKey);
                    imageFile = resource.getFile();
                }

                if (imageFile != null) {
                    // The array is sized from the file length, e.g. a 24,000-byte cached file
                    // gives a 24,000-byte array that a single read then fills.
                    bytesArray = new byte[(int) imageFile.length()];
                    // read the cached image file into the byte array
                    FileInputStream fileInputStream = new FileInputStream(imageFile);
                    fileInputStream.read(bytesArray);
                    fileInputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytesArray;
    }

    /**
     * Slides every view back out the way it came in, over 300 ms: the card and reject button to
     * the right, accept and cancel to the left. action is only checked when the animation ends, to
     * pick the result code.
     */
    private void animateCardAndButtons(final int action) {
        final long duration = 300;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator cardObjectAnimator = ObjectAnimator.ofFloat(cardView, "translationX", 0, screenWidth);
        ObjectAnimator acceptCardObjectAnimator = ObjectAnimator.ofFloat(btAcceptCard, "translationX", 0, -screenWidth);
        ObjectAnimator rejectCardObjectAnimator = ObjectAnimator.ofFloat(btRejectCard, "translationX", 0, screenWidth);
        ObjectAnimator cancelObjectAnimator = ObjectAnimator.ofFloat(btCancel, "translationX", 0, -screenWidth);
        animatorSet.playTogether(cardObjectAnimator, acceptCardObjectAnimator, rejectCardObjectAnimator, cancelObjectAnimator);
        animatorSet.setDuration(duration).start();
        // Adding the listener right after start() still catches the end callback, because start
        // returns before the 300 ms run finishes.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the views have slid out, the dialog is dismissed. If there is a target
                // fragment still added (a turned screen replaces the one that opened the dialog),
                // it gets RESULT_CANCELED for action 3 and RESULT_OK for any other action, with
                // the activity's intent as data.
                dismiss();
                if (getTargetFragment() != null && getTargetFragment().isAdded()) {
                    // action 3 is the cancel button
                    if (action == 3) {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
                    } else {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone, so the fragment stops referencing
        // the destroyed views.
        ButterKnife.unbind(this);
    }
}
