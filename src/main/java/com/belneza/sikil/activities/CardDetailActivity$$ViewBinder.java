/*
 * Binds CardDetailActivity's toolbar, label, profile image and detail list fields to the views
 * with matching ids, and clears those fields again on unbind.
 */
package com.belneza.sikil.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CardDetailActivity$$ViewBinder<T extends CardDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the given field if the id is absent from the
        // source, so all four views must exist in the layout.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");

        view = finder.findRequiredView(source, R.id.tvCardLabel, "field 'tvCardLabel'");
        target.tvCardLabel = finder.castView(view, R.id.tvCardLabel, "field 'tvCardLabel'");

        view = finder.findRequiredView(source, R.id.sdvUserImage, "field 'sdvUserImage'");
        target.sdvUserImage = finder.castView(view, R.id.sdvUserImage, "field 'sdvUserImage'");

        view = finder.findRequiredView(source, R.id.rvCardDetail, "field 'rvCardDetail'");
        target.rvCardDetail = finder.castView(view, R.id.rvCardDetail, "field 'rvCardDetail'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references stops the activity from holding its views after unbinding.
        target.toolbar = null;
        target.tvCardLabel = null;
        target.sdvUserImage = null;
        target.rvCardDetail = null;
    }
}
