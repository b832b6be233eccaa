/*
 * Runs the sign-up screen. It binds the form views, turns the terms and privacy phrases inside one
 * text into clickable links, checks the form when register is tapped, and posts the fields as one
 * multipart request. A profile picture comes from the gallery or the camera: onActivityResult
 * resolves a file path into picturePath and hands it to GetSampledImage, whose callback stores the
 * result in imageFile, and registerUser attaches that file if it is set. The binding in
 * onViewCreated must come before onActivityCreated, which uses the toolbar and the terms text. A
 * successful reply saves the profile and token and opens HomeActivity.
 */
package com.belneza.sikil.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.belneza.sikil.R;
import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.GetSampledImage;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.views.SlidingFrameLayout;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.RetrofitUtils;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.PojoUserLogin;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Implements the sampled-image callback so GetSampledImage can hand the resized file back to this
 * fragment.
 */
public class RegisterFragment extends Fragment implements GetSampledImage.SampledImageAsyncResp {

    @Bind(R.id.rootLayout)
    SlidingFrameLayout rootLayout;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.etFirstName)
    EditText etFirstName;

    @Bind(R.id.etLastName)
    EditText etLastName;

    @Bind(R.id.etEmail)
    EditText etEmail;

    @Bind(R.id.etPassword)
    EditText etPassword;

    @Bind(R.id.etConfirmPwd)
    EditText etConfirmPwd;

    @Bind(R.id.sdvUserImage)
    SimpleDraweeView sdvUserImage;

    @Bind(R.id.tvTermsAndPolicy)
    TextView tvTermsAndPolicy;

    /**
     * Created in onActivityCreated and cleared in onDestroy; it shows snack bars and the progress
     * dialog and checks location services.
     */
    private MyCustomLoader mMyCustomLoader;
    /**
     * The latest sampled profile picture. It is replaced, and the old file deleted, in
     * onSampledImageAsyncPostExecute, and it is cleared in onDestroyView.
     */
    private File imageFile;
    /**
     * Source path of the picked image. The gallery branch of onActivityResult sets it from the
     * cursor; for the camera it is set before the capture starts. It is then passed to
     * GetSampledImage.
     */
    private String picturePath;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public RegisterFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @Bind fields through the generated binder. onActivityCreated runs after this
        // and depends on those fields.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mMyCustomLoader = new MyCustomLoader(getActivity());
        //set app bar
        toolbar.setNavigationIcon(R.drawable.ic_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralFunctions.hideKeyboard(v, getActivity());
                // Pops this fragment off the back stack at once. The keyboard is hidden first so
                // it does not stay up over the previous screen.
                getFragmentManager().popBackStackImmediate();
            }
        });

        makeHyperLinks();
        // The dialog only prompts the user. Registration still goes ahead without location, and
        // registerUser then leaves out the coordinates.
        if (!mMyCustomLoader.isLocationServicesEnabled()) {
            mMyCustomLoader.showLocationSettingsDialog();
        }
    }

    private void makeHyperLinks() {
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(getResources()
                .getString(R.string.terms_and_policy));

        String termsOfService = getResources().getString(R.string.terms_and_conditions);
        String privacyPolicy = getResources().getString(R.string.privacy_policy);

        // The full string must contain both phrases exactly; if one is missing, indexOf returns -1
        // and setSpan would get a negative start.
        int termsStartIndex = ssBuilder.toString().indexOf(termsOfService);
        // The span end is start plus length. For example, a phrase at index 10 with length 5
        // spans [10, 15).
        int termsLength = termsOfService.length();

        int policyStartIndex = ssBuilder.toString().indexOf(privacyPolicy);
        int policyLength = privacyPolicy.length();

        // The two spans differ only in which WebViewFragment type they slide into
        // flFragmentContainer. Both draw the same way: no underline and a fixed color.
        ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                //go to terms and conditions
                GeneralFunctions.replaceFragFromBottom(getFragmentManager(), WebViewFragment.newInstance(Constants.WEBVIEW_TERMS_AND_CONDITIONS, ""), null, R.id.flFragmentContainer);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link color and underline first; the two calls after it
                // override them.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(getActivity(), R.color.colorNavItemIconDisabled));
            }
        };

        ClickableSpan policyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                //go to privacy policy
                GeneralFunctions.replaceFragFromBottom(getFragmentManager(), WebViewFragment.newInstance(Constants.WEBVIEW_PRIVACY_POLICY, ""), null, R.id.flFragmentContainer);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(getActivity(), R.color.colorNavItemIconDisabled));
            }
        };

        ssBuilder.setSpan(
                termsClickableSpan, // Span to add
                termsStartIndex, // Start of the span (inclusive)
                termsStartIndex + termsLength, // End of the span (exclusive)
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE // Do not extend the span when text add later
        );

        ssBuilder.setSpan(
                policyClickableSpan, // Span to add
                policyStartIndex, // Start of the span (inclusive)
                policyStartIndex + policyLength, // End of the span (exclusive)
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE // Do not extend the span when text add later
        );

        //make links bold using custom font
        ssBuilder.setSpan(
                new CalligraphyTypefaceSpan(TypefaceUtils.load(getActivity().getAssets(), getString(R.string.font_proximanovasemibold))),
                termsStartIndex,
                termsStartIndex + termsLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Each range needs its own CalligraphyTypefaceSpan instance, because setting one span
        // object again on a Spannable moves it rather than copying it.
        ssBuilder.setSpan(
                new CalligraphyTypefaceSpan(TypefaceUtils.load(getActivity().getAssets(), getString(R.string.font_proximanovasemibold))),
                policyStartIndex,
                policyStartIndex + policyLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // SPANNABLE keeps the spans attached to the text. LinkMovementMethod routes touches inside
        // the text to the ClickableSpan handlers; without it the links would draw but not respond.
        tvTermsAndPolicy.setText(ssBuilder, TextView.BufferType.SPANNABLE);
        tvTermsAndPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.sdvUserImage, R.id.btRegister})
    void onClick(View view) {
        // One handler serves both bound views and chooses by view id.
        switch (view.getId()) {
            case R.id.sdvUserImage:
                showPictureOptionsDialog();
                break;

            case R.id.btRegister:
                // The checks run in order and stop at the first failure, so only one snack bar
                // shows. Last name is never checked, so it may be sent empty.
                if (etFirstName.getText().toString().trim().isEmpty()) {
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_first_name));
                } else if (etEmail.getText().toString().trim().isEmpty()) {
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_email));
                } else if (!GeneralFunctions.isValidEmail(etEmail.getText().toString().trim())) {
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.invalid_email));
                } else if (etPassword.getText().toString().trim().isEmpty()) {
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_pwd));
                } else if ((etPassword.getText().toString().trim().length() < Constants.MIN_PASSWORD_LENGTH) || (etPassword.getText().toString().trim().length() > Constants.MAX_PASSWORD_LENGTH)) {
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.invalid_pwd));
                } else if (!etPassword.getText().toString().trim().equals(etConfirmPwd.getText().toString().trim())) {
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.pwd_not_matched));
                } else {
                    registerUser();
                }
                break;
        }
    }

    private void showPictureOptionsDialog() {
        new MaterialDialog.Builder(getActivity())
                .theme(Theme.LIGHT)
                .items(R.array.media_options)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // position follows the order of entries in media_options: 0 is gallery, 1
                        // is camera, 2 is cancel.
                        switch (position) {
                            case 0: //pick from gallery
                                // Picks from external images. The returned content Uri is turned
                                // into a file path in onActivityResult.
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, Constants.GALLERY_REQUEST);
                                break;

                            case 1: //take from camera
                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                try {
                                    // With EXTRA_OUTPUT set, the camera writes the full image to
                                    // this file rather than returning it in the result Intent, so
                                    // the capture is later read through picturePath.
                                    File photoFile = GeneralFunctions.setUpImageFile(Constants.LOCAL_STORAGE_BASE_PATH_FOR_USER_PHOTOS);
                                    picturePath = photoFile.getAbsolutePath();
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                } catch (IOException | NullPointerException e) {
                                    // No file: storage not writable (null) or the file failed.
                                    e.printStackTrace();
                                    picturePath = null;
                                }
                                // Request code 1888 is handled by the non-gallery branch, which
                                // uses the picturePath set above; without one the camera is not
                                // started.
                                if (picturePath != null) startActivityForResult(takePictureIntent, Constants.CAMERA_REQUEST);
                                break;

                            case 2: //cancel
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .show();
    }

    private void registerUser() {
        //show progress dialog
        mMyCustomLoader.showProgressDialog(getString(R.string.registering_user));

        // Every value is a RequestBody keyed by its field name, and all of them go to registerUser
        // in one map.
        HashMap<String, RequestBody> map = new HashMap<>();

        //general params
        map.put("firstname", RetrofitUtils.stringToRequestBody(etFirstName.getText().toString().trim()));
        map.put("lastname", RetrofitUtils.stringToRequestBody(etLastName.getText().toString().trim()));
        map.put("email", RetrofitUtils.stringToRequestBody(etEmail.getText().toString().trim()));
        map.put("password", RetrofitUtils.stringToRequestBody(etPassword.getText().toString().trim()));

        if (imageFile != null) {
            map.put("profile_pic\"; filename=\"" + imageFile.getName(), RetrofitUtils.imageToRequestBody(imageFile));
        }

        // Without a known location, the latitude and longitude entries are left out rather than
        // sent empty.
        if (GeneralFunctions.getLocation() != null) {
            //user location provided
            map.put("latitude", RetrofitUtils.stringToRequestBody(String.valueOf(GeneralFunctions.getLocation().getLatitude())));
            map.put("longitude", RetrofitUtils.stringToRequestBody(String.valueOf(GeneralFunctions.getLocation().getLongitude())));
        }

        //send request
        final Call<PojoUserLogin> call = RestClient.get().registerUser(map);
        // enqueue delivers the callback later, possibly after the fragment has left its activity,
        // so both callbacks first check getActivity.
        call.enqueue(new Callback<PojoUserLogin>() {
            @Override
            public void onResponse(Response<PojoUserLogin> response, Retrofit retrofit) {
                try {
                    //control here if the fragment is not attached to the activity or is in backstack
                    if (getActivity() != null) {
                        call.cancel();
                        mMyCustomLoader.dismissProgressDialog();
                        PojoUserLogin pojoUserLogin = response.body();

                        // Two levels decide the outcome. The HTTP status must equal STATUS_CODE_OK
                        // and the body must be present; after that, the body's success flag
                        // chooses between signing in and showing the server's message.
                        if (response.code() == WebConstants.STATUS_CODE_OK && pojoUserLogin != null) {
                            if (pojoUserLogin.getSuccess() == WebConstants.RETROFIT_SUCCESS) {
                                // Each of the four tutorial counters is read and raised by one,
                                // through fresh UserPrefsManager instances.
                                new UserPrefsManager(getActivity()).setChatTuts(new UserPrefsManager(getActivity()).getChatTuts() + 1);
                                new UserPrefsManager(getActivity()).setExploreTuts(new UserPrefsManager(getActivity()).getExploreTuts() + 1);
                                new UserPrefsManager(getActivity()).setCreateCardTuts(new UserPrefsManager(getActivity()).getCreateCardTuts() + 1);
                                new UserPrefsManager(getActivity()).setSendCardTuts(new UserPrefsManager(getActivity()).getSendCardTuts() + 1);
                                // The profile and access token are saved before HomeActivity
                                // starts.
                                new UserPrefsManager(getActivity()).saveUserProfile(pojoUserLogin.getProfile(), pojoUserLogin.getAccess_token(), true);

                                //go to home activity
                                startActivity(new Intent(getActivity(), HomeActivity.class));
                                // Finishing the host activity takes the sign-up flow off the
                                // stack, so Back from home does not return here.
                                getActivity().finish();
                            } else {
                                mMyCustomLoader.showSnackBar(rootLayout, pojoUserLogin.getMsg());
                            }
                        } else {
                            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                        }
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException anywhere in handling the reply is only logged, and
                    // the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (getActivity() != null) {
                    call.cancel();
                    // The loader decides how the error is shown and attaches it to rootLayout.
                    mMyCustomLoader.handleRetrofitError(rootLayout);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture changes nothing, and the previous imageFile is kept.
        if (resultCode == Activity.RESULT_OK) {
            boolean isGalleryImage = false;
            try {
                // Only the gallery branch sets picturePath here; any other request code reuses the
                // path set before the camera opened, with isGalleryImage left false. The sampler
                // gets its arguments as strings: the path, the storage folder, the gallery flag
                // and the app bar height. getDimension returns float pixels, and the cast
                // truncates them, so 168.75 becomes 168.
                if (requestCode == Constants.GALLERY_REQUEST) {
                    // Get the Image from data

                    Uri selectedImage = data.getData();
                    // MediaStore.Images.Media.DATA is the column that holds the file path for the
                    // picked image's row.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Get the cursor
                    Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    // The finally closes the cursor even if reading the path throws. If query
                    // returns null, the exception goes to the outer catch instead.
                    try {
                        // Move to first row
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                    isGalleryImage = true;
                }

                // sample the picked image down in the background
                new GetSampledImage(this)
                        .execute(picturePath, Constants.LOCAL_STORAGE_BASE_PATH_FOR_USER_PHOTOS,
                                String.valueOf(isGalleryImage),
                                String.valueOf((int) getResources().getDimension(R.dimen.app_bar_height)));
            } catch (Exception e) {
                // Any failure here, such as missing data or a null cursor, is only logged, and no
                // image is sampled.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSampledImageAsyncPostExecute(File file) {
        //delete old image file to avoid mass accumulation on device
        if (imageFile != null && imageFile.exists()) {
            //delete profile pic
            imageFile.delete();
        }
        // The previous file is deleted before this assignment, so only the newest sampled picture
        // from this screen stays on disk. A null result leaves imageFile null, and no picture is
        // sent.
        imageFile = file;
        if (imageFile != null) {
            // File's toString gives its path, so the string becomes a file Uri that the drawee
            // loads.
            sdvUserImage.setImageURI(Uri.parse("file://" + imageFile));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so later callbacks must not touch them. imageFile is
        // dropped too, but its file on disk is not deleted.
        ButterKnife.unbind(this);
        imageFile = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader wraps the activity, so a reply after the view is gone can still use it.
        mMyCustomLoader = null;
    }
}
