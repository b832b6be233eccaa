/*
 * Fills the three text views of the received-message row holder from its inflated row layout when
 * ButterKnife binds it, and empties them on unbind.
 */
package com.belneza.sikil.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

public class ChatListAdapter$ReceiverMsgViewHolder$$ViewBinder<T extends ChatListAdapter.ReceiverMsgViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout missing one of these ids fails while binding
    // rather than leaving a field null; castView then gives the view the field's TextView type.
    view = finder.findRequiredView(source, R.id.tvRecMessage, "field 'tvRecMessage'");
    target.tvRecMessage = finder.castView(view, R.id.tvRecMessage, "field 'tvRecMessage'");
    view = finder.findRequiredView(source, R.id.tvRecMsgTime, "field 'tvRecMsgTime'");
    target.tvRecMsgTime = finder.castView(view, R.id.tvRecMsgTime, "field 'tvRecMsgTime'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
  }

  @Override public void unbind(T target) {
    target.tvRecMessage = null;
    target.tvRecMsgTime = null;
    target.tvDate = null;
  }
}
