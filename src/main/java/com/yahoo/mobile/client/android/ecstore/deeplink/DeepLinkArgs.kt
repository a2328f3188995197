/*
 * Carries the values taken from a deep link to the code that acts on it, kept in one private
 * Bundle under fixed string keys. Setters write a key and return the same instance so calls can be
 * chained, and getters read that key back, so a value is only there if a setter ran first. When a
 * key is missing, optional getters return null, or 0 and false for numbers and flags. The require
 * getters instead return an empty string, build a new default, or throw, depending on the type.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.IdRes
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.tracking.CoServerName
import com.yahoo.mobile.client.android.ecstore.util.AppIndexUtils
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class DeepLinkArgs {
    /**
     * This is the only state. Some getter pairs, such as getReviewId and requireReviewId, read the
     * same key, so one setter feeds both.
     */
    private val args = Bundle()

    /**
     * A missing key and a stored null both give an empty string, so callers cannot tell an unset
     * id from a blank one. Every String require getter follows this rule.
     */
    fun requireModuleId(): String = args.getString("moduleId") ?: ""

    fun getPromotionId(): String? = args.getString("promotionId")

    /**
     * Bundle.getInt falls back to 0, so an unset count reads as zero items.
     */
    fun getItemCount(): Int = args.getInt("itemCount")

    fun getProductId(): String? = args.getString("productId")

    fun getStoreId(): String? = args.getString("storeId")

    fun getCategoryId(): String? = args.getString("categoryId")

    fun getFilter(): String? = args.getString("filter")

    /**
     * Reads 0 when no sort was set, and 0 is never a generated resource id.
     */
    @IdRes
    fun getSort(): Int = args.getInt("sort")

    fun getMessageId(): String? = args.getString("messageId")

    /**
     * This is an unchecked cast. If the tab was never set, the null cannot be cast to the non-null
     * type and the call throws, so setStoreTab must run first. The my-voucher, my-review and
     * action-type require getters behave the same way.
     */
    fun requireStoreTab(): ECConstants.ECStoreTab = args.getSerializable("store_tab") as ECConstants.ECStoreTab

    /**
     * This is a safe cast, unlike the require getters, so an unset or differently typed value
     * gives null instead of throwing.
     */
    fun getSourceType(): AppIndexUtils.DeepLinkType? = args.getSerializable("source_type") as? AppIndexUtils.DeepLinkType

    fun getReviewId(): String? = args.getString("reviewId")

    fun requireReviewId(): String = args.getString("reviewId") ?: ""

    /**
     * True only after setSourceIntent received a non-null Intent; otherwise the Bundle default of
     * false applies.
     */
    fun hasSourceIntent(): Boolean = args.getBoolean("has_source_intent")

    fun getReferrerUri(): Uri? = args.getParcelable("referrer_uri")

    fun getAppLinkAppName(): String? = args.getString("app_link_app_name")

    fun requireGroupName(): String = args.getString("group_name") ?: ""

    fun getSpecId(): String? = args.getString("specId")

    fun requireTransactionId(): String = args.getString("transactionId") ?: ""

    fun getOrderId(): String? = args.getString("orderId")

    fun requireCategoryId(): String = args.getString("categoryId") ?: ""

    fun requireOpenUrl(): String = args.getString("open_url") ?: ""

    fun requireLinkUrl(): String = args.getString("link_url") ?: ""

    fun requireCoServerName(): CoServerName {
        // When the entry is absent, each call builds a new CoServerName that is not stored, so
        // changes made to it are lost.
        return args.getParcelable<CoServerName>("co_server_name") ?: CoServerName()
    }

    fun requireMyVoucherTab(): ECConstants.ECMyVoucherTab = args.getSerializable("my_voucher_tab") as ECConstants.ECMyVoucherTab

    fun requireMyReviewTab(): ECConstants.ECMyReviewTab = args.getSerializable("my_review_tab") as ECConstants.ECMyReviewTab

    fun getEcid(): String? = args.getString("ecid")

    fun requireMessageId(): String = args.getString("messageId") ?: ""

    fun requireDataKey(): String = args.getString("dataKey") ?: ""

    fun requirePromotionId(): String = args.getString("promotionId") ?: ""

    fun requireStoreId(): String = args.getString("storeId") ?: ""

    fun requireProductId(): String = args.getString("productId") ?: ""

    fun requireSearchCondition(): MNCSearchConditionData {
        // Unlike the String require getters, this one throws IllegalStateException when
        // setSearchConditionData was never called, rather than returning a default.
        return args.getParcelable<MNCSearchConditionData>("search_condition")
            ?: throw IllegalStateException("Can't find search condition data")
    }

    fun isDefaultProductTab(): Boolean = args.getBoolean("default_product_tab", false)

    fun requireActionType(): DeepLinkActionType = args.getSerializable("deep_link_action_type") as DeepLinkActionType

    fun isStoreAddShortcut(): Boolean = args.getBoolean("store_add_shortcut", false)

    fun isStoreAddFavorite(): Boolean = args.getBoolean("store_add_favorite", false)

    fun requireSpecId(): String = args.getString("specId") ?: ""

    fun isFromInternalLink(): Boolean = args.getBoolean("is_from_internal_link")

    /**
     * This is a plain negation, so args that never had setIsFromInternalLink called count as
     * external.
     */
    fun isFromExternalLink(): Boolean = !isFromInternalLink()

    /**
     * Passing null still creates the key, and getString then returns null, so a null id reads back
     * the same as an unset one.
     */
    fun setCategoryId(categoryId: String?) = this.apply {
        args.putString("categoryId", categoryId)
    }

    fun setOrderId(orderId: String?) = this.apply {
        args.putString("orderId", orderId)
    }

    fun setItemCount(itemCount: Int) = apply { args.putInt("itemCount", itemCount) }

    fun setStoreId(storeId: String?) = this.apply {
        args.putString("storeId", storeId)
    }

    fun setProductId(productId: String?) = this.apply {
        args.putString("productId", productId)
    }

    fun setMessageId(messageId: String?) = apply { args.putString("messageId", messageId) }

    fun setModuleId(id: String) = apply { args.putString("moduleId", id) }

    fun setPromotionId(promotionId: String?) = apply { args.putString("promotionId", promotionId) }

    fun setStoreTab(tab: ECConstants.ECStoreTab) = apply { args.putSerializable("store_tab", tab) }

    fun setReviewId(reviewId: String?) = this.apply {
        args.putString("reviewId", reviewId)
    }

    fun setCoServerName(name: CoServerName): DeepLinkArgs = this.apply { args.putParcelable("co_server_name", name) }

    /**
     * A null intent is ignored and leaves any earlier source values in place. Otherwise all four
     * keys are written together from the AppIndexUtils lookups, so hasSourceIntent is true only
     * when the other three were written too.
     */
    fun setSourceIntent(intent: Intent?) = apply {
        if (intent != null) {
            args.putBoolean("has_source_intent", true)
            args.putSerializable("source_type", AppIndexUtils.getTypeByIntent(intent))
            args.putParcelable("referrer_uri", AppIndexUtils.getReferrerUri(intent))
            args.putString("app_link_app_name", AppIndexUtils.getAppLinkAppName(intent))
        }
    }

    fun setFilter(filter: String?) = apply { args.putString("filter", filter) }

    fun setSort(@IdRes sortId: Int) = apply { args.putInt("sort", sortId) }

    fun setDefaultProductTab(enabled: Boolean) = apply { args.putBoolean("default_product_tab", enabled) }

    fun setMyVoucherTab(tab: ECConstants.ECMyVoucherTab): DeepLinkArgs = apply { args.putSerializable("my_voucher_tab", tab) }

    fun setDataKey(key: String) = apply { args.putString("dataKey", key) }

    fun setSearchConditionData(conditionData: MNCSearchConditionData) = apply { args.putParcelable("search_condition", conditionData) }

    fun setMyReviewTab(tab: ECConstants.ECMyReviewTab): DeepLinkArgs = apply { args.putSerializable("my_review_tab", tab) }

    fun setEcid(ecid: String?) = apply { args.putString("ecid", ecid) }

    fun setActionType(type: DeepLinkActionType): DeepLinkArgs = apply { args.putSerializable("deep_link_action_type", type) }

    fun setOpenUrl(url: String): DeepLinkArgs = apply { args.putString("open_url", url) }

    fun setLinkUrl(url: String): DeepLinkArgs = apply { args.putString("link_url", url) }

    fun setIsFromInternalLink(isFromInternalLink: Boolean): DeepLinkArgs = apply { args.putBoolean("is_from_internal_link", isFromInternalLink) }

    fun setStoreAddFavorite(enabled: Boolean) = apply { args.putBoolean("store_add_favorite", enabled) }

    fun setStoreAddShortcut(enabled: Boolean) = apply { args.putBoolean("store_add_shortcut", enabled) }

    fun setSpecId(specId: String): DeepLinkArgs = apply { args.putString("specId", specId) }

    fun setTransactionId(id: String): DeepLinkArgs = apply { args.putString("transactionId", id) }

    fun setGroupName(name: String): DeepLinkArgs = apply { args.putString("group_name", name) }
}
