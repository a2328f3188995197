/*
 * Holds one promotion as a parcelable value object, with a builder for assembling it. Instances
 * come from the constructor, where every field has a default, or from buildPromotion, which runs a
 * configuration lambda on a Builder and then calls build. The builder stages its own copies of the
 * fields, and build passes them to the constructor, failing when no id was set. The url getter
 * falls back to a link from MonocleEnvironment's deep link generator whenever the stored url is
 * null or empty.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCPromotion(
    val id: String = "",
    val title: String? = null,
    val shortDescription: String? = null,
    val price: Float? = null,
    val startTime: Long = 0,
    val endTime: Long = 0,
    private val _url: String? = null,
    val activityType: Int = 0,
    val bannerUrl: String? = null,
    val activityRules: MNCActivityRules? = null,
    val seller: MNCSeller? = null,
    val type: MNCPromotionType = MNCPromotionType.None,
    val tagName: String? = null,
    val tagWeight: Int? = null,
    val images: List<MNCImageDimensions> = emptyList(),
    val property: String? = null
) : Parcelable {

    /**
     * Computed on each read and never stored: a null or empty _url yields the generator's result
     * for the app property and this promotion.
     */
    val url : String? get() {
        return if (_url.isNullOrEmpty()) {
            MonocleEnvironment.appProperty.let {
                it.deepLinkGenerator.generatePromotionUrl(it, this)
            }
        } else {
            _url
        }
    }

    /**
     * Mutable staging area for an MNCPromotion whose set methods return the builder so calls
     * chain; JvmSynthetic hides the property setters from Java, which uses the set methods
     * instead.
     */
    class Builder {
        /**
         * Left null until set; build throws IllegalStateException while it is still null, so id is
         * the only required field.
         */
        @set:JvmSynthetic var id: String? = null
        @set:JvmSynthetic var title: String? = null
        @set:JvmSynthetic var shortDescription: String? = null
        @set:JvmSynthetic var price: Float? = null
        @set:JvmSynthetic var startTime: Long = 0L
        @set:JvmSynthetic var endTime: Long = 0L
        @set:JvmSynthetic var url: String? = null
        private var activityType: Int = 0
        @set:JvmSynthetic var bannerUrl: String? = null
        private var activityRules: MNCActivityRules? = null
        private var seller: MNCSeller? = null
        @set:JvmSynthetic var type: MNCPromotionType = MNCPromotionType.None
        @set:JvmSynthetic var tagName: String? = null
        @set:JvmSynthetic var tagWeight: Int? = null
        /**
         * build passes this same list instance to the promotion rather than a copy.
         */
        private val images: MutableList<MNCImageDimensions> = mutableListOf()
        private var property: String? = null

        /**
         * A fresh MNCActivityRules.Builder is configured by init, and its build result replaces
         * any rules set earlier.
         */
        fun activityRules(init: MNCActivityRules.Builder.() -> Unit) = apply {
            val builder = MNCActivityRules.Builder()
            builder.init()
            this.activityRules = builder.build()
        }

        /**
         * The builder's url goes into the private _url, so an unset or empty url makes the built
         * promotion's url getter use the deep link generator.
         */
        fun build(): MNCPromotion {
            return MNCPromotion(
                id = id ?: throw IllegalStateException("id is missing"),
                title = title,
                shortDescription = shortDescription,
                price = price ,
                startTime = startTime,
                endTime = endTime,
                _url = url,
                activityType = activityType,
                bannerUrl = bannerUrl,
                activityRules = activityRules,
                seller = seller,
                type = type,
                tagName = tagName,
                tagWeight = tagWeight,
                images = images,
                property = property
            )
        }

        /**
         * Same pattern as activityRules: a new MNCSeller.Builder is configured by init, and its
         * result replaces any previous seller.
         */
        fun seller(init: MNCSeller.Builder.() -> Unit) = apply {
            val builder = MNCSeller.Builder()
            builder.init()
            this.seller = builder.build()
        }

        fun setActivityRules(rules: MNCActivityRules) = apply {
            this.activityRules = rules
        }

        fun setActivityType(type: Int) = apply {
            this.activityType = type
        }

        fun setBannerUrl(bannerUrl: String?) = apply {
            this.bannerUrl = bannerUrl
        }

        fun setEndTime(endTime: Long) = apply {
            this.endTime = endTime
        }

        fun setId(id: String) = apply {
            this.id = id
        }

        /**
         * Clears before adding, so the call replaces the images rather than appending, and
         * setImages(emptyList()) leaves none.
         */
        fun setImages(images: List<MNCImageDimensions>) = apply {
            this.images.clear();
            this.images.addAll(images)
        }

        fun setPrice(price: Float) = apply {
            this.price = price
        }

        fun setProperty(property: String) = apply {
            this.property = property
        }

        fun setSeller(seller: MNCSeller) = apply {
            this.seller = seller
        }

        fun setShortDescription(description: String?) = apply {
            this.shortDescription = description
        }

        fun setStartTime(startTime: Long) = apply {
            this.startTime = startTime
        }

        fun setTagName(tagName: String?) = apply {
            this.tagName = tagName
        }

        fun setTagWeight(tagWeight: Int?) = apply {
            this.tagWeight = tagWeight
        }

        fun setTitle(title: String?) = apply {
            this.title = title
        }

        fun setType(audienceType: MNCPromotionType) = apply {
            this.type = audienceType
        }

        fun setUrl(url: String?) = apply {
            this.url = url
        }
    }

    val isBasicPromotion: Boolean get() = type == MNCPromotionType.Basic

    val isCrossPromotion: Boolean get() = type == MNCPromotionType.Cross
    /**
     * True only for a cross promotion whose tagWeight is 0; a null tagWeight gives false because
     * null never equals TAG_WEIGHT_ZERO.
     */
    val isCrossPromotionWeightZero: Boolean get() = isCrossPromotion && this.tagWeight == TAG_WEIGHT_ZERO

    companion object {
        /**
         * DSL entry point, e.g. buildPromotion { id = "p1"; setPrice(10f) }; throws
         * IllegalStateException when init never sets id.
         */
        fun buildPromotion(init: MNCPromotion.Builder.() -> Unit): MNCPromotion {
            val builder = MNCPromotion.Builder()
            builder.init()
            return builder.build()
        }

        const val TAG_WEIGHT_ZERO: Int = 0
    }
}
