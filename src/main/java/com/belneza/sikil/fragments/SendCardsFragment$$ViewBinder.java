/*
 * Looks up each view the fragment needs by resource id in the given source, casts it to the
 * field's declared type and stores it on the target. Both send buttons are wired to the target's
 * single onClick handler through a debouncing listener, and unbind clears the stored fields again.
 * bind must run before the fragment touches any of these fields. The description strings only
 * serve the error message raised when a required view is missing or has the wrong type.
 */
package com.belneza.sikil.fragments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belneza.sikil.R;
import com.belneza.sikil.views.SlidingLinearLayout;

public class SendCardsFragment$$ViewBinder<T extends SendCardsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every field
    // assigned in this method is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.rvUsersList, "field 'rvUsersList'");
    target.rvUsersList = finder.castView(view, R.id.rvUsersList, "field 'rvUsersList'");
    view = finder.findRequiredView(source, R.id.btSendToSelected, "field 'btSendToSelected' and method 'onClick'");
    target.btSendToSelected = finder.castView(view, R.id.btSendToSelected, "field 'btSendToSelected'");
    // The listener goes on the same view just stored as btSendToSelected.
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap reaches
    // onClick once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rvExpolre, "field 'rvExpolre'");
    target.rvExpolre = finder.castView(view, R.id.rvExpolre, "field 'rvExpolre'");
    // btSendAll has no field on the target; it is looked up only to attach the click listener,
    // which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btSendAll, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.toolbar = null;
    target.viewPager = null;
    target.rvUsersList = null;
    target.btSendToSelected = null;
    target.tvTitle = null;
    target.rvExpolre = null;
  }
}
