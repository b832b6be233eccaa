/*
 * Binds the received-cards layout to a ReceivedCardsFragment. Four views are looked up and cast
 * into its fields, and the llMenu view is given a click listener that forwards to the fragment's
 * onClick. unbind nulls only those four fields; it does not remove the listener on llMenu.
 */
package com.belneza.sikil.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belneza.sikil.R;
import com.wirelesspienetwork.overview.views.Overview;

public class ReceivedCardsFragment$$ViewBinder<T extends ReceivedCardsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvNoCards, "field 'tvNoCards'");
    target.tvNoCards = finder.castView(view, R.id.tvNoCards, "field 'tvNoCards'");
    view = finder.findRequiredView(source, R.id.cardStackView, "field 'cardStackView'");
    target.cardStackView = finder.castView(view, R.id.cardStackView, "field 'cardStackView'");
    // llMenu is not kept in a field; the view is looked up only to attach the listener. If it is
    // missing from the layout, binding fails just as it would for a missing field.
    view = finder.findRequiredView(source, R.id.llMenu, "method 'onClick'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled in the same frame, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.tvTitle = null;
    target.tvNoCards = null;
    target.cardStackView = null;
  }
}
