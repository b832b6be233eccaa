/*
 * Wires the create-card fragment to its layout. It finds four views by id, stores them on the
 * fragment, and sets a click listener on the create button that calls the fragment's createCard.
 * unbind nulls the four view fields, but the button keeps its listener.
 */
package com.belneza.sikil.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belneza.sikil.R;
import com.belneza.sikil.views.SlidingFrameLayout;

public class CreateCardFragment$$ViewBinder<T extends com.belneza.sikil.fragments.CreateCardFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvCardTitle, "field 'tvCardTitle'");
    target.tvCardTitle = finder.castView(view, R.id.tvCardTitle, "field 'tvCardTitle'");
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.rvCreateCard, "field 'rvCreateCard'");
    target.rvCreateCard = finder.castView(view, R.id.rvCreateCard, "field 'rvCreateCard'");
    // The button has no field of its own; it is looked up only to attach the listener, and its
    // absence from the layout is an error naming the method.
    view = finder.findRequiredView(source, R.id.btCreateCard, "method 'createCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.createCard();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvCardTitle = null;
    target.rootLayout = null;
    target.rvCreateCard = null;
  }
}
