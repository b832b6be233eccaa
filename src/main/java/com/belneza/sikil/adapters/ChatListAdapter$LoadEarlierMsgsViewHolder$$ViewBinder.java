/*
 * Connects the load-earlier row holder to its layout: bind finds the required button by id and
 * stores it in the holder's field, and unbind clears that field again.
 */
package com.belneza.sikil.adapters;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

public class ChatListAdapter$LoadEarlierMsgsViewHolder$$ViewBinder<T extends ChatListAdapter.LoadEarlierMsgsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btLoadEarlierMsgs, "field 'btLoadEarlierMessages'");
    target.btLoadEarlierMessages = finder.castView(view, R.id.btLoadEarlierMsgs, "field 'btLoadEarlierMessages'");
  }

  @Override public void unbind(T target) {
    // Nulling the field means a holder kept after unbind no longer references the row's button.
    target.btLoadEarlierMessages = null;
  }
}
