/*
 * Shows a horizontal strip of attribute filter buttons, and tapping one opens a drop-down picker
 * panel laid over the strip. setData loads the filters into the adapter. A click goes through
 * onAttributeClicked, which lets an optional listener veto it, asks for a scroll to top by local
 * broadcast, and opens the panel at once or on a later onLayout once the strip's top edge is
 * visible. setExpand keeps at most one button expanded, and the panel's dismiss listener collapses
 * it again. onFinishInflate creates the recycler view, layout manager and adapter, so it must run
 * before setData, setExpand or scrollToLastSelectedAttribute.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.syncScrollingStateTo
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

import java.lang.ref.WeakReference
import kotlin.math.max

open class AttributeSelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    internal lateinit var adapter: AttributeAdapter
    private lateinit var layoutManager: LinearLayoutManager
    internal lateinit var recyclerView: RecyclerView
    /**
     * Offset in pixels passed to scrollToPositionWithOffset, so the target button is placed this
     * far from the strip's start edge rather than flush against it.
     */
    private val autoScrollOffset = pixelSize(
            R.dimen.ymnc_attribute_selector_scroll_offset
    )
    private var conditionData: MNCSearchConditionData? = null

    /**
     * Last list given to setData; it is compared by identity to skip reloads, and
     * openAttributePanel does nothing while it is null or empty.
     */
    private var currentFilters: List<MNCSndFilter>? = null
    /**
     * Name of the single button currently drawn expanded, or null; setExpand collapses the
     * previous one before setting a new one.
     */
    private var expandedAttrName: String? = null
    private var onClickAttributeButtonListener: AttributeSelector.OnClickAttributeButtonListener? =
        null
    private var onFilterConfirmListener: IMNCOnFilterConfirmListener? = null
    private var attrFiltersPicker: AttributePicker? = null
    /**
     * Set when a click happens while the strip's top is clipped; onLayout consumes these two
     * fields once the top becomes visible. A later click overwrites the name.
     */
    private var pendingOpenAttributeName: String? = null
    private var pendingOpenPanelOnScrollToTop = false
    private var srpDataSource: MNCSrpDataSource? = null
    internal var trackingParams: MNCTrackingParams? = null
    /**
     * Reused buffers for getGlobalVisibleRect, so the check in onLayout allocates nothing on each
     * layout pass.
     */
    private val visibleRect = Rect()
    private val visibleOffset = Point()

    // This interface can be used to handle the event before entering the attribute panel.
    interface OnClickAttributeButtonListener {
        /**
         * Handles the click event of attribute button
         *
         * @param buttonData the data of a clicked button
         * @return false means the selector should go ahead to handle the click;
         *         true means the selector will bypass the click
         */
        fun onAttributeButtonClicked(buttonData: MNCSndFilter): Boolean
    }

    protected val onAttributeClicked = OnViewHolderClickListener { event ->
        (event.holder.configuration.data as? MNCSndFilter)?.let {
            // A listener returning true consumes the click entirely: nothing is expanded, no
            // scroll is requested and nothing is tracked.
            if (onClickAttributeButtonListener?.onAttributeButtonClicked(it) == true) {
                return@OnViewHolderClickListener
            }

            val attrName = it.title

            /*
                The attribute panel is anchored to this selector, so it is only opened once the
                top of this selector is visible. Otherwise it is opened on a later layout pass,
                after the SRP has been scrolled to the top.
             */
            requestSrpScrollToTop()
            getGlobalVisibleRect(visibleRect, visibleOffset)
            // visibleOffset holds the global position of this view's top-left corner and
            // visibleRect holds its visible part, so equal tops mean the top edge is not clipped.
            // For example, a view at global y = -40 gets a visible top of 0, the values differ,
            // and the open is deferred.
            if (visibleRect.top == visibleOffset.y) {
                setExpand(attrName, true)
                openAttributePanel(attrName)
            } else {
                pendingOpenPanelOnScrollToTop = true
                pendingOpenAttributeName = attrName
            }

            // Tracking
            val trackingParams = trackingParams
            val conditionData = conditionData
            if (trackingParams != null && conditionData != null) {
                // This writes the space id into the shared condition data before the event is
                // built from it.
                conditionData.spaceId = trackingParams.spaceId.toString()

                TrackEventPattern.AttributeNameClicked.createEvent(
                    trackingParams = trackingParams,
                    conditionData = conditionData
                ).withScreenName().apply {
                    // The cluster attribute is tracked under the localized category layer title,
                    // and every other attribute under its own title.
                    withContentName(
                        if (attrName == MNCSndFilter.clusterTitle) resources.getString(
                            R.string.ymnc_category_layer_title
                        ) else attrName
                    )
                    withSearchKeyword()
                }.send()
            }
        }
    }

    /**
     * Held as a field while the picker only gets a WeakReference to it, so this field keeps it
     * reachable for the selector's lifetime. It forwards to whatever listener is currently set,
     * which is null after detach.
     */
    private val onAttributeConfirmed = object : IMNCOnFilterConfirmListener {
        override fun onFiltersConfirmed(
            filterType: MNCFilterType,
            filterSet: IMNCUiFilterSet
        ) {
            onFilterConfirmListener?.onFiltersConfirmed(filterType, filterSet)
        }
    }

    /**
     * Collapses the expanded attribute, if any
     */
    private val onAttributePanelDismissed = PopupWindow.OnDismissListener {
        expandedAttrName?.let {
            setExpand(it, false)
        }
    }

    private fun openAttributePanel(attrName: String) {
        // The panel opens only after both setData and setTrackingParams have supplied their
        // values.
        val filters = currentFilters ?: return
        val conditionData = conditionData ?: return
        val dataSource = srpDataSource ?: return
        val trackingParams = trackingParams ?: return

        if (filters.isEmpty() || conditionData.isInStoreOrSeller()) {
            return
        }

        if (attrFiltersPicker?.isShowing == true) {
            return
        }

        (attrFiltersPicker ?: AttributePicker(context).also {
            attrFiltersPicker = it
        }).run {
            setData(
                dataSource,
                conditionData,
                trackingParams,
                filters,
                attrName,
                WeakReference(this@AttributeSelector),
                WeakReference(onAttributeConfirmed)
            )
            setOnDismissListener(onAttributePanelDismissed)
            // A drop-down normally appears below the anchor; shifting it up by this view's height
            // puts the panel's top at the selector's top, so the panel covers the strip.
            showAsDropDown(
                this@AttributeSelector,
                0,
                -this@AttributeSelector.height
            )
        }
    }

    private fun requestSrpScrollToTop() {
        // Sent within the app process; any receiver registered for this action performs the
        // scroll.
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("action_request_scroll_to_top"))
    }

    /**
     * Makes the layout manager has the same state as the [attributeSelector]
     */
    fun copyLayoutManagerStateFrom(attributeSelector: AttributeSelector) {
        attributeSelector.recyclerView.syncScrollingStateTo(recyclerView)
    }

    override fun onDetachedFromWindow() {
        // Dismissing a showing picker also fires onAttributePanelDismissed, which collapses the
        // expanded button, and it stops the popup from staying on screen for a detached anchor.
        onFilterConfirmListener = null
        attrFiltersPicker?.run {
            if (isShowing) {
                dismiss()
            }
        }
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Attaches the layout's children to this FrameLayout, which must happen before
        // findViewById below.
        inflate(context, R.layout.ymnc_attribute_selector, this)

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        recyclerView =
            findViewById<RecyclerView>(R.id.ymnc_attribute_selector_recycler_view).apply {
                // Without an item animator, notifyItemChanged in setExpand rebinds the button
                // without a change animation.
                itemAnimator = null
                layoutManager = this@AttributeSelector.layoutManager
                addItemDecoration(
                    AttributeItemDecoration()
                )
            }

        // setupAdapter is open for subclasses and relies on recyclerView already being assigned
        // above.
        setupAdapter()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val attrName = pendingOpenAttributeName
        // Retried on every layout pass until the top edge is visible; the pending state is cleared
        // only once the panel has been opened.
        if (pendingOpenPanelOnScrollToTop && attrName != null) {
            getGlobalVisibleRect(visibleRect, visibleOffset)
            if (visibleRect.top == visibleOffset.y) {
                setExpand(attrName, true)
                openAttributePanel(attrName)
                pendingOpenAttributeName = null
                pendingOpenPanelOnScrollToTop = false
            }
        }
    }

    protected open fun setupAdapter() {
        recyclerView.setHasFixedSize(true)
        adapter = AttributeAdapter().apply {
            eventHub {
                setOnClickListener(
                    AttributeViewHolder::class.java,
                    onAttributeClicked
                )
            }
        }
        recyclerView.adapter = adapter
    }

    fun scrollToLastSelectedAttribute() {
        // Targets the button just before the index the adapter reports, clamped at zero: a
        // reported 5 scrolls to 4, and 0 or -1 scrolls to 0.
        val index = max(0, adapter.findLastUpdateIndex() - 1)
        layoutManager.scrollToPositionWithOffset(index, autoScrollOffset)
    }

    fun setData(srpDataSource: MNCSrpDataSource,
                conditionData: MNCSearchConditionData,
                newFilters: List<MNCSndFilter>,
                skipSameFilters: Boolean) {
        // Identity, not equality: an equal but new list still reloads, and skipSameFilters = false
        // reloads even the same instance. A skipped call also leaves srpDataSource and
        // conditionData unchanged.
        if (currentFilters === newFilters && skipSameFilters) {
            return
        }
        currentFilters = newFilters
        this.srpDataSource = srpDataSource
        this.conditionData = conditionData
        adapter.clear()
        adapter.addAll(newFilters)
        adapter.notifyDataSetChanged()
    }

    /**
     * Sets the expanded state of the specific attribute button and recovers previous one at the
     * same time.
     *
     * @param attrName the name of the attribute that attached with the button
     * @param isExpanded whether to expand the attribute or not
     */
    fun setExpand(attrName: String, isExpanded: Boolean) {
        // expandedAttrName is cleared before the recursive call, so that call only collapses the
        // previous button and does not recurse again. For example, with A expanded, setExpand("B",
        // true) collapses A and then records "B".
        expandedAttrName?.let { preAttrName ->
            expandedAttrName = null
            setExpand(preAttrName, false)
        }

        // If no button has this name, expandedAttrName stays null.
        adapter.getByName(attrName)?.let {
            it.isExpanded = isExpanded
            adapter.notifyItemChanged(it)
            // Makes sure to clear the expanded attribute name when false is given
            expandedAttrName = if (isExpanded) attrName else null
        }
    }

    fun setOnClickAttributeButtonListener(
        listener: OnClickAttributeButtonListener
    ) {
        this.onClickAttributeButtonListener = listener
    }

    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener?) {
        this.onFilterConfirmListener = listener
    }

    fun setTrackingParams(trackingParams: MNCTrackingParams) {
        this.trackingParams = trackingParams
    }
}
