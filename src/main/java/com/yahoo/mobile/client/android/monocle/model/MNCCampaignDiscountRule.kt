package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Discount rule of a campaign, either a fixed amount or a percentage.
 */
@Parcelize
data class MNCCampaignDiscountRule(
    val type: Type,
    val percentage: Float = 0.0f,
    val fixed: Float = 0.0f
) : Parcelable {
    /**
     * Each constant maps to the exact string form used when reading a rule type.
     */
    enum class Type(val value: String) {
        Fixed("FIXED_BASED"),
        Percentage("PERCENTAGE_BASED");

        companion object {
            /**
             * Returns the MNCCampaignDiscountRule.Type of which the string representation
             * matches the parameter.
             */
            fun fromValue(value: String?): Type? {
                // Matching is exact and case-sensitive, so null or an unknown string yields null.
                return Type.values().find { it.value == value }
            }
        }
    }

    /**
     * Builder pattern class for MNCCampaignDiscountRule.
     */
    class Builder {
        private var type: Type? = null

        private var percentage: Float = 0.0f
        private var fixed: Float = 0.0f

        fun setType(type: Type): Builder {
            this.type = type
            return this
        }

        fun setPercentage(percentage: Float): Builder {
            this.percentage = percentage
            return this
        }

        fun setFixed(fixed: Float): Builder {
            this.fixed = fixed
            return this
        }

        /**
         * Throws IllegalStateException unless setType was called; percentage and fixed stay 0 when
         * unset, whatever the type.
         */
        fun build(): MNCCampaignDiscountRule {
            return MNCCampaignDiscountRule(
                type = type ?: throw IllegalStateException("type is missing"),
                percentage = percentage,
                fixed = fixed
            )
        }
    }

    companion object {
        /**
         * Shortcut for creating a campaign discount rule.
         */
        fun buildCampaignDiscountRule(init: Builder.() -> Unit): MNCCampaignDiscountRule {
            // The init block must call setType, or build() throws.
            return Builder().apply(init).build()
        }
    }
}
