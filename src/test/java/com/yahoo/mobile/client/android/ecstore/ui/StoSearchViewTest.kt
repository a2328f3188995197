package com.yahoo.mobile.client.android.ecstore.ui

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader.DefaultImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

/**
 * The store's toolbar search item expands into the store's search view (its search controller sets up
 * only a search item whose action view is a search view; the search box expands that item).
 */
@RunWith(RobolectricTestRunner::class)
class StoSearchViewTest {

    @Test
    fun searchMenuItemCarriesTheStoreSearchView() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        ECSuperEnvironment.setup(ECSuperConfig().apply {
            imageLoader = DefaultImageLoader()
            buildType = ECSuperBuildType.Release
        })
        val toolbar = Toolbar(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_ECStore))
        toolbar.inflateMenu(R.menu.sto_menu_main)

        val item = toolbar.menu.findItem(R.id.menu_search)
        assertTrue(item.actionView is StoSearchView)
        assertTrue(item.expandActionView())
    }
}
