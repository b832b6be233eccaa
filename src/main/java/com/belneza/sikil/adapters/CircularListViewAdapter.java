/*
 * Shows user profile images in an endless list by reporting the maximum int as item count and
 * wrapping each adapter position onto the user list. A click posts a UserInfoEvent on the default
 * EventBus and marks only that user as selected; a long press starts a drag carrying the row view,
 * hides that user's image and records the index for getDraggedPosition. Both handlers change flags
 * on the shared User objects and then redraw every row, so each row's visibility follows its User.
 */
package com.belneza.sikil.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belneza.sikil.CircularListView.CustomDraweeView;
import com.belneza.sikil.CircularListView.CustomImageView;
import com.belneza.sikil.R;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.events.UserInfoEvent;
import com.belneza.sikil.webservices.pojos.User;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CircularListViewAdapter extends RecyclerView.Adapter<CircularListViewAdapter.ViewHolder> {
    private int userImageRadius;
    Activity activity;
    LayoutInflater inflater;

    List<User> usersList;
    int i = 0;
    /**
     * Index into usersList, not the adapter position, of the last long-pressed user; it stays 0
     * until a long press happens.
     */
    private int draggedPosition;

    public CircularListViewAdapter(Context context, List<User> usersList) {
        this.activity = (Activity) context;
        this.inflater = activity.getLayoutInflater();
        this.usersList = usersList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_users_explore, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        // The list is shown endlessly, so wrap the adapter position onto the users list
        final int position = pos % usersList.size();
        // For example with 5 users, adapter position 12 binds the user at index 2; pos is never
        // negative, so the remainder is a valid index.
        final User user = usersList.get(position);
        holder.draweeView.setImageURI(Uri.parse(WebConstants.ACTION_IMAGE_RESIZE + user.getProfile_pic()));

        // Both branches set visibility because a recycled holder may still show another user's
        // state.
        if (user.isDragged()) {
            holder.draweeView.setVisibility(View.INVISIBLE);

        } else {
            holder.draweeView.setVisibility(View.VISIBLE);
        }

        // isSelected is compared as the string "1"; any other value hides the back image.
        if (user.isSelected.equals("1")) {
            holder.ivBack.setVisibility(View.VISIBLE);
        } else {
            holder.ivBack.setVisibility(View.GONE);
        }

        holder.itemView.setTag(user);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new UserInfoEvent(position, view));
                user.isSelected = "1";

                // Clears the flag on every other user, leaving the clicked user as the only
                // selected one.
                for (int i = 0; i < usersList.size(); i++) {
                    if (i != position) {
                        usersList.get(i).isSelected = "0";
                    }
                }
                // Redraws all rows, because the wrapped list repeats each user in many rows.
                notifyDataSetChanged();
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                draggedPosition = position;
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                ClipData data = ClipData.newPlainText("", "");
                // The row view is passed as the drag's local state so a drop handler can get it
                // back from the drag event.
                view.startDrag(data, shadowBuilder, view, 0);
                // Marks the user dragged so the rebind triggered below hides its image while the
                // drag shadow is shown.
                usersList.get(position).setIsDragged(true);
                usersList.set(position, usersList.get(position));
                notifyDataSetChanged();
                return false;
            }

        });

    }

    public int getDraggedPosition() {
        return draggedPosition;
    }

    @Override
    public int getItemCount() {
        // Reports the largest int so scrolling practically never reaches an end; onBindViewHolder
        // wraps each position onto the real list.
        return Integer.MAX_VALUE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomDraweeView draweeView;
        CustomImageView ivBack;

        public ViewHolder(View itemView) {
            super(itemView);
            draweeView = (CustomDraweeView) itemView.findViewById(R.id.draweeView);
            ivBack = (CustomImageView) itemView.findViewById(R.id.ivBack);

        }
    }
}
