/*
 * Builds Android launcher shortcuts that open ECShoppingActivity with an ACTION_VIEW intent
 * carrying a URL. createShoppingShortCuts registers four fixed dynamic shortcuts in one call.
 * Pinned shortcuts for a FlagshipStore or an ESStore get an id made of a prefix plus the catId or
 * storeId. That id is used to create the shortcut, to look it up in isShortCutPinned, and to
 * recover the content id through getStoreId. Every entry point reads the application context and
 * the shortcutManager getter, which yields null below N_MR1, so calls on older devices return
 * early instead of failing.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.annotation.TargetApi
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.base.ShpEnvironment
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.CustomTargetListener
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStore
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity

/**
 * Wraps ShortcutManager for the app's dynamic shortcuts and pinned store shortcuts.
 */
object ShortCutCompat {

    /**
     * createShoppingShortCuts registers these ids, and passing one to reportShortcutUsed refers to
     * the same dynamic entry.
     */
    const val SHORTCUT_ID_SEARCH = "search"
    const val SHORTCUT_ID_SHOPPING_CART = "shoppingCart"
    const val SHORTCUT_ID_ORDER_LIST = "orderList"
    const val SHORTCUT_ID_MY_ACCOUNT = "myAccount"
    /**
     * Keys for the extras on the shortcut intents: the link name is the shortcut's label text, and
     * the content id is only set on pinned store shortcuts.
     */
    const val EXTRA_SHORTCUT_LINKNAME = "extra_shortcut_linkname"
    const val EXTRA_SHORTCUT_CONTENT_ID = "extra_shortcut_content_id"

    /**
     * The prefixes keep flagship and store ids apart, so a flagship catId and a storeId with the
     * same value still give different shortcuts, for example flagship_7 and store_7.
     */
    private val SHORTCUT_ID_PREFIX_FLAGSHIP = "flagship_"
    private val SHORTCUT_ID_PREFIX_STORE = "store_"

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.O)
    fun FlagshipStore.createFlagshipPinnedShortCut() {
        // Support is checked here and again inside createPinnedShortCut, so the check also holds
        // when that helper is reached from the ESStore path.
        val context: Context = ECShoppingApplication.context
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return
        }
        // The target URL comes from substituting meta?.catId into URL_FORMAT_FLAGSHIP_STORE.
        createPinnedShortCut(
                getShortcutId(this),
                brandName,
                logo,
                String.format(WebConstants.URL_FORMAT_FLAGSHIP_STORE, meta?.catId)
        )
    }

    /**
     * The pin request can only happen after the icon has loaded as a bitmap, because the shortcut
     * is built inside the load callback. If the image never reaches onResourceReady, nothing is
     * requested.
     */
    private fun createPinnedShortCut(shortcutId: String, label: String, iconUrl: String, targetUrl: String) {
        val context: Context = ECShoppingApplication.context
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return
        }

        ShpEnvironment.config.imageLoader.loadImageAsBitmap(context, iconUrl, object : CustomTargetListener<Bitmap> {

            override fun onResourceReady(bitmap: Bitmap) {
                // For the content id extra, getStoreId strips the prefix again, so the id store_42
                // puts 42 on the intent.
                val shortcutInfo = ShortcutInfoCompat.Builder(context, shortcutId)
                        .setShortLabel(label)
                        .setLongLabel(label)
                        .setIcon(IconCompat.createWithBitmap(bitmap))
                        .setIntent(Intent(Intent.ACTION_VIEW,
                                Uri.parse(targetUrl),
                                context,
                                ECShoppingActivity::class.java)
                                .putExtra(EXTRA_SHORTCUT_CONTENT_ID, getStoreId(shortcutId))
                                .putExtra(EXTRA_SHORTCUT_LINKNAME, context.getString(R.string.shp_store_shortcut)))
                        .build()
                // The result intent is what the system broadcasts back through the PendingIntent
                // once the user confirms the pin.
                val pinnedShortcutCallbackIntent = ShortcutManagerCompat.createShortcutResultIntent(context, shortcutInfo)
                // Request code 0 and flags 0 are passed to getBroadcast.
                val pinnedShortcutCallbackPendingIntent = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallbackIntent, 0)
                // requestPinShortcut only asks the launcher, which shows its own confirmation; the
                // shortcut is pinned only if the user accepts.
                ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, pinnedShortcutCallbackPendingIntent.intentSender)
            }

            // Nothing is held here to release, because the bitmap is used only within
            // onResourceReady.
            override fun onLoadCleared() {
            }

        })
    }

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.N_MR1)
    fun createShoppingShortCuts() {
        // Returns without doing anything below N_MR1, where the getter yields null.
        val shortcutManager = shortcutManager ?: return

        val context = ECShoppingApplication.context
        // All four shortcuts share one shape: a single string resource serves as the short label,
        // the long label and the link-name extra, and a fixed URL sets the screen to open.
        val shortcutInfoSearch = ShortcutInfo.Builder(context, SHORTCUT_ID_SEARCH)
                .setShortLabel(context.getString(R.string.shp_search_products))
                .setLongLabel(context.getString(R.string.shp_search_products))
                .setIcon(Icon.createWithResource(context, R.drawable.shp_ic_shortcut_search))
                .setIntent(Intent(Intent.ACTION_VIEW,
                        Uri.parse(WebConstants.URL_MAIN_CATEGORY),
                        context,
                        ECShoppingActivity::class.java)
                        .putExtra(EXTRA_SHORTCUT_LINKNAME, context.getString(R.string.shp_search_products)))
                .build()
        val shortcutInfoCart = ShortcutInfo.Builder(context, SHORTCUT_ID_SHOPPING_CART)
                .setShortLabel(context.getString(R.string.shp_title_cart))
                .setLongLabel(context.getString(R.string.shp_title_cart))
                .setIcon(Icon.createWithResource(context, R.drawable.shp_ic_shortcut_cart))
                .setIntent(Intent(Intent.ACTION_VIEW,
                        Uri.parse(WebConstants.URL_CART_LIST),
                        context,
                        ECShoppingActivity::class.java)
                        .putExtra(EXTRA_SHORTCUT_LINKNAME, context.getString(R.string.shp_title_cart)))
                .build()
        val shortcutInfoOrderList = ShortcutInfo.Builder(context, SHORTCUT_ID_ORDER_LIST)
                .setShortLabel(context.getString(R.string.shp_order_list))
                .setLongLabel(context.getString(R.string.shp_order_list))
                .setIcon(Icon.createWithResource(context, R.drawable.shp_ic_shortcut_order))
                .setIntent(Intent(Intent.ACTION_VIEW,
                        Uri.parse(WebConstants.URL_ORDER_LIST),
                        context,
                        ECShoppingActivity::class.java)
                        .putExtra(EXTRA_SHORTCUT_LINKNAME, context.getString(R.string.shp_order_list)))
                .build()
        val shortcutInfoAccount = ShortcutInfo.Builder(context, SHORTCUT_ID_MY_ACCOUNT)
                .setShortLabel(context.getString(R.string.shp_title_passport))
                .setLongLabel(context.getString(R.string.shp_title_passport))
                .setIcon(Icon.createWithResource(context, R.drawable.shp_ic_shortcut_account))
                .setIntent(Intent(Intent.ACTION_VIEW,
                        Uri.parse(WebConstants.URL_ACCOUNT),
                        context,
                        ECShoppingActivity::class.java)
                        .putExtra(EXTRA_SHORTCUT_LINKNAME, context.getString(R.string.shp_title_passport)))
                .build()
        // Assigning dynamicShortcuts replaces the whole set, so repeated calls leave the same four
        // shortcuts instead of adding more.
        shortcutManager.dynamicShortcuts = listOf(shortcutInfoSearch, shortcutInfoCart, shortcutInfoOrderList, shortcutInfoAccount)
    }

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.O)
    fun ESStore.createStorePinnedShortCut() {
        // Same early exit as the flagship path; the target URL comes from substituting storeId
        // into URL_FORMAT_STORE_MAIN_PC.
        val context: Context = ECShoppingApplication.context
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return
        }
        createPinnedShortCut(
                getShortcutId(this),
                storeName,
                iconUrl,
                String.format(WebConstants.URL_FORMAT_STORE_MAIN_PC, storeId)
        )
    }

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.N_MR1)
    fun reportShortcutUsed(shortcutId: String) {
        // This is a no-op when no ShortcutManager is available.
        shortcutManager?.reportShortcutUsed(shortcutId)
    }

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.O)
    fun FlagshipStore.isShortCutPinned(): Boolean {
        // The id is built the same way as at creation, so the lookup matches the shortcut that
        // createFlagshipPinnedShortCut requested.
        return isShortCutPinned(getShortcutId(this))
    }

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.O)
    fun ESStore.isShortCutPinned(): Boolean {
        return isShortCutPinned(getShortcutId(this))
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun isShortCutPinned(shortcutId: String): Boolean {
        // Returns false both when pinning is unsupported and when the manager is null, so callers
        // cannot tell these two cases from "not pinned".
        val context: Context = ECShoppingApplication.context
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false
        }
        val shortcutManager = shortcutManager ?: return false
        // Scans the pinned list linearly and compares ids for exact equality, returning true at
        // the first match.
        val pinnedShortcuts = shortcutManager.pinnedShortcuts
        if (pinnedShortcuts != null) {
            for (shortcutInfo: ShortcutInfo in pinnedShortcuts) {
                if (shortcutId == shortcutInfo.id) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * A catId of 123 gives flagship_123.
     */
    private fun getShortcutId(flagshipStore: FlagshipStore): String {
        return SHORTCUT_ID_PREFIX_FLAGSHIP + flagshipStore.meta?.catId
    }

    /**
     * A storeId of 55 gives store_55.
     */
    private fun getShortcutId(store: ESStore): String {
        return SHORTCUT_ID_PREFIX_STORE + store.storeId
    }

    /**
     * The flagship prefix is tested first. An id with neither prefix comes back unchanged, so
     * search returns search.
     */
    internal fun getStoreId(shortcutId: String): String {
        if (shortcutId.startsWith(SHORTCUT_ID_PREFIX_FLAGSHIP)) {
            return shortcutId.replace(SHORTCUT_ID_PREFIX_FLAGSHIP, "")
        }
        return if (shortcutId.startsWith(SHORTCUT_ID_PREFIX_STORE)) {
            shortcutId.replace(SHORTCUT_ID_PREFIX_STORE, "")
        } else shortcutId
    }

    /**
     * The getter asks for the system service on every access instead of caching it, and returns
     * null below N_MR1.
     */
    @get:TargetApi(Build.VERSION_CODES.N_MR1)
    private val shortcutManager: ShortcutManager?
        get() {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                // ShortcutManager is not supported in this build / version
                null
            } else ContextCompat.getSystemService(ECShoppingApplication.context,
                    ShortcutManager::class.java)
        }

}
