/*
 * Wires the three views of a card detail row holder. bind finds tvHeading, tvDescription and
 * ivIcon in the source view by id and casts each to its field type, failing if any one is missing.
 * unbind sets all three fields back to null so the holder keeps no views.
 */
package com.belneza.sikil.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

public class CardDetailAdapter$CardDetailViewHolder$$ViewBinder<T extends CardDetailAdapter.CardDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvHeading, "field 'tvHeading'");
    target.tvHeading = finder.castView(view, R.id.tvHeading, "field 'tvHeading'");
    view = finder.findRequiredView(source, R.id.tvDescription, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tvDescription, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
  }

  @Override public void unbind(T target) {
    target.tvHeading = null;
    target.tvDescription = null;
    target.ivIcon = null;
  }
}
