/*
 * Binds the fragment's annotated view fields and its click handler to views found in a source
 * view. bind looks up each required id and casts the result into the matching field. It then
 * attaches debouncing click listeners to the menu and search views, and both forward to
 * target.onClick. unbind clears the six view fields and leaves the listeners on the views.
 */
package com.belneza.sikil.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belneza.sikil.R;

public class BaseTabLayoutFragment$$ViewBinder<T extends com.belneza.sikil.fragments.BaseTabLayoutFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The view local is reused for each lookup; findRequiredView fails when an id is absent, so
    // every id listed here must exist in the source layout.
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    // The id rvExpolre maps to field rvCreateCardTut; renaming either side must keep this pairing.
    view = finder.findRequiredView(source, R.id.rvExpolre, "field 'rvCreateCardTut'");
    target.rvCreateCardTut = finder.castView(view, R.id.rvExpolre, "field 'rvCreateCardTut'");
    view = finder.findRequiredView(source, R.id.rvChat_tut, "field 'rvChat_tut'");
    target.rvChat_tut = finder.castView(view, R.id.rvChat_tut, "field 'rvChat_tut'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'nonSwipeableViewPager'");
    target.nonSwipeableViewPager = finder.castView(view, R.id.viewPager, "field 'nonSwipeableViewPager'");
    view = finder.findRequiredView(source, R.id.flFragmentContainer, "field 'flFragmentContainer'");
    target.flFragmentContainer = finder.castView(view, R.id.flFragmentContainer, "field 'flFragmentContainer'");
    // llMenu and ivSearch each get their own listener instance but share one handler, which tells
    // them apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.llMenu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivSearch, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only field references are cleared here, so bind must run again before the fields are used.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tabLayout = null;
    target.rvCreateCardTut = null;
    target.rvChat_tut = null;
    target.nonSwipeableViewPager = null;
    target.flFragmentContainer = null;
  }
}
