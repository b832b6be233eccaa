/*
 * Connects the edit-profile screen to its layout. bind looks up each required view by id in the
 * source, casts it into the matching field of the target, and attaches click listeners that all
 * forward to the target's single onClick. unbind clears those fields afterwards.
 */
package com.belneza.sikil.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belneza.sikil.R;

public class EditProfileFragment$$ViewBinder<T extends com.belneza.sikil.fragments.EditProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with an error naming the quoted field or method when its id is
   * missing from the source, so the layout must contain all eleven ids used here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.sdvUserImage, "field 'sdvUserImage' and method 'onClick'");
    target.sdvUserImage = finder.castView(view, R.id.sdvUserImage, "field 'sdvUserImage'");
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches onClick once; the target tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etFirstName, "field 'etFirstName'");
    target.etFirstName = finder.castView(view, R.id.etFirstName, "field 'etFirstName'");
    view = finder.findRequiredView(source, R.id.etLastName, "field 'etLastName'");
    target.etLastName = finder.castView(view, R.id.etLastName, "field 'etLastName'");
    view = finder.findRequiredView(source, R.id.etAddress, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.etAddress, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.etCountry, "field 'etCountry'");
    target.etCountry = finder.castView(view, R.id.etCountry, "field 'etCountry'");
    view = finder.findRequiredView(source, R.id.etJobTitle, "field 'etJobTitle'");
    target.etJobTitle = finder.castView(view, R.id.etJobTitle, "field 'etJobTitle'");
    view = finder.findRequiredView(source, R.id.tvDob, "field 'tvDob' and method 'onClick'");
    target.tvDob = finder.castView(view, R.id.tvDob, "field 'tvDob'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvGender, "field 'tvGender' and method 'onClick'");
    target.tvGender = finder.castView(view, R.id.tvGender, "field 'tvGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The save button gets only a click listener; the target has no field for it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tvSaveProfile, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the ten view fields are nulled; the click listeners stay on the views and still refer to
   * the target.
   */
  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.toolbar = null;
    target.sdvUserImage = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etAddress = null;
    target.etCountry = null;
    target.etJobTitle = null;
    target.tvDob = null;
    target.tvGender = null;
  }
}
