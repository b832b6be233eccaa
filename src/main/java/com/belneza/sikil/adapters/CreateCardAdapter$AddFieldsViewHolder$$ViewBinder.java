/*
 * Binds the add-fields row: bind finds the view with id tvAddFields in source, casts it and stores
 * it on the holder's field, and unbind sets that field back to null.
 */
package com.belneza.sikil.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

public class CreateCardAdapter$AddFieldsViewHolder$$ViewBinder<T extends CreateCardAdapter.AddFieldsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvAddFields, "field 'tvAddFields'");
    target.tvAddFields = finder.castView(view, R.id.tvAddFields, "field 'tvAddFields'");
  }

  @Override public void unbind(T target) {
    target.tvAddFields = null;
  }
}
