/*
 * Fills the five view fields of a CardFragment from its inflated view, and clears them again.
 * CardFragment starts this through ButterKnife.bind once its view exists. Every lookup is
 * required, so bind fails at once, naming the quoted field, if the layout lacks one of the ids or
 * holds a view of a different type than the field.
 */
package com.belneza.sikil.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CardFragment$$ViewBinder<T extends CardFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
		target.cardView = finder.castView(view, R.id.cardView, "field 'cardView'");
		view = finder.findRequiredView(source, R.id.sdvUserImage, "field 'sdvUserImage'");
		target.sdvUserImage = finder.castView(view, R.id.sdvUserImage, "field 'sdvUserImage'");
		view = finder.findRequiredView(source, R.id.etCardLabel, "field 'etCardLabel'");
		target.etCardLabel = finder.castView(view, R.id.etCardLabel, "field 'etCardLabel'");
		view = finder.findRequiredView(source, R.id.etCardName, "field 'etCardName'");
		target.etCardName = finder.castView(view, R.id.etCardName, "field 'etCardName'");
		view = finder.findRequiredView(source, R.id.etCardSubText, "field 'etCardSubText'");
		target.etCardSubText = finder.castView(view, R.id.etCardSubText, "field 'etCardSubText'");
	}

	@Override
	public void unbind(T target) {
		target.cardView = null;
		target.sdvUserImage = null;
		target.etCardLabel = null;
		target.etCardName = null;
		target.etCardSubText = null;
	}
}
