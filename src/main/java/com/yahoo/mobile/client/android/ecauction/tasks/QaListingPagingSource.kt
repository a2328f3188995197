/*
 * Loads Q&A questions page by page for the paging library, tracking its own item offset rather
 * than deriving one from the page key. The key only counts pages, starting at 1, while offset and
 * the server's total decide when nextKey becomes null. A thrown repository error becomes an empty
 * final page, and an error string in the response becomes a load error.
 */
package com.yahoo.mobile.client.android.ecauction.tasks

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECListingQAQuestion
import com.yahoo.mobile.client.android.ecauction.models.repositories.QuizAndAnswerRepository
import com.yahoo.mobile.client.share.logging.Log

class QaListingPagingSource(
    private val orderViewType: ECConstants.OrderViewType,
    private val quizAndAnswerRepository: QuizAndAnswerRepository,
) : PagingSource<Int, ECListingQAQuestion>() {

    private var offset = 0
    private var totalQuestions = 0

    private fun hasNoMoreData(): Boolean {
        return offset >= totalQuestions
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ECListingQAQuestion> {
        // With no key this is the first load, numbered 1.
        val key = params.key ?: 1
        val loadSize = params.loadSize
        Log.d(TAG, "load: key = $key, load size = $loadSize")

        // Any exception from the repository is swallowed here, and the null response leaves offset
        // and total unchanged.
        val response = runCatching {
            quizAndAnswerRepository.fetchQuestionList(
                orderViewType,
                this.offset,
                loadSize
            )
        }.getOrNull()

        response?.let {
            this.totalQuestions = it.total
            // Advances by the requested size, not by the count returned; with a total of 45 and
            // loads of 20, offsets run 20, 40, 60 and paging stops after the third load.
            this.offset += loadSize
        }

        val nextKey =
            if (hasNoMoreData()) {
                null
            } else {
                key + 1
            }

        val responseError = response?.error
        // This check comes after offset has advanced, so a retry asks for the next slice.
        if (!responseError.isNullOrEmpty()) {
            return LoadResult.Error(ApiRequestException(responseError))
        }

        val responseList = response?.qna ?: listOf()

        return LoadResult.Page(
            responseList,
            prevKey = null,
            nextKey = nextKey
        )
    }

    /**
     * Giving no refresh key means a refresh does not resume from the scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, ECListingQAQuestion>): Int? = null

    companion object {
        private const val TAG = "QaListingPagingSource"
    }
}
