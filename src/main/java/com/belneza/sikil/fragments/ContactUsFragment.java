/*
 * Sends a free-text query to the server with the stored access token, and closes the screen when
 * the server reports success. Views are bound in onViewCreated and released in onDestroyView. The
 * loader used for the progress dialog and snackbars is created on the first send and kept until
 * onDestroy. The toolbar's close icon hides the keyboard and pops the back stack.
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
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.PojoCommon;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ContactUsFragment extends Fragment {
	@Bind(R.id.rootLayout) LinearLayout rootLayout;
	@Bind(R.id.toolbar) Toolbar toolbar;
	@Bind(R.id.etQuery) EditText etQuery;

	private MyCustomLoader mMyCustomLoader;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contactus, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		toolbar.setNavigationIcon(R.drawable.ic_close);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GeneralFunctions.hideKeyboard(v, getActivity());
				getFragmentManager().popBackStackImmediate();
			}
		});
	}

	@OnClick(R.id.tvContact)
	public void sendFeeback() {
		// A blank or spaces-only query does nothing and shows no message; otherwise the trimmed
		// text is what gets sent.
		if (etQuery.getText().toString().trim().length() > 0) {
			// The loader is made on the first send and reused until the fragment is destroyed.
			if (mMyCustomLoader == null) mMyCustomLoader = new MyCustomLoader(getActivity());
			mMyCustomLoader.showProgressDialog(getString(R.string.loading));
			GeneralFunctions.hideKeyboard(etQuery, getActivity());
			final Call<PojoCommon> call = RestClient.get().contactUs(ApplicationGlobal.getAccessToken(), etQuery.getText().toString().trim());
			call.enqueue(new Callback<PojoCommon>() {
				@Override
				public void onResponse(Response<PojoCommon> response, Retrofit retrofit) {
					// A NullPointerException thrown while handling the reply is printed and
					// swallowed instead of crashing the app.
					try {
						// Replies that arrive after the fragment has left its activity are
						// ignored, so the dialog is not dismissed and no snackbar is shown.
						if (getActivity() != null) {
							call.cancel();
							mMyCustomLoader.dismissProgressDialog();
							PojoCommon pojoCommon = response.body();
							// A 200 reply with a body always shows the server's message; only a
							// success flag equal to RETROFIT_SUCCESS pops the screen, otherwise
							// the query stays for another try.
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
		// Released with the fragment, not the view: a reply can still arrive after the view is gone.
		if (mMyCustomLoader != null) mMyCustomLoader = null;
	}
}
