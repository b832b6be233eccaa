/*
 * Lets the signed-in user edit their stored profile and send it to the server. When the activity
 * is ready, the fields are filled from UserPrefsManager, and the birth date is split into the
 * year, month and day fields that the date picker reads and writes. The gender popup and the
 * picture dialog change the shown values. A picked or photographed image is processed by
 * GetSampledImage, and its callback keeps the resulting file in imageFile. Saving posts every
 * field plus that file as multipart parts and, on success, stores the returned profile and leaves
 * the screen.
 */
package com.belneza.sikil.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.belneza.sikil.R;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.GetSampledImage;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.RetrofitUtils;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.PojoUserLogin;
import com.belneza.sikil.webservices.pojos.UserProfile;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Implements the sampled-image callback so background image processing can hand its result file
 * back to this screen.
 */
public class EditProfileFragment extends Fragment implements GetSampledImage.SampledImageAsyncResp {


    @Bind(R.id.rootLayout)
    LinearLayout rootLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.sdvUserImage)
    SimpleDraweeView sdvUserImage;
    @Bind(R.id.etFirstName)
    EditText etFirstName;
    @Bind(R.id.etLastName)
    EditText etLastName;
    @Bind(R.id.etAddress)
    EditText etAddress;
    @Bind(R.id.etCountry)
    EditText etCountry;
    @Bind(R.id.etJobTitle)
    EditText etJobTitle;
    @Bind(R.id.tvDob)
    TextView tvDob;
    @Bind(R.id.tvGender)
    TextView tvGender;

    /**
     * Both are created in onActivityCreated; clicks and network callbacks use them, so none of
     * those may run before that point.
     */
    private UserPrefsManager mUserPrefsManager;
    private MyCustomLoader mMyCustomLoader;

    /**
     * Popup row i selects mGenderArray[i], and index 0 is the value the stored gender is compared
     * against.
     */
    private String[] mGenderArray = {"Male", "Female"};
    /**
     * Absolute path of the image to process: set before the camera starts, or read from MediaStore
     * after a gallery pick.
     */
    private String picturePath;

    /**
     * Processed image from the latest pick; while null, the save request sends no picture part.
     */
    private File imageFile;
    /**
     * Birth date with a one-based month, so July is 7; the same fields feed the picker and the
     * saved dob string.
     */
    private int year, month, day;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_editprofile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here, before onActivityCreated fills them.
        ButterKnife.bind(this, view);

        toolbar.setNavigationIcon(R.drawable.ic_back_orange);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the immediate pop so it does not stay open over
                // the previous screen.
                GeneralFunctions.hideKeyboard(v, getActivity());
                getFragmentManager().popBackStackImmediate();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMyCustomLoader = new MyCustomLoader(getActivity());
        mUserPrefsManager = new UserPrefsManager(getActivity());

        UserProfile userProfile = mUserPrefsManager.getUserProfile();
        if (userProfile != null) {
            sdvUserImage.setImageURI(Uri.parse(GeneralFunctions.getUserImage(userProfile.getProfile_pic(), userProfile.getName_initial_img(),
                    (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius), (int) getResources().getDimension(R.dimen.nav_bar_user_image_radius))));
            etFirstName.setText(userProfile.getFirstname());
            etLastName.setText(userProfile.getLastname());
            etAddress.setText(userProfile.getAddress());
            etCountry.setText(userProfile.getCountry());
            etJobTitle.setText(userProfile.getDesignation());
            // Any stored value other than Male (ignoring case) is shown as Female; for example
            // "male" shows Male and "F" shows Female.
            tvGender.setText(userProfile.getGender().equalsIgnoreCase(mGenderArray[0]) ? mGenderArray[0] : mGenderArray[1]);
            String userDob = userProfile.getDob();
            // Expects dob as yyyy-MM-dd: "1990-07-15" gives year 1990, month 7, day 15; the
            // server's "0000-00-00" (no birth date) gives zeros, sent back as "0-0-0".
            year = Integer.parseInt(userDob.substring(0, 4));
            month = Integer.parseInt(userDob.substring(5, 7));
            day = Integer.parseInt(userDob.substring(8, 10));
            tvDob.setText(GeneralFunctions.getFormattedDate(userDob));
        }

    }


    @OnClick({R.id.sdvUserImage, R.id.tvGender, R.id.tvDob, R.id.tvSaveProfile})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.sdvUserImage:
                showPictureOptionsDialog();
                break;
            case R.id.tvSaveProfile:
                // Only the first name is required; the other text fields may be sent empty.
                if (etFirstName.getText().toString().trim().isEmpty())
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_first_name));
                else saveUserProfile();
                break;
            case R.id.tvDob:
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                Bundle bundle = new Bundle();
                // With no birth date yet (the server's "0000-00-00" gives year 0), the picker
                // opens at today.
                Calendar today = Calendar.getInstance();
                bundle.putInt("year", year > 0 ? year : today.get(Calendar.YEAR));
                // DatePickerDialog expects a zero-based month
                bundle.putInt("month", year > 0 ? month - 1 : today.get(Calendar.MONTH));
                bundle.putInt("day", year > 0 ? day : today.get(Calendar.DAY_OF_MONTH));
                datePickerFragment.setArguments(bundle);
                datePickerFragment.setCallBack(onDateSetListener);
                // Showing it through the child manager makes this fragment the dialog's parent,
                // which the dialog relies on when it is rebuilt.
                datePickerFragment.show(getChildFragmentManager(), "datePicker");
                break;
            case R.id.tvGender:
                final ListPopupWindow listPopupWindow = new ListPopupWindow(getActivity());
                listPopupWindow.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, mGenderArray));
                listPopupWindow.setAnchorView(view);
                listPopupWindow.setModal(true);
                listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        listPopupWindow.dismiss();
                        // The row index picks the text, so the shown gender is always one of the
                        // two array values.
                        tvGender.setText(mGenderArray[i]);
                    }
                });
                listPopupWindow.show();
                break;
        }
    }

    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int dayOfMonth) {
            year = selectedYear;
            // The picker's zero-based month is stored one-based: picking 15 July 1990 gives 1990,
            // 7 and 15, and the text "1990-7-15" with no zero padding.
            month = selectedMonth + 1;
            day = dayOfMonth;
            tvDob.setText(GeneralFunctions.getFormattedDate(year + "-" + month + "-" + day));
        }
    };

    /**
     * Worker method to save user profile
     */
    private void saveUserProfile() {
        // Each callback dismisses this progress dialog, but only while the fragment is still
        // attached.
        mMyCustomLoader.showProgressDialog(getString(R.string.update_profile));

        HashMap<String, RequestBody> map = new HashMap<>();
        // Every value goes as a multipart part; the text fields are trimmed, and gender is sent
        // exactly as shown.
        map.put("access_token", RetrofitUtils.stringToRequestBody(ApplicationGlobal.getAccessToken()));
        map.put("firstname", RetrofitUtils.stringToRequestBody(etFirstName.getText().toString().trim()));
        map.put("lastname", RetrofitUtils.stringToRequestBody(etLastName.getText().toString().trim()));
        map.put("address", RetrofitUtils.stringToRequestBody(etAddress.getText().toString().trim()));
        map.put("country", RetrofitUtils.stringToRequestBody(etCountry.getText().toString().trim()));
        map.put("designation", RetrofitUtils.stringToRequestBody(etJobTitle.getText().toString().trim()));
        // Built from the numeric fields rather than tvDob's display text, so the server receives a
        // value such as "1990-7-15".
        map.put("dob", RetrofitUtils.stringToRequestBody(year + "-" + month + "-" + day));
        map.put("gender", RetrofitUtils.stringToRequestBody(tvGender.getText().toString()));
        // The key adds quote marks and a filename parameter after the part name profile_pic; the
        // image part is added only when a processed file exists.
        if (imageFile != null)
            map.put("profile_pic\"; filename=\"" + imageFile.getName(), RetrofitUtils.imageToRequestBody(imageFile));

        final Call<PojoUserLogin> call = RestClient.get().updateUserProfile(map);
        call.enqueue(new Callback<PojoUserLogin>() {
            @Override
            public void onResponse(Response<PojoUserLogin> response, Retrofit retrofit) {
                try {
                    // Once the fragment is detached, its views and resources are unusable, so the
                    // response is dropped without touching the UI.
                    if (getActivity() != null) {
                        call.cancel();
                        mMyCustomLoader.dismissProgressDialog();
                        PojoUserLogin pojoUserLogin = response.body();
                        if (response.code() == WebConstants.STATUS_CODE_OK && pojoUserLogin != null) {
                            mMyCustomLoader.showSnackBar(rootLayout, pojoUserLogin.getMsg());
                            // A 200 response always shows the server's message; only the success
                            // flag leads to storing the returned profile and leaving the screen.
                            if (pojoUserLogin.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                                mUserPrefsManager.updateUserProfile(pojoUserLogin.getProfile());
                                getFragmentManager().popBackStackImmediate();
                            }
                        } else mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException raised while handling the response is only logged,
                    // and the screen stays as it is.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Same attached check as for a response; network errors are reported through the
                // loader's shared handler.
                if (getActivity() != null) {
                    call.cancel();
                    mMyCustomLoader.handleRetrofitError(rootLayout);
                }
            }
        });
    }

    private void showPictureOptionsDialog() {
        new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT).items(R.array.media_options)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // which is the row index in media_options: 0 opens the gallery, 1 the
                        // camera, and 2 only closes the dialog.
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, Constants.GALLERY_REQUEST);
                                break;
                            case 1:
                                Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                try {
                                    // The camera writes straight into this file through
                                    // EXTRA_OUTPUT and returns no path, so the path is kept for
                                    // onActivityResult.
                                    File photoFile = GeneralFunctions.setUpImageFile(Constants.LOCAL_STORAGE_BASE_PATH_FOR_USER_PHOTOS);
                                    picturePath = photoFile.getAbsolutePath();
                                    intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                } catch (IOException | NullPointerException ex) {
                                    ex.printStackTrace();
                                    // No file (storage not writable gives null): cleared so a path
                                    // from an earlier pick isn't processed again, and the camera
                                    // is not started.
                                    picturePath = null;
                                }
                                if (picturePath != null) startActivityForResult(intentPicture, Constants.CAMERA_REQUEST);
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks change nothing, and the previously processed image stays in imageFile.
        if (resultCode == Activity.RESULT_OK) {
            try {
                boolean isGalleryImage;
                // For the camera, picturePath is the one set before launch; for the gallery, it is
                // read from the MediaStore DATA column of the chosen row.
                if (requestCode == Constants.GALLERY_REQUEST) {
                    isGalleryImage = true;
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    try {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                    } finally {
                        // The cursor is closed even when reading the column throws.
                        cursor.close();
                    }
                } else isGalleryImage = false;
                // Arguments are passed as strings: the source path, the storage folder, "true" or
                // "false" for a gallery image, and the app bar height in pixels.
                new GetSampledImage(this).execute(picturePath, Constants.LOCAL_STORAGE_BASE_PATH_FOR_USER_PHOTOS, String.valueOf(isGalleryImage),
                        String.valueOf((int) getResources().getDimension(R.dimen.app_bar_height)));
            } catch (Exception e) {
                // Any failure here, such as a null intent or cursor, is only logged and leaves
                // imageFile unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Method called when image processing is done in Async
     */
    @Override
    public void onSampledImageAsyncPostExecute(File file) {
        // The earlier processed file is deleted before the new one replaces it, so picking twice
        // keeps only the second file. A null result clears imageFile and leaves the shown picture
        // as it was.
        if (this.imageFile != null && imageFile.exists())
            imageFile.delete();
        this.imageFile = file;
        if (this.imageFile != null)
            sdvUserImage.setImageURI(Uri.parse("file://" + imageFile));
    }


    /**
     * Class represents date picker dialog
     */
    public static class DatePickerFragment extends DialogFragment {

        /**
         * Receives the chosen date; setCallBack supplies the edit screen's listener before the
         * dialog is shown.
         */
        DatePickerDialog.OnDateSetListener onDateSetListener;
        private int year, month, day;

        public void setCallBack(DatePickerDialog.OnDateSetListener ondate) {
            onDateSetListener = ondate;
        }

        @Override
        public void setArguments(Bundle args) {
            super.setArguments(args);
            // The values are copied out as soon as the arguments are set, so the dialog opens at
            // the date the edit screen put in the bundle, with a zero-based month.
            year = args.getInt("year");
            month = args.getInt("month");
            day = args.getInt("day");
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // After a recreation the callback set by the edit screen is gone; its listener is
            // taken again from the parent, whose child manager shows this dialog.
            if (onDateSetListener == null)
                onDateSetListener = ((EditProfileFragment) getParentFragment()).onDateSetListener;
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), onDateSetListener, year, month, day);
            // The latest selectable date is the current moment, so no future birth date can be
            // chosen.
            dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            return dialog;
        }
    }
}
