/*
 * Checks that a PostDataModel survives a round trip through StringUtils.toJson and fromJson. The
 * product name, the price, and the delivery picker's store flag and per-delivery entries must come
 * back unchanged. When no video is set, the JSON must carry no videoPath key.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The post draft (PreferenceUtils keeps it as JSON) comes back with its choices.
 */
@RunWith(RobolectricTestRunner::class)
class PostDataModelSerializerTest {

    @Test
    fun postDraftKeepsItsChoicesThroughJson() {
        val model = PostDataModel(
            productName = "Desk lamp",
            currentPrice = "300",
            deliveryPickerItem = ECDeliveryPickerItem().apply {
                isAllStoreSetting = false
                // The test expects addDelivery to file "80" under the key ".sh" in
                // singleTimeSettingId, and the round trip must keep that entry.
                addDelivery("Home", ".sh", "80")
            }
        )

        val json = StringUtils.toJson(model)!!
        val draft = StringUtils.fromJson(json, PostDataModel::class.java)!!

        assertEquals("Desk lamp", draft.productName)
        assertEquals("300", draft.currentPrice)
        assertEquals("80", draft.deliveryPickerItem!!.singleTimeSettingId[".sh"])
        assertFalse(draft.deliveryPickerItem!!.isAllStoreSetting)
        // videoPath is never set, so the serializer is expected to leave the key out entirely
        // rather than write a null.
        assertFalse(json.contains("videoPath"))
    }
}
