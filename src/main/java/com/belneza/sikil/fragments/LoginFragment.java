/*
 * Shows a login screen whose toolbar close button hides the keyboard and pops the fragment off the
 * back stack. Its view fields are bound once the view exists, and the loader helper that shows
 * snack bars and progress dialogs is built once the activity exists; onClick and the network
 * callbacks rely on both. Tapping login checks that both fields are non-empty, posts the
 * credentials through RestClient, and on a success flag saves the profile and token and opens
 * HomeActivity. Tapping forgot password asks for an email in a dialog, sends it to the server and
 * shows the server's reply message.
 */
package com.belneza.sikil.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.belneza.sikil.R;
import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.views.SlidingFrameLayout;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.PojoCommon;
import com.belneza.sikil.webservices.pojos.PojoUserLogin;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * This is the fragment which is used for login purpose.
 *When user will tap on login button then its credentials will be checked, validation will be performed.
 *After validating it, credentials will be sent to server and on the basis of its response, user will be redirected to home screen
 */
public class LoginFragment extends Fragment {

    /**
     * Each bound field is set by ButterKnife.bind in onViewCreated and reset to null in
     * onDestroyView, so it holds a view only between those two calls.
     */
    @Bind(R.id.etEmail)
    EditText etEmail;
    @Bind(R.id.etPassword)
    EditText etPassword;
    @Bind(R.id.rootLayout)
    SlidingFrameLayout rootLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Used for snack bars, the progress dialog and error display; null before onActivityCreated
     * and after onDestroy.
     */
    private MyCustomLoader mMyCustomLoader;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here, before onActivityCreated runs, means toolbar and etEmail are already set
        // when that method uses them.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader needs the activity, so it is created here. It is dropped in onDestroy and
        // created again when the view is rebuilt.
        mMyCustomLoader = new MyCustomLoader(getActivity());
        toolbar.setNavigationIcon(R.drawable.ic_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, while the view that owns it is still attached, and
                // only then is the fragment popped.
                GeneralFunctions.hideKeyboard(v, getActivity());
                getFragmentManager().
                        popBackStackImmediate();
            }
        });
        // Focus goes to the email field and the keyboard is requested for it; SHOW_IMPLICIT is
        // only a request, which the system may ignore.
        etEmail.requestFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(etEmail, InputMethodManager.SHOW_IMPLICIT);
    }

    @OnClick({R.id.btLogin, R.id.tvForgotPwd})
    void onClick(View view) {
        // Both clickable views share this handler, so the view id picks the branch.
        switch (view.getId()) {
            case R.id.btLogin:

                // Trimming makes spaces-only input count as empty: "   " becomes "", which shows
                // empty_email and sends no request.
                String email = etEmail.getText().toString().trim();
                String password = etPassword.getText().toString().trim();

                // Email is checked first, so when both fields are empty only the email message
                // appears.
                if (email.isEmpty()) {
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_email));
                    return;
                }
                if (password.isEmpty()) {
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_pwd));
                    return;
                }

                // The dialog stays up until a callback dismisses it or reports the error.
                mMyCustomLoader.showProgressDialog(getString(R.string.loading));

                // Both fields are read and trimmed again, so the values sent match the ones just
                // checked.
                final Call<PojoUserLogin> call = RestClient.get().loginUser(etEmail.getText().toString().trim(),
                        etPassword.getText().toString().trim());

                // The request runs in the background and the callbacks arrive later, possibly
                // after the fragment has left its activity.
                call.enqueue(new Callback<PojoUserLogin>() {
                    @Override
                    public void onResponse(Response<PojoUserLogin> response, Retrofit retrofit) {
                        try {
                            // getActivity() is null once the fragment is detached, and then the
                            // reply is dropped without touching the views or the loader.
                            if (getActivity() != null) {

                                call.cancel();
                                mMyCustomLoader.dismissProgressDialog();

                                PojoUserLogin pojoUserLogin = response.body();

                                // A reply needs both status OK and a parsed body; an error status
                                // or an empty body shows the generic retrofit_failure message.
                                if (response.code() == WebConstants.STATUS_CODE_OK && pojoUserLogin != null) {

                                    /** 1 means successful login */
                                    if (pojoUserLogin.getSuccess() == WebConstants.RETROFIT_SUCCESS) {

                                        // The profile and access token are stored before the home
                                        // screen starts.
                                        new UserPrefsManager(getActivity()).saveUserProfile(pojoUserLogin.getProfile(),
                                                pojoUserLogin.getAccess_token(), false);

                                        startActivity(new Intent(getActivity(), HomeActivity.class));
                                        // Finishing the host activity keeps Back on the home
                                        // screen from returning to login.
                                        getActivity().finish();

                                    } else {
                                        // The server rejected the login, so its own message is
                                        // shown.
                                        mMyCustomLoader.showSnackBar(rootLayout, pojoUserLogin.getMsg());
                                    }
                                } else {
                                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (getActivity() != null) {
                            call.cancel();
                            // Network and conversion errors land here rather than in onResponse,
                            // and the loader reports them on rootLayout.
                            mMyCustomLoader.handleRetrofitError(rootLayout);
                        }
                    }
                });

                break;
            case R.id.tvForgotPwd:

                // The light-themed dialog takes an email-type text input; passing false for
                // allowEmptyInput keeps empty input from being submitted.
                new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
                        .title(R.string.app_name)
                        .titleColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                        .content(R.string.empty_email)
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                        .input(getString(R.string.hint_email), "", false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Only an input that passes isValidEmail closes the dialog and
                                // starts the request; anything else shows invalid_email and sends
                                // nothing.
                                if (GeneralFunctions.isValidEmail(input.toString().trim())) {
                                    dialog.dismiss();
                                    mMyCustomLoader.showProgressDialog(getString(R.string.loading));

                                    // The trimmed address is sent, matching the value that was
                                    // just validated.
                                    final Call<PojoCommon> call = RestClient.get().forgotPassword(input.toString().trim());

                                    call.enqueue(new Callback<PojoCommon>() {
                                        @Override
                                        public void onResponse(Response<PojoCommon> response, Retrofit retrofit) {
                                            try {
                                                // The same detached-fragment guard as the login
                                                // reply applies here.
                                                if (getActivity() != null) {

                                                    call.cancel();
                                                    mMyCustomLoader.dismissProgressDialog();

                                                    // As with login, status OK and a body are both
                                                    // required, and then the server's message is shown
                                                    // whatever it says.
                                                    if (response.code() == WebConstants.STATUS_CODE_OK && response.body() != null) {
                                                        mMyCustomLoader.showSnackBar(rootLayout, response.body().getMsg());
                                                    }else{
                                                        mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                                                    }
                                                }
                                            } catch (NullPointerException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            // Failures are reported only while the fragment still
                                            // has an activity.
                                            if (getActivity() != null) {
                                                call.cancel();
                                                mMyCustomLoader.handleRetrofitError(rootLayout);
                                            }
                                        }
                                    });
                                } else {
                                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.invalid_email));
                                }
                            }
                        })
                        .show();
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View fields are released with the view; the loader, which wraps the activity, with the
        // fragment, since a reply can still arrive after the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMyCustomLoader = null;
    }
}
