/*
 * Drop-down popup of actions for one store. It inflates a layout, fills in the store name and
 * average rating, and wires five buttons to click listeners. Each listener does one of three
 * things: it pushes a child fragment through the navigation controller, adds a store shortcut, or
 * hands the store's chat id to the caller's EventListener. It then logs tracking events and
 * dismisses the popup when the action actually ran. The overridden showAsDropDown aims the
 * triangle indicator at the anchor before the window appears. The window fills the parent's width,
 * wraps its content height, accepts touches without taking focus, and closes on an outside touch.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.storage.ECStoreBoothStorage
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECProductShoppingNoteFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECStoreContactFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECStoreShareFragment
import com.yahoo.mobile.client.android.ecstore.util.BucketUtils
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class ECStoreInfoPopUpWindow(
    context: Context,
    private val store: ECStore,
    private val eventListener: EventListener,
    private val navigationController: NavigationController
) : PopupWindow() {

    /**
     * Kept so showAsDropDown can aim the triangle indicator at whichever anchor is passed in.
     */
    private val rootView: AnchorRelativeLayout
    private val triangleView: ImageView
    private val storeName: TextView
    private val storeRate: TextView

    init {
        val contentView = inflate(R.layout.sto_popupwindow_storeinfo, context)
        // The screen width minus the margin on both sides. For example, a 1080 px screen with a 16
        // px margin gives 1048 px.
        contentView.minimumWidth = calculateContentWidth()

        // Throws ClassCastException if the layout's root view is not an AnchorRelativeLayout.
        rootView = contentView as AnchorRelativeLayout
        triangleView = contentView.findViewById(R.id.filter_anchor_triangle)
        storeName = contentView.findViewById(R.id.storeinfo_name)
        storeName.text = store.storeName
        storeRate = contentView.findViewById(R.id.storeinfo_rate)
        // A null average rating leaves the rating text empty.
        storeRate.text = store.ratingAvg?.toString()

        val shoppingnoteBtn = contentView.findViewById<Button>(R.id.storeinfo_shoppingnote)
        shoppingnoteBtn.getThrottle().setOnClickListener(createListenerForShoppingNote())
        val shortcutBtn = contentView.findViewById<Button>(R.id.storeinfo_shortcut)
        shortcutBtn.getThrottle().setOnClickListener(createListenerForAddShortcut())
        val shareStoreBtn = contentView.findViewById<Button>(R.id.storeinfo_share)
        shareStoreBtn.getThrottle().setOnClickListener(createListenerForShareStore())
        
        val storeFaqBtn = contentView.findViewById<Button>(R.id.storeinfo_faq)
        // Only the label depends on the chat bucket. Both branches attach the same ask-store
        // listener.
        if (BucketUtils.isEnableChat()) {
            storeFaqBtn.text = string(R.string.sto_chat_with_seller)
            storeFaqBtn.getThrottle().setOnClickListener(createListenerForAskStore())
        } else {
            storeFaqBtn.text = string(R.string.sto_store_faq)
            storeFaqBtn.getThrottle().setOnClickListener(createListenerForAskStore())
        }

        val storeInfoBtn = contentView.findViewById<Button>(R.id.storeinfo_contact)
        storeInfoBtn.getThrottle().setOnClickListener(createListenerForStoreInfo())

        setContentView(contentView)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isTouchable = true
        isFocusable = false
        isOutsideTouchable = true
        // A transparent drawable keeps the layout's own drawing visible behind the content.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun calculateContentWidth(): Int {
        return ViewUtils.getScreenWidth() - pixelOffset(R.dimen.sto_filter_window_margin) * 2
    }

    private fun createListenerForAddShortcut(): View.OnClickListener {
        return View.OnClickListener { view ->
            ViewUtils.addStoreShortcut(store)
            // Records the shortcut in booth storage, keyed by the store id.
            ECStoreBoothStorage.getInstance().setShortCutAdded(store.storeId)
            val storeId = store.storeId
            val storeName = store.storeName
            YI13NTracker.logEvent(
                "tap",
                ECEventParams("more_options", "add_shortcut", "store", storeId, storeName, 0, 0, null)
            )
            val flurryParams = ECFlurryParams()
            // These listeners are attached only to Buttons, so the cast holds. The link name is
            // the button's visible label.
            flurryParams.setLinkName(((view as Button).text?.toString()))
            // Falls back to "na" when the store has no name.
            flurryParams.setContentName(store.storeName ?: "na")
            FlurryTracker.logFlurryEvent(STORE_LISTING_OPTIONS_CLICK, flurryParams)

            SplunkTracker.logFavoriteStoreShortCut(store, "add", "from_user")
            // Dismissed only after all three trackers have logged the event.
            dismiss()
        }
    }

    private fun createListenerForAskStore(): View.OnClickListener {
        return View.OnClickListener { view ->
            val imUid = store.imUUID
            // When the store has no chat id, a tap does nothing: no callback, no logging, and the
            // popup stays open.
            if(imUid != null) {
                eventListener.onChatWithStore(imUid)
                val flurryParams = ECFlurryParams()
                flurryParams.setLinkName(((view as Button).text?.toString()))
                flurryParams.setContentName(store.storeName ?: "na")
                FlurryTracker.logFlurryEvent(STORE_LISTING_OPTIONS_CLICK, flurryParams)
                dismiss()
            }
        }
    }

    private fun createListenerForShareStore(): View.OnClickListener {
        return View.OnClickListener { view ->
            showStoreSharingPage(store)
            val flurryParams = ECFlurryParams()
            flurryParams.setLinkName(((view as Button).text?.toString()))
            flurryParams.setContentName(store.storeName ?: "na")
            FlurryTracker.logFlurryEvent(STORE_LISTING_OPTIONS_CLICK, flurryParams)
        }
    }

    private fun createListenerForShoppingNote(): View.OnClickListener {
        return View.OnClickListener { view ->
            showShoppingNotePage(store)
            val storeId = store.storeId
            val storeName = store.storeName
            YI13NTracker.logEvent(
                "tap",
                ECEventParams("more_options", "purchasing_notes", "store", storeId, storeName, 0, 0, null)
            )
            val flurryParams = ECFlurryParams()
            flurryParams.setLinkName(((view as Button).text?.toString()))
            flurryParams.setContentName(storeName ?: "na")
            FlurryTracker.logFlurryEvent(STORE_LISTING_OPTIONS_CLICK, flurryParams)
        }
    }

    private fun createListenerForStoreInfo(): View.OnClickListener {
        return View.OnClickListener { view ->
            showStoreContact(store)
            val flurryParams = ECFlurryParams()
            flurryParams.setLinkName(((view as Button).text?.toString()))
            flurryParams.setContentName(store.storeName ?: "na")
            FlurryTracker.logFlurryEvent(STORE_LISTING_OPTIONS_CLICK, flurryParams)
        }
    }

    private fun showShoppingNotePage(store: ECStore) {
        // The store id and the large image URL are what newInstance receives. A null id skips
        // navigation and leaves the popup open.
        val notes: String? = store.storeId
        val notesUrl: String? = store.largeImageUrl
        if (notes != null) {
            navigationController.pushChildFragment(
                ECProductShoppingNoteFragment.newInstance(notes, notesUrl),
                R.anim.sto_enter,
                R.anim.sto_exit
            )
            dismiss()
        }
    }

    private fun showStoreSharingPage(store: ECStore) {
        val storeShareFragment = ECStoreShareFragment.newInstance(store)
        navigationController.pushChildFragment(
            storeShareFragment,
            R.anim.sto_enter,
            R.anim.sto_exit
        )
        dismiss()
    }

    private fun showStoreContact(store: ECStore) {
        val storeId = store.storeId
        // A null or empty id pushes nothing and does not dismiss. The caller's tracking still
        // runs.
        if (!storeId.isNullOrEmpty()) {
            val contactFragment = ECStoreContactFragment.newInstance(storeId)
            navigationController.pushChildFragment(
                contactFragment,
                R.anim.sto_enter,
                R.anim.sto_exit
            )
            dismiss()
        }
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        // The indicator is set before super.showAsDropDown, so the triangle is already aimed when
        // the window appears.
        rootView.setAnchorIndicatorView(anchor, triangleView)
        super.showAsDropDown(anchor, xoff, yoff)
    }

    /**
     * Declared as a fun interface, so callers can pass a lambda that receives the store's chat id.
     */
    fun interface EventListener {
        fun onChatWithStore(storeUid: String)
    }

    private companion object {
        /**
         * Every button listener logs under this one event name. The button label and the store
         * name tell the events apart.
         */
        private const val STORE_LISTING_OPTIONS_CLICK = "storelisting_options_click"
    }
}
