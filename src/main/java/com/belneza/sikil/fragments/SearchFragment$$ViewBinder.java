/*
 * Binds the toolbar, the empty-state text and the user list of a SearchFragment by id, then clears
 * all three fields in unbind.
 */
package com.belneza.sikil.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvNoData, "field 'tvNoData'");
    target.tvNoData = finder.castView(view, R.id.tvNoData, "field 'tvNoData'");
    // Reads id rvUsersList into the field rvUserList. An id absent from the layout raises an error
    // that names the field.
    view = finder.findRequiredView(source, R.id.rvUsersList, "field 'rvUserList'");
    target.rvUserList = finder.castView(view, R.id.rvUsersList, "field 'rvUserList'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvNoData = null;
    target.rvUserList = null;
  }
}
