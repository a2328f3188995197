/*
 * Hosts the batch-delete screen for one store's saved products. The fragment reports confirm or
 * cancel through the listener interface. On confirm, a progress view is shown and the selected IDs
 * go to the shared product collection's batchRemove. The completion callback then either shows a
 * toast and finishes, or shows a slide-down error message. open starts the screen with a slide-up
 * animation, which finish and back undo with a slide-down.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View

import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityProductCollectionBatchDeleteBinding
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECProductCollectionBatchDeleteFragment
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class ECProductCollectionBatchDeleteActivity : ECBaseActivity(), ECProductCollectionBatchDeleteFragment.OnProductCollectionBatchDeleteListener {

    private val productCollection: CollectionManager = StoCollectionManager.productCollection
    /**
     * Created on the first message and reused for later ones.
     */
    private var slideDownMessagePopupWindow: ECSlideDownMessagePopupWindow? = null
    /**
     * Assigned in onCreate; read only by the confirm and completion callbacks, which come after
     * it.
     */
    private lateinit var progressView: View
    private var _binding: StoActivityProductCollectionBatchDeleteBinding? = null
    /**
     * Throws if read before onCreate sets _binding.
     */
    private val binding get() = _binding!!

    private fun showSlideDownMessage(message: String) {
        // Nothing is shown once isValid() is false.
        if (!isValid()) return
        val popupWindow = slideDownMessagePopupWindow
            ?: ECSlideDownMessagePopupWindow(this, message).also { slideDownMessagePopupWindow = it }
        // Anchored at the top of the content view.
        popupWindow.showAtLocation(window.findViewById<View>(android.R.id.content), Gravity.TOP, 0, 0)
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish() so the closing screen slides down.
        overridePendingTransition(R.anim.sto_stay_medium, R.anim.sto_exit_slidedown)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.sto_stay_medium, R.anim.sto_exit_slidedown)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = StoActivityProductCollectionBatchDeleteBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // A missing store ID becomes an empty string.
        val storeId = intent.getStringExtra(EXTRA_STORE_ID) ?: ""

        progressView = ViewUtils.inflateLoadingView(binding.batchDeleteProgress, View.GONE, false)

        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.apply {
            title = intent.getStringExtra(EXTRA_STORE_NAME)
            setDisplayHomeAsUpEnabled(true)
        }

        // After recreation the fragment manager restores the fragment, so only the listener is
        // reattached; adding a new fragment would stack a second one, and the listener itself is
        // not restored.
        val fragment = supportFragmentManager.findFragmentById(R.id.content_frame)
        if (fragment !is ECProductCollectionBatchDeleteFragment) {
            ECProductCollectionBatchDeleteFragment.newInstance(storeId).setOnProductCollectionBatchDeleteListener(this).also {
                supportFragmentManager.beginTransaction().replace(R.id.content_frame, it).commit()
            }
        } else {
            fragment.setOnProductCollectionBatchDeleteListener(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // respond to menu item selection
        when (item.itemId) {
            // Home closes the screen, and the result still comes from super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onProductCollectionBatchDeleteConfirmed(selectedProducts: List<ECProduct>) {
        progressView.visibility = View.VISIBLE

        // Products without an ID are dropped; for example, three selected products where one has a
        // null ID send two IDs.
        productCollection.batchRemove(selectedProducts.mapNotNull { it.productId }, onCompleteBatchDelete)
    }

    override fun onProductCollectionBatchDeleteCancelled() {
        finish()
    }

    /**
     * Checks isValid() first, so a callback arriving after the activity is gone touches no views,
     * not even the progress view.
     */
    private val onCompleteBatchDelete: CollectionManager.OnTaskCompleteListener = object : CollectionManager.OnTaskCompleteListener {
        override fun onComplete(error: Throwable?) {
            if (!isValid()) return
            if (error == null) {
                showToast(R.string.sto_error_remove_product_collection_success)
                finish()
            } else {
                showSlideDownMessage(string(R.string.sto_error_connection_problem))
            }
            // Runs after both outcomes, including after finish() on success.
            progressView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Keys shared by open and onCreate.
         */
        private const val EXTRA_STORE_ID = "storeId"
        private const val EXTRA_STORE_NAME = "storeName"

        /**
         * Launches the batch delete screen
         */
        fun open(activity: Activity, storeId: String, storeName: String?) {
            val intent = Intent(activity, ECProductCollectionBatchDeleteActivity::class.java)
            intent.putExtra(EXTRA_STORE_ID, storeId)
            // A null storeName leaves the toolbar without a title.
            intent.putExtra(EXTRA_STORE_NAME, storeName)
            activity.startActivity(intent)
            // The slide-up enter pairs with the slide-down exit in finish and onBackPressed.
            activity.overridePendingTransition(R.anim.sto_enter_slideup, R.anim.sto_stay_medium)
        }
    }
}
