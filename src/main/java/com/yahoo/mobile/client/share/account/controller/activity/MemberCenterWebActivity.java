/*
 * A web screen for a member-center page. It keeps clientAuth and requestPath from the launching
 * intent or saved state, and builds an https URL from the configured member-center domain, that
 * path, and done, embed, account and auth parameters. It finishes on start when the account for
 * yid is not active. It handles a refreshProfile dismissal before passing every dismissal on to
 * the parent.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.yahoo.mobile.client.share.account.Account;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.AccountSetupState;
import com.yahoo.mobile.client.share.account.url.UrlParams;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Map;

public class MemberCenterWebActivity extends DeviceSignalsActivity {
    protected Handler handler2;
    protected String clientAuth;

    protected String requestPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Both fields are filled before super.onCreate, so they are set by the time the parent's
        // creation code runs.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            clientAuth = getIntent().getStringExtra("clientAuth");
            requestPath = getIntent().getStringExtra("requestPath");
        }

        super.onCreate(savedInstanceState);

        // Created on the thread running onCreate, so delayed runnables are posted back to that
        // thread.
        handler2 = new Handler();
    }

    void restoreState(Bundle bundle) {
        clientAuth = bundle.getString("clientAuth");
        requestPath = bundle.getString("requestPath");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are saved so restoreState can read them back after recreation.
        outState.putString("clientAuth", clientAuth);
        outState.putString("requestPath", requestPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean shouldFinishOnStart() {
        // Returns true, so the screen finishes, when the account for yid is not active.
        return !(AccountManagerImpl.getInstance(this).getAccount(yid)
                .isActive());
    }

    @Override
    protected void onStart()  {
        super.onStart();

        AccountSetupState.notifyStarted(this);
    }


    private String showErrorDialog(String path) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        String domain = AccountManagerImpl.getMemberCenterDomain(getApplicationContext());
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("https").authority(domain).appendEncodedPath(path);
        appendParams(uriBuilder);

        return uriBuilder.toString();
    }

    @Override
    protected void appendParams(Uri.Builder uriBuilder) {
        AccountManagerImpl configuredAcctMgr = (AccountManagerImpl) AccountManagerImpl.getInstance(getApplicationContext());
        UrlParams p = new UrlParams(configuredAcctMgr);
        // .done and aembed=1 are always added, account and auth parameters come from yid, and
        // clientAuth is added only when present.
        p.put(".done", getDoneUrl());
        p.put("aembed", "1");
        p.addAccountParams(yid);
        p.addAuthParams(yid);
        if(this.clientAuth != null){
            p.put("clientAuth", this.clientAuth);
        }
        p.appendTo(uriBuilder);
    }

    @Override
    protected String getCurrentUrl() {
        return showErrorDialog(requestPath);
    }

    // Refreshes the account profile in the background after a delay when the page asks for it.
    @Override
    protected void handleDismissUrl(String clickedBtn, Map<String, String> params) {
        // Only the refreshProfile button gets extra handling. The account is looked up now, and
        // its refresh runs three seconds later on a background task.
        if("refreshProfile".equals(clickedBtn)) {
            returnParams = buildReturnParams(params);
            final Account account = AccountManagerImpl.getInstance(this).getAccount(yid);
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {

                    new AsyncTask<Object, Void, Void>() {

                        @Override
                        protected Void doInBackground(Object... accounts) {
                            ((Account) accounts[0]).refreshProfile();
                            return null;
                        }
                    }.execute(account);
                }

            }, 3000L);

            // Non-empty return parameters finish with a result; otherwise the screen finishes
            // without one. The parent still sees the dismissal afterwards.
            if (!StringUtils.isEmpty( returnParams )) {
                finishWithResult();
            } else {
                finishWithoutResult();
            }
        }
        super.handleDismissUrl(clickedBtn, params);
    }

    @Override
    protected boolean isReturnUrlAllowed() {
        return false;
    }

    @Override
    String getScreenName() {
        return "member_center";
    }

    @Override
    protected boolean shouldBypassCache() {
        return true;
    }
}
