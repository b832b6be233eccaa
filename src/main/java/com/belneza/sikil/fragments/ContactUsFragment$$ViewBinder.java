/*
 * Binds ContactUsFragment's root layout, toolbar and query box, and sends taps on the tvContact
 * view to sendFeeback through a debouncing listener, so a quick double tap sends only once. A
 * missing id or a view of the wrong type fails at bind time, naming the field or method.
 */
package com.belneza.sikil.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belneza.sikil.R;

public class ContactUsFragment$$ViewBinder<T extends ContactUsFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
		target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
		view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
		target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
		view = finder.findRequiredView(source, R.id.etQuery, "field 'etQuery'");
		target.etQuery = finder.castView(view, R.id.etQuery, "field 'etQuery'");
		view = finder.findRequiredView(source, R.id.tvContact, "method 'sendFeeback'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.sendFeeback();
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.rootLayout = null;
		target.toolbar = null;
		target.etQuery = null;
	}
}
