package com.quatador.mobile.platform.phoenix.core;

import android.os.Bundle;

/**
 * The account's page to add or verify an e-mail address or phone number (the "comm_channel_path"
 * extra that IntentBuilder.CommChannelActivityIntent sets).
 */
public class CommChannelActivity extends AccountKeyActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mAuthPath = getIntent().getStringExtra("comm_channel_path");
        super.onCreate(savedInstanceState);
    }

    @Override
    String getScreenName() {
        return "CommChannelActivity";
    }
}
