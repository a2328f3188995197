package com.yahoo.mobile.client.android.ecstore.util

import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.ui.ECStoreActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Pins a launcher shortcut that opens a store's booth. The shortcut's intent carries the same
 * extras that ViewUtils.removeStoreShortcut matches (intent_type SHORTCUT, the store as
 * intent_content), and its icon is the given drawable.
 */
class CreateShortcutHelper(
    private val context: Context,
    private val scope: CoroutineScope,
    @DrawableRes private val iconResId: Int
) {

    /**
     * onAdded runs on the main thread once the launcher has been asked; a launcher that cannot
     * pin shortcuts is not asked and onAdded does not run.
     */
    fun addStoreShortcut(store: ECStore, onAdded: () -> Unit) {
        scope.launch(Dispatchers.Main) {
            if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                return@launch
            }
            val intent = Intent(context, ECStoreActivity::class.java)
                .setAction(Intent.ACTION_MAIN)
                .putExtra("intent_type", ECConstants.IntentType.SHORTCUT.name)
                .putExtra("intent_content", store.toString())
            val label = store.getStoreName().ifEmpty { store.storeId ?: "" }
            val shortcut = ShortcutInfoCompat.Builder(context, "store_${store.storeId}")
                .setShortLabel(label)
                .setIcon(IconCompat.createWithResource(context, iconResId))
                .setIntent(intent)
                .build()
            if (ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)) {
                onAdded()
            }
        }
    }
}
