/*
 * Serves reviews for one product from a fake that filters a fixed rating-to-text map by a min,max
 * rating range string. The first page is loaded for each review tab, and the test checks the texts
 * and the total posted to the live data. A second test checks the next key when the server reports
 * more reviews than a full page holds.
 */
package com.yahoo.mobile.client.android.ecstore.pagingsource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import com.yahoo.mobile.client.android.ecstore.ECConstants.ReviewType
import com.yahoo.mobile.client.android.ecstore.network.StoFakeGraphQL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A product's reviews: each tab asks for the product's reviews in its rating range (negative: 2 and under) and
 * lists what comes back, with the total for its tab title.
 */
@RunWith(RobolectricTestRunner::class)
class StoProductReviewPagingSourceTest {

    @Test
    fun eachTabListsTheReviewsOfItsRatings() = runBlocking {
        val reviews = mapOf(5 to "Soft and fits well.", 2 to "Shrank after washing.")
        StoFakeGraphQL.answer { query, v ->
            if (query != "productReview" || v["productId"].asString != "p100101") null else {
                // A missing rating becomes ",", which splits into two blanks. Blank bounds fall
                // back to 0 and 5, so every rating matches. A range such as ",2" keeps only the
                // rating-2 review.
                val range = (v["rating"]?.asString ?: ",").split(",")
                val found = reviews.filterKeys { it >= (range[0].toIntOrNull() ?: 0) && it <= (range[1].toIntOrNull() ?: 5) }
                """{"data":{"Result":{"reviews":{"total":${found.size},"review":[${found.map { (r, c) -> """{"rating":$r,"content":"$c"}""" }.joinToString()}]}}}}"""
            }
        }

        // ALL must return both reviews and NEGATIVE only the rating-2 one. So NEGATIVE passes only
        // if its range includes 2 and excludes 5.
        for ((type, expected) in listOf(ReviewType.ALL to listOf("Soft and fits well.", "Shrank after washing."), ReviewType.NEGATIVE to listOf("Shrank after washing."))) {
            val total = MutableLiveData<Int?>()
            val page = StoProductReviewPagingSource("p100101", type, total).load(PagingSource.LoadParams.Refresh(null, 20, false))
            assertEquals(expected, (page as PagingSource.LoadResult.Page).data.map { it.content })
            // The source posts the response's total into the live data it was given.
            assertEquals(expected.size, total.value)
        }
    }

    @Test
    fun aFullPageWithOneReviewLeftLeadsToTheLastPage() = runBlocking {
        StoFakeGraphQL.answer { query, _ ->
            if (query != "productReview") null
            else """{"data":{"Result":{"reviews":{"total":21,"review":[${(1..20).joinToString { """{"rating":5,"content":"Review $it"}""" }}]}}}}"""
        }

        val page = StoProductReviewPagingSource("p100101", ReviewType.ALL, MutableLiveData()).load(PagingSource.LoadParams.Refresh(null, 20, false))
        // A full page of 20 with a reported total of 21 still gives a next key, here 21, so the
        // last review will be fetched.
        assertEquals(21, (page as PagingSource.LoadResult.Page).nextKey)
    }
}
