/*
 * Shows one Card as a colored card with its label, name, optional subtext and a resized profile
 * image. The card travels in the fragment arguments under the key "card". The views are bound in
 * onViewCreated, and the card is drawn in onActivityCreated, which runs after binding, so the
 * fields are ready there. The fields are edit boxes, but this code only fills them and never reads
 * them back.
 */
package com.belneza.sikil.fragments;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.Card;
import com.facebook.drawee.view.SimpleDraweeView;

public class CardFragment extends Fragment {
	@Bind(R.id.cardView) CardView cardView;
	@Bind(R.id.sdvUserImage) SimpleDraweeView sdvUserImage;
	@Bind(R.id.etCardLabel) EditText etCardLabel;
	@Bind(R.id.etCardName) EditText etCardName;
	@Bind(R.id.etCardSubText) EditText etCardSubText;


	/**
	 * Image size in whole pixels, used as both width and height in the resize request; it is set
	 * in onActivityCreated before the URI is built.
	 */
	private int userImageRadius;

	/**
	 * The card goes into the arguments as a Parcelable so that it survives re-creation of the
	 * fragment, which a constructor parameter would not.
	 */
	public static CardFragment newInstance(Card card) {
		CardFragment cardFragment = new CardFragment();
		Bundle args = new Bundle();
		args.putParcelable("card", card);
		cardFragment.setArguments(args);
		return cardFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_card, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		//getting the user image radius
		userImageRadius = (int) getActivity().getResources().getDimension(R.dimen.nav_bar_user_image_radius);

		if (getArguments() != null) {

			Card cardDetail = getArguments().getParcelable("card");
			if (cardDetail != null) {
				// Any card type other than personal, social or business gets the custom color.
				switch (cardDetail.getCard_type()) {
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

				etCardLabel.setText(cardDetail.getLabel());
				etCardName.setText(cardDetail.getName());

				//setting the data in case the subText field is not empty
				if (cardDetail.getSubtext().equals("")) {
					etCardSubText.setVisibility(View.INVISIBLE);
				} else {
					etCardSubText.setText(cardDetail.getSubtext());
					etCardSubText.setVisibility(View.VISIBLE);
				}

				// The URI is the resize action followed by picture/radius/radius; with a picture
				// value of p.jpg and a radius of 40, it ends in p.jpg/40/40.
				sdvUserImage.setImageURI(Uri.parse(WebConstants.ACTION_IMAGE_RESIZE +
						cardDetail.getProfile_pic() + "/" + userImageRadius + "/" + userImageRadius));
			}
		}
	}
}
