/*
 * Builds a bottom-sheet dialog that shows a gift-with-purchase promotion as a scrolling list. The
 * constructor inflates the layout and connects the RecyclerView to a single adapter.
 * setPromotionDetail then turns a PromotionDetail into an ordered list of rows: a header, a title
 * plus gift rows for each rule, and a notice footer. It submits that list to the adapter. Both
 * setters return the builder, so calls can be chained.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.adapters.GwpInfoListAdapter
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionGiftProduct
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRuleType.PRICE_GWP_FIXED_GIFT
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRuleType.PRICE_GWP_FIXED_GIFT_REPL
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRuleType.PRICE_GWP_SELECTED_GIFT
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRuleType.QUANTITY_GWP_FIXED_GIFT
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRuleType.QUANTITY_GWP_FIXED_GIFT_REPL
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRuleType.QUANTITY_GWP_SELECTED_GIFT
import com.yahoo.mobile.client.android.ecshopping.uimodels.GwpInfoUiModel
import com.yahoo.mobile.client.android.ecshopping.util.GiftWithPurchaseUtil
import com.yahoo.mobile.client.android.ecshopping.util.GwpRuleInfo
import com.yahoo.mobile.client.android.ecshopping.util.PromotionUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class GwpInfoBottomSheetDialogBuilder(context: Context) : ECBottomSheetDialogBuilder(context) {
    private val recyclerView: RecyclerView
    /**
     * Declared above the init block, so it already exists when init attaches it to the
     * RecyclerView; Kotlin runs property initializers and init blocks in source order.
     */
    private val adapter = GwpInfoListAdapter()
    private val closeImageView: ImageView

    /**
     * Adds the notice title and footer only when GiftWithPurchaseUtil finds rule info for the
     * rules; with none, no footer section appears at all.
     */
    private fun addFooterUiModel(detail: PromotionDetail, list: MutableList<GwpInfoUiModel>) {
        // footer
        val ruleInfo: GwpRuleInfo? = GiftWithPurchaseUtil.getRuleInfo(detail.rules)

        if (ruleInfo != null) {
            list += GwpInfoUiModel.Title(string(R.string.shp_notice))

            // The promotion description comes first when present, followed by the rule
            // description; each entry is turned into a String for the footer row.
            val footer: MutableList<CharSequence> = mutableListOf()
            if (!detail.description.isNullOrEmpty()) {
                footer += detail.description
            }
            footer += ruleInfo.description
            list += GwpInfoUiModel.Footer(notices = footer.map { it.toString() })
        }
    }

    /**
     * For each rule, adds a tip-text title followed by that rule's gift rows, matching each rule
     * gift to a gift product by id.
     */
    private fun addGiftUiModels(detail: PromotionDetail, list: MutableList<GwpInfoUiModel>) {
        // rules
        val giftMap = (detail.giftProducts ?: emptyList()).associateBy {
            it.id
        }

        // The sort key is chosen from the first rule's type alone and then applied to every rule.
        val rules = when (detail.rules.firstOrNull()?.type) {
            QUANTITY_GWP_FIXED_GIFT,
            QUANTITY_GWP_SELECTED_GIFT,
            QUANTITY_GWP_FIXED_GIFT_REPL,
            -> (detail.rules ?: emptyList()).sortedBy { it.quantityLimit }
            // Price limits are parsed as integers so tiers sort by number: "500" comes before
            // "1000", where string order would put "1000" first. A limit that does not parse
            // becomes null and sorts ahead of the rest.
            PRICE_GWP_FIXED_GIFT,
            PRICE_GWP_SELECTED_GIFT,
            PRICE_GWP_FIXED_GIFT_REPL,
            -> (detail.rules ?: emptyList()).sortedBy { it.priceLimit?.toIntOrNull() }
            else -> detail.rules ?: emptyList()
        }

        // A rule whose tip text is null is skipped entirely, so it gets neither a title nor gift
        // rows.
        rules.forEach { rule ->
            PromotionUtils.createTipText(rule)?.let { tipText ->
                list += GwpInfoUiModel.Title(tipText)
                val gifts = rule.gifts

                // A gift whose productId has no matching product is dropped. The attribute name
                // comes from the first variant only, while the attribute value joins the option
                // values of every variant.
                val giftUiModels = gifts.mapNotNull { gift ->
                    giftMap[gift.productId]?.let { giftProduct: PromotionGiftProduct ->
                        // Format: aaa、bbb、ccc
                        val fixCode = "\u3001"

                        GwpInfoUiModel.Gift(
                            imageUrl = giftProduct.images?.firstOrNull()?.url ?: "",
                            giftName = giftProduct.title ?: "",
                            quantity = gift.quantity,
                            attrName = giftProduct.variants?.firstOrNull()?.optionName,
                            attrValue = giftProduct.variants?.map { variant -> variant.optionValue }?.joinToString(fixCode),
                            availableQuantity = GiftWithPurchaseUtil.computeAvailableQuantity(giftProduct),
                        )
                    }
                }
                list += giftUiModels
            }
        }
    }

    private fun addHeaderUiModel(detail: PromotionDetail, list: MutableList<GwpInfoUiModel>) {
        // header
        list += GwpInfoUiModel.Header(promotionName = (detail.title ?: ""), startDate = detail.startTs, endDate = detail.endTs)
    }

    /**
     * The order of the three calls sets the on-screen order: header, gift tiers, then footer. Each
     * call submits a fresh list, which replaces whatever the adapter showed before.
     */
    fun setPromotionDetail(detail: PromotionDetail): GwpInfoBottomSheetDialogBuilder {
        val uiModels = mutableListOf<GwpInfoUiModel>()
        addHeaderUiModel(detail, uiModels)
        addGiftUiModels(detail, uiModels)
        addFooterUiModel(detail, uiModels)

        adapter.submitList(uiModels)
        return this
    }

    fun setCloseClickListener(listener: View.OnClickListener?): GwpInfoBottomSheetDialogBuilder {
        closeImageView.setOnClickListener(listener)
        return this
    }

    init {
        // The inflated view becomes the dialog content, and the list and close button are looked
        // up inside it, so the layout must contain both ids.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.shp_dialog_bottom_sheet_gwp_info, null)
        contentView = (dialogView)
        recyclerView = dialogView.findViewById(R.id.recyclerview)
        closeImageView = dialogView.findViewById(R.id.close)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }
}
