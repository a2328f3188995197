package com.yahoo.mobile.client.android.ecauction.account

import android.app.Activity
import com.quatador.mobile.platform.phoenix.core.AccountSwitcherActivity
import com.quatador.mobile.platform.phoenix.core.ManageAccountsActivity
import com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The auction opens the account screens of the sign-in SDK for the results that its activity
 * hands to AccountListenerImpl: 1 sign-in, 2 account management, 3 the switcher.
 */
@RunWith(RobolectricTestRunner::class)
class AccountApiImplTest {

    @Test
    fun accountScreensOpenWithTheRequestCodesTheListenerReads() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val shadow = shadowOf(activity)
        val api = AccountApiImpl()

        api.signIn(activity)
        assertEquals(1, shadow.nextStartedActivityForResult.requestCode)

        api.manageAccounts(activity)
        shadow.nextStartedActivityForResult.let {
            assertEquals(2, it.requestCode)
            assertEquals(ManageAccountsActivity::class.java.name, it.intent.component?.className)
        }

        api.switchAccount(activity)
        shadow.nextStartedActivityForResult.let {
            assertEquals(3, it.requestCode)
            assertEquals(AccountSwitcherActivity::class.java.name, it.intent.component?.className)
        }

        // The legal texts open as plain screens, terms and privacy told apart by their launch type.
        val launchType = "com.quatador.mobile.platform.phoenix.core.TermsAndPrivacyActivity.LegalLaunchType"
        api.openTermOfServiceScreen(activity)
        shadow.nextStartedActivity.let {
            assertEquals(TermsAndPrivacyActivity::class.java.name, it.component?.className)
            assertEquals(100, it.getIntExtra(launchType, 0))
        }
        api.openPrivacyPolicyScreen(activity)
        assertEquals(101, shadow.nextStartedActivity.getIntExtra(launchType, 0))
    }
}
