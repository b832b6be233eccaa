/*
 * Lists reported users, each with an avatar, a name and an unblock icon. Tapping the icon calls
 * unBlockContact, which shows a progress dialog and sends an unblock request through RestClient
 * with the stored access token. On a successful reply it removes the row from the shared list,
 * updates the RecyclerView and posts a CommonEvent on the default EventBus. Server messages and
 * failures appear as snackbars on the FrameLayout passed to the constructor.
 */
package com.belneza.sikil.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.events.CommonEvent;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.PojoCommon;
import com.belneza.sikil.webservices.pojos.User;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ReportedUsersAdapter extends RecyclerView.Adapter<ReportedUsersAdapter.ReportedUsersViewHolder> {

    private List<User> reportedUsersList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int userImageRadius;
    /**
     * Parent for every snackbar this adapter shows.
     */
    private FrameLayout mRootLayout;

    private MyCustomLoader mMyCustomLoader;

    public ReportedUsersAdapter(Context context, FrameLayout layout, List<User> list) {
        mContext = context;
        this.reportedUsersList = list;
        mLayoutInflater = LayoutInflater.from(mContext);

        mRootLayout = layout;
        userImageRadius = (int) mContext.getResources().getDimension(R.dimen.nav_bar_user_image_radius);

        // A single loader serves both the progress dialog and the snackbars.
        mMyCustomLoader = new MyCustomLoader(mContext);
    }

    @Override
    public ReportedUsersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ReportedUsersViewHolder(mLayoutInflater.inflate(R.layout.row_reportedusers, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ReportedUsersViewHolder reportedUsersViewHolder, final int position) {
        final User user = reportedUsersList.get(position);

        // The same avatar size is requested for the image's width and height.
        reportedUsersViewHolder.sdvUserImage.setImageURI(Uri.parse(GeneralFunctions.getResizedUserImage(user.getProfile_pic(), userImageRadius, userImageRadius)));
        reportedUsersViewHolder.tvUserName.setText(GeneralFunctions.getFullName(user.getFirstname(), user.getLastname()));

        reportedUsersViewHolder.ivUnblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBlockContact(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return reportedUsersList.size();
    }

    static class ReportedUsersViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.sdvUserImage)
        SimpleDraweeView sdvUserImage;

        @Bind(R.id.tvUserName)
        TextView tvUserName;

        @Bind(R.id.ivUnBlock)
        ImageView ivUnblock;

        public ReportedUsersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(ReportedUsersViewHolder.this, itemView);
        }
    }

    /**
     * Returns at once after queuing the request; the list is changed only later, in the callback.
     */
    private void unBlockContact(final int position) {
        mMyCustomLoader.showProgressDialog(mContext.getString(R.string.reporting_contact));
        final Call<PojoCommon> call = RestClient.get().reportUnReportContact(reportedUsersList.get(position).getId(), ApplicationGlobal.getAccessToken(), String.valueOf(Constants.ACTION_UNBLOCK_USER));
        call.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Response<PojoCommon> response, Retrofit retrofit) {
                try {
                    mMyCustomLoader.dismissProgressDialog();
                    PojoCommon pojoCommon = response.body();
                    // An OK status with a parsed body shows the server message whatever its
                    // success flag; only a success flag equal to RETROFIT_SUCCESS removes the
                    // user.
                    if (response.code() == WebConstants.STATUS_CODE_OK && pojoCommon != null) {
                        mMyCustomLoader.showSnackBar(mRootLayout, pojoCommon.getMsg());
                        if (pojoCommon.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                            reportedUsersList.remove(position);
                            notifyItemRemoved(position);
                            // Rebinding from the removed index onward refreshes the positions
                            // captured by the click listeners of the rows that moved up.
                            notifyItemRangeChanged(position, reportedUsersList.size());
                            EventBus.getDefault().post(new CommonEvent());
                        }
                    } else {
                        // Handle failure
                        mMyCustomLoader.showSnackBar(mRootLayout, mContext.getString(R.string.retrofit_failure));
                    }
                    call.cancel();
                } catch (NullPointerException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network or parsing failures are handed to the loader, which reports them against
                // the root layout.
                call.cancel();
                mMyCustomLoader.handleRetrofitError(mRootLayout);
            }
        });
    }
}
