/*
 * Parcelable data class for one automatic Q&A entry. Gson fills it from JSON, and isValid checks
 * that the fields needed to show it are present, logging an error when any are missing.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.tripledots.TDSLog
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSAutoQna(
    var answer: String? = null,
    var appId: String? = null,
    @SerializedName(value = "qnaOwner", alternate = ["userId"]) var qnaOwner: String? = null,
    var askerId: String? = null,
    var createdTs: String? = null,
    var qnaId: String? = null,
    var question: String? = null,
    var rank: Float? = null,
    var richAnswer: List<TDSRichContent>
) : Parcelable {

    companion object {
        private val TAG = TDSAutoQna::class.java.simpleName
    }

    fun isValid(): Boolean {
        // Reading the list as nullable lets isNullOrEmpty treat a missing rich answer the same as
        // an empty one.
        val rich: List<TDSRichContent>? = this.richAnswer
        // An entry needs either a plain answer or at least one rich item, plus createdTs, qnaId,
        // qnaOwner and question. For example, a null answer with an empty richAnswer is invalid
        // even if every other field is set.
        val valid = (this.answer != null || !rich.isNullOrEmpty()) && this.createdTs != null
                && this.qnaId != null && this.qnaOwner != null && this.question != null
        if (!valid) {
            TDSLog.e(TAG, "isValid(): $valid")
        }
        return valid
    }
}
