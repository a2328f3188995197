/*
 * Feeds hand-built answers through two mapper objects inside Rx Singles and checks the outcome
 * with a TestObserver, with no network involved.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRooms
import com.yahoo.mobile.client.android.ecauction.models.MultipleSellerDetails
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Answers that carry no items: the server's errors, or an empty list, reach the caller. */
@RunWith(RobolectricTestRunner::class)
class ResponseMappersTest {

    @Test
    fun aLiveRoomAnswerWithOnlyErrorsFailsWithThoseErrors() {
        val answer = ECLiveRooms().apply { errors = listOf(ECError("10310008")) }
        // The mapper is used as a flatMap function. An answer that holds errors becomes a failed
        // Single whose error is an ApiRequestException carrying those codes.
        val failure = Single.just(answer).flatMap(MyWorkspaceLiveRoomMapper).test().errors().single()
        assertEquals(listOf("10310008"), (failure as ApiRequestException).errors.map { it.code })
    }

    @Test
    fun sellerDetailsThatAreAbsentGiveAnEmptyList() {
        // With a total of 0 and a null list, the extractor emits an empty list instead of failing.
        Single.just(MultipleSellerDetails(0, null)).map(SellerDetailsExtractor).test().assertValue(emptyList())
    }
}
