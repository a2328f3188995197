/*
 * Converts auto Q&A responses into TDSAutoQna models. toAutoQnaList maps each entry through
 * toAutoQna, which copies the plain fields and parses the raw JSON rich answer into TDSRichContent
 * items with TDSRichContent.convertRichContent. The class keeps no state.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.google.gson.JsonArray
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQnas
import com.yahoo.mobile.client.android.tripledots.model.TDSRichContent
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAutoQna
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiAutoQnaList

class PapiAutoQnaConverter {

    private fun convertQnaList(papiAutoQnaList: PapiAutoQnaList): List<TDSAutoQna>? {
        return papiAutoQnaList.qnaList?.map {
            toAutoQna(it)
        }
    }

    /**
     * A missing rich answer becomes an empty list, whereas a missing qnaList stays null. Each
     * element must be a JSON object, because Gson's asJsonObject throws IllegalStateException on
     * any other element, which aborts the whole conversion.
     */
    private fun parseRichAnswer(richAnswer: JsonArray?) : List<TDSRichContent> {
        return richAnswer ?. map {
            TDSRichContent.convertRichContent(it.asJsonObject)
        } ?: emptyList()
    }

    private fun toAutoQna(autoQna: PapiAutoQna): TDSAutoQna {
        val richAnswerList = parseRichAnswer(autoQna.richAnswer)

        return TDSAutoQna(
            answer = autoQna.answer,
            appId = autoQna.appId,
            qnaOwner = autoQna.qnaOwner,
            askerId = autoQna.askerId,
            createdTs = autoQna.createdTs,
            qnaId = autoQna.qnaId,
            question = autoQna.question,
            rank = autoQna.rank,
            richAnswer = richAnswerList
        )
    }

    fun toAutoQnaList(autoQnaList: PapiAutoQnaList): TDSAutoQnas {
        return TDSAutoQnas(
            qnaList = convertQnaList(autoQnaList)
        )
    }

}
