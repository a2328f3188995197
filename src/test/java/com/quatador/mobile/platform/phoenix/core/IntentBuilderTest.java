/*
 * Tests the intent builders for the account screens: the target activity and extras of a comm
 * channel intent, the rule that it needs a channel, the rule that an account screen needs a
 * non-empty user name, and the legal screen intent with its launch type.
 */
package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The intents that the app opens the account screens with. */
@RunWith(RobolectricTestRunner.class)
public class IntentBuilderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCommChannelOpensItsPage() {
        // PHONE_VERIFY sets the comm_channel_path extra to the phones verification path checked
        // below.
        Intent intent = new IntentBuilder.CommChannelActivityIntent("jo")
                .setCommChannel(IntentBuilder.CommChannelActivityIntent.Channel.PHONE_VERIFY).build(context);
        assertEquals(CommChannelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("account/comm-channel/verify/phones", intent.getStringExtra("comm_channel_path"));
        assertEquals("jo", intent.getStringExtra("userName"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aCommChannelIntentNeedsItsChannel() {
        // Calling build without setCommChannel throws.
        new IntentBuilder.CommChannelActivityIntent("jo").build(context);
    }

    @Test(expected = IllegalArgumentException.class)
    public void anAccountScreenNeedsAUserName() {
        // The empty name is rejected in the constructor itself, before any build.
        new IntentBuilder.AccountInfoActivityIntent("");
    }

    @Test
    public void thePrivacyPolicyOpensTheLegalScreenWithItsType() {
        Intent intent = new LegalInformation.IntentBuilder().build(context, LegalInformation.PRIVACY_POLICY);
        assertEquals(TermsAndPrivacyActivity.class.getName(), intent.getComponent().getClassName());
        // 100 is only the value returned when the extra is missing; it differs from the expected
        // 101, so a missing extra fails the check.
        assertEquals(101, intent.getIntExtra(
                "com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.LegalLaunchType", 100));
    }
}
