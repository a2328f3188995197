/*
 * Reads the arguments of an other-page screen out of a Bundle, where the page type is stored as an
 * enum ordinal under one key and the page payload under a second key. Each per-page accessor wraps
 * the same Bundle in a small reader. The merchant see-more, merchant, intent and smart-collection
 * readers take a single Parcelable straight from the payload key. The event, campaign, promotion,
 * related-store and coupon readers unpack a nested Bundle whose entries are keyed by each model's
 * simple class name. Every reader throws IllegalStateException when its expected value is absent.
 */
package com.yahoo.mobile.client.android.monocle.view.utils

import android.os.Bundle

import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCOtherPageType
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionPageData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCIntentNativeAds
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class MNCOtherPageBundleHelper(private val args: Bundle) {

    companion object {
        /**
         * Both keys are private, so only this class reads them, and the Bundle must have been
         * written under these same strings.
         */
        private const val KEY_TYPE = "other_page_type"
        private const val KEY_DATA = "other_page_data"
    }

    val pageType: MNCOtherPageType
        get() {
            // getInt returns 0 when the key is missing, so a Bundle without a type resolves to the
            // first enum constant instead of failing. An ordinal past the last constant throws
            // ArrayIndexOutOfBoundsException, and reordering MNCOtherPageType changes which page a
            // stored ordinal means.
            val ordinal = args.getInt(KEY_TYPE)
            return MNCOtherPageType.values()[ordinal]
        }

    /**
     * Each accessor builds a fresh reader on every access, and the readers keep no cached values.
     */
    val merchantDdSeeMore: MerchantDdSeeMoreArgs
        get() = MerchantDdSeeMoreArgs(args)

    val merchantDd: MerchantDdArgs
        get() = MerchantDdArgs(args)

    val intentDd: IntentDdArgs
        get() = IntentDdArgs(args)

    val eventDd: EventDdArgs
        get() = EventDdArgs(args)

    val campaignDd: CampaignDdArgs
        get() = CampaignDdArgs(args)

    val promotionDd: PromotionDdArgs
        get() = PromotionDdArgs(args)

    val relatedStoreDd: RelatedStoreDdArgs
        get() = RelatedStoreDdArgs(args)

    val smartCollectionDd: SmartCollectionDdArgs
        get() = SmartCollectionDdArgs(args)

    val couponDd: CouponDdArgs
        get() = CouponDdArgs(args)

    /**
     * This reader uses the payload key directly as the model and throws only when conditionData
     * itself is read.
     */
    class MerchantDdSeeMoreArgs(private val args: Bundle) {
        val conditionData: MNCSearchConditionData
            get() = args.getParcelable(KEY_DATA) ?: error("missing conditionData")
    }

    class MerchantDdArgs(private val args: Bundle) {
        val seller: MNCSeller
            get() = args.getParcelable(KEY_DATA) ?: error("missing seller")
    }

    class IntentDdArgs(private val args: Bundle) {
        val ads: MNCIntentNativeAds
            get() = args.getParcelable(KEY_DATA) ?: error("missing ads")
    }

    class EventDdArgs(args: Bundle) {
        /**
         * The nested Bundle is unpacked in the constructor, so a missing one throws as soon as
         * eventDd is read, before either property is touched. The same holds for the campaign,
         * promotion, related-store and coupon readers.
         */
        private val data: Bundle = args.getParcelable(KEY_DATA) ?: error("missing data")

        /**
         * Nested entries are keyed by simple class name, e.g. "MNCSearchConditionData", so
         * renaming a model class stops Bundles keyed by the old name from being read.
         */
        val conditionData: MNCSearchConditionData
            get() = data.getParcelable(MNCSearchConditionData::class.java.simpleName) ?: error("missing conditionData")

        val event: MNCEvent
            get() = data.getParcelable(MNCEvent::class.java.simpleName) ?: error("missing event")
    }

    class CampaignDdArgs(args: Bundle) {
        private val data: Bundle = args.getParcelable(KEY_DATA) ?: error("missing data")

        val conditionData: MNCSearchConditionData
            get() = data.getParcelable(MNCSearchConditionData::class.java.simpleName) ?: error("missing conditionData")

        /**
         * The list is read under the key "MNCCampaign". An empty list is returned as is; only a
         * missing entry throws.
         */
        val campaignList: ArrayList<MNCCampaign>
            get() = data.getParcelableArrayList(MNCCampaign::class.java.simpleName) ?: error("missing campaign list")
    }

    class PromotionDdArgs(args: Bundle) {
        private val data: Bundle = args.getParcelable(KEY_DATA) ?: error("missing data")

        val conditionData: MNCSearchConditionData
            get() = data.getParcelable(MNCSearchConditionData::class.java.simpleName) ?: error("missing conditionData")

        val promotion: MNCPromotion
            get() = data.getParcelable(MNCPromotion::class.java.simpleName) ?: error("missing promotion")
    }

    class RelatedStoreDdArgs(args: Bundle) {
        private val data: Bundle = args.getParcelable(KEY_DATA) ?: error("missing data")

        val conditionData: MNCSearchConditionData
            get() = data.getParcelable(MNCSearchConditionData::class.java.simpleName) ?: error("missing conditionData")

        val seller: MNCSeller
            get() = data.getParcelable(MNCSeller::class.java.simpleName) ?: error("missing seller")
    }

    class SmartCollectionDdArgs(private val args: Bundle) {
        val pageData: MNCSmartCollectionPageData
            get() = args.getParcelable(KEY_DATA) ?: error("missing page data")
    }

    /**
     * Uses the same nested layout as EventDdArgs: condition data and an event, each under its
     * simple class name.
     */
    class CouponDdArgs(args: Bundle) {
        private val data: Bundle = args.getParcelable(KEY_DATA) ?: error("missing data")

        val conditionData: MNCSearchConditionData
            get() = data.getParcelable(MNCSearchConditionData::class.java.simpleName) ?: error("missing conditionData")

        val event: MNCEvent
            get() = data.getParcelable(MNCEvent::class.java.simpleName) ?: error("missing event")
    }
}
