package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public class ECFallbackQTAFragment extends ECWebPageFragment {

    // ====================== ECFragment methods ====================================================

    @Override
    protected void logScreen() {
        // intentionally empty: this screen is not logged
    }

    // ====================== Factory ===============================================================

    /**
     * Instantiate a new instance of fragment with parameters
     *
     * @param productId product id for QTA
     */
    public static ECFallbackQTAFragment newInstance(String productId) {
        final ECFallbackQTAFragment fragment = new ECFallbackQTAFragment();
        final Bundle args = new Bundle();
        // This key must match the one read in getUrl.
        args.putString("arg_product_id", productId);

        fragment.setArguments(args);
        return fragment;
    }

    // ====================== ECWebPageFragment methods =============================================

    @Override
    public String getUrl() {
        String url = "";
        // If the arguments or the product id are missing, the id is empty and the URL still ends
        // in "gdid=".
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String productId = args.getString("arg_product_id", "");
        // For example, product id 123 gives the base followed by "gdsale/gdqta.asp?gdid=123". The
        // id is appended as is, without encoding.
        url = WebConstants.URL_SHOPPING_BASE + "gdsale/gdqta.asp?gdid=" + productId;
        return url;
    }

    /**
     * Handle back press
     *
     * @return whether the back press has been handled by this Fragment or not
     */
    @Override
    public boolean onBackPressed() {
        // just finish the activity
        getActivity().finish();
        // This always consumes the back press and closes the whole activity instead of returning
        // to an earlier fragment.
        return true;
    }

    // ====================== Fragment lifecycle ====================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasSearchMenu(false);
        mTitle = getResources().getString(R.string.shp_product);
    }

    /**
     * The WebView settings are applied before the superclass handles the view.
     */
    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        // Set WebView settings
        final WebSettings webSettings = mWebView.getSettings();

        // Make the WebView show everything from the getgo
        mWebView.setInitialScale(100);

        // Adjust the webpage when viewport changes (such as accommodate little screens)
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Allow pinch zoom without showing the on-screen zoom controls
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // The superclass runs only after the settings above are in place.
        super.onViewCreated(view, savedInstanceState);
    }
}
