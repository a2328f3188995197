/*
 * Builds favorite-seller-list answers as JSON text and checks the pieces that page through them:
 * parsing, the offsets of the pages still to fetch, and merging a later page into the first.
 * FavoriteSellerPageOffsets takes the page size and reads the total from the first page. The
 * merger appends the later page's ids and keeps the first page's total.
 */
package com.yahoo.mobile.client.android.ecauction

import com.yahoo.mobile.client.android.ecauction.client.FavoriteSellerIdListMerger
import com.yahoo.mobile.client.android.ecauction.client.FavoriteSellerPageOffsets
import com.yahoo.mobile.client.android.ecauction.models.ECFavoriteSellerIdList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Collecting every favourite seller's id: the first page's answer tells how many pages follow, and
 * each later page's ids join the first page's list.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteSellerIdsTest {

    /**
     * The list sits under query.results.result. Ids are quoted and comma-joined, so no ids give an
     * empty array. The !! asserts that the parse gave a list.
     */
    private fun page(total: Int, vararg ecids: String) = ECFavoriteSellerIdList.parse(
        """{"query":{"results":{"result":{"favoriteSellerList":{"total":$total,"ecid":[${ecids.joinToString { "\"$it\"" }}]}}}}}"""
    )!!

    @Test
    fun laterPagesAreFetchedAtPageSizeOffsetsAndTheirIdsAppended() {
        val first = page(45, "Y0000000001", "Y0000000002")

        // A total of 45 with a page size of 20 leaves pages at offsets 20 and 40, the last
        // covering items 40 to 44.
        assertEquals(listOf(20, 40), FavoriteSellerPageOffsets(20).apply(first).toList())

        val merged = FavoriteSellerIdListMerger.apply(first, page(45, "Y0000000003"))
        assertEquals(listOf("Y0000000001", "Y0000000002", "Y0000000003"), merged.ecid)
        assertEquals(45, merged.total)
    }

    @Test
    fun oneFullPageOrNoneNeedsNoMorePages() {
        // A total of 20 fits in the first page and a total of 0 needs none, so neither yields any
        // offset.
        assertEquals(emptyList<Int>(), FavoriteSellerPageOffsets(20).apply(page(20)).toList())
        assertEquals(emptyList<Int>(), FavoriteSellerPageOffsets(20).apply(page(0)).toList())
    }

    @Test
    fun anAnswerWithoutTheListIsNoPage() {
        // A result without favoriteSellerList and an empty string both parse to null rather than
        // throwing.
        assertNull(ECFavoriteSellerIdList.parse("""{"query":{"results":{"result":{}}}}"""))
        assertNull(ECFavoriteSellerIdList.parse(""))
    }
}
