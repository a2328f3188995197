/*
 * Mirrors collection changes onto the held fragment's favorite state: Add sets it, Remove clears
 * it, and other change types do nothing.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionItem
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager

private class ProductFavoriteChangedListener(
    private val fragment: ECProductItemActivityFragment,
) : CollectionManager.OnItemChangedListener {

    override fun onItemChanged(changeType: CollectionManager.ItemChangeType, item: CollectionItem) {
        // The update waits until the fragment is at least started, so it is not applied while the
        // fragment is stopped.
        fragment.lifecycleScope.launchWhenStarted {
            when (changeType) {
                CollectionManager.ItemChangeType.Add -> fragment.setFavoriteState(true)
                CollectionManager.ItemChangeType.Remove -> fragment.setFavoriteState(false)
                else -> {}
            }
        }
    }
}
