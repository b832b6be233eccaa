/*
 * Fills the five view fields of the card preview holder from the views in source, one id per
 * field, and unbind clears all five again.
 */
package com.belneza.sikil.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

public class CreateCardAdapter$CardViewHolder$$ViewBinder<T extends CreateCardAdapter.CardViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up a required view by id and then casts it to the field's declared
   * type; the quoted text names the field in the failure message when the view is missing or of
   * another type.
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
   * Every field that bind set is nulled here, so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.cardView = null;
    target.sdvUserImage = null;
    target.etCardLabel = null;
    target.etCardName = null;
    target.etCardSubText = null;
  }
}
