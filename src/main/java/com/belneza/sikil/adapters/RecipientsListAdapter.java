/*
 * Shows a list of User objects as recipient rows, each with a name, a circular avatar and a border
 * colour that marks whether the user is in the recipients list. Tapping a row flips the user's
 * recipient flag, redraws the list and posts an UpdateRecipientsEvent on the default EventBus.
 * Long-pressing starts a system drag of the row, records its position for getDraggedPosition and
 * marks the user as dragged, so the row is then drawn invisible. The list comes from the caller
 * and is changed in place.
 */
package com.belneza.sikil.adapters;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.events.UpdateRecipientsEvent;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.webservices.pojos.User;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RecipientsListAdapter extends RecyclerView.Adapter<RecipientsListAdapter.RecipientsViewHolder> {

    private ArrayList<User> recipientsList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int userImageRadius;

    /**
     * Position of the row last long-pressed, read through getDraggedPosition by whoever handles
     * the drop; it stays 0 until the first drag.
     */
    private int draggedPosition;

    /**
     * Row tags that the click listener reads back to tell which state the row was drawn in.
     */
    private static final int TAG_ADDED_TO_RECIPIENTS = 0;
    private static final int TAG_REMOVED_FROM_RECIPIENTS = 1;

    public RecipientsListAdapter(Context context, ArrayList<User> list) {
        this.mContext = context;
        this.recipientsList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Avatar edge in pixels, passed as both width and height when asking for a resized image
        // URL; the float from getDimension is truncated.
        userImageRadius = (int) mContext.getResources().getDimension(R.dimen.nav_bar_user_image_radius);
    }

    @Override
    public RecipientsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RecipientsViewHolder(mLayoutInflater.inflate(R.layout.row_recipientslist, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecipientsViewHolder recipientsViewHolder, final int position) {
        final User user = recipientsList.get(position);

        recipientsViewHolder.tvUserName.setText(GeneralFunctions.getFullName(user.getFirstname(), user.getLastname()));
        recipientsViewHolder.sdvUserImage.setImageURI(Uri.parse(GeneralFunctions.getResizedUserImage(user.getProfile_pic(), userImageRadius, userImageRadius)));

        // A dragged user keeps its slot in the layout but is not drawn, leaving a gap while the
        // drag shadow is shown.
        if (user.isDragged()) {
            recipientsViewHolder.rootView.setVisibility(View.INVISIBLE);
        } else {
            recipientsViewHolder.rootView.setVisibility(View.VISIBLE);
        }

        //add border
        //mention that user has clicked that user to add/remove in recipients list
        RoundingParams roundingParams = RoundingParams.asCircle();
        if (user.isAddedToRecipients()) {
            roundingParams.setBorder(ContextCompat.getColor(mContext, R.color.colorAccent), 6);
            recipientsViewHolder.rootView.setTag(TAG_ADDED_TO_RECIPIENTS);
        } else {
            roundingParams.setBorder(ContextCompat.getColor(mContext, R.color.colorChatScreenBg), 6);
            recipientsViewHolder.rootView.setTag(TAG_REMOVED_FROM_RECIPIENTS);
        }
        recipientsViewHolder.sdvUserImage.getHierarchy().setRoundingParams(roundingParams);

        recipientsViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set at bind time, not a fresh read of the User, decides the new state,
                // so the toggle matches what the row last showed.
                if ((int) v.getTag() == TAG_ADDED_TO_RECIPIENTS) {
                    user.setIsAddedToRecipients(false);
                } else {
                    user.setIsAddedToRecipients(true);
                }
                recipientsList.set(position, user);
                notifyDataSetChanged();
                // Listeners get the user and its new flag; the search adapter posts the same event
                // with its third argument true.
                EventBus.getDefault().post(new UpdateRecipientsEvent(user, user.isAddedToRecipients(), false, false));
            }
        });

        recipientsViewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //save position of user dragged
                draggedPosition = position;

                //the default shadow
                View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(view);
                // The clip data carries empty values; the dragged view itself travels as the local
                // state argument of startDrag.
                ClipData clipData = ClipData.newRawUri("", Uri.parse(""));

                //start dragging
                view.startDrag(clipData, dragShadowBuilder, view, 0);

                // This is set after startDrag, so the rebind that follows hides this row.
                user.setIsDragged(true);
                recipientsList.set(position, user);
                notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return recipientsList.size();
    }

    static class RecipientsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.sdvUserImage)
        SimpleDraweeView sdvUserImage;

        @Bind(R.id.rootView)
        LinearLayout rootView;

        @Bind(R.id.tvUserName)
        TextView tvUserName;

        public RecipientsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public int getDraggedPosition() {
        return draggedPosition;
    }
}
