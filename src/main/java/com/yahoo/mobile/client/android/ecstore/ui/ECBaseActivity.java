package com.yahoo.mobile.client.android.ecstore.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The store's activities. Unless a subclass turns shouldCheckGDPRByDefault off in its onCreate
 * (screens that add their own AccountTrapHandler, the splash and the blocker itself), the account
 * trap and EU blocker checks of AccountTrapHandler run while the activity is started.
 */
public class ECBaseActivity extends AppCompatActivity {

    private boolean shouldCheckGDPRByDefault = true;

    public boolean getShouldCheckGDPRByDefault() {
        return shouldCheckGDPRByDefault;
    }

    public void setShouldCheckGDPRByDefault(boolean shouldCheckGDPRByDefault) {
        this.shouldCheckGDPRByDefault = shouldCheckGDPRByDefault;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After the subclass's onCreate, which may have turned the check off.
        if (shouldCheckGDPRByDefault) {
            getLifecycle().addObserver(new AccountTrapHandler(this));
        }
    }
}
