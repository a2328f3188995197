/*
 * Reuses ECSuperNavigationTest.Host as the tab shell and registers result listeners on the current
 * tab's child fragment manager. It then pushes the gate with a stub delegate that gives a fixed
 * age answer and waits for the age text to appear. The adult test confirms and expects the data
 * back with the gate popped to home. The minor test expects only the leave button and the skipped
 * result.
 */
package com.yahoo.mobile.client.android.libs.ecmix.r18

import android.os.Looper
import android.view.View
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperFragmentRestrictedContentPolicyBinding
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ECSuperNavigationTest
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The age gate as the search result listeners push it into the current tab: the member's age decides whether
 * it may agree, and the answer comes back as a fragment result while the page pops.
 */
@RunWith(RobolectricTestRunner::class)
class RestrictedContentPolicyFragmentTest {

    /**
     * What the listeners received, in order: the agreed data or the marker skipped.
     */
    private val results = mutableListOf<Any?>()

    /**
     * Signed in under one fixed id with a fixed age answer. requestLogin throws, so any login
     * attempt fails the test.
     */
    private fun member(adult: Boolean) = object : RestrictedContentPolicyDelegate {
        override val activeAccountGuid = "guid-1"
        override suspend fun isMemberComeOfAge(guid: String) = adult
        override fun requestLogin(onLoginSuccess: (String) -> Unit, onLoginFailed: () -> Unit) =
            error("signed in already")
    }

    @Before
    fun registerContext() {
        // Host's controllers are built after the context is registered.
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
    }

    private fun openGate(delegate: RestrictedContentPolicyDelegate): Pair<ECSuperNavigationTest.Host, EcsuperFragmentRestrictedContentPolicyBinding> {
        val host = Robolectric.buildActivity(ECSuperNavigationTest.Host::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = host.navigationController.getCurrentTabFragment() as ECSuperTabFragment
        // Registered before the gate is pushed, with host as lifecycle owner, so the gate's result
        // reaches these callbacks.
        tab.childFragmentManager.addRestrictedContentPolicyResultListener(host,
            onAgreed = { results.add(it) }, onIgnored = { results.add("skipped") })
        // The first argument is the data the caller gets back if the member agrees.
        val gate = RestrictedContentPolicyFragment.newInstance("search condition", delegate)
        host.navigationController.pushChildFragment(gate)
        // requireView throws unless the push has already created the gate's view.
        val binding = EcsuperFragmentRestrictedContentPolicyBinding.bind(gate.requireView())
        // The age is looked up off the main thread.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (binding.ageStateTv.visibility == View.VISIBLE) return host to binding
            Thread.sleep(20)
        }
        return host to binding
    }

    @Test
    fun anAdultAgreesAndTheCallerGetsItsDataBack() {
        val (host, binding) = openGate(member(adult = true))
        assertEquals(host.getString(R.string.ecmix_restricted_content_policy_above_18), binding.ageStateTv.text)
        assertEquals(View.VISIBLE, binding.confirmButton.visibility)

        binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The agreed callback gets exactly the data passed to newInstance.
        assertEquals(listOf<Any?>("search condition"), results)
        val tab = host.navigationController.getCurrentTabFragment() as ECSuperTabFragment
        // After the pop, the tab's top page is again the controller's top fragment.
        assertSame(tab.topFragment, host.navigationController.getTopFragment())
        assertEquals("home", tab.topFragment.toolbarTitle)
    }

    @Test
    fun aMinorCanOnlyLeave() {
        val (host, binding) = openGate(member(adult = false))
        assertEquals(host.getString(R.string.ecmix_restricted_content_policy_under_18), binding.ageStateTv.text)
        // A minor gets no confirm button, and the skip button reads as a forced leave.
        assertEquals(View.GONE, binding.confirmButton.visibility)
        assertEquals(host.getString(R.string.ecmix_restricted_content_policy_force_leave), binding.skipButton.text)

        binding.skipButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf<Any?>("skipped"), results)
    }
}
