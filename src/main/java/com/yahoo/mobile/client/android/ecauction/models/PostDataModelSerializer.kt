/*
 * Writes the post draft as one JSON object, one field at a time, in the fixed order of the
 * name-value pairs below.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider

/**
 * Writes a post's model (the post draft that PreferenceUtils keeps) under the JSON names that
 * PostDataModel reads back; null fields are left out.
 */
class PostDataModelSerializer : JsonSerializer<PostDataModel>() {

    /**
     * Each non-null value goes through the provider's default serializer for its own runtime type,
     * so nested pickers, lists and the product detail come out as Jackson writes them on their
     * own. The policyAgreement property is written under agreePolicy.
     */
    override fun serialize(value: PostDataModel, gen: JsonGenerator, serializers: SerializerProvider) {
        gen.writeStartObject()
        with(value) {
            // The pair order is the key order of the output. A null value writes no key at all
            // rather than a JSON null.
            listOf(
                "categoryPickerItem" to categoryPickerItem,
                "paymentPickerItem" to paymentPickerItem,
                "deliveryPickerItem" to deliveryPickerItem,
                "location" to location,
                "hashTags" to hashTags,
                "productName" to productName,
                "productDesc" to productDesc,
                "marketPrice" to marketPrice,
                "currentPrice" to currentPrice,
                "productQuantity" to productQuantity,
                "condition" to condition,
                "chosenPhotos" to chosenPhotos,
                "photoUrls" to photoUrls,
                "editType" to editType,
                "agreePolicy" to policyAgreement,
                "lastImageId" to lastImageId,
                "productDetail" to productDetail,
                "videoPath" to videoPath,
                "availability" to availability,
                "endTime" to endTime,
                "postItemSpec" to postItemSpec,
                "listingPromotion" to listingPromotion,
                "presaleShipping" to presaleShipping
            )
        }.forEach { (name, field) ->
            if (field != null) serializers.defaultSerializeField(name, field, gen)
        }
        // Closes the object opened above; with every field null the output is {}.
        gen.writeEndObject()
    }
}
