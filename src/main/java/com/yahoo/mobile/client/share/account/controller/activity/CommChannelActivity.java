/*
 * Web screen on the registration host for verifying a communication channel, such as a phone. Each
 * exit sets a result and then calls dismiss, which logs how the screen closed and finishes it. The
 * result Intent carries COMM_CHANNEL_TYPE and COMM_CHANNEL_STATUS: 0 for success, 1 for a failed
 * verification, 2 for a signed-out account, and -1 for a missing account. The account is checked
 * both at start and on every resume.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.analytics.EventParams;
import com.yahoo.mobile.client.share.account.controller.AccountUtils;
import com.yahoo.mobile.client.share.account.network.QueryParams;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Map;

/**
 * Renders the web page for verifying a communication channel.
 */
public class CommChannelActivity extends DeviceSignalsActivity {
    private int commType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is set before any inherited setup runs; it is -1
        // when absent.
        commType = getIntent().getIntExtra("INTENT_PARA_COMM_TYPE", -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean shouldFinishOnStart() {
        IAccount acc = AccountManager.getInstance(getApplicationContext()).getAccount(yahooId);
        // A missing account or a signed-out one closes the screen at start.
        return acc == null || !acc.isLoggedIn();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AccountUtils.logEvent("asdk_comm_channel_screen");
    }

    @Override
    public void onBackPressed() {
        // A back press returns RESULT_CANCELED with no data and is logged as a user cancel.
        setResult(Activity.RESULT_CANCELED);

        dismiss("cancel", true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IAccount acc = AccountManager.getInstance(getApplicationContext()).getAccount(yahooId);
        // Both the missing-account and signed-out cases return RESULT_OK with a status, so the
        // caller learns why the screen closed.
        if (acc == null) {
            setResult(Activity.RESULT_OK, buildResult(-1));
            dismiss("user_logged_out", false);
            return;
        }
        if (!acc.isLoggedIn()) {
            setResult(Activity.RESULT_OK, buildResult(2));
            dismiss("user_logged_out", false);
            return;
        }
    }

    private Intent buildResult(int status) {
        Intent in = new Intent();
        in.putExtra("COMM_CHANNEL_STATUS", status);
        in.putExtra("COMM_CHANNEL_TYPE", commType);
        return in;
    }

    /**
     * isUserCanceled is only passed to the log call; finishing happens in every case.
     */
    private void dismiss(String method, boolean isUserCanceled) {
        EventParams extra = new EventParams();
        extra.putValue("a_method", method);
        AccountUtils.logEvent(
                "asdk_comm_channel_screen_dismiss",
                isUserCanceled,
                extra);
        finish();
    }

    @Override
    protected String getCurrentUrl() {
        String host = AccountManager.getRegistrationHost(getApplicationContext());
        Uri.Builder ub = new Uri.Builder();
        ub.scheme("https")
                .authority(host)
                .appendEncodedPath("progreg/commchannel");

        // The query is built from the done URL, the skippable flag, the channel type and the
        // account info.
        syncAccountCookies().appendTo(ub);
        return ub.toString();
    }

    private QueryParams syncAccountCookies() {
        final AccountManager manager = (AccountManager) AccountManager.getInstance(getApplicationContext());
        final QueryParams params = new QueryParams(manager);
        params.put(".done", getDoneUrl());
        params.put("aembed", "1");

        final boolean skpipable = getIntent().getBooleanExtra("INTENT_PARA_SKIPPABLE", false);
        // skippable defaults to false and is sent as "1" or "0".
        params.put("skippable", skpipable ? "1" : "0");

        // 1 is the phone channel
        if (commType == 1) {
            params.put("type", "ph");
        }

        params.putAccountInfo(yahooId);

        return params;
    }

    @Override
    protected void onRedirectParams(WebView view, Map<String, String> params) {
        String status = params.get("status");
        // A missing or empty status counts as success, and the check ignores case: status=SUCCESS
        // gives 0, while status=fail gives 1 and is logged as verify_fail.
        if (StringUtils.isEmpty(status) || status.equalsIgnoreCase("success")) {
            setResult(Activity.RESULT_OK, buildResult(0));
            dismiss("success", false);
        } else {
            setResult(Activity.RESULT_OK, buildResult(1));
            dismiss("verify_fail", false);
        }
    }

    @Override
    protected void showNoInternetError() {
        final String msg = getString(R.string.account_no_internet_connection);
        final String ok = getString(R.string.account_ok);

        // Closing the no-internet dialog cancels the screen, but it is not logged as a user
        // cancel.
        showDialog(msg, ok, false, new ActionCallback() {
            @Override
            public void onAction(ActionResult actionResult) {
                setResult(Activity.RESULT_CANCELED);
                dismiss("cancel", false);
            }
        });
    }

    @Override
    String getScreenName() {
        return "comm_channel";
    }
}
