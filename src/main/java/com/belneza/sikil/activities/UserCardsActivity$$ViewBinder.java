/*
 * Looks up the five views UserCardsActivity uses and assigns them to its fields of the same names,
 * then clears those fields on unbind.
 */
package com.belneza.sikil.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

public class UserCardsActivity$$ViewBinder<T extends UserCardsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, and castView converts it to the field's type, so a missing id or the
   * wrong type fails with an exception naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.cardStackView, "field 'cardStackView'");
    target.cardStackView = finder.castView(view, R.id.cardStackView, "field 'cardStackView'");
    view = finder.findRequiredView(source, R.id.tvNoSavedCards, "field 'tvNoSavedCards'");
    target.tvNoSavedCards = finder.castView(view, R.id.tvNoSavedCards, "field 'tvNoSavedCards'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  /**
   * Nulls the same five fields that bind sets, releasing the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.toolbar = null;
    target.cardStackView = null;
    target.tvNoSavedCards = null;
    target.progressBar = null;
  }
}
