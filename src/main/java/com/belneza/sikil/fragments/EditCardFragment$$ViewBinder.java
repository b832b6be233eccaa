/*
 * Fills EditCardFragment's five view fields from a layout source and wires its update button. bind
 * looks each view up by id, casts it to the field's type and stores it on the target, and gives
 * the button a click listener that calls target.updateCard(); unbind sets the same fields back to
 * null.
 */
package com.belneza.sikil.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belneza.sikil.R;
import com.belneza.sikil.views.SlidingFrameLayout;

public class EditCardFragment$$ViewBinder<T extends EditCardFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the source; the quoted text names the
        // field in that error message.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tvCardTitle, "field 'tvCardTitle'");
        target.tvCardTitle = finder.castView(view, R.id.tvCardTitle, "field 'tvCardTitle'");
        view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
        target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
        view = finder.findRequiredView(source, R.id.rvCreateCard, "field 'rvCreateCard'");
        target.rvCreateCard = finder.castView(view, R.id.rvCreateCard, "field 'rvCreateCard'");
        view = finder.findRequiredView(source, R.id.btCreateCard, "field 'btCreateCard' and method 'updateCard'");
        target.btCreateCard = finder.castView(view, R.id.btCreateCard, "field 'btCreateCard'");
        // DebouncingOnClickListener drops clicks that arrive right after one it has handled, so a
        // quick double tap does not send two update requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.updateCard();

            }
        });
    }

    @Override
    public void unbind(final T target) {

        target.toolbar = null;
        target.tvCardTitle = null;
        target.rootLayout = null;
        target.rvCreateCard = null;
        target.btCreateCard = null;
    }
}
