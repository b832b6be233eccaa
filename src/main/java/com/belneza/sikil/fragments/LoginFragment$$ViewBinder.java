/*
 * Connects a LoginFragment to the views of its layout. bind looks up four required views by id and
 * stores each one, cast to its field's type, in the fragment's fields. It then sends taps on the
 * forgot-password text and the login button to the fragment's single onClick. unbind clears those
 * four fields again, while the click listeners stay on the views.
 */
package com.belneza.sikil.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belneza.sikil.R;
import com.belneza.sikil.views.SlidingFrameLayout;

public class LoginFragment$$ViewBinder<T extends com.belneza.sikil.fragments.LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, so a layout that lacks any of
    // these views stops binding with this field description in the message.
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.tvForgotPwd, "method 'onClick'");
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches onClick
    // once instead of starting two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btLogin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.toolbar = null;
    target.etEmail = null;
    target.etPassword = null;
  }
}
