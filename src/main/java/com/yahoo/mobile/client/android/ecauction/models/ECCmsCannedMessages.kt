package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonAnySetter
import kotlinx.parcelize.Parcelize

/**
 * The canned messages that the CMS gives for questions and chats: every text field of its grid is
 * one message, in the order of the body.
 */
@Keep
@Parcelize
class ECCmsCannedMessages(
    val suggestionWords: MutableList<String> = mutableListOf()
) : ECDataModel(), Parcelable {

    @JsonAnySetter
    fun addSuggestionWord(key: String, value: Any?) {
        (value as? String)?.takeIf { it.isNotBlank() }?.let { suggestionWords.add(it) }
    }
}
