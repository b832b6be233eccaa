/*
 * Shows a list of received Card objects as fixed-width coloured cards. The constructor computes
 * one card width from the screen width and builds two shared layout-param objects: one for every
 * card and one for the last card, which adds a right margin. Binding sets the background colour
 * from the card type and fills name, label, subtext and avatar. A tap on a card opens
 * CardDetailActivity with that card passed as an intent extra.
 */
package com.belneza.sikil.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.activities.CardDetailActivity;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.ScreenDimensions;
import com.belneza.sikil.webservices.pojos.Card;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ReceivedUserCardsAdapter extends RecyclerView.Adapter<ReceivedUserCardsAdapter.CardsViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Card> receivedCardsList;
    /**
     * Both values are pixels and are computed once, so the layout does not follow later changes in
     * screen width.
     */
    private int userImageRadius, cardWidth;
    private LinearLayout.LayoutParams allItemsLayoutParams, lastItemLayoutParams;


    public ReceivedUserCardsAdapter(Context context, List<Card> receivedCardsList) {
        mContext = context;
        this.receivedCardsList = receivedCardsList;
        mLayoutInflater = LayoutInflater.from(mContext);
        userImageRadius = (int) mContext.getResources().getDimension(R.dimen.nav_bar_user_image_radius);
        // For example, a 1080 px screen with a 96 px card_width_margin gives cardWidth 984.
        cardWidth = (int) (new ScreenDimensions(mContext).getScreenWidth() -
                mContext.getResources().getDimension(R.dimen.card_width_margin));
        // A single instance is reused for every non-last card; only the last card uses
        // lastItemLayoutParams.
        allItemsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The explicit width replaces MATCH_PARENT, so each card is cardWidth wide whatever its
        // parent's width.
        allItemsLayoutParams.width = cardWidth;
        allItemsLayoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.activity_horizontal_margin),
                0, 0, 0);
        lastItemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lastItemLayoutParams.width = cardWidth;
        // Same left margin as the other cards, plus an equal right margin so the final card does
        // not touch the edge.
        lastItemLayoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.activity_horizontal_margin),
                0, (int) mContext.getResources().getDimension(R.dimen.activity_horizontal_margin), 0);
    }

    @Override
    public CardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardsViewHolder(mLayoutInflater.inflate(R.layout.card_base, parent, false));
    }

    @Override
    public void onBindViewHolder(CardsViewHolder cardsViewHolder, int position) {
        final Card card = receivedCardsList.get(position);
        // Three known card types get their own colours; any other value falls through to the
        // custom-card colour.
        switch (card.getCard_type()) {
            case Constants.CARD_TYPE_PERSONAL:
                cardsViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(mContext,
                        R.color.colorPersonalCard));
                break;
            case Constants.CARD_TYPE_SOCIAL:
                cardsViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(mContext,
                        R.color.colorSocialCard));
                break;
            case Constants.CARD_TYPE_BUSINESS:
                cardsViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(mContext,
                        R.color.colorBusinessCard));
                break;
            default:
                cardsViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(mContext,
                        R.color.colorCustomCard));
        }
        cardsViewHolder.etCardName.setText(card.getName());
        cardsViewHolder.etCardLabel.setText(card.getLabel());
        cardsViewHolder.etCardSubText.setText(card.getSubtext());
        cardsViewHolder.sdvUserImage.setImageURI(Uri.parse(GeneralFunctions.getResizedUserImage(card.getProfile_pic(), userImageRadius, userImageRadius)));
        // Only the item at size - 1 gets the right margin. With a single card, that card is both
        // first and last, so it has margins on both sides.
        if (position == receivedCardsList.size() - 1) {
            cardsViewHolder.cardView.setLayoutParams(lastItemLayoutParams);
        } else {
            cardsViewHolder.cardView.setLayoutParams(allItemsLayoutParams);
        }
        cardsViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the Card as an extra requires it to be Parcelable or Serializable. The
                // card is captured per bind, so a recycled view opens the card it currently shows.
                mContext.startActivity(new Intent(mContext, CardDetailActivity.class).putExtra("card", card));
            }
        });
    }

    @Override
    public int getItemCount() {
        return receivedCardsList.size();
    }

    public class CardsViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.cardView)
        CardView cardView;
        @Bind(R.id.sdvUserImage)
        SimpleDraweeView sdvUserImage;
        @Bind(R.id.etCardName)
        EditText etCardName;
        @Bind(R.id.etCardLabel)
        EditText etCardLabel;
        @Bind(R.id.etCardSubText)
        EditText etCardSubText;

        public CardsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
