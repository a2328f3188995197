package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;

/**
 * Offers the device's phone numbers (Google Play services' number hint picker) for sign-up; the
 * choice comes back to the activity's onActivityResult with request code 2777.
 */
class PhoneNumberProvider {
    static final int REQUEST_CODE_PHONE_NUMBER = 2777;

    private final Activity activity;

    PhoneNumberProvider(@NonNull Activity activity) {
        this.activity = activity;
    }

    void showPhoneNumberSelector() throws IntentSender.SendIntentException {
        final HintRequest hintRequest = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build();
        final PendingIntent intent = Credentials.getClient(activity).getHintPickerIntent(hintRequest);
        activity.startIntentSenderForResult(intent.getIntentSender(), REQUEST_CODE_PHONE_NUMBER, null, 0, 0, 0);
    }

    /**
     * The number picked, empty for another request or when none was picked.
     */
    @NonNull
    String getPhoneNumber(int requestCode, @Nullable Intent data) {
        if (requestCode != REQUEST_CODE_PHONE_NUMBER || data == null) {
            return "";
        }
        final Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
        return credential == null || credential.getId() == null ? "" : credential.getId();
    }
}
