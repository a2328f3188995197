/*
 * Runs a store activity under Robolectric, starts sign-in from it, sends a successful result back
 * through the activity's shadow and checks that a registered sign-in listener fired. The profile
 * query is then answered by the fake GraphQL source. The store environment and the theme must be
 * in place before the activity is set up.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import com.yahoo.mobile.client.android.ecstore.StoEnvironment
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.network.StoFakeGraphQL
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Signing in from a store screen: the sign-in screen's result reaches the store's account handling, which tells the
 * store's listeners; the signed-in user's account page then reads the user's points and coupons.
 */
@RunWith(RobolectricTestRunner::class)
class ECBaseActivitySignInTest {

    @Test
    fun signInFromAStoreScreenReachesItsListenersAndTheAccountShowsThePoints() {
        // Only profileInfo gets an answer; usablePoint is a string in the JSON and ecouponCount a
        // number, hence the mixed list in the last assertion.
        StoFakeGraphQL.answer { query, _ ->
            if (query == "profileInfo") """{"data":{"rewardPointOverview":{"usablePoint":"250.5"},"myCoupons":{"ecouponCount":2}}}""" else null
        }
        // the store's environment, as the application's start sets it up (its image loaders and handlers unused here)
        StoEnvironment.setup(StoEnvironment.Config(unused(), unused(), unused(), unused(), unused()))
        val controller = Robolectric.buildActivity(ECBaseActivity::class.java)
        // Set on the built but not yet created activity, before setup() creates its views.
        controller.get().setTheme(R.style.Theme_ECStore)
        val activity = controller.setup().get()
        var signedIn = false
        ECAccountUtils.addAccountSignInListener(object : ECAccountUtils.OnAccountSignInResponse {
            override fun onSignInSuccess() { signedIn = true }
            override fun onSignInFailure(errorCode: Int) {}
        })

        ECAccountUtils.displaySignInActivity(activity)
        // Takes the intent that the sign-in call started for a result, so the result below is
        // returned against that same intent.
        val signInScreen = shadowOf(activity).nextStartedActivityForResult
        ShpTestEnvironment.signIn()
        shadowOf(activity).receiveResult(signInScreen.intent, Activity.RESULT_OK, Intent().putExtra("username", "jo"))
        // Runs anything the result delivery posted to the main looper before the listener's flag
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(signedIn)
        val profile = runBlocking { ECStoreClient.getProfileInfo() }!!
        assertEquals(listOf("250.5", 2), listOf(profile.rewardPointOverview?.usablePoint, profile.myCoupons?.ecouponCount))
    }

    /**
     * A JDK dynamic proxy for interface T whose every method returns null; T must be an interface
     * or newProxyInstance throws, and a method returning a primitive would fail on unboxing that
     * null.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T
}
