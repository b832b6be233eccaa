/*
 * Connects the views of the profile layout to the matching fields of a MyProfileFragment, and
 * clears them again. bind looks up each of nine ids in source through the finder and casts the
 * found view to the field's type, so a missing id or a view of the wrong type stops binding with
 * an error that names the field. unbind sets the same nine fields back to null. Both methods must
 * stay in step with the fragment's @Bind fields: a field added there needs a lookup and cast here
 * and a reset in unbind.
 */
package com.belneza.sikil.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyProfileFragment$$ViewBinder<T extends MyProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is only used in the error message the finder raises when the id is
    // not in the layout or the view cannot be cast.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.sdvUserImage, "field 'sdvUserImage'");
    target.sdvUserImage = finder.castView(view, R.id.sdvUserImage, "field 'sdvUserImage'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvGenderAge, "field 'tvGenderAge'");
    target.tvGenderAge = finder.castView(view, R.id.tvGenderAge, "field 'tvGenderAge'");
    view = finder.findRequiredView(source, R.id.tvJobTitle, "field 'tvJobTitle'");
    target.tvJobTitle = finder.castView(view, R.id.tvJobTitle, "field 'tvJobTitle'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvSentCards, "field 'tvSentCards'");
    target.tvSentCards = finder.castView(view, R.id.tvSentCards, "field 'tvSentCards'");
    view = finder.findRequiredView(source, R.id.tvReceivedCards, "field 'tvReceivedCards'");
    target.tvReceivedCards = finder.castView(view, R.id.tvReceivedCards, "field 'tvReceivedCards'");
  }

  /**
   * After this runs, every view field of the fragment is null, so code that touches them later
   * must check for null first.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.sdvUserImage = null;
    target.tvTitle = null;
    target.tvUserName = null;
    target.tvGenderAge = null;
    target.tvJobTitle = null;
    target.tvAddress = null;
    target.tvSentCards = null;
    target.tvReceivedCards = null;
  }
}
