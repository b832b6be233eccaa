/*
 * Connects the four view fields of a HomeActivity to views in its layout by id and clears them
 * again. ButterKnife.bind(this) in HomeActivity.onCreate uses this binder, so these fields are
 * filled before initialise reads them.
 */
package com.belneza.sikil.activities;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a missing id fails here with a message naming the
   * field. The view is then cast to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.navigationView, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.navigationView, "field 'navigationView'");
    view = finder.findRequiredView(source, R.id.rvExpolre, "field 'rvExpolre'");
    target.rvExpolre = finder.castView(view, R.id.rvExpolre, "field 'rvExpolre'");
    view = finder.findRequiredView(source, R.id.ivExploreTut, "field 'ivExploreTut'");
    target.ivExploreTut = finder.castView(view, R.id.ivExploreTut, "field 'ivExploreTut'");
  }

  /**
   * Drops every view reference so the activity stops holding its views once unbound.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.navigationView = null;
    target.rvExpolre = null;
    target.ivExploreTut = null;
  }
}
