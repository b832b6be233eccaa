/*
 * newInstance packs the type and url into the arguments, and onViewCreated reads them back, so the
 * fragment expects to be created through newInstance. The type picks the title and a fallback page
 * from WebConstants. The url argument wins whenever it is not empty.
 */
package com.belneza.sikil.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belneza.sikil.R;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.webservices.WebConstants;

/**
 * Shows the terms, privacy policy or about-us page: a title chosen by the type, one of the
 * Constants.WEBVIEW_* values, above a web view that loads the url, or the type's page on the
 * app's server when the url is empty.
 */
public class WebViewFragment extends Fragment {

    public static WebViewFragment newInstance(int type, String url) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        // Read back under the same key in onViewCreated.
        args.putInt("type", type);
        args.putString(Constants.INTENT_EXTRAS_URL, url);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = getArguments().getString(Constants.INTENT_EXTRAS_URL);
        // Stays null for a type outside the three cases, and then the title is left as in the
        // layout.
        String page = null;
        // For example, newInstance(WEBVIEW_PRIVACY_POLICY, "") loads ACTION_PRIVACY_POLICY under
        // the privacy title. A non-empty url loads that url under the same title.
        // TextUtils.isEmpty also counts a null url as empty.
        switch (getArguments().getInt("type")) {
            case Constants.WEBVIEW_TERMS_AND_CONDITIONS:
                ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.terms_and_conditions);
                page = WebConstants.ACTION_TERMS_AND_CONDITIONS;
                break;
            case Constants.WEBVIEW_PRIVACY_POLICY:
                ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.privacy_policy);
                page = WebConstants.ACTION_PRIVACY_POLICY;
                break;
            case Constants.WEBVIEW_ABOUT_US:
                ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.about_us);
                page = WebConstants.ACTION_ABOUT_US;
                break;
        }
        ((WebView) view.findViewById(R.id.webView)).loadUrl(TextUtils.isEmpty(url) ? page : url);
    }
}
