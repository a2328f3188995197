/*
 * Checks that the Q&A adapter turns one parsed store Q&A into rows, with the question row first
 * and one row per answer. The JSON is parsed with the Gson instance that GraphQLApi exposes, and
 * the adapter is built on the result. Each position is then created and bound by hand against a
 * plain parent layout, so the assertions read the views the adapter itself filled.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.widget.FrameLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecstore.models.StoreQnaData
import com.yahoo.mobile.client.android.ecstore.network.retrofit.GraphQLApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A store's answer to the user's question, as the store Q&A page reads it from the store API:
 * the question first, then each answer.
 */
@RunWith(RobolectricTestRunner::class)
class ECStoreQnaAdapterTest {

    @Test
    fun theQuestionComesFirstThenTheAnswers() {
        // One question with two answers, so the expected row count is 1 + 2 = 3.
        val json = """{"storeQna":{"qna":{"title":"Size","content":"Is M fine?","createTime":1,
            "answers":{"answer":[{"content":"Yes","createTime":2},{"content":"Or L","createTime":3}]}},
            "store":{"storeName":"Shop"}}}"""
        val qna = GraphQLApi.gson.fromJson(json, StoreQnaData::class.java).storeQna!!
        val adapter = ECStoreQnaAdapter(qna)
        val parent = FrameLayout(RuntimeEnvironment.getApplication())

        assertEquals(3, adapter.itemCount)
        // Does what a RecyclerView would do: create a holder for the view type at each position,
        // then bind it at that same position.
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }
        }
        assertEquals("Size", rows[0].itemView.findViewById<TextView>(R.id.question_title).text.toString())
        assertEquals("Is M fine?", rows[0].itemView.findViewById<TextView>(R.id.question_content).text.toString())
        // Answer rows follow the order of the JSON answer array.
        assertEquals(listOf("Yes", "Or L"), rows.drop(1).map { it.itemView.findViewById<TextView>(R.id.answer_content).text.toString() })
        assertEquals("Shop", qna.store.storeName)
    }
}
