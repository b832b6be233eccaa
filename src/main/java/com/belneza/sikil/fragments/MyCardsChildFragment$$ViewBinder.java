/*
 * Wires MyCardsChildFragment to its layout. bind finds the root layout, the no-cards panel and the
 * card stack by id, casts each one to its field's type and stores it. It also sends clicks on the
 * begin button to the fragment's onClick through a listener that drops rapid repeat clicks. unbind
 * clears the three view fields so the fragment stops holding destroyed views.
 */
package com.belneza.sikil.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belneza.sikil.R;

public class MyCardsChildFragment$$ViewBinder<T extends MyCardsChildFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.llNoCards, "field 'llNoCards'");
    target.llNoCards = finder.castView(view, R.id.llNoCards, "field 'llNoCards'");
    view = finder.findRequiredView(source, R.id.cardStackView, "field 'cardStackView'");
    target.cardStackView = finder.castView(view, R.id.cardStackView, "field 'cardStackView'");
    view = finder.findRequiredView(source, R.id.btBegin, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.llNoCards = null;
    target.cardStackView = null;
  }
}
