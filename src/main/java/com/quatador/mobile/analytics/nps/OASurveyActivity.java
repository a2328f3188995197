/*
 * Shows an NPS survey page in a WebView and turns its navigation into a result code and analytics
 * events. onCreate reads the base URL and survey instance id from the launching intent, builds the
 * WebView with the nested client, loads the allowed domains from a resource array and then loads
 * the base URL. When a page finishes, the client hides the progress bar. The first time the base
 * URL finishes, it also records the survey in OASurveyCache history and logs nps_survey_shown.
 * Every navigation is routed through handleUrl. The activity ends with RESULT_OK when the survey
 * reaches its end page or leaves the allowed domains, and with RESULT_CANCELED on a back press
 * when the WebView has no history left.
 */
package com.quatador.mobile.analytics.nps;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OASurveyActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private List<String> allowedDomains;
    private SurveyWebViewClient webViewClient;
    /**
     * Package-visible along with progressBar, so the nested client and handleUrl reach them
     * directly; both stay null until onCreate runs.
     */
    WebView webView;
    ProgressBar progressBar;

    private String baseUrl;
    private String surveyInstanceId;

    private void setupWebView() {
        webView = (WebView) findViewById(R.id.survey_webview);
        webView.setWebViewClient(getWebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void hideProgressBar(ProgressBar progressBar) {
        if (progressBar != null) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.survey_toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        // Defaults to true, so the action bar stays visible unless the launcher passes false.
        boolean setUpToolbar = intent.getBooleanExtra("toolbar_status", true);
        if (!setUpToolbar) {
            getSupportActionBar().hide();
        }

        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    String getBaseUrl() {
        return baseUrl;
    }

    SurveyWebViewClient getWebViewClient() {
        if (webViewClient == null) {
            webViewClient = new SurveyWebViewClient();
        }
        return webViewClient;
    }

    /**
     * Returns true on every path, so the WebView never follows a link by itself. An exact match of
     * the end page ends the survey. A host inside an allowed domain is loaded through loadUrl.
     * Anything else, including a URL with no host, also ends the survey with RESULT_OK and a
     * nps_survey_done event.
     */
    boolean handleUrl(Uri url){
        // Check if surveysite has redirected to the last page of the survey. If so set the
        // RESULT_OK, track the result and exit.
        Map<String, Object> customParams = new HashMap<>();
        if (url.toString().equals("https://s.yimg.com/uc/sf/nps/html/endpage_en.html")) {
            setResultCode(RESULT_OK);
            customParams.put("nps_survey_url", getBaseUrl());
            customParams.put("nps_survey_done_url", url.toString());
            EventLogger.getInstance().logNpsEvent("nps_survey_done", customParams);
            finish();
            return true;
        }

        boolean hostIsAllowed = false;
        String host = url.getHost();
        for (String allowedDomain : allowedDomains) {
            if (host != null && isHostInDomain(host, allowedDomain)) {
                hostIsAllowed = true;
                break;
            }
        }

        if (hostIsAllowed) {
            webView.loadUrl(url.toString());
        } else {
            // In summary, after opening external pages, close the webview and survey is done.
            setResultCode(RESULT_OK);
            customParams.put("nps_survey_url", getBaseUrl());
            customParams.put("nps_survey_done_url", url.toString());
            EventLogger.getInstance().logNpsEvent("nps_survey_done", customParams);
            finish();
        }
        return true;
    }

    /**
     * Matches the host itself or any subdomain by requiring a dot before the domain suffix: with
     * domain example.com, hosts example.com and a.example.com pass while badexample.com fails. A
     * domain given as .example.com keeps its dot, so only subdomains match. A null or empty domain
     * never matches.
     */
    private static boolean isHostInDomain(String host, String domain) {
        if (domain == null || domain.isEmpty()) {
            return false;
        }
        if (host.equals(domain)) {
            return true;
        }
        String suffix = domain.startsWith(".") ? domain : "." + domain;
        return host.endsWith(suffix);
    }

    /**
     * Sends an empty result Intent, so only the result code carries information back.
     */
    void setResultCode(int result) {
        Intent data = new Intent();
        setResult(result, data);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; only when no page is left does it cancel the
        // survey and log nps_survey_canceled.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Canceled the survey by back-press of backbutton.
            setResultCode(RESULT_CANCELED);
            Map<String, Object> customParams = new HashMap<>();
            customParams.put("nps_survey_url", getBaseUrl());
            EventLogger.getInstance().logNpsEvent("nps_survey_canceled", customParams);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nps_survey);

        // Obtain the intent of this Activity.
        Intent intent = getIntent();

        baseUrl = intent.getStringExtra("com.quatador.mobile.analytics.nps.OASurveyActivity.base-url");
        surveyInstanceId = intent.getStringExtra("com.quatador.mobile.analytics.nps.OASurveyActivity.survey-instance-id");

        // The WebView must exist before the base URL is loaded below, and allowedDomains must be
        // set before any navigation reaches handleUrl.
        setupWebView();

        progressBar = (ProgressBar) findViewById(R.id.survey_progressbar);
        allowedDomains = Arrays.asList(getResources().getStringArray(R.array.allowed_survey_domains));

        setupToolbar();
        Locale.getDefault().getLanguage();
        webView.loadUrl(getBaseUrl());
    }

    class SurveyWebViewClient extends WebViewClient {
        /**
         * Guards the shown event so that finishing the base URL again in the same client does not
         * log it or add it to history a second time.
         */
        boolean surveyShown = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgressBar(progressBar);
            super.onPageFinished(view, url);

            if (url.equals(getBaseUrl()) && !surveyShown) {
                surveyShown = true;

                // Notify the cache that the user should not be exposed to this survey again.
                OASurveyCache cache = OASurveyCache.getInstance();
                cache.addToHistory(getApplicationContext(), Uri.parse(url));
                Map<String, Object> customParams = new HashMap<>();
                customParams.put("nps_survey_url", url);
                customParams.put("paid", surveyInstanceId);
                EventLogger.getInstance().logNpsEvent("nps_survey_shown", customParams);
            }
        }

        /**
         * Older string-based callback; both overloads share handleUrl, so navigation is handled
         * the same way on every API level.
         */
        @Override
        @Deprecated
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(Uri.parse(url));
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(request.getUrl());
        }
    }
}
