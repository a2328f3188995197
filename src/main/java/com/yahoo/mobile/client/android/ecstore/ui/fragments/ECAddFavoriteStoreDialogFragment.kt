/*
 * Asks the user to add a store to the favorite-store collection, a home-screen shortcut, or both,
 * depending on flags in a web URL. onCreate decodes the store from JSON and reads the URL and
 * tracking source from the arguments. onCreateDialog logs the show event and builds an alert whose
 * message comes from getMessage. The positive button does each action that the URL requests and
 * that is not already done, then logs the add. The neutral button uses NeverRemindClickListener,
 * and the negative button only closes the dialog.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.collection.StoStoreCollectionTaskHandler
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.fragment.ECDialogFragment
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.storage.ECStoreBoothStorage
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECAlertDialogBuilder
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.util.fromJson
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionItem
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager

class ECAddFavoriteStoreDialogFragment : ECDialogFragment() {

    private lateinit var store: ECStore
    private lateinit var storeUrl: String
    private lateinit var source: String
    /**
     * Shared collection that is checked when the message is chosen and again when the positive
     * button is clicked.
     */
    private val storeCollection: CollectionManager = StoCollectionManager.storeCollection

    /**
     * Example: logged in, URL holding both addfav=1 and addshortcut=1, store not favorited and no
     * shortcut yet gives the combined message. If the shortcut is already added, the favorite-only
     * message is used. If the user is logged out, the shortcut message is used.
     */
    private fun getMessage(): String {
        val isLogin = ECAccountUtils.isLogin()
        val boothStorage = ECStoreBoothStorage.getInstance()
        val isAddFavorite = storeUrl.contains(ADD_FAVORITE)
        val isAddShortcut = storeUrl.contains(ADD_SHORTCUT)
        val favorited = storeCollection.contains(store.storeId.orEmpty())
        return when {
            isLogin && isAddFavorite && isAddShortcut && !favorited &&
                    !boothStorage.isShortCutAdded(store.storeId) ->
                getString(R.string.sto_add_to_favorite_store_and_shortcut, store.getStoreName())
            isLogin && !favorited && isAddFavorite ->
                getString(R.string.sto_add_to_favorite_store, store.getStoreName())
            else -> getString(R.string.sto_add_to_shortcut, store.getStoreName())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireArguments().apply {
            // The store is stored as JSON. A missing ARG_STORE throws IllegalStateException.
            val storeNotNull: ECStore = getString(ARG_STORE)?.let {
                fromJson(ECStore::class.java, it)
            } ?: error("missing store")
            this@ECAddFavoriteStoreDialogFragment.store = storeNotNull

            // Defaults to an empty string, so every contains check is false and the positive
            // button adds nothing.
            storeUrl = getString(ARG_URL, "")
            source = getString(ARG_SOURCE, "")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Login state is captured when the dialog is built and is still used when the button is
        // clicked later.
        val isLogin = ECAccountUtils.isLogin()
        val boothStorage = ECStoreBoothStorage.getInstance()
        SplunkTracker.logFavoriteStoreShortCut(store, "show_dialog", source)

        return ECAlertDialogBuilder(requireActivity())
            .setTitle(R.string.sto_collect_store)
            .setMessage(getMessage())
            .setPositiveButton(R.string.sto_filterdlg_ok) { _, _ ->
                if (!FastClickUtils.isFastClick()) {
                    // With a null storeId the click does nothing, not even the link_add log.
                    store.storeId?.let { id ->
                        // add shortcut
                        if (!boothStorage.isShortCutAdded(store.storeId) &&
                            storeUrl.contains("addshortcut=1")) {
                            ViewUtils.addStoreShortcut(store)
                            // Recording the shortcut stops later dialogs from adding it again and
                            // stops getMessage from offering the combined message.
                            boothStorage.setShortCutAdded(store.storeId)
                        }
                        // add storeCollection
                        val favorited = storeCollection.contains(id)
                        // Membership is checked again at click time, so a store already favorited
                        // is not added a second time.
                        if (isLogin && !favorited && storeUrl.contains("addfav=1")) {
                            storeCollection.add(CollectionItem(id, store), StoStoreCollectionTaskHandler.AddStore())
                        }

                        SplunkTracker.logFavoriteStoreShortCut(store, "link_add", source)
                    }
                }
            }
            .setNeutralButton(R.string.sto_never_remind,
                NeverRemindClickListener
            )
            .setNegativeButton(R.string.sto_not_this_store, null)
            .create()
    }

    companion object {
        private const val ADD_FAVORITE = "addfav=1"
        private const val ADD_SHORTCUT = "addshortcut=1"
        private const val ARG_SOURCE = "argument_source"
        private const val ARG_STORE = "argument_ecstore"
        private const val ARG_URL = "argument_url"

        /**
         * storeString must be JSON that decodes to ECStore, because onCreate parses it.
         */
        fun newInstance(storeString: String, webUrl: String, source: String): ECAddFavoriteStoreDialogFragment {
            val args = bundleOf(
                ARG_STORE to storeString,
                ARG_URL to webUrl,
                ARG_SOURCE to source
            )
            return ECAddFavoriteStoreDialogFragment().apply {
                arguments = args
            }
        }
    }
}
