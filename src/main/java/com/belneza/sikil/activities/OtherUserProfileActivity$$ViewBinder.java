/*
 * Looks up each view that OtherUserProfileActivity needs and stores it in the activity's field of
 * the same name, then clears those fields again. bind pairs findRequiredView with castView for
 * each field, so a missing id or a view of the wrong type fails with an exception that names the
 * field given in the description string. unbind nulls the same thirteen fields that bind sets, and
 * drops the activity's references to the view tree.
 */
package com.belneza.sikil.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

public class OtherUserProfileActivity$$ViewBinder<T extends OtherUserProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose views are searched, here the activity itself, and target gets one
   * field per lookup. Every view is required, so the layout must contain all thirteen ids or
   * binding stops at the first one that is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view variable is reused for each lookup. castView then converts it to the declared type
    // of the target field, for example CoordinatorLayout for rootLayout.
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.llMyProfile, "field 'llMyProfile'");
    target.llMyProfile = finder.castView(view, R.id.llMyProfile, "field 'llMyProfile'");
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
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.rvReceivedCards, "field 'rvReceivedCards'");
    target.rvReceivedCards = finder.castView(view, R.id.rvReceivedCards, "field 'rvReceivedCards'");
  }

  /**
   * After this call, any code that touches these fields gets null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.llMyProfile = null;
    target.toolbar = null;
    target.sdvUserImage = null;
    target.tvTitle = null;
    target.tvUserName = null;
    target.tvGenderAge = null;
    target.tvJobTitle = null;
    target.tvAddress = null;
    target.tvSentCards = null;
    target.tvReceivedCards = null;
    target.progressBar = null;
    target.rvReceivedCards = null;
  }
}
