/*
 * Wires the five views of a search result row into a UsersViewHolder: the root layout, the avatar,
 * the add/remove icon, the name and the subtitle. bind looks up each id and casts it to the
 * field's type. findRequiredView fails at once if any of them is missing from the inflated row.
 * unbind sets the same fields back to null.
 */
package com.belneza.sikil.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchUsersListAdapter$UsersViewHolder$$ViewBinder<T extends SearchUsersListAdapter.UsersViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description used in the failure message if the id is not found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.sdvUserImage, "field 'sdvUserImage'");
    target.sdvUserImage = finder.castView(view, R.id.sdvUserImage, "field 'sdvUserImage'");
    view = finder.findRequiredView(source, R.id.ivAddToRec, "field 'ivAddToRec'");
    target.ivAddToRec = finder.castView(view, R.id.ivAddToRec, "field 'ivAddToRec'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvSubText, "field 'tvSubText'");
    target.tvSubText = finder.castView(view, R.id.tvSubText, "field 'tvSubText'");
  }

  /**
   * Drops all five view references set by bind.
   */
  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.sdvUserImage = null;
    target.ivAddToRec = null;
    target.tvUserName = null;
    target.tvSubText = null;
  }
}
