/*
 * Shows one-time hint bubbles anchored to views on the search results screen. A subclass
 * implements showSRPFeatureCue and calls the protected handle methods. Each handle method checks a
 * per-Type flag in DisplayModeStore and then its own condition. When both pass, it records the
 * flag and builds and shows a FeatureCue. Every builder looks up its anchor under the root view
 * given to setup, so setup must run before any handle method. The motor express filter cue leads
 * into a second cue on the sort control.
 */
package com.yahoo.mobile.client.android.monocle.uimodel.featurecue

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.monocle.MonocleApp
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CheckboxStyleBuilder
import com.yahoo.mobile.client.android.monocle.util.DisplayModeStore
import com.yahoo.mobile.client.android.monocle.util.ResourceUtils
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterByMetroExpress
import com.yahoo.mobile.client.android.monocle.view.MNCProductsComparisonManager

abstract class FeatureCueManager {
    /**
     * Root view that anchors are searched under; reading it before setup throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View

    /**
     * Constant names, via toString, are the keys in DisplayModeStore, so renaming a constant stops
     * it matching a flag already stored under the old name.
     */
    enum class Type {
        MotorExpress,
        CompareBar,
        AdvancedAction
    }

    /**
     * Computed once on first use from the first view's context, so a later setup with another view
     * keeps the same theme; the !! throws if that context is null.
     */
    private val theme by lazy {
        val property = MonocleApp.getInstance().params.appProperty
        CheckboxStyleBuilder().build(view.context!!, property)
    }

    abstract fun showSRPFeatureCue(searchConditionData: MNCSearchConditionData, showAdvancedAction: Boolean)

    /**
     * Returns this for chaining, e.g. manager.setup(root).showSRPFeatureCue(data, true).
     */
    fun setup(v: View): FeatureCueManager {
        this.view = v
        return this
    }

    protected fun handleMotorExpressFeatureCue(searchConditionData: MNCSearchConditionData) {
        // The flag is only recorded when the condition also holds, so a search without the filter
        // leaves the cue eligible for a later search.
        if (!DisplayModeStore.isFeatureCueShown(Type.MotorExpress.toString())) {
            if (searchConditionData.isFilterByMetroExpress()) {
                // Marked as shown before the cue is built, so the key is set even if showing does
                // not complete.
                DisplayModeStore.setFeatureCueShown(Type.MotorExpress.toString(), true)
                getMotorExpressFilterFeatureCue().show()
            }
        }
    }

    protected fun handleAdvancedActionFeatureCue() {
        if (!DisplayModeStore.isFeatureCueShown(Type.AdvancedAction.toString())) {
            if (MonocleApp.getInstance().params.appProperty.isAdvancedActionEnabled) {
                DisplayModeStore.setFeatureCueShown(Type.AdvancedAction.toString(), true)
                getAdvancedActionFeatureCue().show()
            }
        }
    }

    protected fun handleCompareBarFeatureCue() {
        if (!DisplayModeStore.isFeatureCueShown(Type.CompareBar.toString())) {
            // Fires only at exactly one selected product: a count of 0 or 2 records nothing, so
            // the cue can still appear once the count later equals 1.
            if (MNCProductsComparisonManager.instance.selectedCount() == 1) {
                DisplayModeStore.setFeatureCueShown(Type.CompareBar.toString(), true)
                getCompareBarFeatureCue().show()
            }
        }
    }

    private fun getCompareBarFeatureCue(): FeatureCue {
        // Unlike the other cues, this one sets no description text.
        val featureView = view.findViewById<View>(R.id.ymnc_srp_comparison_bottom_sheet)
        return FeatureCue.Builder(view.context, featureView)
                .setTitleText(ResourceUtils.getString(R.string.ymnc_featurecue_comparebar_title))
                .setBtnText(ResourceUtils.getString(R.string.ymnc_featurecue_action))
                .setDescColorResource(R.color.ymnc_grey)
                .setBtnColorResource(R.color.ymnc_srp_grey_dark)
                .setTitleColor(theme.titleColor())
                .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.RECT)
                .setHighlightBackgroundResource(R.color.ymnc_featurecue_bg)
                .setAnchorGap(ResourceUtils.dpToPx(5))
                .showHighlightBackground()
                .build()
    }

    private fun getAdvancedActionFeatureCue(): FeatureCue{
        // Uses a highlight radius instead of the RECT shape type, and a 10 dp anchor gap rather
        // than 5 dp.
        return FeatureCue.Builder(view.context, getTargetViewForAdvancedAction())
                .setTitleText(view.context.getString(R.string.ymnc_featurecue_advancedaction_title))
                .setDescText(view.context.getString(R.string.ymnc_featurecue_advancedaction_desc))
                .setBtnText(view.context.getString(R.string.ymnc_featurecue_action))
                .setDescColorResource(R.color.ymnc_grey)
                .setBtnColorResource(R.color.ymnc_srp_grey_dark)
                .setTitleColor(theme.titleColor())
                .setHighlightRadius(ResourceUtils.dpToPx(20))
                .setHighlightBackgroundResource(R.color.ymnc_featurecue_bg)
                .setAnchorGap(ResourceUtils.dpToPx(10))
                .showHighlightBackground()
                .build()
    }

    /**
     * Anchors on the overflow button of the first completely visible list row, or returns null
     * when the list is missing, hidden or has no such visible row.
     */
    private fun getTargetViewForAdvancedAction(): View? {
        val listView = view.findViewById<RecyclerView>(R.id.ymnc_srp_list)
        if (listView == null || listView.visibility != View.VISIBLE) {
            return null
        }

        // Falls back to -1 when the layout manager is not a LinearLayoutManager, the same value it
        // returns when no item is completely visible.
        val viewHolder = listView.findViewHolderForAdapterPosition((listView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: -1)
        return if (viewHolder != null && ResourceUtils.isViewHolderVisible(viewHolder))
            viewHolder.itemView?.findViewById<View>(R.id.ymnc_srp_item_overflow_button)
        else
            null
    }

    private fun getMotorExpressFilterFeatureCue() : FeatureCue {
        val featureView = view.findViewById<View>(R.id.ymnc_srp_filter_motor_express_selected_info)
        return FeatureCue.Builder(view.context, featureView)
                .setTitleText(ResourceUtils.getString(R.string.ymnc_featurecue_motor_express_filter_products_title))
                .setDescText(ResourceUtils.getString(R.string.ymnc_featurecue_motor_express_filter_products_desc))
                .setBtnText(ResourceUtils.getString(R.string.ymnc_featurecue_action))
                .setDescColorResource(R.color.ymnc_grey)
                .setBtnColorResource(R.color.ymnc_srp_grey_dark)
                .setTitleColor(theme.titleColor())
                .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.RECT)
                .setHighlightBackgroundResource(R.color.ymnc_featurecue_bg)
                .setAnchorGap(ResourceUtils.dpToPx(5))
                .showHighlightBackground()
                .setListener(object: FeatureCue.FeatureCueClickListener {
                    // All three callbacks build and show the sort cue, so any way of leaving the
                    // filter cue leads to it; the sort cue has no DisplayModeStore flag of its
                    // own.
                    override fun onFeatureCueContentClick() {
                        getMotorExpressSortFeatureCue().show()
                    }

                    override fun onFeatureCueCancelClick() {
                        getMotorExpressSortFeatureCue().show()
                    }

                    override fun onFeatureCueButtonClick() {
                        getMotorExpressSortFeatureCue().show()
                    }
                })
                .build()
    }

    /**
     * Anchored to the sort control in the filter bar and reached only through the motor express
     * filter cue's listener.
     */
    private fun getMotorExpressSortFeatureCue() : FeatureCue {
        val featureView = view.findViewById<View>(R.id.ymnc_filter_bar_left_sort)
        return FeatureCue.Builder(view.context, featureView)
                .setTitleText(ResourceUtils.getString(R.string.ymnc_featurecue_motor_express_sort_products_title))
                .setDescText(ResourceUtils.getString(R.string.ymnc_featurecue_motor_express_sort_products_desc))
                .setBtnText(ResourceUtils.getString(R.string.ymnc_featurecue_action))
                .setDescColorResource(R.color.ymnc_grey)
                .setBtnColorResource(R.color.ymnc_srp_grey_dark)
                .setTitleColor(theme.titleColor())
                .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.RECT)
                .setHighlightBackgroundResource(R.color.ymnc_featurecue_bg)
                .setAnchorGap(ResourceUtils.dpToPx(5))
                .showHighlightBackground()
                .build()
    }
}
