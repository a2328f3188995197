/*
 * Hosts the favourite-stores fragment in a Robolectric activity with no signed-in user and checks
 * that it shows its empty view with the sign-in button text. The set-up order matters. The
 * application context is registered and the shared environment configured before the activity is
 * built. The theme is set before setup() creates the activity. The fragment is committed
 * synchronously, and the main looper is drained so that posted work has run before the view is
 * read.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.DefaultImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/**
 * The favourite stores tab of a signed-out user shows its empty state: the sign-in hint and a button to sign in.
 */
@RunWith(RobolectricTestRunner::class)
class ECFavoriteStoreListFragmentTest {

    @Test
    fun signedOutUserSeesTheSignInHint() {
        val app = RuntimeEnvironment.getApplication()
        ContextRegistry.setApplicationContextRef(WeakReference(app))
        ECSuperEnvironment.setup(ECSuperConfig().apply {
            imageLoader = DefaultImageLoader()
            buildType = ECSuperBuildType.Release
        })
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // Set on the activity before setup() so that the views the fragment inflates use this
        // theme.
        controller.get().setTheme(R.style.Theme_ECStore)
        val activity = controller.setup().get()
        val fragment = ECFavoriteStoreListFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Runs the work the fragment posted to the main thread while it was attaching, so the
        // empty view's state is final.
        shadowOf(Looper.getMainLooper()).idle()

        val view = fragment.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.no_result_view).visibility)
        assertEquals(app.getString(R.string.sto_option_btn_log_in_first), view.findViewById<Button>(R.id.option_button).text.toString())
    }
}
