/*
 * Loads the first Q&A page for a product through the paging source, against a fake that returns
 * two questions for one product id and an empty list for any other. Only one of the two questions
 * has an answer. The test checks the card order: the count card at index 1, then each question
 * followed by its answers. Where no questions come back, it expects the empty-view card.
 */
package com.yahoo.mobile.client.android.ecstore.pagingsource

import androidx.paging.PagingSource
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.network.StoFakeGraphQL
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECProductQnaAdapter.ProductQnaCards
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A product's Q&A: the product, the question count, then each question asked on it followed by the store's answers;
 * a product without questions shows the empty view.
 */
@RunWith(RobolectricTestRunner::class)
class StoProductQnaPagingSourceTest {

    private fun cards(productId: String): List<ProductQnaCards> = runBlocking {
        // Only productId differs between the two calls; an empty store object is attached in both.
        val product = ECProductDetails().apply { this.productId = productId; store = ECStore() }
        val page = StoProductQnaPagingSource(product).load(PagingSource.LoadParams.Refresh(null, 20, false))
        (page as PagingSource.LoadResult.Page).data
    }

    @Test
    fun questionsAreFollowedByTheStoresAnswers() {
        StoFakeGraphQL.answer { query, v ->
            if (query != "storeProductQnAs") null
            else if (v["productId"].asString != "p100101") """{"data":{"getStoreProductQnAs":{"questions":{"question":[]},"totalCount":0}}}"""
            else """{"data":{"getStoreProductQnAs":{"totalCount":2,"questions":{"question":[
                {"msgId":"q2","content":"Is the Navy colourfast?","answers":""},
                {"msgId":"q1","content":"Does the M fit?","answers":{"answer":[{"msgId":"a1","content":"Yes."}]}}]}}}}"""
        }

        val cards = cards("p100101")
        assertEquals(2, (cards[1] as ProductQnaCards.QnaCount).count)
        // drop(2) skips the cards at indexes 0 and 1. Each remaining card is read as a question or
        // else must be an answer.
        assertEquals(listOf("Is the Navy colourfast?", "Does the M fit?", "Yes."), cards.drop(2).map {
            (it as? ProductQnaCards.QuestionCard)?.question?.content ?: (it as ProductQnaCards.AnswerCard).answer.content
        })
        // === checks that the shared EmptyView object itself is returned.
        assertTrue(cards("p100102")[1] === ProductQnaCards.EmptyView)
    }
}
