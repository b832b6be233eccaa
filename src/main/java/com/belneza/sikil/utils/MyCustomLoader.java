/*
 * Wraps one Context to give the user feedback. It offers a single reusable progress dialog that
 * cannot be cancelled, long snackbars with an OK action, short toasts, a check of the location
 * providers, and a dialog that opens the system location settings. handleRetrofitError ties the
 * first two together by dismissing the progress dialog before showing the failure snackbar.
 */
package com.belneza.sikil.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.belneza.sikil.R;

public class MyCustomLoader {

    private Context mContext;
    private ProgressDialog mProgressDialog;

    public MyCustomLoader(Context ctx) {
        mContext = ctx;
    }

    public void showProgressDialog(String msg){
        // The dialog is created on the first call and reused, so repeated calls change its message
        // instead of stacking dialogs. setCancelable(false) blocks Back and outside taps, so the
        // dialog stays until dismissed in code.
        if (mProgressDialog==null){
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void dismissProgressDialog(){
        if (mContext != null) {
            // Does nothing if no dialog was ever shown; the instance is kept for later reuse.
            if (mProgressDialog!=null){
                mProgressDialog.dismiss();
            }
        }
    }

    public void showSnackBar(View view, String msg){
        if (mContext != null) {
            if (view != null) {
                // The action listener is empty, so tapping OK only dismisses the snackbar, which
                // Snackbar does itself on an action click.
                Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                        .setAction(mContext.getString(R.string.action_okay), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setActionTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary)).show();
            }
        }
    }

    public void showToast(String msg){
        if (mContext!=null){
            Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
        }
    }

    public void handleRetrofitError(View view) {
        if (mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
        // A null view skips the snackbar, but the dialog is still dismissed.
        if (view!=null){
            showSnackBar(view, mContext.getString(R.string.retrofit_failure));
        }
    }

    //Function checks whether location services are enabled or not
    public boolean isLocationServicesEnabled(){
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider being on counts as enabled.
        if (gps_enabled || network_enabled){
            return true;
        }
        return false;
    }

    public void showLocationSettingsDialog(){
        new MaterialDialog.Builder(mContext)
                .theme(Theme.LIGHT)
                .title(mContext.getString(R.string.enable_location_services))
                .titleColor(ContextCompat.getColor(mContext,R.color.colorAccent))
                .content(mContext.getString(R.string.enable_location_for_better_exp))
                .positiveText(mContext.getString(R.string.settings))
                .negativeText(mContext.getString(R.string.settings_cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button acts; the negative callback is empty, so Cancel
                        // does nothing beyond closing the dialog.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        }).show();
    }

}
