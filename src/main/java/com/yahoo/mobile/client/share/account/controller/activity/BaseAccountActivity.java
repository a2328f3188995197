/*
 * Applies the library's account theme, when one is configured, to every screen that extends this
 * class.
 */
package com.yahoo.mobile.client.share.account.controller.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.yahoo.mobile.client.share.account.AccountTheme;

public class BaseAccountActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A theme id of 0 keeps the manifest theme; setTheme comes before super.onCreate so that
        // the theme is in place when the screen is created.
        int theme = AccountTheme.getThemeResId();
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
    }

}
