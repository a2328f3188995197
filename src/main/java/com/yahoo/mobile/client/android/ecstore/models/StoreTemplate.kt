/*
 * Models a store page template decoded from JSON with the shared GraphQLApi Gson instance: a
 * template holds modules, and each module holds a layout code and grids of image links. parse
 * builds the tree from JSON text and toString writes it back out. A module's display type comes
 * from its layout letter, unless the module has grids and none of them is marked for display.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.JsonSyntaxException
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi
import kotlin.jvm.JvmField

data class StoreTemplate(
    @JvmField
    val modules: Modules? = null
) {

    override fun toString(): String = GraphQLApi.gson.toJson(this@StoreTemplate)

    data class Modules(
        @JvmField
        val module: List<Module>? = null
    )

    data class Module(
        @JvmField
        val moduleName: String? = null,
        @JvmField
        val layout: String? = null,
        @JvmField
        val grids: Grids? = null
    ) {

        // Layout letters A to H, in either case, map to template types A to H, and any other
        // layout gives null. A null grids object skips the grid check. Example: layout "c" with
        // one grid whose display is true gives StoreTemplateTypeC, but if that grid's display is
        // false the result is null.
        fun getPromotionItemType(): StoBoothPromotionItem.Type? =
            if (grids != null && grids.validGrid.isEmpty()) null else when (layout) {
                "A", "a" -> StoBoothPromotionItem.Type.StoreTemplateTypeA
                "B", "b" -> StoBoothPromotionItem.Type.StoreTemplateTypeB
                "C", "c" -> StoBoothPromotionItem.Type.StoreTemplateTypeC
                "D", "d" -> StoBoothPromotionItem.Type.StoreTemplateTypeD
                "E", "e" -> StoBoothPromotionItem.Type.StoreTemplateTypeE
                "F", "f" -> StoBoothPromotionItem.Type.StoreTemplateTypeF
                "G", "g" -> StoBoothPromotionItem.Type.StoreTemplateTypeG
                "H", "h" -> StoBoothPromotionItem.Type.StoreTemplateTypeH
                else -> null
            }

        // The name match is exact and case-sensitive.
        val isMobileBrandLook: Boolean
            get() = moduleName == "brdLkMobile"

        data class Grids(
            @JvmField
            val grid: List<Grid>? = null
        ) {
            // Lazily cached list of the grids that are marked for display
            private var _validGrid: List<Grid>? = null
            val validGrid: List<Grid>
                get() {
                    // The filter runs only on the first read, and later reads return the stored
                    // list.
                    if (_validGrid == null) {
                        // A null grid list becomes an empty list, so validGrid never returns null.
                        _validGrid = grid?.filter { it.isValid } ?: listOf()
                    }
                    return _validGrid ?: listOf()
                }
        }

        data class Grid(
            @JvmField
            val gridId: Int = 0,
            @JvmField
            val imageUrl: String? = null,
            @JvmField
            val link: String? = null,
            @JvmField
            val alt: String? = null,
            @JvmField
            val display: Boolean = true
        ) {
            val isValid: Boolean
                get() = display
        }
    }

    companion object {
        /**
         * Malformed JSON returns null instead of throwing, but other Gson exceptions still reach
         * the caller.
         */
        fun parse(json: String): StoreTemplate? {
            var result: StoreTemplate? = null
            try {
                result = GraphQLApi.gson.fromJson(json, StoreTemplate::class.java)
            } catch (e: JsonSyntaxException) {
            }
            return result
        }
    }
}
