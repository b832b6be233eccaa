/*
 * Fills the sent-message row holder's two text views, the combined message-and-time view and the
 * date header, from the row layout, and clears both on unbind.
 */
package com.belneza.sikil.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

public class ChatListAdapter$SenderMsgViewHolder$$ViewBinder<T extends ChatListAdapter.SenderMsgViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvSenderMsgTime, "field 'tvSenderMsgTime'");
    target.tvSenderMsgTime = finder.castView(view, R.id.tvSenderMsgTime, "field 'tvSenderMsgTime'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
  }

  /**
   * Both fields are nulled so a holder kept after unbind no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.tvSenderMsgTime = null;
    target.tvDate = null;
  }
}
