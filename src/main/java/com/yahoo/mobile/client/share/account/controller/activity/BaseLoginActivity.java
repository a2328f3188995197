/*
 * Base for account-authenticator login screens that start a LoginTask for a user id and route its
 * result. onCreate gets the account manager, reads the user id and flags from saved state or the
 * intent, and then calls the subclass hooks setupViews and onLoginReady in that order, while
 * onResume calls loadData each time. startLogin sends a request for the stored account's user
 * name, and onLoginResult sends the outcome to finishWithYid, the sign-up upgrade screen or
 * onLoginError. When opened from settings, success opens a service selection screen, and the
 * activity finishes only when that returns OK.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.accounts.AccountAuthenticatorActivity;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.LoginListener;
import com.yahoo.mobile.client.share.account.LoginResult;
import com.yahoo.mobile.client.share.account.LoginTask;
import com.yahoo.mobile.client.share.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLoginActivity extends AccountAuthenticatorActivity {

    protected String yid;
    protected LoginTask authTask;
    protected AccountManager accountManager;
    protected Handler handler = new Handler();
    protected ProgressDialog progressDialog;

    /**
     * Set to true only on a fresh start whose intent carries a non-empty yid, or when restored
     * from saved state.
     */
    protected boolean autoSignIn = false;

    /**
     * When true, startLogin passes no login listener and success leads to the service selection
     * screen instead of finishing.
     */
    protected boolean launchedFromSettings = false;

    /**
     * By default we use {@link LoginTask.LoginMode#SINGLETAP}
     */
    protected LoginTask.LoginMode loginMode = LoginTask.LoginMode.SINGLETAP;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // loadData runs before super.onResume on every resume, not only the first one.
        loadData();
        // With the hide-on-pause resource flag set, the window's decor view is hidden while paused
        // and shown again here.
        if(isHideOnPause()) {
            setDecorVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(isHideOnPause()) {
            setDecorVisibility(View.GONE);
        }
        super.onPause();
    }

    private void setDecorVisibility(int visibility) {
        // A missing window or decor view makes the visibility change a no-op.
        if (getWindow() == null || getWindow().getDecorView() == null) {
            return;
        }
        getWindow().getDecorView().setVisibility(visibility);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing is cancelled so it does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = (AccountManager) AccountManager.getInstance(this);
        // The user id and flags must be read before setupViews and onLoginReady, which run after
        // it.
        readSavedState(savedInstanceState);
        setupViews();
        onLoginReady();
    }

    protected void readSavedState(Bundle savedInstanceState) {
        // On recreation only yid is restored here; autoSignIn and launchedFromSettings stay false
        // until onRestoreInstanceState runs after onCreate, and the dark background is not
        // reapplied.
        if (savedInstanceState != null) {
            yid = savedInstanceState.getString("yid");
        } else {
            yid = getIntent().getStringExtra("yid");

            if(!StringUtils.isEmpty(yid)) {
                autoSignIn = true;
            }

            launchedFromSettings = getIntent().getBooleanExtra("account_launch_from_setting", false);

            // The dark window background is applied only when hide-on-pause is on and the screen
            // was opened from settings.
            if(isHideOnPause() && launchedFromSettings) {
                ColorDrawable bg = new ColorDrawable(getResources().getColor(R.color.account_background_dark));

                getWindow().setBackgroundDrawable(bg);
            }
        }
    }

    private boolean isHideOnPause() {
        return getResources().getBoolean(R.bool.ACCOUNT_HIDE_ON_PAUSE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onRestoreInstanceState and readSavedState.
        outState.putBoolean("account_launch_from_setting", launchedFromSettings);
        outState.putString("yid", yid);
        outState.putBoolean("account_auto_sign_in", autoSignIn);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        launchedFromSettings = savedInstanceState.getBoolean("account_launch_from_setting");
        yid = savedInstanceState.getString("yid");
        autoSignIn = savedInstanceState.getBoolean("account_auto_sign_in", false);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the search key is swallowed on login screens
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key-up event for search is consumed as well, so neither half of the key press
        // reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    protected abstract void setupViews();

    protected abstract void loadData();

    protected void startLogin(String loginMode) {
        authTask = new LoginTask(this);

        // When opened from settings, the manager's login listener is left out of the request.
        LoginListener cookies = launchedFromSettings ? null : accountManager.getLoginListener();

        // The user name comes from the account stored for yid, so that account is expected to
        // exist.
        String userName = accountManager.getAccount(yid).getUserName();
        LoginTask.LoginRequest request = new LoginTask.LoginRequest.Builder()
                .setUserName(userName)
                .setAutoSignIn(autoSignIn)
                .setLoginMode(loginMode)
                .build();

        authTask.start(request, cookies);
    }

    protected void setLoginMode(final LoginTask.LoginMode loginMode) {
        this.loginMode = loginMode;
        // The mode's string form is what startLogin passes to the request builder.
        startLogin(this.loginMode.toString());
    }

    public void onLoginResult(LoginResult.Status result, int errorCode, String errorMessage) {
        // The progress dialog is closed and cleared only while the activity is not finishing.
        if(!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }

        // SUCCESS and FAILURE with error code 107 both finish with errorMessage as the returned
        // yid; LIMITED_CAPABILITIES treats errorMessage as JSON for the upgrade screen; every
        // other case goes to onLoginError.
        switch (result) {
            case SUCCESS:
                finishWithYid(errorMessage);
                break;
            case FAILURE:
                if(errorCode == 107) {
                    finishWithYid(errorMessage);
                }
                else {
                    onLoginError(errorCode, errorMessage);
                }
                break;
            case LIMITED_CAPABILITIES:
                startSignUpUpgrade(errorMessage);
                break;
            default:
                onLoginError(errorCode, errorMessage);
        }
    }

    protected abstract void onLoginReady();

    protected abstract void onLoginError(int errorCode, String errorMessage);

    protected void finishWithYid(String returnedYid) {
        // An empty returned yid keeps the current one.
        if (!StringUtils.isEmpty(returnedYid)) {
            this.yid = returnedYid;
        }

        if (!launchedFromSettings) {
            // Outside settings, the account is marked logged in and the yid is returned as a
            // RESULT_OK extra.
            accountManager.setAccountLoggedIn(this.yid, true);

            Intent intent = new Intent();
            intent.putExtra("yid", this.yid);
            setResult(RESULT_OK, intent);

            finish();
        }
        else {
            // From settings, the activity stays open until request 905 comes back OK in
            // onActivityResult.
            Intent intent = new Intent(this, AccountServiceSelectActivity.class);
            intent.putExtra("yid", this.yid);
            startActivityForResult(intent, 905);
        }
    }

    protected void startSignUpUpgrade(String fallbackMessage) {
        try {
            // The message must be a JSON object; optString gives an empty string for a missing url
            // or provisionalCookies. Text that is not JSON starts no screen and leaves this
            // activity as it is.
            JSONObject content = new JSONObject(fallbackMessage);
            String upgradeUrl = content.optString("url");
            String provisionalCookies = content.optString("provisionalCookies");
            Intent intent = new Intent(BaseLoginActivity.this, SignUpActivity.class);
            intent.putExtra("request_code", 2);
            intent.putExtra("upgrade_url", upgradeUrl);
            intent.putExtra("provisional_cookies", provisionalCookies);
            startActivityForResult(intent, 922);
        } catch (JSONException exception) {}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only 905 from settings and 910 with RESULT_OK finish the activity; 910 passes its data
        // through, and other results are ignored.
        if(launchedFromSettings
                && requestCode == 905
                && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);

            finish();
        }
        else if (requestCode == 910
                && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);

            finish();
        }
    }

    protected boolean shouldNotifyListener() {
        // The listener is notified only when one is registered, the screen was not opened from
        // settings, and the intent asks for it with notify_listener.
        return accountManager.getLoginListener() != null
                && !launchedFromSettings
                && getIntent().getBooleanExtra("notify_listener", false);
    }
}
