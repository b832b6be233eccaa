/*
 * Looks up five views by id in the source and stores each, cast to its field's type, into the
 * matching field of a ReportedUsersFragment. The unbind method sets the same five fields back to
 * null.
 */
package com.belneza.sikil.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

public class ReportedUsersFragment$$ViewBinder<T extends ReportedUsersFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error raised when the id is absent from the
    // layout. The tvNoReportedUser field is filled from id tvNoRepUser.
    view = finder.findRequiredView(source, R.id.rvReportedUsers, "field 'rvReportedUsers'");
    target.rvReportedUsers = finder.castView(view, R.id.rvReportedUsers, "field 'rvReportedUsers'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.tvNoRepUser, "field 'tvNoReportedUser'");
    target.tvNoReportedUser = finder.castView(view, R.id.tvNoRepUser, "field 'tvNoReportedUser'");
  }

  @Override
  public void unbind(T target) {
    // After this, any use of these fields throws NullPointerException until bind runs again.
    target.rvReportedUsers = null;
    target.toolbar = null;
    target.progressBar = null;
    target.rootLayout = null;
    target.tvNoReportedUser = null;
  }
}
