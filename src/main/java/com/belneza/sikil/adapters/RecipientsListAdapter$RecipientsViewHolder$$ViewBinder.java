/*
 * Wires the three views of a recipient row into a RecipientsViewHolder. bind looks up each id in
 * the row and casts it to the field's type; findRequiredView fails at once if an id is missing.
 * unbind clears the same fields again.
 */
package com.belneza.sikil.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RecipientsListAdapter$RecipientsViewHolder$$ViewBinder<T extends RecipientsListAdapter.RecipientsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.sdvUserImage, "field 'sdvUserImage'");
    target.sdvUserImage = finder.castView(view, R.id.sdvUserImage, "field 'sdvUserImage'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
  }

  /**
   * Drops every view reference set by bind, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.rootView = null;
    target.sdvUserImage = null;
    target.tvUserName = null;
  }
}
