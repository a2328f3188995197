/*
 * Runs a phone-number-first sign-up. On first creation it opens the phone number selector; when
 * that returns a number, it launches sign-up with the number as a query parameter, then passes the
 * sign-up result back to its caller and finishes. A flag saved in the instance state keeps the
 * selector from opening again when the activity is recreated.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.HashMap;

public class ProgressiveRegActivity extends BasePhoenixActivity {

    private static final int PROGRESSIVE_REG_REQ_CODE = 9004;
    boolean isPhoneSelectorShown;
    PhoneNumberProvider phoneNumberProvider;

    PhoneNumberProvider createPhoneNumberProvider() {
        return new PhoneNumberProvider(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the activity close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2777) {
            // RESULT_OK and 1001 both proceed; any other result ends the flow with no result set
            // here.
            if (resultCode == RESULT_OK || resultCode == 1001) {
                String phoneNumber = phoneNumberProvider.getPhoneNumber(requestCode, data);

                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phoneNumber);

                Auth.SignUp signUp = new Auth.SignUp().setSpecId("phoneregwithnodata");
                signUp.setCustomQueryParams(params);

                startActivityForResult(signUp.createSignUpIntent(this), PROGRESSIVE_REG_REQ_CODE);
            } else {
                finish();
            }
        } else if (requestCode == PROGRESSIVE_REG_REQ_CODE) {
            // The sign-up activity's result code and data are forwarded unchanged.
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prog_reg_activity);

        if (savedInstanceState != null) {
            isPhoneSelectorShown = savedInstanceState.getBoolean("saved_is_phone_selector_shown");
        }

        // Created on every creation, as the selector's result may come back to a recreated activity.
        phoneNumberProvider = createPhoneNumberProvider();
        // The flag is set before the selector opens, so a recreation restores true and does not
        // reopen it; if opening fails, the activity finishes.
        if (!isPhoneSelectorShown) {
            isPhoneSelectorShown = true;
            try {
                phoneNumberProvider.showPhoneNumberSelector();
            } catch (IntentSender.SendIntentException e) {
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("saved_is_phone_selector_shown", isPhoneSelectorShown);
        super.onSaveInstanceState(outState);
    }
}
