/*
 * Turns a front-page promo response into one list-row model holding up to six slots of promo
 * tiles: A, B, C, D1, D2 and D3. fromDataModel walks the response's modules and routes each one by
 * its type to a slot. It calls createUiModelModule to turn that module's entries into tiles, and
 * slots with no matching module stay null.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.sas.FrontPagePromo
import com.yahoo.mobile.client.android.ecshopping.models.sas.FrontPagePromoModule
import com.yahoo.mobile.client.android.ecshopping.models.sas.FrontPagePromoModuleType
import kotlin.jvm.JvmStatic

data class FrontPagePromoUiModel(
        val moduleA: List<FrontPagePromoItemUiModel>?,
        val moduleB: List<FrontPagePromoItemUiModel>?,
        val moduleC: List<FrontPagePromoItemUiModel>?,
        val moduleD1: List<FrontPagePromoItemUiModel>?,
        val moduleD2: List<FrontPagePromoItemUiModel>?,
        val moduleD3: List<FrontPagePromoItemUiModel>?
) : DiffAbleUiModel {
    companion object {
        @JvmStatic
        fun fromDataModel(frontPagePromo: FrontPagePromo?): FrontPagePromoUiModel? {
            val content = frontPagePromo?.content

            // Without a promo or its content there is nothing to show, so the caller gets null
            // rather than a model with six empty slots.
            if (frontPagePromo == null || content == null) {
                return null
            }

            var moduleA: List<FrontPagePromoItemUiModel>? = null
            var moduleB: List<FrontPagePromoItemUiModel>? = null
            var moduleC: List<FrontPagePromoItemUiModel>? = null
            var moduleD1: List<FrontPagePromoItemUiModel>? = null
            var moduleD2: List<FrontPagePromoItemUiModel>? = null
            var moduleD3: List<FrontPagePromoItemUiModel>? = null
            // Keeps modules that have a type or non-empty content. One with content but no type
            // passes here and is then skipped by the continue below.
            val invalidFrontPageModules = content.filter { it.type != null || !it.content.isNullOrEmpty() }

            for (frontPagePromoModule in invalidFrontPageModules) {
                // If two modules share a type, the later one replaces the earlier in that slot.
                when (frontPagePromoModule.type ?: continue) {
                    FrontPagePromoModuleType.A -> {
                        moduleA = createUiModelModule(frontPagePromoModule)
                    }
                    FrontPagePromoModuleType.B -> {
                        moduleB = createUiModelModule(frontPagePromoModule)
                    }
                    FrontPagePromoModuleType.C -> {
                        moduleC = createUiModelModule(frontPagePromoModule)
                    }
                    FrontPagePromoModuleType.D1 -> {
                        moduleD1 = createUiModelModule(frontPagePromoModule)
                    }
                    FrontPagePromoModuleType.D2 -> {
                        moduleD2 = createUiModelModule(frontPagePromoModule)
                    }
                    FrontPagePromoModuleType.D3 -> {
                        moduleD3 = createUiModelModule(frontPagePromoModule)
                    }
                    else -> {
                        // ignore
                    }
                }
            }

            return FrontPagePromoUiModel(moduleA, moduleB, moduleC, moduleD1, moduleD2, moduleD3)
        }

        private fun createUiModelModule(module: FrontPagePromoModule?): List<FrontPagePromoItemUiModel>? {
            // Gives null when the module, its type or its content is null. Entries missing a
            // non-blank url or image are dropped, so a module whose entries all lack them yields
            // an empty list, not null.
            return module?.type?.let { type ->
                module.content?.mapNotNull { promoItem ->
                    if (promoItem.url.isNullOrBlank() || promoItem.imgUrl.isNullOrBlank()) null
                    else FrontPagePromoItemUiModel(url = promoItem.url, imageUrl = promoItem.imgUrl, moduleId = promoItem.moduleId)

                }
            }
        }
    }

    override val id: String
        get() = FrontPagePromoUiModel::class.java.name

    override val viewType: Int
        get() = R.layout.shp_listitem_deals_front_page_promo
}
