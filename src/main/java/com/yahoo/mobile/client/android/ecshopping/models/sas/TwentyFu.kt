/*
 * Describes a grid section with an optional background image and focus board. The grid list is
 * filled by Gson from either of two JSON keys, and isAvailable needs that list to be non-empty.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import com.google.gson.annotations.SerializedName

data class TwentyFu(

        @JvmField
        val bgImage: BgImage? = null,

        @JvmField
        @SerializedName(
            value = "twentyFuGrid",
            alternate = ["promotionGrids"]
        )
        val twentyFuGrid: List<TwentyFuGrid>? = null,

        @JvmField
        val focusBoard: TotalLook? = null
) {
        companion object {
                /**
                 * Built with every field null, so its isAvailable and isBgImageValid are both
                 * false.
                 */
                @JvmField
                val NOT_FOUND = TwentyFu()
        }

        val isAvailable: Boolean
                get() = !twentyFuGrid.isNullOrEmpty()

        /**
         * False for a null bgImage, a null imgUrl or an empty string.
         */
        val isBgImageValid: Boolean
                get() = bgImage?.imgUrl?.isNotEmpty() == true


        data class BgImage(

                @JvmField
                val imgUrl: String? = null,

                @JvmField
                val themeColor: String? = null
        )


        data class TwentyFuGrid(

                @JvmField
                val imgUrl: String? = null,

                @JvmField
                val title: String? = null,

                @JvmField
                val url: String? = null
        )
}
