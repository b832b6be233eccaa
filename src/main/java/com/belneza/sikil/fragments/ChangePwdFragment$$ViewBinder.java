/*
 * Binds ChangePwdFragment's root layout, toolbar and three password boxes to its fields, and sends
 * taps on the tvChangePwd view to changePassword. Every lookup is required, so a missing id or a
 * view of the wrong type fails at bind time, naming the field or method in the error.
 */
package com.belneza.sikil.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belneza.sikil.R;

public class ChangePwdFragment$$ViewBinder<T extends ChangePwdFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
		target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
		view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
		target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
		view = finder.findRequiredView(source, R.id.etOldPwd, "field 'etOldPwd'");
		target.etOldPwd = finder.castView(view, R.id.etOldPwd, "field 'etOldPwd'");
		view = finder.findRequiredView(source, R.id.etNewPwd, "field 'etNewPwd'");
		target.etNewPwd = finder.castView(view, R.id.etNewPwd, "field 'etNewPwd'");
		view = finder.findRequiredView(source, R.id.etConfirmPwd, "field 'etConfirmPwd'");
		target.etConfirmPwd = finder.castView(view, R.id.etConfirmPwd, "field 'etConfirmPwd'");
		view = finder.findRequiredView(source, R.id.tvChangePwd, "method 'changePassword'");
		// The debouncing listener ignores further clicks until a reset it posts to the main thread
		// has run, so a quick double tap submits only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.changePassword();
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.rootLayout = null;
		target.toolbar = null;
		target.etOldPwd = null;
		target.etNewPwd = null;
		target.etConfirmPwd = null;
	}
}
