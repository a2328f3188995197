/*
 * Settings screen for account lock, app lock and the app-lock timeout, all stored through
 * SecurityManager. Turning a lock on is applied at once when the device is secure, while turning
 * one off first asks for the device credential with request code 123 (account) or 234 (app).
 * onActivityResult stores the off state only on RESULT_OK and re-enables the lock otherwise.
 * onResume loads the switches from stored state, or, when the device is secure but the security
 * feature is unavailable, resets every setting and disables the controls.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

public class SecurityActivity extends BasePhoenixActivity{

    Toolbar toolbar;
    SwitchCompat accountLockSwitch;
    SwitchCompat appLockSwitch;
    LinearLayout timeoutConfigLayout;
    RadioGroup timeoutIntervalGroup;

    SecurityManager securityManager;

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
    }

    private void onNavigationClicked(View view) {
        finish();
    }

    @VisibleForTesting
    void updateTimeoutVisibility() {
        // Checking a radio button fires onTimeoutIntervalChanged, which writes the same interval
        // back to SecurityManager.
        if(appLockSwitch.isChecked()) {
            timeoutConfigLayout.setVisibility(View.VISIBLE);
            long time = securityManager.getAppLockTimeInterval(SecurityActivity.this);
            // Maps the stored interval to its TimeoutIntervals entry and checks that entry's radio
            // button.
            timeoutIntervalGroup.check(TimeoutIntervals.get(time).viewId());
        } else {
            timeoutConfigLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        securityManager = SecurityManager.getInstance();

        setContentView(R.layout.phoenix_security);

        toolbar = (Toolbar) findViewById(R.id.phoenix_security_toolbar);
        setupToolbar();

        accountLockSwitch = findViewById(R.id.account_security_switch);
        accountLockSwitch.setOnClickListener(this::onAccountLockSwitchClicked);

        appLockSwitch = findViewById(R.id.app_security_switch);
        appLockSwitch.setOnClickListener(this::onAppLockSwitchClicked);

        timeoutConfigLayout = findViewById(R.id.phoenix_security_configure_timeout);

        timeoutIntervalGroup = findViewById(R.id.phoenix_security_timeout_interval_group);
        // The listener is in place before onResume calls updateTimeoutVisibility, so every check
        // made there is also stored.
        timeoutIntervalGroup.setOnCheckedChangeListener(this::onTimeoutIntervalChanged);

        // Generate analytics event for shown screen
        EventLogger.getInstance().logUserEvent("phnx_sec_settings_shown", null);
    }

    private void onAppLockSwitchClicked(View view) {
        onAppLockToggled((SwitchCompat) view);
    }

    private void onAccountLockSwitchClicked(View view) {
        onAccountLockToggle((SwitchCompat) view);
    }

    private void onTimeoutIntervalChanged(final RadioGroup group, final int viewId) {
        onSelectAppLockInterval(viewId);
    }

    public void onAppLockToggled(SwitchCompat toggle) {
        // The switch has already toggled when the click listener runs, so isChecked reports the
        // new state the user asked for.
        if (!securityManager.isDeviceSecure(SecurityActivity.this)) {
            AlertUtils.showDeviceNotSecureDialog(this);
            // Turns the switch back off, since a lock cannot be enabled on a device without a
            // screen lock.
            toggle.setChecked(false);
        } else if (!toggle.isChecked()) {
            // The off state is not stored yet; onActivityResult stores it once the credential
            // check returns, and onResume then reloads the switch from storage.
            securityManager.confirmDeviceCredential(SecurityActivity.this, 234);
        } else {
            EventLogger.getInstance().logUserEvent("phnx_app_lock_on", null);
            securityManager.setAppLockEnabled(SecurityActivity.this, true);
            updateTimeoutVisibility();
        }
    }

    public void onAccountLockToggle(SwitchCompat toggle) {
        if (!securityManager.isDeviceSecure(SecurityActivity.this)) {
            AlertUtils.showDeviceNotSecureDialog(this);
            toggle.setChecked(false);
        } else if (!toggle.isChecked()) {
            securityManager.confirmDeviceCredential(SecurityActivity.this, 123);
        } else {
            EventLogger.getInstance().logUserEvent("phnx_account_lock_on", null);
            securityManager.setAccountLockEnabled(SecurityActivity.this, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stored values are shown either when the device is not secure or when the feature is
        // available; the reset branch runs only for a secure device without the feature.
        if (!securityManager.isDeviceSecure(SecurityActivity.this)
                || securityManager.isSecurityFeatureAvailable(SecurityActivity.this)) {
            accountLockSwitch.setChecked(securityManager.isAccountLockEnabled(this));
            appLockSwitch.setChecked(securityManager.isAppLockEnabled(this));
            updateTimeoutVisibility();
        } else {
            securityManager.setAccountLockEnabled(SecurityActivity.this, false);
            securityManager.setAppLockEnabled(SecurityActivity.this, false);
            securityManager.setAuthenticationEnabled(SecurityActivity.this, false);
            // The timeout goes back to ONE_MINUTE so a later enable starts from that interval.
            securityManager.setAppLockTimeout(SecurityActivity.this, TimeoutIntervals.ONE_MINUTE.value());
            accountLockSwitch.setEnabled(false);
            appLockSwitch.setEnabled(false);
            timeoutConfigLayout.setVisibility(View.GONE);
            timeoutIntervalGroup.setVisibility(View.GONE);
        }
    }

    public void onSelectAppLockInterval(final int id) {
        // Maps the checked radio button's view id back to its interval before storing its value.
        final TimeoutIntervals timeoutInterval = TimeoutIntervals.lookup(id);
        securityManager.setAppLockTimeout(SecurityActivity.this, timeoutInterval.value());
    }

    @Override
    protected void onActivityResult(final int request, final int result, final Intent data) {
        // Request codes 123 and 234 must match the confirmDeviceCredential calls in the toggle
        // handlers.
        if (result == Activity.RESULT_OK) {
            // Only RESULT_OK, meaning the credential was confirmed, turns a lock off; any other
            // result stores it as enabled again.
            if (request == 123) {
                EventLogger.getInstance().logUserEvent("phnx_account_lock_off", null);
                securityManager.setAccountLockEnabled(SecurityActivity.this, false);
            } else if (request == 234) {
                EventLogger.getInstance().logUserEvent("phnx_app_lock_off", null);
                securityManager.setAppLockEnabled(SecurityActivity.this, false);
            }
        } else {
            if (request == 123) {
                securityManager.setAccountLockEnabled(SecurityActivity.this, true);
            } else if (request == 234) {
                securityManager.setAppLockEnabled(SecurityActivity.this, true);
            }
        }
    }
}
