/*
 * Binds the input row's text field, close icon and overlay text view by id from source onto the
 * holder, and unbind nulls the same three fields so the holder keeps no views.
 */
package com.belneza.sikil.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

public class CreateCardAdapter$InputInfoViewHolder$$ViewBinder<T extends CreateCardAdapter.InputInfoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three views are required, so a layout that lacks any of them fails here instead of later
    // in onBindViewHolder.
    view = finder.findRequiredView(source, R.id.etInput, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.etInput, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.ivClose, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.ivClose, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.tvInput, "field 'tvInput'");
    target.tvInput = finder.castView(view, R.id.tvInput, "field 'tvInput'");
  }

  @Override public void unbind(T target) {
    target.etInput = null;
    target.ivClose = null;
    target.tvInput = null;
  }
}
