/*
 * A full-screen popup for refining one attribute filter of the SRP at a time, working on a cloned
 * draft of the SRP condition data until the user confirms or cancels. setData must run first: it
 * stores the SRP data source, conditions, filters and weak references to the SRP attribute
 * selector and confirm listener, then opens the panel for the given attribute. Checkbox and color
 * option clicks toggle items in the grid adapter, write the selection into the draft and reload
 * filters through the data source; the merged result rebuilds both selectors and reopens a panel.
 * A cluster option click confirms at once. Confirming copies the draft into the SRP conditions,
 * and cancelling resets the SRP selector from the untouched SRP data; both end in dismiss, which
 * cancels any pending reload and unregisters the back listener that showAsDropDown registered.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.FilterColorOptionViewHolder
import com.yahoo.mobile.client.android.monocle.filters.FilterDialogInitializer
import com.yahoo.mobile.client.android.monocle.filters.config.ColorConfigs
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilterMerger
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.hasFilter
import com.yahoo.mobile.client.android.monocle.util.BackEventDispatcher
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import java.lang.ref.WeakReference

/**
 * Popup list: "attr picker" which store Attribute data structure base on UiFilters
 */
internal class AttributePicker(private val context: Context) : MNCPopupWindow(context) {
    //region Listener and Click Event
    private val onBackPressedListener = object : BackEventDispatcher.OnBackPressedListener {
        // Consumes the back press by returning true and treats it as a cancel, so the draft is
        // dropped and the SRP selector is restored.
        override fun onBackPressed(): Boolean {
            cancelPicker()
            return true
        }
    }

    /**
     * Installed on the picker's own selector by openAttributePanel. Tapping the attribute that is
     * already expanded closes the picker as a cancel.
     */
    private val onAttrButtonClicked = object : AttributeSelector.OnClickAttributeButtonListener {
        override fun onAttributeButtonClicked(buttonData: MNCSndFilter): Boolean {
            if (buttonData.isExpanded) {
                cancelPicker()
                return true
            }

            val attrName = buttonData.title
            // While a reload is in flight, opening another panel now would show options built from
            // stale filters. The name is stored instead, and the success callback opens it after
            // merging. The early return also skips tracking for this tap.
            if (refreshOptionsRequest != null) {
                loadingView.visibility = View.VISIBLE
                pendingOpenAttrName = attrName
                return true
            } else {
                openAttributePanel(attrName)
                // Expands the same attribute in the SRP selector, so both selectors show the same
                // highlighted attribute.
                srpAttributeSelectorRef?.get()?.setExpand(attrName, true)
            }

            // Tracking is sent only when both tracking params and a draft exist.
            trackingParams?.let { trackingParams ->
                draftConditionData?.let { draftConditionData ->
                    val trackingAttrName = if (isClusterAttribute(attrName)) string(R.string.ymnc_category_layer_title) else attrName
                    TrackEventPattern.AttributeNameClicked.createEvent(trackingParams, draftConditionData).withScreenName()
                            .withContentName(trackingAttrName)
                            .withSearchKeyword()
                            .send()
                }
            }

            return true
        }
    }

    /**
     * Cluster options are single-choice. Tapping the option that is already checked does nothing.
     * Any other pick writes its filter and cluster name into the draft and confirms straight away
     * as a Cluster change, without a reload.
     */
    private val onClusterOptionClicked = OnViewHolderClickListener { event ->
        val holder = event.holder as ClusterOptionViewHolder
        val option = holder.configuration.data as? AttributeOption ?: return@OnViewHolderClickListener
        // No draft exists before setData, so the click is ignored.
        val conditionData = draftConditionData ?: return@OnViewHolderClickListener

        if (option.isChecked) {
            return@OnViewHolderClickListener
        }
        option.isChecked = true
        adapter.notifyItemChanged(holder.adapterPosition)
        conditionData.filterSet.updateFilter(option.filter)
        conditionData.cluster = option.clusterName

        confirmPicker(MNCFilterType.Cluster)
    }

    /**
     * Checkbox options are multi-select toggles. The change is notified with an
     * UpdateCheckStatePayload, so the item is rebound with a payload rather than as a full item
     * change.
     */
    private val onCheckBoxOptionClicked = OnViewHolderClickListener { event ->
        val holder = event.holder
        val option = holder.configuration.data as? AttributeOption ?: return@OnViewHolderClickListener

        option.let {
            it.isChecked = !it.isChecked
            adapter.notifyItemChanged(holder.adapterPosition, UpdateCheckStatePayload())

            if (it.isChecked) {
                trackingOptionChecked(it.filter) // only tracking checked action
            }
        }

        // refreshOptions reads every option's check state back into the draft, so the toggle above
        // must happen first.
        refreshOptions()
    }

    /**
     * Works the same way as the checkbox handler, except that it notifies a full item change
     * instead of a payload.
     */
    private val onColorOptionClicked = OnViewHolderClickListener { event ->
        val holder = event.holder
        val option = holder.configuration.data as? AttributeOption ?: return@OnViewHolderClickListener

        option.let {
            it.isChecked = !it.isChecked
            adapter.notifyItemChanged(holder.adapterPosition)

            if (it.isChecked) {
                trackingOptionChecked(it.filter) // only tracking checked action
            }
        }

        refreshOptions()
    }
    //endregion

    private var onFiltersConfirmedListenerRef: WeakReference<IMNCOnFilterConfirmListener>? = null

    private var srpDataSource: MNCSrpDataSource? = null
    /**
     * The same object the SRP holds. Only confirmPicker writes to it, by copying in the draft's
     * cluster and filter set.
     */
    private var srpConditionData: MNCSearchConditionData? = null  // keep SRP filter state
    /**
     * Held weakly, so the popup does not keep the SRP view alive; every use tolerates a cleared
     * reference.
     */
    private var srpAttributeSelectorRef: WeakReference<AttributeSelector>? = null  // keep SRP attribute selector state
    private var srpFilters: List<MNCSndFilter>? = null  // keep SRP filters
    /**
     * A clone made in setData, so edits made here reach the SRP only through confirmPicker.
     */
    private var draftConditionData: MNCSearchConditionData? = null  // the filter selections in this picker
    /**
     * Replaced by each successful reload's merged list; openAttributePanel and
     * createAttributeOptions build from it.
     */
    private var draftFilters: List<MNCSndFilter>? = null  // the filter collection in this picker, update along with pickerAttributeSelector
    /**
     * The attribute whose options the grid shows. refreshOptions and option tracking both need it.
     */
    private var selectedAttrName: String? = null
    /**
     * Non-null only while a reload is pending; the attribute button handler checks it to defer
     * panel switches.
     */
    private var refreshOptionsRequest: MNCCancellableRequest? = null
    private var trackingParams: MNCTrackingParams? = null
    /**
     * Set when an attribute is tapped during a reload, then consumed and cleared on success.
     */
    private var pendingOpenAttrName: String? = null

    // region View
    private val onBackPressedListenerRef = WeakReference<BackEventDispatcher.OnBackPressedListener>(onBackPressedListener)

    /**
     * These lazy lookups rely on init having set the content view before their first access.
     */
    private val confirmButton by lazy { contentView!!.findViewById<Button>(R.id.ymnc_filter_confirm_button) }
    private val confirmButtonGroup by lazy { contentView!!.findViewById<Group>(R.id.ymnc_filter_confirm_button_group) }
    private val pickerAttributeSelector by lazy { contentView!!.findViewById<AttributeExtendableSelector>(R.id.ymnc_attribute_selector) }

    /**
     * The span count of 2 is only a start; openAttributePanel replaces it for each panel through
     * getSpanCount.
     */
    private val layoutManager = GridLayoutManager(context, 2)

    /**
     * Keyed by filter name; createAttributeOptions drops color filters that have no entry here.
     */
    private val colorConfigs = ColorConfigs.createColorConfigs(context)

    private val adapter: AttributeOptionAdapter = AttributeOptionAdapter(colorConfigs)

    /**
     * The first access attaches the layout manager and adapter, which is why init touches this
     * property.
     */
    private val recyclerView by lazy {
        contentView!!.findViewById<RecyclerView>(R.id.ymnc_filters_container).also {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
    }

    private val loadingView by lazy { contentView!!.findViewById<MNCLoadingView>(R.id.ymnc_attribute_picker_loading_view) }
    // endregion

    init {
        val view = inflate(R.layout.ymnc_attribute_picker, context)
        // Animation style 0 shows and hides the window without animation.
        animationStyle = 0
        setContentView(view)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setIsDismissByTouchOutside(true)
        // A fully transparent background, so only the inflated layout is visible over the screen.
        setBackgroundDrawable(ColorDrawable(0))
        // The root fills the screen, so a tap on it that no child view handles cancels the picker.
        view.setOnClickListener {
            cancelPicker()
        }

        // attaches the layout manager and adapter to the list
        recyclerView
        // Routes clicks to one of the three handlers by view holder class.
        adapter.eventHub {
            setOnClickListener(FilterColorOptionViewHolder::class.java, onColorOptionClicked)
            setOnClickListener(ClusterOptionViewHolder::class.java, onClusterOptionClicked)
            setOnClickListener(CheckBoxOptionViewHolder::class.java, onCheckBoxOptionClicked)
        }
        // Removes the button's state list animator, so pressing it no longer animates elevation.
        confirmButton.stateListAnimator = null
    }

    /**
     * refreshOptions pushes draft conditions and merged filters into the SRP selector. This resets
     * that selector from the SRP's own conditions and its original filter list, which undoes those
     * changes.
     */
    private fun cancelPicker() {
        srpDataSource?.let {
            srpConditionData?.let { conditionData ->
                srpFilters?.let { filters ->
                    srpAttributeSelectorRef?.get()?.let { attrSelector ->
                        attrSelector.setData(it, conditionData, filters, false)
                        attrSelector.scrollToLastSelectedAttribute()
                    }
                }
            }
        }
        dismiss()
    }

    /**
     * Cancelling the request keeps its callback from touching views after the popup closes.
     * Unregistering the back listener matches the registration in showAsDropDown.
     */
    override fun dismiss() {
        refreshOptionsRequest?.cancel()
        BackEventDispatcher.unregisterListener(onBackPressedListenerRef)
        super.dismiss()
    }

    /**
     * Writes into the SRP condition object in place, so the SRP sees the draft's cluster and
     * filters. Returns without dismissing if setData has not run.
     */
    private fun confirmPicker(filterType: MNCFilterType) {
        val dataSource = srpDataSource ?: return
        val conditionData = srpConditionData ?: return
        val sourceConditionData = draftConditionData ?: return

        conditionData.cluster = sourceConditionData.cluster
        conditionData.filterSet.copyFrom(sourceConditionData.filterSet)
        srpAttributeSelectorRef?.get()?.let { srpAttributeSelector ->
            srpAttributeSelector.setData(dataSource, conditionData, draftFilters
                    ?: emptyList(), false)
            srpAttributeSelector.scrollToLastSelectedAttribute()
        }
        // The listener receives the SRP filter set, which now holds the draft's values, rather
        // than the draft itself.
        onFiltersConfirmedListenerRef?.get()?.onFiltersConfirmed(filterType, conditionData.filterSet)

        dismiss()
    }

    private fun refreshOptions() {
        val dataSource = srpDataSource ?: return
        val conditionData = draftConditionData ?: return
        val attrName = selectedAttrName ?: return

        // Writes the current check states into the draft before loading, so the request carries
        // the new selection.
        applySelectionTo(adapter, conditionData)

        // Cancels any earlier reload before starting one for the updated selection.
        refreshOptionsRequest?.cancel()

        // for options refreshing
        // update parameter to retrieve filter options from server side
        conditionData.limit = 1
        conditionData.spaceId = trackingParams?.spaceId?.toString()
        // The draft doubles as the request's conditions, with limit 1, because only the returned
        // sndFilters are used. confirmPicker copies only the cluster and filter set, so limit and
        // spaceId stay on the draft.
        refreshOptionsRequest = dataSource.load(conditionData, object : IMNCSrpDataLoadedListener {
            override fun onSuccess(searchResult: MNCSearchResult?) {
                refreshOptionsRequest = null
                loadingView.visibility = View.GONE
                // A null result only hides the loading view and leaves the filters and panel
                // unchanged.
                searchResult?.let {
                    val sndFilters = searchResult.sndFilters
                    // Merges the current draft filters with the server's sndFilters, based on the
                    // draft conditions.
                    val filters = MNCSndFilterMerger(conditionData, draftFilters, sndFilters).merge()
                    srpAttributeSelectorRef?.get()?.let { srpAttributeSelector ->
                        srpAttributeSelector.setData(dataSource, conditionData, filters, false)
                        srpAttributeSelector.scrollToLastSelectedAttribute()
                    }
                    pickerAttributeSelector.setData(dataSource, conditionData, filters, false)
                    pickerAttributeSelector.scrollToLastSelectedAttribute()
                    // Assigned before openAttributePanel, which builds its options from
                    // draftFilters.
                    draftFilters = filters
                    // An attribute tapped during the reload takes priority. Otherwise the current
                    // panel is rebuilt from the merged list. For example, check an option under
                    // one attribute, then tap another attribute while the load runs: on success
                    // the second attribute opens and the pending name is cleared.
                    openAttributePanel(pendingOpenAttrName ?: attrName)
                    pendingOpenAttrName = null
                }
            }

            // On failure, only the request is cleared and the loading view hidden. The draft keeps
            // the new selection, but the options and filters are not rebuilt.
            override fun onFailure(statusCode: Int, message: String?) {
                refreshOptionsRequest = null
                loadingView.visibility = View.GONE
            }
        })
    }

    /**
     * The content name joins the attribute and filter names with an underscore, so attribute
     * "Size" and filter "M" send "Size_M". Nothing is sent without a selected attribute.
     */
    private fun trackingOptionChecked(filter: MNCUiFilter) {
        draftConditionData?.let { draftConditionData ->
            trackingParams?.let { trackingParams ->
                selectedAttrName?.let { attrName ->
                    TrackEventPattern.AttributeValueClicked.createEvent(trackingParams, draftConditionData).withScreenName().withContentType("attribute")
                            .withContentName("${attrName}_${filter.name}")
                            .withSearchKeyword()
                            .send()
                }
            }
        }
    }

    /**
     * Passes each option's check state into the filter set, both checked and unchecked. If at
     * least one option is checked, it stamps updateUiTime on the attribute entry named by
     * selectedAttrName. With zero options nothing changes.
     */
    private fun applySelectionTo(adapter: AttributeOptionAdapter, conditionData: MNCSearchConditionData) {
        val filterSet = conditionData.filterSet
        val optionCount = adapter.itemCount
        var hasChecked = false
        for (i in 0 until optionCount) {
            val option = adapter[i]
            filterSet.updateFilter(option.filter, option.isChecked)
            hasChecked = hasChecked || option.isChecked
        }

        if (hasChecked) {
            filterSet.attributes.find { it.attribute == selectedAttrName }?.updateUiTime = System.currentTimeMillis()
        }
    }

    /**
     * Both lookups return silently before setData.
     */
    private fun openAttributePanel(attrName: String) {
        val dataSource = srpDataSource ?: return
        val conditionData = draftConditionData ?: return

        // Compared before selectedAttrName is overwritten, so reopening the same attribute after a
        // reload keeps its scroll position.
        val needScrollToTop = attrName != selectedAttrName
        selectedAttrName = attrName
        val optionViewType = getViewType(attrName)

        // The picker selector gets the draft data and its click listener again on every call.
        pickerAttributeSelector.let { selector ->
            selector.setData(dataSource, conditionData, draftFilters ?: emptyList(), false)
            selector.setExpand(attrName, true)
            selector.setOnClickAttributeButtonListener(onAttrButtonClicked)
        }

        // The whole list is replaced, so a full data set change is notified.
        adapter.clear()
        val dataSet = createAttributeOptions(conditionData, attrName, optionViewType)
        adapter.addAll(dataSet)
        adapter.notifyDataSetChanged()

        // update UI
        layoutManager.spanCount = getSpanCount(optionViewType)

        // horizontal padding
        val horzPadding = getHorizontalPadding(optionViewType)

        recyclerView.setPadding(horzPadding, recyclerView.paddingTop, horzPadding, recyclerView.paddingBottom)

        // The top margin of one selector height keeps the grid below the selector. It is applied
        // only when the list sits in a ConstraintLayout.
        val layoutParams = recyclerView.layoutParams as? ConstraintLayout.LayoutParams
        if (layoutParams != null) {
            layoutParams.topMargin = pixelSize(R.dimen.ymnc_attribute_selector_height)
            recyclerView.layoutParams = layoutParams
        }

        if (needScrollToTop) {
            recyclerView.scrollToPosition(0)
        }

        // Confirm button
        val isCluster = isClusterAttribute(attrName)
        val cluster = conditionData.cluster

        // A cluster panel that already has a chosen cluster offers a reset-to-all button instead
        // of confirm.
        confirmButton.text = if (isCluster && !cluster.isNullOrEmpty()) {
            string(R.string.ymnc_filter_all_cluster)
        } else {
            string(R.string.ymnc_filter_confirm)
        }
        // The listener captures this call's conditionData and isCluster, so it is replaced each
        // time a panel opens.
        confirmButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Resets the draft's cluster to the default filter set built from the SRP
                // conditions, or from fresh conditions if they are missing. It then clears the
                // draft cluster and confirms as a Cluster change.
                if (isCluster) {
                    val originConditionData = srpConditionData ?: MNCSearchConditionData()
                    val originFilterSet = MNCUiFilterSet.createDefaultFilterSet(originConditionData)
                    conditionData.filterSet.setCluster(originFilterSet.cluster)
                    conditionData.cluster = null
                    confirmPicker(MNCFilterType.Cluster)
                } else {
                    confirmPicker(MNCFilterType.Attribute)
                }
            }
        })
        // Hidden on a cluster panel with no cluster chosen, where there is nothing to reset and
        // each pick confirms by itself.
        confirmButtonGroup.visibility = if (isCluster && cluster.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Public entry point; it must run before the popup is used.
     */
    fun setData(srpDataSource: MNCSrpDataSource, conditionData: MNCSearchConditionData, trackingParams: MNCTrackingParams,
                attributeFilters: List<MNCSndFilter>, attrName: String, attrSelectorRef: WeakReference<AttributeSelector>,
                confirmListenerRef: WeakReference<IMNCOnFilterConfirmListener>) {
        this.srpDataSource = srpDataSource
        srpConditionData = conditionData
        // Cloned so picker edits stay off the SRP conditions until confirm.
        draftConditionData = conditionData.clone()
        onFiltersConfirmedListenerRef = confirmListenerRef
        srpAttributeSelectorRef = attrSelectorRef
        srpFilters = attributeFilters
        // Both fields start as the same list. Only draftFilters is replaced by merges, so
        // cancelPicker can restore from srpFilters.
        draftFilters = attributeFilters
        this.trackingParams = trackingParams

        openAttributePanel(attrName)
        // Runs after openAttributePanel has filled the picker selector, copying the SRP selector's
        // layout state so both start at the same scroll position.
        srpAttributeSelectorRef?.get()?.let { srpAttrSelector ->
            pickerAttributeSelector.copyLayoutManagerStateFrom(srpAttrSelector)
        }
    }

    /**
     * Always wraps the listener, even a null one. Any dismissal copies the picker selector's
     * layout state back to the SRP selector before the caller's listener runs.
     */
    override fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener?) {
        super.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                srpAttributeSelectorRef?.get()?.copyLayoutManagerStateFrom(pickerAttributeSelector)
                onDismissListener?.onDismiss()
            }
        })
    }

    /**
     * The back listener is registered only when shown through this method; dismiss unregisters it.
     */
    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
        BackEventDispatcher.registerListener(onBackPressedListenerRef)
    }

    //region Q & A
    private fun getHorizontalPadding(optionType: AttributeOptionViewType): Int {
        // Only the color grid gets 14 dp of side padding.
        return when (optionType) {
            AttributeOptionViewType.Color -> 14.dpInt
            AttributeOptionViewType.CheckBox, AttributeOptionViewType.Cluster -> 0
        }
    }

    /**
     * Options come from draftFilters grouped by attribute name; an unknown name yields an empty
     * list. The cluster "all" option is dropped, since the confirm button covers that reset.
     */
    private fun createAttributeOptions(conditionData: MNCSearchConditionData, attributeName: String, optionType: AttributeOptionViewType): List<AttributeOption> {
        val attributes = conditionData.filterSet.attributes

        val uiFilters = MNCUiFilter.convertUiFilters(draftFilters)?.get(attributeName) ?: mutableListOf()
        return uiFilters.asSequence().filter { it != FilterDialogInitializer.clusterAllOption }.mapNotNull { filter ->
            when (optionType) {
                // Color filters without a color config are skipped; those with one are checked
                // when the draft attributes already hold them.
                AttributeOptionViewType.Color -> {
                    if (!colorConfigs.containsKey(filter.name)) {
                        null
                    } else AttributeOption(optionType, filter, attributes.hasFilter(filter))
                }
                AttributeOptionViewType.CheckBox -> AttributeOption(optionType, filter, attributes.hasFilter(filter))
                // A cluster option is checked only when its name equals the draft's current
                // cluster.
                AttributeOptionViewType.Cluster -> AttributeOption(optionType, filter, conditionData.cluster == filter.name)
            }
        }.toList()
    }

    /**
     * Color is tested before cluster; any other name gets checkbox options.
     */
    private fun getViewType(attributeName: String): AttributeOptionViewType {
        return when {
            isColorAttribute(attributeName) -> AttributeOptionViewType.Color
            isClusterAttribute(attributeName) -> AttributeOptionViewType.Cluster
            else -> AttributeOptionViewType.CheckBox
        }
    }

    /**
     * determine the layout by the attribute name
     */
    private fun isClusterAttribute(attributeName: String): Boolean {
        // Compares against a localized string resource, so the match follows the device language.
        return attributeName == string(R.string.ymnc_category_layer_title)
    }

    private fun isColorAttribute(attributeName: String): Boolean {
        return attributeName == string(R.string.ymnc_filter_color)
    }

    /**
     * The color column count is the screen width divided by the option width, using integer
     * division. For example, 1080 px / 150 px = 7 columns.
     */
    private fun getSpanCount(attributeOptionType: AttributeOptionViewType): Int {
        return when (attributeOptionType) {
            AttributeOptionViewType.Color -> {
                val minOptionWidth = pixelSize(R.dimen.ymnc_filter_color_option_width)
                (context.resources.displayMetrics.widthPixels) / minOptionWidth
            }
            AttributeOptionViewType.CheckBox, AttributeOptionViewType.Cluster -> 2
        }
    }
    //endregion
}
