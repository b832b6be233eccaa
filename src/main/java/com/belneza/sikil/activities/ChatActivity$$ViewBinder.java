/*
 * Wires the chat screen's views into the activity's fields and routes taps on the send icon to the
 * activity's onClick. bind looks up each view by resource id in the given source through the
 * finder, which rejects a missing required view, and casts it into the matching field of the
 * target. The send icon's listener is a debouncing one, so a burst of quick taps reaches onClick
 * as one.
 */
package com.belneza.sikil.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belneza.sikil.R;

public class ChatActivity$$ViewBinder<T extends com.belneza.sikil.activities.ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.etMessage, "field 'etMessage'");
    target.etMessage = finder.castView(view, R.id.etMessage, "field 'etMessage'");
    view = finder.findRequiredView(source, R.id.rvChatsList, "field 'rvChatsList'");
    target.rvChatsList = finder.castView(view, R.id.rvChatsList, "field 'rvChatsList'");
    // The send icon gets no field of its own; it is only looked up to attach the click listener,
    // and the third argument names the bound method for the finder's error text.
    view = finder.findRequiredView(source, R.id.ivSendMsg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the five view fields are cleared; the click listener set in bind stays on the send icon
   * view.
   */
  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.etMessage = null;
    target.rvChatsList = null;
  }
}
