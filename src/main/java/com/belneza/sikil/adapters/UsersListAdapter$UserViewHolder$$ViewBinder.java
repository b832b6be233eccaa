/*
 * Binds the single avatar view of a UserViewHolder and clears it again; bind fails through
 * findRequiredView when sdvUserImage is absent.
 */
package com.belneza.sikil.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UsersListAdapter$UserViewHolder$$ViewBinder<T extends UsersListAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdvUserImage, "field 'sdvUserImage'");
    target.sdvUserImage = finder.castView(view, R.id.sdvUserImage, "field 'sdvUserImage'");
  }

  /**
   * Clears the avatar reference set by bind.
   */
  @Override public void unbind(T target) {
    target.sdvUserImage = null;
  }
}
