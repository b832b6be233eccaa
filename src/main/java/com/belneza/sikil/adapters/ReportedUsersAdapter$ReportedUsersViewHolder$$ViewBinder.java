/*
 * Wires the avatar, name and unblock icon of a reported-user row into a ReportedUsersViewHolder.
 * bind looks up each id and casts it to the field's type, failing through findRequiredView when
 * one is absent. unbind clears them.
 */
package com.belneza.sikil.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ReportedUsersAdapter$ReportedUsersViewHolder$$ViewBinder<T extends ReportedUsersAdapter.ReportedUsersViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdvUserImage, "field 'sdvUserImage'");
    target.sdvUserImage = finder.castView(view, R.id.sdvUserImage, "field 'sdvUserImage'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.ivUnBlock, "field 'ivUnblock'");
    target.ivUnblock = finder.castView(view, R.id.ivUnBlock, "field 'ivUnblock'");
  }

  /**
   * Drops the three view references set by bind.
   */
  @Override public void unbind(T target) {
    target.sdvUserImage = null;
    target.tvUserName = null;
    target.ivUnblock = null;
  }
}
