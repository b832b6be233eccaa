/*
 * Adapts a list of User objects to an AdapterView, showing only each user's avatar, and recycles
 * views through a UserViewHolder kept in each view's tag. Tapping an avatar posts a UserInfoEvent
 * with its position and view on the default EventBus. Long-pressing starts a system drag, records
 * the position for getDraggedPosition and marks the user as dragged, so the next redraw hides that
 * avatar.
 */
package com.belneza.sikil.adapters;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.events.UserInfoEvent;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.webservices.pojos.User;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UsersListAdapter extends BaseAdapter {

    private List<User> usersList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int userImageRadius;

    /**
     * Position of the last long-pressed avatar; 0 before any drag.
     */
    private int draggedPosition;

    public UsersListAdapter(Context context, List<User> list) {
        this.mContext = context;
        this.usersList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
        userImageRadius = (int) mContext.getResources().getDimension(R.dimen.nav_bar_user_image_radius);

    }

    @Override
    public int getCount() {
        return usersList.size();
    }

    /**
     * Returns the position itself, not the User; callers that want the user must index the list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        UserViewHolder userViewHolder;

        // A null view means no recycled row. Otherwise the holder stored in the tag at inflation
        // is reused, so every view passed back must have come from this method.
        if (view == null) {
            // Inflate the layout.
            view = mLayoutInflater.inflate(R.layout.row_users_explore, viewGroup, false);
            userViewHolder = new UserViewHolder(view);
            view.setTag(userViewHolder);
        } else {
            // Re-use the existing holder.
            userViewHolder = (UserViewHolder) view.getTag();
        }

        final User user = usersList.get(position);
        userViewHolder.sdvUserImage.setImageURI(Uri.parse(GeneralFunctions.getResizedUserImage(user.getProfile_pic(), userImageRadius, userImageRadius)));

        // INVISIBLE rather than GONE keeps the slot's size, so the other avatars do not shift
        // during a drag.
        if (user.isDragged()) {
            userViewHolder.sdvUserImage.setVisibility(View.INVISIBLE);
        } else {
            userViewHolder.sdvUserImage.setVisibility(View.VISIBLE);
        }

        userViewHolder.sdvUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new UserInfoEvent(position, view));
            }
        });

        userViewHolder.sdvUserImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //save position of user dragged
                draggedPosition = position;

                //the default shadow
                View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(view);
                // The clip data is empty; the dragged view is passed as startDrag's local state
                // for the drop handler.
                ClipData clipData = ClipData.newPlainText("", "");

                //start dragging
                view.startDrag(clipData, dragShadowBuilder, view, 0);

                user.setIsDragged(true);
                //update the same user in usersList
                usersList.set(position, user);
                // Redraws every row, so the dragged avatar becomes invisible.
                notifyDataSetChanged();
                return false;
            }
        });
        return view;
    }

    static class UserViewHolder {
        @Bind(R.id.sdvUserImage)
        SimpleDraweeView sdvUserImage;

        public UserViewHolder(final View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    public int getDraggedPosition() {
        return draggedPosition;
    }
}
