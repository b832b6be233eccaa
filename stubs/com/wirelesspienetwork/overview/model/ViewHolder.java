// Part of a small working replacement for the Overview card stack library, which is not served
// here: holds one card's view and the model it shows.
package com.wirelesspienetwork.overview.model;

import android.view.View;

public class ViewHolder<V extends View, M> {

    public final V itemView;
    public M model;
    int position;

    public ViewHolder(V itemView) {
        this.itemView = itemView;
    }

    public int getPosition() {
        return position;
    }
}
