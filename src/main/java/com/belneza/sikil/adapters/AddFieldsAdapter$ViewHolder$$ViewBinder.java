/*
 * Binds the one text view of an AddFieldsAdapter row holder: bind looks up tvFieldName in the
 * source view by id, casts it and fails if it is missing, and unbind clears the field.
 */
package com.belneza.sikil.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

public class AddFieldsAdapter$ViewHolder$$ViewBinder<T extends AddFieldsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvFieldName, "field 'tvFieldName'");
    target.tvFieldName = finder.castView(view, R.id.tvFieldName, "field 'tvFieldName'");
  }

  @Override public void unbind(T target) {
    target.tvFieldName = null;
  }
}
