// Part of a small working replacement for the Overview card stack library, which is not served
// here: makes and binds one card per model of the list it is given, and removes a model when its
// card is swiped off.
package com.wirelesspienetwork.overview.model;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

public abstract class OverviewAdapter<VH extends ViewHolder<?, M>, M> {

    private final List<M> models;

    public OverviewAdapter(List<M> models) {
        this.models = models;
    }

    public abstract VH onCreateViewHolder(Context context, ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder);

    public int getItemCount() {
        return models.size();
    }

    public VH createAndBindViewHolder(Context context, ViewGroup parent, int position) {
        VH viewHolder = onCreateViewHolder(context, parent);
        viewHolder.model = models.get(position);
        viewHolder.position = position;
        onBindViewHolder(viewHolder);
        return viewHolder;
    }

    public void remove(int position) {
        models.remove(position);
    }
}
