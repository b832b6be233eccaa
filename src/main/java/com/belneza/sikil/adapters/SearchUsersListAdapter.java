/*
 * Shows search results as rows with an avatar, a full name, an optional designation line and an
 * add/remove icon. Tapping the row opens OtherUserProfileActivity with the user's id as the
 * "contactId" extra. Tapping the icon flips the user's recipient flag, shows a toast, redraws the
 * list and posts an UpdateRecipientsEvent on the default EventBus with its third argument true.
 */
package com.belneza.sikil.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.activities.OtherUserProfileActivity;
import com.belneza.sikil.events.UpdateRecipientsEvent;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.webservices.pojos.User;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchUsersListAdapter extends RecyclerView.Adapter<SearchUsersListAdapter.UsersViewHolder> {

    private List<User> usersList;
    private Context mContext;

    private MyCustomLoader mMyCustomLoader;
    private LayoutInflater mLayoutInflater;
    private int userImageRadius;

    public SearchUsersListAdapter(Context context, List<User> list) {
        this.mContext = context;
        this.usersList = list;
        // Here the loader is used only for toasts.
        mMyCustomLoader = new MyCustomLoader(mContext);
        mLayoutInflater = LayoutInflater.from(mContext);
        userImageRadius = (int) mContext.getResources().getDimension(R.dimen.nav_bar_user_image_radius);
    }

    @Override
    public UsersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new UsersViewHolder(mLayoutInflater.inflate(R.layout.row_searchusers, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(UsersViewHolder usersViewHolder, final int position) {
        final User user = usersList.get(position);
        usersViewHolder.sdvUserImage.setImageURI(Uri.parse(GeneralFunctions.getResizedUserImage(user.getProfile_pic(), userImageRadius, userImageRadius)));
        usersViewHolder.tvUserName.setText(GeneralFunctions.getFullName(user.getFirstname(), user.getLastname()));

        // An empty designation hides the line with GONE, so the name takes its space;
        // getDesignation must not return null here.
        if (user.getDesignation().isEmpty()) {
            usersViewHolder.tvSubText.setVisibility(View.GONE);
        } else {
            usersViewHolder.tvSubText.setVisibility(View.VISIBLE);
            usersViewHolder.tvSubText.setText(user.getDesignation());
        }

        // The icon's drawable id is also stored as its tag, because the click listener reads the
        // tag to know which icon is showing.
        if (user.isAddedToRecipients()) {
            usersViewHolder.ivAddToRec.setImageResource(R.drawable.ic_minus);
            usersViewHolder.ivAddToRec.setTag(R.drawable.ic_minus);
        } else {
            usersViewHolder.ivAddToRec.setImageResource(R.drawable.ic_add_recp);
            usersViewHolder.ivAddToRec.setTag(R.drawable.ic_add_recp);
        }

        usersViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, OtherUserProfileActivity.class).putExtra("contactId", user.getId()));
            }
        });

        usersViewHolder.ivAddToRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag of ic_add_recp means the user is not yet a recipient, so the tap adds; any
                // other tag removes.
                if ((int) v.getTag() == R.drawable.ic_add_recp) {
                    user.setIsAddedToRecipients(true);
                    mMyCustomLoader.showToast(mContext.getString(R.string.added_to_recipients_list));
                } else {
                    user.setIsAddedToRecipients(false);
                    mMyCustomLoader.showToast(mContext.getString(R.string.removed_from_recipients_list));
                }

                // Writes back the same object, whose flag is already changed; notifyDataSetChanged
                // then rebinds all rows, so the icon swaps.
                usersList.set(position, user);
                notifyDataSetChanged();
                // Unlike the recipients row, this event passes true as its third argument.
                EventBus.getDefault().post(new UpdateRecipientsEvent(user, user.isAddedToRecipients(), true, false));
            }
        });
    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    static class UsersViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rootLayout)
        LinearLayout rootLayout;

        @Bind(R.id.sdvUserImage)
        SimpleDraweeView sdvUserImage;

        @Bind(R.id.ivAddToRec)
        ImageView ivAddToRec;

        @Bind(R.id.tvUserName)
        TextView tvUserName;

        @Bind(R.id.tvSubText)
        TextView tvSubText;

        public UsersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
