package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.network.LocalHttpServer
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.lang.ref.WeakReference
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MNCSearchFragmentTest {

    @After
    fun tearDown() = MonocleApiClient.stopMockService()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun keywordSearchShowsTheProductsThatTheServiceFinds() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        MonocleEnvironment.setAppProperty(MNCAppProperty.Sas)
        val answer = """{"totalhitcount":1,"result":{"ecsearch":{"hits":[{"productId":"p1","title":"Desk lamp","price":"350","property":"5"}]}}}"""
        LocalHttpServer(mapOf("/api/uther/v1" to (200 to answer))).use { server ->
            MonocleApiClient.startMockService(server.url)
            val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
            controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            val activity = controller.setup().get()
            val conditionData = MNCSearchConditionData().apply {
                keyword = "lamp"
                // the host theme's ymncStyle, as the hosts that hand monocle a theme directly
                uiSpec.forceThemeId = activity.resources.getIdentifier("ThemeOverlay.Monocle", "style", activity.packageName)
            }
            val fragment = MNCSearchFragment.newInstance(conditionData)
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

            val deadline = System.currentTimeMillis() + 10_000
            while ("Desk lamp" !in texts(fragment.requireView()) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }

            assertTrue(texts(fragment.requireView()).toString(), "Desk lamp" in texts(fragment.requireView()))
            assertTrue(server.requests.first().contains("lamp"))
        }
    }
}
