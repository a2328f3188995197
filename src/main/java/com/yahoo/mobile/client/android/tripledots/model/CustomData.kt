package com.yahoo.mobile.client.android.tripledots.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/**
 * The custom data that a system message carries, by its action.
 */
@JsonAdapter(CustomData.Adapter::class)
sealed class CustomData {

    /**
     * UPDATE_EMOJI_COUNT: the message whose feelings changed, the sender's own feeling and the new counts.
     */
    data class UpdateEmoji(
        @SerializedName("chChatMsgID") val messageId: String,
        @SerializedName("feelingType") val myFeeling: String?,
        @SerializedName("imFeeling") val feelings: List<FeelingBody.ImFeeling>
    ) : CustomData()

    /**
     * Only UPDATE_EMOJI_COUNT carries custom data, so the data is read as UpdateEmoji.
     */
    class Adapter : JsonSerializer<CustomData>, JsonDeserializer<CustomData> {
        override fun serialize(src: CustomData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            context.serialize(src, src.javaClass)

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CustomData =
            context.deserialize(json, UpdateEmoji::class.java)
    }
}
