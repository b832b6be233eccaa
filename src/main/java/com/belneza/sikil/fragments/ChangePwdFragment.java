/*
 * Changes the user's password. The three text boxes are checked on the device, then the old and
 * new values are sent to the server with the stored access token. Views are bound in onViewCreated
 * and released in onDestroyView, while the loader that shows the progress dialog and snackbars
 * lives from onActivityCreated to onDestroy. A successful reply shows the server's message and
 * pops this fragment off the back stack; any other reply leaves it open so the user can try again.
 */
package com.belneza.sikil.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belneza.sikil.R;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.PojoCommon;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ChangePwdFragment extends Fragment {
	@Bind(R.id.rootLayout) LinearLayout rootLayout;
	@Bind(R.id.toolbar) Toolbar toolbar;
	@Bind(R.id.etOldPwd) EditText etOldPwd;
	@Bind(R.id.etNewPwd) EditText etNewPwd;
	@Bind(R.id.etConfirmPwd) EditText etConfirmPwd;

	private MyCustomLoader mMyCustomLoader;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_changepwd, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The loader is created here and cleared in onDestroy, so a reply that arrives after the
		// view is gone still finds it.
		mMyCustomLoader = new MyCustomLoader(getActivity());
		toolbar.setNavigationIcon(R.drawable.ic_close);
		// Hides the keyboard before popping so it does not stay open over the screen below;
		// popBackStackImmediate pops at once and does nothing if the back stack is empty.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GeneralFunctions.hideKeyboard(v, getActivity());
				getFragmentManager().popBackStackImmediate();
			}
		});
	}

	@OnClick(R.id.tvChangePwd)
	public void changePassword() {
		// The checks run in order and only the first failure is shown: old box blank, new box
		// blank, new length outside the inclusive MIN to MAX range, then new and confirm boxes
		// differing. Every value is trimmed first, so a box holding only spaces counts as blank,
		// and "  abc " is measured and sent as "abc".
		if (etOldPwd.getText().toString().trim().isEmpty()) {
			mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_old_pwd));
		} else if (etNewPwd.getText().toString().trim().isEmpty()) {
			mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.empty_new_pwd));
		} else if (!(etNewPwd.getText().toString().trim().length() >= Constants.MIN_PASSWORD_LENGTH && etNewPwd.getText().toString().trim().length() <= Constants.MAX_PASSWORD_LENGTH)) {
			mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.invalid_new_pwd));
		} else if (!(etNewPwd.getText().toString().trim()).equals(etConfirmPwd.getText().toString().trim())) {
			mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.new_pwd_not_matched));
		} else {
			mMyCustomLoader.showProgressDialog(getString(R.string.changing_password));
			GeneralFunctions.hideKeyboard(etConfirmPwd, getActivity());
			final Call<PojoCommon> call = RestClient.get().changePassword(ApplicationGlobal.getAccessToken(),
					etOldPwd.getText().toString().trim(), etNewPwd.getText().toString().trim());
			call.enqueue(new Callback<PojoCommon>() {
				@Override
				public void onResponse(Response<PojoCommon> response, Retrofit retrofit) {
					try {
						// A reply that arrives after the fragment has left its activity is
						// dropped: the dialog is not dismissed and no snackbar is shown.
						if (getActivity() != null) {
							call.cancel();
							mMyCustomLoader.dismissProgressDialog();
							PojoCommon pojoCommon = response.body();
							// Any 200 reply with a body shows the server's message, but the screen
							// closes only when the success flag matches; other codes or an empty
							// body get the generic failure text.
							if (response.code() == WebConstants.STATUS_CODE_OK && pojoCommon != null) {
								mMyCustomLoader.showSnackBar(rootLayout, response.body().getMsg());
								if (pojoCommon.getSuccess() == WebConstants.RETROFIT_SUCCESS) getFragmentManager().popBackStackImmediate();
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
						mMyCustomLoader.handleRetrofitError(rootLayout);
					}
				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The loader wraps the activity, so it is released with the fragment, not the view.
		mMyCustomLoader = null;
	}
}
