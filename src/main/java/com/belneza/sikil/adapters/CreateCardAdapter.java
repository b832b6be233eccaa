/*
 * Drives a card creation form in a RecyclerView: adapter position 0 shows the card preview,
 * positions 1 through n show one input row per field in mSelectedDataList, and the last position
 * holds a row that opens a popup of fields not yet added. The popup list, mAddFieldsDataList, is
 * built once from a fixed catalog filtered by card type; picking a field moves it into the
 * selected list, and a row's close icon moves it back and clears its value. Every EditText watcher
 * writes straight into the shared mCard, which getCardDetails hands out, while setCardDetails
 * replaces that object and prunes already selected fields from the catalog.
 */
package com.belneza.sikil.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.activities.DummyActivity;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.webservices.pojos.Card;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreateCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_CARD = 0;
    private static final int TYPE_INPUT = 1;
    private static final int TYPE_ADD_FIELDS = 2;

    /**
     * Integer tags set on the three preview EditTexts; CardTextWatcher reads the tag on each
     * change to pick which mCard property receives the text.
     */
    private static final int TAG_CARD_LABEL = 3;
    private static final int TAG_CARD_NAME = 4;
    private static final int TAG_CARD_SUBTEXT = 5;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Catalog of fields still offered in the popup; an entry leaves it when picked or when
     * setCardDetails finds it already selected, and comes back when its row is closed.
     */
    private List<Card> mAddFieldsDataList = new ArrayList<>();
    private AddFieldsAdapter mAddFieldsAdapter;
    /**
     * This is the caller's list object itself, so the additions and removals made here change the
     * list passed to the constructor, and its size drives getItemCount and every position offset.
     */
    private List<Card> mSelectedDataList;
    private ListPopupWindow listPopupWindow;

    /**
     * The single object that every watcher writes into and getCardDetails returns; it starts
     * empty, is filled by the constructor unless editing, and is swapped out by setCardDetails.
     */
    private Card mCard = new Card();
    private int cardType;
    /**
     * The image URL is parsed into the preview image, and cardLabel decides in the preview whether
     * the sub text is shown.
     */
    private String userImageUrl = "";
    private String cardLabel = "";

    /**
     * Public and static, so any class can read it; it is set to the Facebook row's EditText right
     * before DummyActivity starts and keeps that view until the next such tap.
     */
    public static EditText editText;

    /**
     * mContext is assigned before getAddFieldsList runs, because the catalog titles are read with
     * getString. cardType, userImageUrl and cardLabel are stored in every case, since binding and
     * filtering use them even when editing.
     */
    public CreateCardAdapter(Context context,
                             int cardType,
                             String username,
                             String userImageUrl,
                             String subtext,
                             String cardLabel,
                             List<Card> savedCards,
                             boolean isFromEdit) {
        mContext = context;
        this.mSelectedDataList = savedCards;
        this.cardType = cardType;
        this.userImageUrl = userImageUrl;
        this.cardLabel = cardLabel;
        mLayoutInflater = LayoutInflater.from(mContext);

        // Outside edit mode the card starts with the given type, label, name and subtext, which
        // the preview row then shows; in edit mode mCard stays an empty Card until setCardDetails
        // replaces it.
        if (!isFromEdit) {
            mCard.setCard_type(cardType);
            mCard.setLabel(cardLabel);
            mCard.setName(username);
            mCard.setSubtext(subtext);
        }

        // Runs last, after the context and the card type it reads are set.
        getAddFieldsList();
    }

    /**
     * Builds a fixed catalog of thirteen fields, each a Card made from an id constant, a card-type
     * constant, an icon and one title string with the other text arguments empty, then copies into
     * mAddFieldsDataList the entries whose type matches cardType. Personal keeps four entries,
     * business five, social four and custom all thirteen; any other cardType leaves the list
     * empty.
     */
    private void getAddFieldsList() {

        List<Card> allFieldsList = new ArrayList<>();

        allFieldsList.add(new Card(Constants.ID_PHONE, Constants.CARD_TYPE_PERSONAL, R.drawable.ic_phone,
                mContext.getString(R.string.phone), "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
        allFieldsList.add(new Card(Constants.ID_HOME_PHONE, Constants.CARD_TYPE_PERSONAL, R.drawable.ic_phone,
                "", mContext.getString(R.string.home_phone), "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
        allFieldsList.add(new Card(Constants.ID_EMAIL, Constants.CARD_TYPE_PERSONAL, R.drawable.ic_mail,
                "", "", mContext.getString(R.string.email), "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
        allFieldsList.add(new Card(Constants.ID_ADDRESS, Constants.CARD_TYPE_PERSONAL, R.drawable.ic_place,
                "", "", "", mContext.getString(R.string.address), "", "", "", "", "", "", "", "", "", "", "", "", ""));

        allFieldsList.add(new Card(Constants.ID_BUSINESS_EMAIL, Constants.CARD_TYPE_BUSINESS, R.drawable.ic_mail,
                "", "", "", "", mContext.getString(R.string.business_email), "", "", "", "", "", "", "", "", "", "", "", ""));
        allFieldsList.add(new Card(Constants.ID_BUSINESS_JOB_TITLE, Constants.CARD_TYPE_BUSINESS, R.drawable.ic_job,
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", mContext.getString(R.string.job_title)));

        allFieldsList.add(new Card(Constants.ID_BUSINESS_OFFICE, Constants.CARD_TYPE_BUSINESS, R.drawable.ic_place,
                "", "", "", "", "", mContext.getString(R.string.business_office), "", "", "", "", "", "", "", "", "", "", ""));
        allFieldsList.add(new Card(Constants.ID_BUSINESS_PHONE, Constants.CARD_TYPE_BUSINESS, R.drawable.ic_phone,
                "", "", "", "", "", "", mContext.getString(R.string.business_phone), "", "", "", "", "", "", "", "", "", ""));
        allFieldsList.add(new Card(Constants.ID_BUSINESS_FAX, Constants.CARD_TYPE_BUSINESS, R.drawable.ic_fax,
                "", "", "", "", "", "", "", mContext.getString(R.string.business_fax), "", "", "", "", "", "", "", "", ""));

        allFieldsList.add(new Card(Constants.ID_FACEBOOK_LINK, Constants.CARD_TYPE_SOCIAL, R.drawable.ic_fb,
                "", "", "", "", "", "", "", "", "", mContext.getString(R.string.facebook), "", "", "", "", "", "", ""));
        allFieldsList.add(new Card(Constants.ID_TWITTER_LINK, Constants.CARD_TYPE_SOCIAL, R.drawable.ic_twitter,
                "", "", "", "", "", "", "", "", "", "", "", mContext.getString(R.string.twitter), "", "", "", "", ""));
        allFieldsList.add(new Card(Constants.ID_INSTAGRAM_LINK, Constants.CARD_TYPE_SOCIAL, R.drawable.ic_instagram,
                "", "", "", "", "", "", "", "", "", "", "", "", mContext.getString(R.string.instagram), "", "", "", ""));
        allFieldsList.add(new Card(Constants.ID_TUMBLR_LINK, Constants.CARD_TYPE_SOCIAL, R.drawable.ic_tumblr,
                "", "", "", "", "", "", "", "", "", "", "", "", "", mContext.getString(R.string.tumblr), "", "", ""));

        // Example: for CARD_TYPE_BUSINESS the loop keeps business email, job title, office, phone
        // and fax, in that catalog order.
        switch (cardType) {
            case Constants.CARD_TYPE_PERSONAL:

                for (int i = 0; i < allFieldsList.size(); i++) {
                    if (allFieldsList.get(i).getCard_type() == Constants.CARD_TYPE_PERSONAL) {
                        mAddFieldsDataList.add(allFieldsList.get(i));
                    }
                }

                break;
            case Constants.CARD_TYPE_SOCIAL:

                for (int i = 0; i < allFieldsList.size(); i++) {
                    if (allFieldsList.get(i).getCard_type() == Constants.CARD_TYPE_SOCIAL) {
                        mAddFieldsDataList.add(allFieldsList.get(i));
                    }
                }

                break;
            case Constants.CARD_TYPE_BUSINESS:

                for (int i = 0; i < allFieldsList.size(); i++) {
                    if (allFieldsList.get(i).getCard_type() == Constants.CARD_TYPE_BUSINESS) {
                        mAddFieldsDataList.add(allFieldsList.get(i));
                    }
                }

                break;
            // Custom cards are offered every catalog entry whatever its type.
            case Constants.CARD_TYPE_CUSTOM:
                mAddFieldsDataList.addAll(allFieldsList);
                break;
        }

        // With nothing to offer, neither the popup nor its adapter is built, and both fields stay
        // null.
        if (mAddFieldsDataList.size() > 0) {
            listPopupWindow = new ListPopupWindow(mContext);
            // The popup shows mAddFieldsDataList through AddFieldsAdapter, and each change made to
            // that list elsewhere in this class is followed by notifyDataSetChanged on the
            // adapter.
            mAddFieldsAdapter = new AddFieldsAdapter(mContext, mAddFieldsDataList);
            listPopupWindow.setAdapter(mAddFieldsAdapter);
            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listPopupWindow.dismiss();
                    // The picked field goes to the end of the selected list, so its row lands at
                    // adapter position size because row 0 is the preview; e.g. with two fields
                    // selected the new third one appears at position 3 and the add-fields row
                    // moves to 4. The entry is read before it is removed from the catalog by the
                    // same index, so it cannot be picked twice.
                    mSelectedDataList.add(mAddFieldsDataList.get(position));
                    notifyItemInserted(mSelectedDataList.size());
                    notifyItemChanged(mSelectedDataList.size());
                    mAddFieldsDataList.remove(position);
                    mAddFieldsAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Each view type inflates its own layout without attaching it to parent, since RecyclerView
     * adds the view itself; a viewType outside the three returns null, though getItemViewType
     * yields only those three.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_CARD:
                holder = new CardViewHolder(mLayoutInflater.inflate(R.layout.card_base, parent, false));
                break;

            case TYPE_INPUT:
                holder = new InputInfoViewHolder(mLayoutInflater.inflate(R.layout.row_create_card_input, parent, false));
                break;

            case TYPE_ADD_FIELDS:
                holder = new AddFieldsViewHolder(mLayoutInflater.inflate(R.layout.create_card_last_row, parent, false));
                break;
        }

        return holder;
    }

    /**
     * Fills a row from shared state: the preview from mCard and the constructor values, an input
     * row from mSelectedDataList at position - 1 and the matching mCard property, and the last row
     * with a click handler for the popup. Each bind attaches new watchers and listeners to the
     * views of the holder it is given.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case TYPE_CARD:

                CardViewHolder cardViewHolder = (CardViewHolder) holder;

                // Name and sub text are made editable on every bind, while the label keeps the
                // layout's state unless the card type reaches the default branch below.
                cardViewHolder.etCardName.setTag(TAG_CARD_NAME);
                cardViewHolder.etCardName.setEnabled(true);
                cardViewHolder.etCardName.setFocusableInTouchMode(true);
                cardViewHolder.etCardName.setClickable(true);

                cardViewHolder.etCardSubText.setTag(TAG_CARD_SUBTEXT);
                cardViewHolder.etCardSubText.setEnabled(true);
                cardViewHolder.etCardSubText.setFocusableInTouchMode(true);
                cardViewHolder.etCardSubText.setClickable(true);
                cardViewHolder.etCardSubText.setHint(R.string.hint_card_subtext);

                // The label gets its tag even for card types that never attach a watcher to it.
                cardViewHolder.etCardLabel.setTag(TAG_CARD_LABEL);

                // The texts come from mCard, so a row bound again shows what was typed so far.
                cardViewHolder.etCardName.setText(mCard.getName());
                cardViewHolder.etCardLabel.setText(mCard.getLabel());

                // The sub text is shown only when the label equals the business string, and it
                // then shows the card's sub text; subtextVal records whether it is shown.
                if (cardLabel.equals(mContext.getString(R.string.business))) {
                    cardViewHolder.etCardSubText.setText(mCard.getSubtext());
                    cardViewHolder.etCardSubText.setVisibility(View.VISIBLE);
                    mCard.setSubtextVal(true);
                } else {
                    cardViewHolder.etCardSubText.setText("");
                    cardViewHolder.etCardSubText.setVisibility(View.INVISIBLE);
                    mCard.setSubtextVal(false);
                }

                // The preview image always comes from the URL given to the constructor, not from
                // mCard.
                cardViewHolder.sdvUserImage.setImageURI(Uri.parse(userImageUrl));

                // The three fixed types only set a background colour; any other type, custom
                // included, also makes the label editable and watches it, so only those cards can
                // change their label.
                switch (cardType) {
                    case Constants.CARD_TYPE_PERSONAL:
                        cardViewHolder.cardView.setCardBackgroundColor
                                (ContextCompat.getColor(mContext, R.color.colorPersonalCard));
                        break;

                    case Constants.CARD_TYPE_SOCIAL:
                        cardViewHolder.cardView.setCardBackgroundColor
                                (ContextCompat.getColor(mContext, R.color.colorSocialCard));
                        break;

                    case Constants.CARD_TYPE_BUSINESS:
                        cardViewHolder.cardView.setCardBackgroundColor
                                (ContextCompat.getColor(mContext, R.color.colorBusinessCard));
                        break;

                    default:
                        cardViewHolder.etCardLabel.setEnabled(true);
                        cardViewHolder.etCardLabel.setFocusableInTouchMode(true);
                        cardViewHolder.etCardLabel.setClickable(true);
                        cardViewHolder.cardView.setCardBackgroundColor
                                (ContextCompat.getColor(mContext, R.color.colorCustomCard));
                        cardViewHolder.etCardLabel.addTextChangedListener
                                (new CardTextWatcher(cardViewHolder.etCardLabel));
                        break;
                }

                // These watchers are added after the setText calls above, so loading the texts
                // from mCard in this bind does not run them.
                cardViewHolder.etCardName.addTextChangedListener
                        (new CardTextWatcher(cardViewHolder.etCardName));
                cardViewHolder.etCardSubText.addTextChangedListener
                        (new CardTextWatcher(cardViewHolder.etCardSubText));

                break;

            case TYPE_INPUT:

                final InputInfoViewHolder inputInfoViewHolder = (InputInfoViewHolder) holder;

                // Input rows are offset by one because position 0 is the preview; e.g. position 1
                // reads index 0 of mSelectedDataList.
                final Card card = mSelectedDataList.get(position - 1);

                // The local id stored as tag is what MyTextWatcher and MyOnClickListener switch on
                // to choose the mCard property, and it is set before either is attached.
                inputInfoViewHolder.etInput.setTag(card.getLocal_id());
                inputInfoViewHolder.ivClose.setTag(card.getLocal_id());

                inputInfoViewHolder.etInput.setFocusable(true);

                // Hidden here and shown again only in the Facebook case below, so a holder reused
                // after a Facebook row does not keep the overlay.
                inputInfoViewHolder.tvInput.setVisibility(View.GONE);
                inputInfoViewHolder.tvInput.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // For the Facebook field the row's EditText is stored in the static
                        // editText and DummyActivity is started; for any other id the tap just
                        // focuses the EditText.
                        if (card.getLocal_id() == Constants.ID_FACEBOOK_LINK) {
                            editText = inputInfoViewHolder.etInput;
                            mContext.startActivity(new Intent(mContext, DummyActivity.class));
                        } else {
                            inputInfoViewHolder.etInput.setFocusable(true);
                            inputInfoViewHolder.etInput.requestFocus();
                        }

                    }
                });

                // Each listed id sets a hint, a keyboard type and the current value from its mCard
                // property; an id with no case here changes none of the three.
                switch (card.getLocal_id()) {

                    case Constants.ID_PHONE:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_personal_phone));
                        // TYPE_CLASS_PHONE asks for a phone keypad, while the email cases combine
                        // the text class with the web email variation.
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_PHONE);
                        inputInfoViewHolder.etInput.setText(mCard.getPersonal_phone());
                        break;

                    case Constants.ID_HOME_PHONE:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_home_phone));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_PHONE);
                        inputInfoViewHolder.etInput.setText(mCard.getHome_phone());
                        break;

                    case Constants.ID_EMAIL:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_personal_email));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                        inputInfoViewHolder.etInput.setText(mCard.getEmail());
                        break;

                    case Constants.ID_ADDRESS:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_address));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputInfoViewHolder.etInput.setText(mCard.getAddress());
                        break;

                    case Constants.ID_BUSINESS_EMAIL:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_business_email));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                        inputInfoViewHolder.etInput.setText(mCard.getBusiness_email());
                        break;

                    case Constants.ID_BUSINESS_OFFICE:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_business_office));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputInfoViewHolder.etInput.setText(mCard.getBusiness_office());
                        break;

                    case Constants.ID_BUSINESS_PHONE:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_business_phone));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_PHONE);
                        inputInfoViewHolder.etInput.setText(mCard.getBusiness_work());
                        break;

                    case Constants.ID_BUSINESS_FAX:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_business_fax));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_PHONE);
                        inputInfoViewHolder.etInput.setText(mCard.getBusiness_fax());
                        break;

                    // YouTube, Google+, Snapchat and Flickr have no catalog entry, so rows with
                    // these ids come only from the saved cards passed to the constructor.
                    case Constants.ID_YOUTUBE_LINK:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_youtube_link));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputInfoViewHolder.etInput.setFocusable(true);
                        inputInfoViewHolder.etInput.setText(mCard.getYoutube_link());
                        break;

                    case Constants.ID_FACEBOOK_LINK:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_facebook_link));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputInfoViewHolder.etInput.setText(mCard.getFacebook_link());

                        // tvInput takes the taps for this row; its hint, the Facebook value, is
                        // drawn clear over etInput, which shows the same value.
                        inputInfoViewHolder.tvInput.setVisibility(View.VISIBLE);
                        inputInfoViewHolder.tvInput.setHint(mCard.getFacebook_link());
                        break;

                    case Constants.ID_GOOGLE_PLUS_LINK:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_google_link));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputInfoViewHolder.etInput.setText(mCard.getGoogle_link());
                        break;

                    case Constants.ID_TWITTER_LINK:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_twitter_link));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputInfoViewHolder.etInput.setText(mCard.getTwitter_link());
                        break;

                    case Constants.ID_INSTAGRAM_LINK:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_instagram_link));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputInfoViewHolder.etInput.setText(mCard.getInstagram_link());
                        break;

                    case Constants.ID_TUMBLR_LINK:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_tumblr_link));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputInfoViewHolder.etInput.setText(mCard.getTumblr_link());
                        break;

                    case Constants.ID_SNAPCHAT_LINK:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_snapchat_link));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputInfoViewHolder.etInput.setText(mCard.getSnapchat_link());
                        break;

                    case Constants.ID_FLICKR_LINK:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_flickr_link));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputInfoViewHolder.etInput.setText(mCard.getFlickr_link());
                        break;

                    case Constants.ID_BUSINESS_JOB_TITLE:
                        inputInfoViewHolder.etInput.setHint(mContext.getString(R.string.hint_job_title));
                        inputInfoViewHolder.etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputInfoViewHolder.etInput.setText(mCard.getDesignation());
                        break;

                }

                // The watcher is attached after setText so that loading the stored value does not
                // fire it; the close listener captures this card and this bind's adapter position.
                inputInfoViewHolder.etInput.addTextChangedListener(new MyTextWatcher(inputInfoViewHolder.etInput));
                inputInfoViewHolder.ivClose.setOnClickListener(new MyOnClickListener(card, position));

                break;

            case TYPE_ADD_FIELDS:

                final AddFieldsViewHolder addFieldsViewHolder = (AddFieldsViewHolder) holder;

                // The add-fields row only opens the popup, anchored to its own text view.
                addFieldsViewHolder.tvAddFields.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showListPopUpWindow(addFieldsViewHolder.tvAddFields);
                    }
                });

                break;
        }
    }

    /**
     * One preview row, one row per selected field and one add-fields row; with three selected
     * fields the count is 5.
     */
    @Override
    public int getItemCount() {
        return mSelectedDataList.size() + 2;
    }

    /**
     * Example: with three selected fields, positions 1 to 3 are input rows and 4 is the add-fields
     * row; with an empty list, position 1 is the add-fields row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_CARD;
        } else if (position == mSelectedDataList.size() + 1) {
            return TYPE_ADD_FIELDS;
        } else {
            return TYPE_INPUT;
        }
    }

    /**
     * ButterKnife.bind in the constructor fills the annotated fields, so they are set before any
     * onBindViewHolder call reads them.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.cardView)
        CardView cardView;

        @Bind(R.id.sdvUserImage)
        SimpleDraweeView sdvUserImage;

        @Bind(R.id.etCardLabel)
        EditText etCardLabel;

        @Bind(R.id.etCardName)
        EditText etCardName;

        @Bind(R.id.etCardSubText)
        EditText etCardSubText;

        public CardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Input row holder: tvInput is shown only for Facebook rows, and ivClose removes the row
     * through MyOnClickListener.
     */
    static class InputInfoViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.etInput)
        EditText etInput;

        @Bind(R.id.tvInput)
        TextView tvInput;

        @Bind(R.id.ivClose)
        ImageView ivClose;

        public InputInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder of the last row, whose text view opens the popup.
     */
    static class AddFieldsViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tvAddFields)
        TextView tvAddFields;

        public AddFieldsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Sorts the catalog with Card.sortByCardIdComp and refreshes the popup adapter before showing,
     * because a closed row appends its field to the end of the list; the popup is modal, so it
     * takes input focus while open, and nothing happens when the catalog is empty.
     */
    private void showListPopUpWindow(TextView tvAnchorView) {

        if (mAddFieldsDataList.size() > 0) {

            Collections.sort(mAddFieldsDataList, Card.sortByCardIdComp);
            mAddFieldsAdapter.notifyDataSetChanged();
            listPopupWindow.setAnchorView(tvAnchorView);
            listPopupWindow.setModal(true);
            listPopupWindow.show();
        }
    }

    /**
     * Returns the live mCard, not a copy, so later typing still changes the object the caller
     * holds, until setCardDetails swaps it.
     */
    public Card getCardDetails() {
        return mCard;
    }

    /**
     * Replaces mCard with a new Card built from all of card's values, so the watchers write to the
     * new object and not to card, and an object taken earlier from getCardDetails stops receiving
     * edits.
     */
    public void setCardDetails(Card card) {

        mCard = new Card(card.getLocal_id(), card.getCard_type(), card.getDrawable(), card.getName(),
                card.getLabel(), card.getSubtext(), card.getSubtextVal(), card.getPersonal_phone(),
                card.getHome_phone(), card.getEmail(), card.getAddress(), card.getBusiness_email(),
                card.getBusiness_office(), card.getBusiness_work(), card.getBusiness_fax(),
                card.getYoutube_link(), card.getFacebook_link(), card.getGoogle_link(),
                card.getTwitter_link(), card.getInstagram_link(), card.getTumblr_link(),
                card.getSnapchat_link(), card.getFlickr_link(), card.getDesignation());

        // Drops every already selected field from the catalog so it is not offered again; a field
        // that the catalog does not offer leaves it as it is.
        for (int i = 0; i < mSelectedDataList.size(); i++) {
            // Example: with the personal catalog phone, home phone, email, address and email
            // already selected, getSelectedPosition returns 2 and email is removed.
            int position = getSelectedPosition(mSelectedDataList.get(i).getLocal_id());
            if (position >= 0)
                mAddFieldsDataList.remove(position);
            mAddFieldsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Index of the first catalog entry with local_id, or -1 when none matches.
     */
    private int getSelectedPosition(int local_id) {
        // A linear scan, so the caller's loop compares each selected field against the whole
        // catalog.
        int pos = -1;
        for (int i = 0, size = mAddFieldsDataList.size(); i < size; i++) {
            if (mAddFieldsDataList.get(i).getLocal_id() == local_id) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    /**
     * Copies each edit of an input row into the mCard property picked by the EditText's local-id
     * tag, ignoring ids not listed; only afterTextChanged acts, while the other two callbacks are
     * required by TextWatcher and do nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        private EditText mEditText;

        public MyTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The cast unboxes the Integer tag, and reading it at each change means the property
            // follows whatever id the EditText is tagged with at that moment.
            switch ((int) mEditText.getTag()) {

                case Constants.ID_PHONE:
                    mCard.setPersonal_phone(editable.toString());
                    break;

                case Constants.ID_HOME_PHONE:
                    mCard.setHome_phone(editable.toString());
                    break;

                case Constants.ID_EMAIL:
                    mCard.setEmail(editable.toString());
                    break;

                case Constants.ID_ADDRESS:
                    mCard.setAddress(editable.toString());
                    break;

                case Constants.ID_BUSINESS_EMAIL:
                    mCard.setBusiness_email(editable.toString());
                    break;

                case Constants.ID_BUSINESS_OFFICE:
                    mCard.setBusiness_office(editable.toString());
                    break;

                case Constants.ID_BUSINESS_PHONE:
                    mCard.setBusiness_work(editable.toString());
                    break;

                case Constants.ID_BUSINESS_FAX:
                    mCard.setBusiness_fax(editable.toString());
                    break;

                case Constants.ID_YOUTUBE_LINK:
                    mCard.setYoutube_link(editable.toString());
                    break;

                case Constants.ID_FACEBOOK_LINK:
                    mCard.setFacebook_link(editable.toString());
                    break;

                case Constants.ID_GOOGLE_PLUS_LINK:
                    mCard.setGoogle_link(editable.toString());
                    break;

                case Constants.ID_TWITTER_LINK:
                    mCard.setTwitter_link(editable.toString());
                    break;

                case Constants.ID_INSTAGRAM_LINK:
                    mCard.setInstagram_link(editable.toString());
                    break;

                case Constants.ID_TUMBLR_LINK:
                    mCard.setTumblr_link(editable.toString());
                    break;

                case Constants.ID_SNAPCHAT_LINK:
                    mCard.setSnapchat_link(editable.toString());
                    break;

                case Constants.ID_FLICKR_LINK:
                    mCard.setFlickr_link(editable.toString());
                    break;

                case Constants.ID_BUSINESS_JOB_TITLE:
                    mCard.setDesignation(editable.toString());
                    break;


            }
        }
    }

    /**
     * Applies the same scheme to the preview: the TAG_CARD_* tag decides whether the label, name
     * or sub text of mCard receives the text.
     */
    private class CardTextWatcher implements TextWatcher {

        private EditText mEditText;

        public CardTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            switch ((int) mEditText.getTag()) {

                case TAG_CARD_LABEL:
                    mCard.setLabel(editable.toString());
                    break;

                case TAG_CARD_NAME:
                    mCard.setName(editable.toString());
                    break;

                case TAG_CARD_SUBTEXT:
                    mCard.setSubtext(editable.toString());
                    break;

            }
        }
    }

    /**
     * Removes an input row: clears the mCard property named by the close icon's tag, returns
     * mCardSelected to the catalog and deletes index mPosition - 1 from the selected list.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private int mPosition;
        private Card mCardSelected;

        public MyOnClickListener(Card cardSelected, int position) {
            mCardSelected = cardSelected;
            mPosition = position;
        }

        @Override
        public void onClick(View view) {

            // The tag is the local id set in onBindViewHolder, so the value cleared is the one
            // this row showed.
            switch ((int) view.getTag()) {

                case Constants.ID_PHONE:
                    mCard.setPersonal_phone("");
                    break;

                case Constants.ID_HOME_PHONE:
                    mCard.setHome_phone("");
                    break;

                case Constants.ID_EMAIL:
                    mCard.setEmail("");
                    break;

                case Constants.ID_ADDRESS:
                    mCard.setAddress("");
                    break;

                case Constants.ID_BUSINESS_EMAIL:
                    mCard.setBusiness_email("");
                    break;

                case Constants.ID_BUSINESS_OFFICE:
                    mCard.setBusiness_office("");
                    break;

                case Constants.ID_BUSINESS_PHONE:
                    mCard.setBusiness_work("");
                    break;

                case Constants.ID_BUSINESS_FAX:
                    mCard.setBusiness_fax("");
                    break;

                case Constants.ID_YOUTUBE_LINK:
                    mCard.setYoutube_link("");
                    break;

                case Constants.ID_FACEBOOK_LINK:
                    mCard.setFacebook_link("");
                    break;

                case Constants.ID_GOOGLE_PLUS_LINK:
                    mCard.setGoogle_link("");
                    break;

                case Constants.ID_TWITTER_LINK:
                    mCard.setTwitter_link("");
                    break;

                case Constants.ID_INSTAGRAM_LINK:
                    mCard.setInstagram_link("");
                    break;

                case Constants.ID_TUMBLR_LINK:
                    mCard.setTumblr_link("");
                    break;

                case Constants.ID_SNAPCHAT_LINK:
                    mCard.setSnapchat_link("");
                    break;

                case Constants.ID_FLICKR_LINK:
                    mCard.setFlickr_link("");
                    break;

                case Constants.ID_BUSINESS_JOB_TITLE:
                    mCard.setDesignation("");
                    break;


            }

            // The field is appended to the catalog unsorted, and showListPopUpWindow sorts it back
            // into place before the popup next shows.
            mAddFieldsDataList.add(mCardSelected);
            mAddFieldsAdapter.notifyDataSetChanged();

            // Example: closing the row at position 2 removes list index 1, then the rows from
            // position 2 onward are rebound so their close listeners capture the shifted
            // positions.
            mSelectedDataList.remove(mPosition - 1);
            notifyItemRemoved(mPosition);
            notifyItemRangeChanged(mPosition, mSelectedDataList.size());

        }
    }

}
