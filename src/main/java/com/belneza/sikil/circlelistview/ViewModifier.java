/*
 * Abstract hook whose subclasses alter a view using the list view that holds it.
 */
package com.belneza.sikil.circlelistview;

import android.view.View;
import android.widget.AbsListView;

public abstract class ViewModifier {
    abstract void applyToView(View view, AbsListView listView);
}
