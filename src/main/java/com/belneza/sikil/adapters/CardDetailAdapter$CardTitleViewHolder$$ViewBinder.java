/*
 * Wires the title row holder: bind finds tvUserName and tvSubText in the source view by id, casts
 * them and fails if either is missing, and unbind clears both fields so the holder no longer
 * refers to the row's views.
 */
package com.belneza.sikil.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

public class CardDetailAdapter$CardTitleViewHolder$$ViewBinder<T extends CardDetailAdapter.CardTitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvSubText, "field 'tvSubText'");
    target.tvSubText = finder.castView(view, R.id.tvSubText, "field 'tvSubText'");
  }

  @Override public void unbind(T target) {
    target.tvUserName = null;
    target.tvSubText = null;
  }
}
