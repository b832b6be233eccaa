/*
 * Connects the five views of one card layout to a ReceivedUserCardsAdapter.CardsViewHolder. bind
 * finds each view by resource id in the source and casts it into the holder field of the same
 * name: the CardView, the SimpleDraweeView and three EditTexts. unbind then nulls those same five
 * fields.
 */
package com.belneza.sikil.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ReceivedUserCardsAdapter$CardsViewHolder$$ViewBinder<T extends ReceivedUserCardsAdapter.CardsViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView result is cast with castView to the field's type. A layout missing any
   * of these ids makes Butter Knife raise an error naming the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.cardView, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.sdvUserImage, "field 'sdvUserImage'");
    target.sdvUserImage = finder.castView(view, R.id.sdvUserImage, "field 'sdvUserImage'");
    view = finder.findRequiredView(source, R.id.etCardLabel, "field 'etCardLabel'");
    target.etCardLabel = finder.castView(view, R.id.etCardLabel, "field 'etCardLabel'");
    view = finder.findRequiredView(source, R.id.etCardName, "field 'etCardName'");
    target.etCardName = finder.castView(view, R.id.etCardName, "field 'etCardName'");
    view = finder.findRequiredView(source, R.id.etCardSubText, "field 'etCardSubText'");
    target.etCardSubText = finder.castView(view, R.id.etCardSubText, "field 'etCardSubText'");
  }

  /**
   * Clears exactly the fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.cardView = null;
    target.sdvUserImage = null;
    target.etCardLabel = null;
    target.etCardName = null;
    target.etCardSubText = null;
  }
}
