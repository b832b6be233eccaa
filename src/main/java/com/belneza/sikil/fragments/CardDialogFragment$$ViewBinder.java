/*
 * Connects a CardDialogFragment to its inflated layout. bind looks up the card view, three text
 * fields, the image view and three buttons by id in the source view, casts each one to its field
 * type and stores it on the target. It also gives the card and the three buttons click listeners
 * that all forward to the target's single onClick. unbind clears those same fields so the fragment
 * no longer holds views after they are torn down.
 */
package com.belneza.sikil.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belneza.sikil.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CardDialogFragment$$ViewBinder<T extends com.belneza.sikil.fragments.CardDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with an error naming the quoted field when the id isn't in the layout, so
   * every listed view must exist in the fragment's layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView' and method 'onClick'");
    target.cardView = finder.castView(view, R.id.cardView, "field 'cardView'");
    // The debouncing listener filters rapid repeated taps before calling doClick, so a quick
    // double tap on the card or a button is not passed on to onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etCardLabel, "field 'etCardLabel'");
    target.etCardLabel = finder.castView(view, R.id.etCardLabel, "field 'etCardLabel'");
    view = finder.findRequiredView(source, R.id.etCardName, "field 'etCardName'");
    target.etCardName = finder.castView(view, R.id.etCardName, "field 'etCardName'");
    view = finder.findRequiredView(source, R.id.etCardSubText, "field 'etCardSubText'");
    target.etCardSubText = finder.castView(view, R.id.etCardSubText, "field 'etCardSubText'");
    view = finder.findRequiredView(source, R.id.sdvUserImage, "field 'sdvUserImage'");
    target.sdvUserImage = finder.castView(view, R.id.sdvUserImage, "field 'sdvUserImage'");
    view = finder.findRequiredView(source, R.id.btAcceptCard, "field 'btAcceptCard' and method 'onClick'");
    target.btAcceptCard = finder.castView(view, R.id.btAcceptCard, "field 'btAcceptCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btRejectCard, "field 'btRejectCard' and method 'onClick'");
    target.btRejectCard = finder.castView(view, R.id.btRejectCard, "field 'btRejectCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btCancel, "field 'btCancel' and method 'onClick'");
    target.btCancel = finder.castView(view, R.id.btCancel, "field 'btCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay on the views; only the field references are cleared here.
   */
  @Override public void unbind(T target) {
    target.cardView = null;
    target.etCardLabel = null;
    target.etCardName = null;
    target.etCardSubText = null;
    target.sdvUserImage = null;
    target.btAcceptCard = null;
    target.btRejectCard = null;
    target.btCancel = null;
  }
}
