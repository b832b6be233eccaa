/*
 * Finds the three views of the contacts list fragment by resource id, casts each one to its field
 * type and stores it on the fragment. unbind clears the same three fields once the views are torn
 * down.
 */
package com.belneza.sikil.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

public class ContactsAndChatsChildFragment$$ViewBinder<T extends com.belneza.sikil.fragments.ContactsAndChatsChildFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the given field if the id is not in the
    // layout, so each id here must exist there.
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.tvNoData, "field 'tvNoData'");
    target.tvNoData = finder.castView(view, R.id.tvNoData, "field 'tvNoData'");
    view = finder.findRequiredView(source, R.id.rvContactsList, "field 'rvContactsList'");
    target.rvContactsList = finder.castView(view, R.id.rvContactsList, "field 'rvContactsList'");
  }

  @Override
  public void unbind(T target) {
    target.rootLayout = null;
    target.tvNoData = null;
    target.rvContactsList = null;
  }
}
