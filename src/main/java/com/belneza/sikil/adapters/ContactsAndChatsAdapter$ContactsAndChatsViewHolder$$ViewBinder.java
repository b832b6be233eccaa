/*
 * Connects the five views of one contacts-or-chats row to a
 * ContactsAndChatsAdapter.ContactsAndChatsViewHolder. bind looks up each view by resource id in
 * the source and casts it into the holder field of the same name. unbind clears those same fields.
 */
package com.belneza.sikil.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ContactsAndChatsAdapter$ContactsAndChatsViewHolder$$ViewBinder<T extends ContactsAndChatsAdapter.ContactsAndChatsViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is first found with findRequiredView and then cast to the field's declared type
   * (LinearLayout, SimpleDraweeView or TextView). The quoted description names the field in the
   * error Butter Knife raises if the row layout lacks that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.sdvUserImage, "field 'sdvUserImage'");
    target.sdvUserImage = finder.castView(view, R.id.sdvUserImage, "field 'sdvUserImage'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvTimeSince, "field 'tvTimeSince'");
    target.tvTimeSince = finder.castView(view, R.id.tvTimeSince, "field 'tvTimeSince'");
    view = finder.findRequiredView(source, R.id.tvSubText, "field 'tvSubText'");
    target.tvSubText = finder.castView(view, R.id.tvSubText, "field 'tvSubText'");
  }

  /**
   * Nulls exactly the five fields that bind assigns, so the holder stops referencing the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.sdvUserImage = null;
    target.tvUserName = null;
    target.tvTimeSince = null;
    target.tvSubText = null;
  }
}
