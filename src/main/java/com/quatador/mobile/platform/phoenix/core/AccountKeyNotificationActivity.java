/*
 * Notification-launched variant of the account-key web view. It can be shown as a partial screen
 * that slides up below a translucent area. Intent extras set the auth path, a channel that is
 * added to the page URL, and the partial-screen mode. The extras are read before super.onCreate so
 * they are in place before the base class's creation steps run. A new intent reloads the extras,
 * account and page in place, and each resume cancels the account's pending auth notification.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

public class AccountKeyNotificationActivity extends AccountKeyActivity {
    public static final String KEY_AUTH_PATH = "path";
    public static final String KEY_CHANNEL = "channel";
    public static final String SHOW_PARTIAL_SCREEN = "show_partial_screen";
    /**
     * Read from the intent; chooses the layout in setContentView and the slide animations in
     * onCreate and finish.
     */
    private boolean showPartialScreen;

    private String channel;
    private void readIntentExtras() {
        showPartialScreen = getIntent().getBooleanExtra(SHOW_PARTIAL_SCREEN, false);
        mAuthPath = getIntent().getStringExtra(KEY_AUTH_PATH);
        channel = getIntent().getStringExtra(KEY_CHANNEL);
    }

    void refreshAccount() {
        mIAccount = AuthManager.getInstance(this).getAccount(userName);
        if (mIAccount != null) {
            NotificationUtils.cancelAuthNotification(this, mIAccount.getGUID());
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (showPartialScreen) {
            // Pairs with the slide-up in onCreate; a full-screen finish keeps the default
            // transition.
            overridePendingTransition(0, com.quatador.mobile.platform.phoenix.accountkey.R.anim.phoenix_slide_down);
        }
    }

    @Override
    protected String getUrl() {
        String url = super.getUrl();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // A channel such as push from AccountKeyAuthService is appended as channel=push; an empty
        // or missing channel leaves the base URL unchanged.
        if (!TextUtils.isEmpty(channel)) {
            builder.appendQueryParameter("channel", channel);
        }
        url = builder.build().toString();
        return url;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        readIntentExtras();
        super.onCreate(savedInstanceState);
        if (showPartialScreen) {
            overridePendingTransition(com.quatador.mobile.platform.phoenix.accountkey.R.anim.phoenix_slide_up, 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
        // String.valueOf turns a missing extra into the text "null" rather than a null reference.
        userName = String.valueOf(getIntent().getStringExtra("userName"));
        loadAccount();
        loadUrl(getUrl());
    }

    @Override
    protected void onResume() {
        // Each time the screen returns to the foreground, the matching account's auth notification
        // is cancelled.
        refreshAccount();
        super.onResume();
    }

    View topTranslucentView;
    @Override
    protected void setContentView() {
        // The partial layout has a translucent top area; tapping it closes the screen the same way
        // as back.
        if (showPartialScreen) {
            setContentViewOverridden(com.quatador.mobile.platform.phoenix.accountkey.R.layout.phoenix_webview_partial_screen);
            topTranslucentView = findViewById(com.quatador.mobile.platform.phoenix.accountkey.R.id.topTranslucentView);
            topTranslucentView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            super.setContentView();
        }
        // The window is stretched to full size in both modes.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public String getScreenName() {return "AccountKeyNotificationActivity";}
}
