/*
 * Shows the products picked for comparison as a horizontal list with a compare button, and reads
 * and writes a shared comparison manager instead of keeping its own product list. Adding or
 * removing a product updates the manager, refreshes the button and hint, and reports the change to
 * one optional listener; tapping a listed product removes it. While the banner is attached, a
 * local broadcast makes it reload the list from the manager, so other code that changes the
 * selection can keep it in sync.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import kotlin.jvm.JvmOverloads

class MNCFloatingCompareBanner @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val compareButton: Button by lazy {findViewById<Button>(R.id.ymnc_srp_compare_products_confirm)}
    private val compareHint: TextView by lazy {findViewById<TextView>(R.id.ymnc_compare_banner_hint)}
    private val recyclerView: RecyclerView by lazy {findViewById<RecyclerView>(R.id.ymnc_srp_compare_products)}

    private val adapter = CompareProductsAdapter()

    private var onProductChangedListener: OnProductChangedListener? = null

    init {
        FrameLayout.inflate(context, R.layout.ymnc_floating_compare_products_banner, this)
    }

    /**
     * Returns false, with no change and no notification, when the manager already holds the
     * product; otherwise it adds the product and reports it as added.
     */
    fun addProduct(product: MNCProduct): Boolean {
        if (!MNCProductsComparisonManager.isProductContains(product)) {
            MNCProductsComparisonManager.addProduct(product)
            updateState()
            notifyProductChanged(product, true)
            return true
        }
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Reloads on attach so the list reflects any selection changes made while the banner was
        // detached.
        updateViewFromData()

        // Registered here and unregistered on detach, so broadcasts refresh the banner only while
        // it is in a window.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(productsComparisonReceiver, IntentFilter("action_request_comparsion_products"))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (getContext() != null) {
            LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(productsComparisonReceiver)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Clicks on any product cell go to onCompareProductClicked, which removes that product
        // from the comparison.
        adapter.eventHub {
            setOnClickListener(CompareProductsViewHolder::class.java, onCompareProductClicked)
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        updateState()
    }

    /**
     * Delegates to the manager, then refreshes the button and hint before it tells the listener
     * with isAdded set to false.
     */
    fun removeProduct(product: MNCProduct) {
        MNCProductsComparisonManager.removeProduct(product)
        updateState()
        notifyProductChanged(product, false)
    }

    fun setOnProductChangedListener(onProductChangedListener: OnProductChangedListener?) {
        this.onProductChangedListener = onProductChangedListener
    }

    fun setOnStartComparisonListener(listener: OnClickListener) {
        compareButton.setOnClickListener(listener)
    }

    fun updateViewFromData() {
        adapter.submitList(MNCProductsComparisonManager.products)
        updateState()
    }

    private val onCompareProductClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Cells whose bound data is null or not an MNCProduct are ignored.
            event.holder.configuration.data
                    .let { it as? MNCProduct }?.let { data ->
                        removeProduct(data)
                    }
        }
    }

    private val productsComparisonReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateViewFromData()
        }
    }

    private fun notifyProductChanged(product: MNCProduct, isAdded: Boolean) {
        onProductChangedListener?.onProductChanged(product, isAdded)
    }

    private fun updateState() {
        // Comparing needs at least two products. With one product the button stays disabled but
        // the list is shown; with none, the hint replaces the list.
        compareButton.isEnabled = MNCProductsComparisonManager.productCount >= 2

        if (MNCProductsComparisonManager.productCount > 0) {
            compareHint.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        } else {
            compareHint.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    interface OnProductChangedListener {

        /**
         * Called when data added or removed from data model.
         *
         * @param isAdded indicate if the product is added or removed.
         */
        fun onProductChanged(product: MNCProduct, isAdded: Boolean)
    }
}
