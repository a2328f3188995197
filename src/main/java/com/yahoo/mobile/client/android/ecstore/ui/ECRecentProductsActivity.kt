/*
 * Loads the browsed-product list on a background executor in onCreate and hands it, reversed, to
 * the Overview card view through StoRecentViewAdapter. sortedProducts is the shared state: the
 * task callback fills it, it is passed to the adapter, and onCardDismissed removes entries from it
 * by card position. Tapping a card sets the activity result and finishes, and an empty or missing
 * list shows a toast and finishes. onDestroy cancels the pending task, and Flurry events are
 * logged on start, click and dismiss.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.wirelesspienetwork.overview.views.Overview
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityRecentProductsBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECProducts
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.tasks.GetBrowsedProductTask
import com.yahoo.mobile.client.android.ecstore.tasks.GetSearchProductsTask
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoRecentViewAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoRecentViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import java.lang.ref.WeakReference

/**
 * Shows the recently browsed products as a stack of cards.
 * Closing the activity always uses the zoom-fade-out transition.
 */
class ECRecentProductsActivity:ECBaseActivity() {

	private var _binding: StoActivityRecentProductsBinding? = null
	/**
	 * checkNotNull throws IllegalStateException if this is read before onCreate assigns _binding.
	 */
	private val binding get() = checkNotNull(_binding)
	/**
	 * Positions reported by onCardDismissed are applied directly as indexes into this list.
	 */
	private val sortedProducts = ArrayList<ECProduct>()
	private var getBrowsedProductTask: GetBrowsedProductTask? = null
	private val onGetBrowsedTaskCompleted = object: OnTaskCompletedListener<ECProducts> {

		override fun onTaskCompleted(products: ECProducts?) {
			// A null result and a null product list both become empty, which takes the
			// toast-and-finish branch.
			val browsedProducts = products?.product ?: emptyList()
			if(browsedProducts.isNotEmpty()) {
				sortedProducts.clear()
				// For example, a stored list [A, B, C] becomes [C, B, A].
				sortedProducts.addAll(browsedProducts.reversed()) // show the stored list in reverse order
				binding.heartView.visibility = View.GONE
				// fromProductId and fromImageUrl are read from the intent in onCreate before the
				// task starts, so they are already set when this runs.
				binding.recentView.setTaskStack(StoRecentViewAdapter(sortedProducts,
						WeakReference(onProductClicked), fromProductId, fromImageUrl))
			} else {
				binding.heartView.visibility = View.GONE
				showToast(R.string.sto_recent_browsed_product_noresult)
				finish()
			}
		}
	}


	private var getSearchProductsTask: GetSearchProductsTask? = null
	private var fromProductId: String? = null
	private var fromImageUrl: String? = null

	private val onProductClicked = object: StoRecentViewAdapter.OnItemClickedListener {

		override fun onItemClicked(recentViewHolder: StoRecentViewHolder) {
			// If the tag is not an ECProduct, no result is set here and the finish() below still
			// runs.
			val product = (recentViewHolder.itemView.tag as? ECProduct)
			product?.let { selectedProduct ->
				recentViewHolder.container.bringToFront()
				// the same product as the current one: return a cancelled result
				if (fromProductId == selectedProduct.productId) {
					setResult(RESULT_CANCELED)
				} else {
					val intent = Intent()
					// Uses the same "productId" key this activity reads from its own starting
					// intent.
					intent.putExtra("productId", selectedProduct.productId)
					setResult(Activity.RESULT_OK, intent)
				}
				ECFlurryParams().also { params ->
					params.setTargetId(selectedProduct.productId)
					params.setTargetName(selectedProduct.productName)
					FlurryTracker.logFlurryEvent("moreitems_item_click", params)
				}
			}
			finish()
		}
	}


	private val onRecentViewCallback = object: Overview.RecentsViewCallbacks {
		override fun onAllCardsDismissed() {
			finish()
		}

		override fun onCardDismissed(position: Int) {
			val size = sortedProducts.size
			// Positions outside 0 until size are ignored, so nothing is removed, persisted or
			// logged for them.
			if(position in 0 until size) {
				val product = sortedProducts.removeAt(position)
				ECStoreClient.removeRecentBrowsedProduct(product)
				ECFlurryParams().also { ecFlurryParams ->
					ecFlurryParams.setTargetId(product.productId)
					ecFlurryParams.setTargetName(product.productName)
					FlurryTracker.logFlurryEvent("moreitems_delete_click", ecFlurryParams)
				}
			}
		}

	}

	/**
	 * Every finish in this class goes through here, so the close transition is applied on each
	 * path.
	 */
	override fun finish() {
		super.finish()
		overridePendingTransition(0, R.anim.sto_zoom_fade_out_dialog)
	}

	override fun onBackPressed() {
		super.onBackPressed()
		overridePendingTransition(0, R.anim.sto_zoom_fade_out_dialog)
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		_binding = StoActivityRecentProductsBinding.inflate(layoutInflater)
		setContentView(binding.root)
		// Either extra may be absent, which leaves the field null.
		fromProductId = intent.getStringExtra("productId")
		fromImageUrl = intent.getStringExtra("currentProductImg")
		binding.recentView.setCallbacks(onRecentViewCallback)
		// The task is kept so onDestroy can cancel it if it is still running.
		getBrowsedProductTask = GetBrowsedProductTask(onGetBrowsedTaskCompleted).also {

			it.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
		}
	}

	override fun onDestroy() {
		getBrowsedProductTask?.let{
			// cancel(true) allows the running task to be interrupted.
			it.cancel(true)
			getBrowsedProductTask = null
		}
		getSearchProductsTask?.let {
			it.cancel(true)
			getSearchProductsTask = null
		}
		super.onDestroy()
	}

	override fun onStart() {
		super.onStart()
		// Both events are logged each time onStart runs, including when the activity returns to
		// the foreground.
		ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_MORE_ITEMS).also {ecFlurryParams ->
			FlurryTracker.logFlurryEvent("page_view_classic", ecFlurryParams)
		}
		FlurryTracker.logFlurryEvent("moreitems_view_classic",
				ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_MORE_ITEMS))
	}

}
