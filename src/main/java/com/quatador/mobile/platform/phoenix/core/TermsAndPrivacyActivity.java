/*
 * Opens the terms or privacy link in a Custom Tab and then closes itself. On a fresh start,
 * onCreate fetches the legal URLs for the user named in the intent through FetchLegalInfoUrlTask,
 * and the launch type picks which URL to open. Errors show a dialog and log a failure event with a
 * code. The launched flag is kept across recreation, so onResume finishes the activity once the
 * user returns from the browser.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.gms.common.wrappers.InstantApps;

import java.util.HashMap;
import java.util.Map;

/**
 * Legal Activity to fetch and open the appropriate link (terms or privacy)
 */
public class TermsAndPrivacyActivity extends BasePhoenixActivity {
    /**
     * Set just before the browser is started and saved under "saved_is_launched". When true, the
     * next onResume closes the activity.
     */
    boolean launched = false;

    private void showAlert(String text) {
        AlertUtils.showErrorDialog(this, text, true);
    }

    /**
     * Fetch the legal url (terms or privacy) selected by the launch type and begin the process
     * to open the link
     */
    void fetchLegalUrl() {
        // Launch type 100 selects terms and any other value selects privacy. A missing extra
        // defaults to 100, i.e. terms.
        final int launchType = getIntent().getIntExtra(
                "com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.LegalLaunchType",
                100);
        String userName = getIntent().getStringExtra(
                "com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.UserName");
        final String eventType = (launchType == 100) ?
                "phnx_legal_terms_start" :
                "phnx_legal_privacy_start";

        EventLogger.getInstance().logEvent(eventType, null);

        FetchLegalInfoUrlTask.OnFetchLegalInfoUrlListener onLegalInfoUrlListener =
                new FetchLegalInfoUrlTask.OnFetchLegalInfoUrlListener() {
                    private void handleLegalResponse(final int launchType,
                                                     final LegalInfoResponse response) {
                        if (launchType == 100) {
                            openLegalUrl(response.getTermsUrl());
                        } else {
                            openLegalUrl(response.getPrivacyUrl());
                        }
                    }

                    @Override
                    public void onSuccess(final LegalInfoResponse response) {
                        // The fetch listener may be called off the UI thread, so opening the link
                        // is posted to it; onError relies on showLinkRetrievalError posting its
                        // own dialog.
                        runOnUiThread(() -> handleLegalResponse(launchType, response));
                    }

                    @Override
                    public void onError(final int errorId) {
                        showLinkRetrievalError(errorId);
                    }
                };

        new FetchLegalInfoUrlTask(onLegalInfoUrlListener).execute(this, userName);
    }

    /**
     * To be called when a link retrieval fails in the FetchLegalInfo call chain
     *
     * @param errorId id for the type of error encountered
     */
    void showLinkRetrievalError(final int errorId) {
        final String errorMsg;
        Map<String, Object> params = new HashMap<>();

        // Maps error ids to messages and logged codes: 1 gives the no-internet text with
        // error_code 2, 2 gives error_code 3, and any other id gives error_code 1.
        if (errorId == 1) {
            errorMsg = getString(R.string.phoenix_no_internet_connection);
            params.put("error_code", 2);
            params.put("p_e_msg", "No Network");
        } else if (errorId == 2) {
            errorMsg = getString(R.string.phoenix_try_again_error);
            params.put("error_code", 3);
            params.put("p_e_msg", "Unable to parse server response to get final link");
        } else {
            errorMsg = getString(R.string.phoenix_try_again_error);
            params.put("error_code", 1);
            params.put("p_e_msg", "Something went wrong");
        }

        EventLogger.getInstance().logEvent("phnx_legal_link_retrieval_failure", params);
        runOnUiThread(() -> showAlert(errorMsg));
    }

    /**
     * Validate the link and open it in a Custom Tab.
     *
     * @param urlString the link to open on the browser
     */
    void openLegalUrl(final String urlString) {
        // A URL that fails Patterns.WEB_URL shows a dialog and logs error_code 6. The activity
        // stays open with launched still false.
        if (!Patterns.WEB_URL.matcher(urlString).matches()) {
            AlertUtils.showErrorDialog(this, getString(R.string.phoenix_try_again_error), true);
            Map<String, Object> params = new HashMap<>();
            params.put("error_code", 6);
            params.put("p_e_msg", "We received an invalid url for the tos or privacy link");
            EventLogger.getInstance().logEvent("phnx_legal_link_retrieval_failure", params);
            return;
        }
        EventLogger.getInstance().logEvent("phnx_legal_link_retrieval_success", null);
        // Open in a Custom Tab
        Uri legalUrl = Uri.parse(urlString);

        TypedValue tv = new TypedValue();
        // The Custom Tab toolbar takes its color from the theme's phoenixToolbarColor attribute,
        // resolved into tv.data.
        this.getTheme().resolveAttribute(R.attr.phoenixToolbarColor, tv, true);
        int color = tv.data;

        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(color)
                .build();

        // Set before startActivity; if the start fails, the catch block finishes the activity
        // anyway.
        launched = true;
        String packageName = UIUtils.CustomTabUtils.getBrowserPackageName(this, urlString);

        Intent intent = customTabsIntent.intent;
        // The browser package is pinned only outside instant apps; in an instant app the system
        // picks the handler.
        if (!InstantApps.isInstantApp(this)) {
            intent.setPackage(packageName);
        }
        intent.setData(legalUrl);

        intent.putExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE,
                CustomTabsIntent.NO_TITLE);

        // Keep the browser activity out of the history stack
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            // No browser could open the link, show an error toast and exit
            Log.e("TermsAndPrivacyActivity", "Exception because there are no browser on the device" + e);
            Toast.makeText(this, getString(R.string.phoenix_no_browser_available), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void finish() {
        // Every exit, whether after the browser returns, a failed launch or otherwise, logs
        // phnx_legal_end here.
        EventLogger.getInstance().logEvent("phnx_legal_end", null);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tos_privacy_activity);

        // On recreation the URL is not fetched again; only the launched flag is restored.
        if (savedInstanceState != null) {
            launched = savedInstanceState.getBoolean("saved_is_launched");
        } else {
            fetchLegalUrl();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate the fetch is still pending and launched is false, so
        // only a return from the browser closes the activity.
        if (launched) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("saved_is_launched", launched);
        super.onSaveInstanceState(outState);
    }
}
