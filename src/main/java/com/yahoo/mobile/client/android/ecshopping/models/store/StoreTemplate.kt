/*
 * Models a store template parsed by Gson: a list of layout modules, each holding image grids, plus
 * style settings whose page background supplies the theme color. getThemeColor reads the nested
 * page bgColor. Each Module maps its layout letter or brand-look name to an adapter
 * PromotionItemType, but only after its Grids have filtered out hidden entries and cached the
 * result. NOT_FOUND is one shared instance whose parts are all null.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

import androidx.annotation.ColorInt
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecshopping.adapters.ESStorePromotionListAdapter.PromotionItemType
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel
import com.yahoo.mobile.client.android.ecshopping.util.ECColorUtils

data class StoreTemplate(
    @JvmField val modules: Modules? = null,
    @SerializedName("storeTemplateStyle") @JvmField val style: Style? = null
) : GsonDataModel() {

    @ColorInt
    fun getThemeColor(defaultColor: Int): Int {
        // If any level of the style chain is missing, this is null, so the method returns
        // defaultColor.
        val bgColor = style?.custom?.page?.bgColor
        if (!bgColor.isNullOrBlank()) {
            // A color that could not be parsed gives defaultColor; white (-1) is a color like any
            // other.
            return ECColorUtils.parseColorSafely(bgColor, defaultColor)
        }
        return defaultColor
    }

    /**
     * Delegating to the superclass replaces the toString that the data class would otherwise
     * generate.
     */
    override fun toString(): String {
        return super.toString()
    }

    data class Modules(
        @JvmField val module: List<Module>? = null
    )

    data class Module (
        @JvmField val moduleName: String? = null,
        @JvmField val layout: String? = null,
        @JvmField val grids: Grids? = null
    ) {
        /**
         * The checks run in order. An empty filtered grid list gives null, even for brand look,
         * and brand look wins over layout. For example, layout "c" with one shown grid gives
         * StoreTemplateTypeC, while the same module with every grid hidden gives null. Null grids
         * pass the first check, because null == true is false.
         */
        val promotionItemType: PromotionItemType?
            get() {
                if (grids?.validGrid?.isEmpty() == true) return null
                if (isMobileBrandLook()) {
                    return PromotionItemType.StoreTemplateBrandLook
                }
                return layout?.let {
                    when (it) {
                        "A", "a" -> PromotionItemType.StoreTemplateTypeA

                        "B", "b" -> PromotionItemType.StoreTemplateTypeB

                        "C", "c" -> PromotionItemType.StoreTemplateTypeC

                        "D", "d" -> PromotionItemType.StoreTemplateTypeD

                        "E", "e" -> PromotionItemType.StoreTemplateTypeE

                        "F", "f" -> PromotionItemType.StoreTemplateTypeF

                        "G", "g" -> PromotionItemType.StoreTemplateTypeG

                        "H", "h" -> PromotionItemType.StoreTemplateTypeH

                        else -> null
                    }
                }
            }

        fun isMobileBrandLook(): Boolean {
            return moduleName == "brdLkMobile"
        }

        data class Grids(
            @SerializedName(value = "grid") @JvmField val originalGrid: List<Grid>? = null
        ) {

            /**
             * This cache is declared in the class body, so equals, hashCode, toString and copy
             * ignore it. A copy runs the filter again on its first read.
             */
            private var _validGrid: List<Grid>? = null

            val validGrid: List<Grid>
                get() {
                    if (_validGrid == null) {
                        _validGrid = originalGrid?.filter { it.isValid() } ?: listOf()
                    }
                    // The value is always non-null once it is set above; the fallback only
                    // satisfies the type.
                    return _validGrid ?: listOf()
                }
        }

        data class Grid(
            @JvmField val gridId: Int = 0,
            @JvmField val imageUrl: String? = null,
            @JvmField val link: String? = null,
            @JvmField val alt: String? = null,
            @JvmField val display: Boolean = true
        ) {
            fun isValid(): Boolean {
                return display
            }
        }
    }

    data class Style(
        @JvmField val custom: Custom? = null
    ) {
        data class Custom(
            @JvmField val page: Page? = null
        ) {
            data class Page(
                @JvmField val bgColor: String? = null,
                @JvmField val bgPic: String? = null,
                @JvmField val fontColor: String? = null,
                @JvmField val fontLinkColor: String? = null
            )
        }
    }

    /**
     * Its modules and style are null, so getThemeColor returns the caller's default.
     */
    companion object {
        @JvmField
        val NOT_FOUND = StoreTemplate()
    }
}
