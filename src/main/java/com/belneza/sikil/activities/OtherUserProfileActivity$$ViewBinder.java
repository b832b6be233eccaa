package com.belneza.sikil.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OtherUserProfileActivity$$ViewBinder<T extends OtherUserProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in its message, if the id is absent from the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    // castView fails with the same field description if the view found is not of the declared
    // type.
    target.rootLayout = (CoordinatorLayout) finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.llMyProfile, "field 'llMyProfile'");
    target.llMyProfile = (LinearLayout) finder.castView(view, R.id.llMyProfile, "field 'llMyProfile'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.sdvUserImage, "field 'sdvUserImage'");
    target.sdvUserImage = (SimpleDraweeView) finder.castView(view, R.id.sdvUserImage, "field 'sdvUserImage'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = (TextView) finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvGenderAge, "field 'tvGenderAge'");
    target.tvGenderAge = (TextView) finder.castView(view, R.id.tvGenderAge, "field 'tvGenderAge'");
    view = finder.findRequiredView(source, R.id.tvJobTitle, "field 'tvJobTitle'");
    target.tvJobTitle = (TextView) finder.castView(view, R.id.tvJobTitle, "field 'tvJobTitle'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = (TextView) finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvSentCards, "field 'tvSentCards'");
    target.tvSentCards = (TextView) finder.castView(view, R.id.tvSentCards, "field 'tvSentCards'");
    view = finder.findRequiredView(source, R.id.tvReceivedCards, "field 'tvReceivedCards'");
    target.tvReceivedCards = (TextView) finder.castView(view, R.id.tvReceivedCards, "field 'tvReceivedCards'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.rvReceivedCards, "field 'rvReceivedCards'");
    target.rvReceivedCards = (RecyclerView) finder.castView(view, R.id.rvReceivedCards, "field 'rvReceivedCards'");
  }

  /**
   * Clears every bound reference so the activity no longer holds its views.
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
