/*
 * fromDataModel keeps only the last module of each type. Within it, items with a blank url or no
 * image are dropped. A type with no module gives null, and a promo with no module list gives a
 * null model.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.models.sas.FrontPagePromo
import com.yahoo.mobile.client.android.ecshopping.models.sas.FrontPagePromoModule
import com.yahoo.mobile.client.android.ecshopping.models.sas.FrontPagePromoModuleItem
import com.yahoo.mobile.client.android.ecshopping.models.sas.FrontPagePromoModuleType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FrontPagePromoUiModelTest {

    /**
     * moduleId is unused by these checks, so it is left null.
     */
    private fun item(url: String?, image: String?) = FrontPagePromoModuleItem(imgUrl = image, url = url, moduleId = null)

    @Test
    fun eachSlotTakesTheLastModuleOfItsTypeAndDropsItemsWithoutLinkOrImage() {
        val promo = FrontPagePromo(null, listOf(
            FrontPagePromoModule(FrontPagePromoModuleType.A, listOf(item("https://a/1", "https://img/1"))),
            FrontPagePromoModule(FrontPagePromoModuleType.A, listOf(item("https://a/2", "https://img/2"), item(" ", "https://img/3"))),
            FrontPagePromoModule(FrontPagePromoModuleType.D2, listOf(item("https://d/1", null)))
        ))

        // The !! asserts that a promo with modules yields a model.
        val uiModel = FrontPagePromoUiModel.fromDataModel(promo)!!

        // The second A module wins, and its item with url " " is dropped.
        assertEquals(listOf("https://a/2"), uiModel.moduleA!!.map { it.url })
        // D2's only item has no image, so the list is empty rather than null.
        assertEquals(emptyList<FrontPagePromoItemUiModel>(), uiModel.moduleD2)
        assertNull(uiModel.moduleB)
        assertNull(FrontPagePromoUiModel.fromDataModel(FrontPagePromo(null, null)))
    }
}
