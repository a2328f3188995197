package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.models.LiveMessage
import io.privobex.android.sdk.messaging.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The live chat: a chat message's text is a LiveMessage in JSON (as sendLiveMessage writes it);
 * its date comes from the chat message, and a text that is no LiveMessage is dropped.
 */
@RunWith(RobolectricTestRunner::class)
class LivePlayerPresenterTest {

    @Test
    fun aChatMessageCarriesALiveMessage() {
        val sent = LiveMessage.createUserMessage("Amy", "Is it still there?")
        val message = Message.Builder("m1").buildText(StringUtils.toJson(sent)).buildCreatedDate(1234L).build()

        val received = LivePlayerPresenter.toLiveMessage(message)!!
        assertEquals("userMessage", received.type)
        assertEquals("Amy", received.nickname)
        assertEquals("Is it still there?", received.content)
        assertEquals(1234L, received.createDate)

        assertNull(LivePlayerPresenter.toLiveMessage(Message.Builder("m2").buildText("hello").build()))
    }
}
