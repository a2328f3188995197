package com.yahoo.mobile.client.android.ecstore.pagingsource

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECProductQnaAdapter.ProductQnaCards

/**
 * PagingSource of a product's Q&A cards: the first page starts with the product and the question
 * count (or the empty view), then each question is followed by its answers, which the product's
 * store gives.
 */
class StoProductQnaPagingSource(private val product: ECProductDetails) : PagingSource<Int, ProductQnaCards>() {

    override fun getRefreshKey(state: PagingState<Int, ProductQnaCards>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductQnaCards> {
        // the start index is 1-based
        val cursor = params.key ?: 1
        val limit = params.loadSize
        val productQna = ECStoreClient.getProductQna(product.productId.orEmpty(), cursor, limit)
        val questions = productQna?.questions?.question.orEmpty()

        val cards = mutableListOf<ProductQnaCards>()
        if (params.key == null) {
            val cityDistrict = ECDataCacheManager.cityDistrict.getData() ?: ECCityDistrictCollection()
            cards.add(ProductQnaCards.ProductInfo(product, cityDistrict))
            cards.add(if (questions.isEmpty()) ProductQnaCards.EmptyView else ProductQnaCards.QnaCount(productQna?.totalCount ?: 0))
        }
        val store = product.store
        for (question in questions) {
            cards.add(ProductQnaCards.QuestionCard(question))
            if (store != null) {
                question.answers?.answer?.forEach { cards.add(ProductQnaCards.AnswerCard(it, store)) }
            }
        }
        // Paging stops once a page comes back short or the total is reached.
        val nextKey = (cursor + limit).takeIf { questions.size >= limit && it <= (productQna?.totalCount ?: 0) }
        return LoadResult.Page(data = cards, prevKey = null, nextKey = nextKey)
    }
}
