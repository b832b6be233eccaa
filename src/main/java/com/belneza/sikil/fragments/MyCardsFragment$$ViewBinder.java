/*
 * Binds MyCardsFragment's views on top of the base tab-layout binder. bind first lets the base
 * binder set its own fields. It then stores the floating create button, sends its clicks (rapid
 * repeats dropped) to onFABButtonClick, and stores the view pager. unbind clears the base fields
 * first and then nulls these two.
 */
package com.belneza.sikil.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belneza.sikil.R;

public class MyCardsFragment$$ViewBinder<T extends com.belneza.sikil.fragments.MyCardsFragment> extends com.belneza.sikil.fragments.BaseTabLayoutFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.fabCreateCard, "field 'fabCreateCard' and method 'onFABButtonClick'");
    target.fabCreateCard = finder.castView(view, R.id.fabCreateCard, "field 'fabCreateCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFABButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.fabCreateCard = null;
    target.viewPager = null;
  }
}
