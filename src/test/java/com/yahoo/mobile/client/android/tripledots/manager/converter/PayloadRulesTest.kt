/*
 * Checks two converters. JuikerPayloadConverter turns a TDSMessage into a JuikerPayload and back;
 * an unknown type becomes TDSMessageContentUnsupported. UserAttributesSerializer, registered with
 * Gson for List<TDSUserAttributes>, keeps known tags through a round trip and drops unknown ones.
 */
package com.yahoo.mobile.client.android.tripledots.manager.converter

import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerPayload
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSticker
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentUnsupported
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.UserAttributesSerializer
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PayloadRulesTest {

    @Test
    fun aMessageRoundTripsThroughItsPayloadAndAnUnknownTypeIsUnsupported() {
        val converter = JuikerPayloadConverter()
        val message = TDSMessage(type = "sticker", content = TDSMessageContentSticker("s1", "https://example/s1.png"), sender = "A")
        // The round trip must keep both the sticker content and the sender.
        val back = converter.toMessage(converter.toPayload(message))
        assertEquals(TDSMessageContentSticker("s1", "https://example/s1.png"), back.content)
        assertEquals("A", back.sender)
        // A payload whose type is not recognised still decodes, to unsupported content rather than
        // a failure.
        assertTrue(converter.toMessage(JuikerPayload("""{"type":"hologram","content":{}}""")).content is TDSMessageContentUnsupported)
    }

    @Test
    fun userAttributesKeepTheirTagsAndSkipUnknownOnes() {
        // The adapter is registered for this exact generic type, so Gson uses it only when that
        // same type is passed to toJson and fromJson, as both calls below do.
        val type = object : TypeToken<List<TDSUserAttributes>>() {}.type
        val gson = GsonBuilder().registerTypeAdapter(type, UserAttributesSerializer()).create()
        val attributes = listOf(TDSUserAttributes(TDSChannelTag.RED, "VIP"))
        assertEquals(attributes, gson.fromJson<List<TDSUserAttributes>>(gson.toJson(attributes, type), type))
        // An object whose only key is not a known tag decodes to an empty list.
        assertEquals(emptyList<TDSUserAttributes>(), gson.fromJson<List<TDSUserAttributes>>("""{"PURPLE":"x"}""", type))
    }
}
