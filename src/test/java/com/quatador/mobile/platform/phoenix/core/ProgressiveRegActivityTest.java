package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.credentials.Credential;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Registration with the device's phone number: the number picked goes on to sign-up, also when the screen was recreated meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class ProgressiveRegActivityTest {

    /** AuthManager is one per process, but each test has a new application: start from a device with no account. */
    @Before
    public void newAuthManager() {
        ReflectionHelpers.setStaticField(AuthManager.class, "instance", null);
    }

    @Test
    public void aRecreatedScreenStartsSignUpWithTheNumberPicked() {
        Bundle saved = new Bundle();
        saved.putBoolean("saved_is_phone_selector_shown", true);
        ProgressiveRegActivity screen = Robolectric.buildActivity(ProgressiveRegActivity.class).create(saved).get();

        Intent picked = new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder("+886912345678").build());
        screen.onActivityResult(PhoneNumberProvider.REQUEST_CODE_PHONE_NUMBER, Activity.RESULT_OK, picked);

        ShadowActivity.IntentForResult signUp = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(9004, signUp.requestCode);
        assertTrue(String.valueOf(signUp.intent.getExtras()).contains("+886912345678"));
    }
}
