/*
 * Supplies lists of suggestion phrases as RxJava Singles, keyed by a SuggestionWordType int. The
 * buyer and seller Q&A types fetch CMS words and fall back to local string resources when the
 * words are missing or empty, or when the request fails. Message and bidding types emit fixed
 * resource lists at once, with no network call. The chat shortcut type returns one shared cached
 * API call, and any unlisted type emits an empty list. Every local string is read through the
 * application context.
 */
package com.yahoo.mobile.client.android.ecauction.factory

import android.content.Context

import androidx.annotation.StringRes

import com.yahoo.mobile.client.android.ecauction.adapters.ECSuggestionWordAdapter
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

import io.reactivex.Single

object ECSuggestionWordFactory {
    /**
     * lazyOf takes a value that is already computed, so the context is fetched when the object
     * initialises, not on first access.
     */
    private val appContext: Context by lazyOf(ECSuperEnvironment.getContext())

    /**
     * The chain is built on first access. cache() subscribes upstream once and replays that
     * outcome to every later subscriber, so the API is hit at most once per process. A failure is
     * cached too, and onErrorReturnItem turns it into an empty list for every subscriber.
     */
    private val chatMessageShortcut: Single<List<String>> by lazy {
        ApiClient.getChatMessageShortcut()
                .cache()
                .onErrorReturnItem(emptyList())
    }

    @JvmStatic
    fun create(@ECSuggestionWordAdapter.SuggestionWordType type: Int): Single<List<String>> {
        // type values follow ECSuggestionWordAdapter.SuggestionWordType
        return when (type) {
            6 -> {
                // The defaults are resolved before the request is built, so the empty-words case
                // and the error case both use the same list.
                val defaultWords = listOf(
                        getString(R.string.auc_qa_suggestion_word_buyer_stock),
                        getString(R.string.auc_qa_suggestion_word_buyer_size),
                        getString(R.string.auc_qa_suggestion_word_buyer_free_shipping),
                        getString(R.string.auc_qa_suggestion_word_buyer_credit_card)
                )
                ApiClient.getECCmsQna()
                        .map { ecCmsQna ->
                            val suggestionWords = ecCmsQna.buyerCanned?.suggestionWords
                            // For example, a null buyerCanned or an empty suggestionWords list
                            // both yield the four buyer defaults.
                            when {
                                !suggestionWords.isNullOrEmpty() -> suggestionWords
                                else -> defaultWords
                            }
                        }
                        .onErrorReturnItem(defaultWords)
            }
            // Mirrors the buyer case, but reads sellerCanned and falls back to the seller-side
            // defaults.
            7 -> {
                val defaultWords = listOf(
                        getString(R.string.auc_qa_suggestion_word_seller_shipping_today),
                        getString(R.string.auc_qa_suggestion_word_seller_shipping_tomorrow),
                        getString(R.string.auc_qa_suggestion_word_seller_stock_enough),
                        getString(R.string.auc_qa_suggestion_word_seller_no_stock)
                )
                ApiClient.getECCmsQna()
                        .map { ecCmsQna ->
                            val suggestionWords = ecCmsQna.sellerCanned?.suggestionWords
                            when {
                                !suggestionWords.isNullOrEmpty() -> suggestionWords
                                else -> defaultWords
                            }
                        }
                        .onErrorReturnItem(defaultWords)
            }
            // Order message shortcuts are static, so toSingle emits them without a network call.
            8 -> {
                val defaults = listOf(
                        getString(R.string.auc_msg_suggestion_word_order_action_buyer),
                        getString(R.string.auc_msg_suggestion_word_payed_order_action_buyer),
                        getString(R.string.auc_msg_suggestion_word_when_order_action_buyer)
                )
                defaults.toSingle()
            }
            9 -> {
                val defaults = listOf(
                        getString(R.string.auc_msg_suggestion_word_order_action_seller),
                        getString(R.string.auc_msg_suggestion_word_order_arrived_pay_seller),
                        getString(R.string.auc_msg_suggestion_word_good_rating_seller)
                )
                defaults.toSingle()
            }
            // For bidding types 10 to 17, the lowest-price entry always comes first, and the
            // increments move up with the type number: type 10 offers 30, 50 and 100, and type 17
            // offers only the lowest price. Type 15 has no branch, so it reaches else and emits an
            // empty list.
            10 -> {
                val defaults = listOf(
                        getString(R.string.auc_bidding_suggestion_lowest_price),
                        getString(R.string.auc_bidding_suggestion_increase_price_thirty),
                        getString(R.string.auc_bidding_suggestion_increase_price_fifty),
                        getString(R.string.auc_bidding_suggestion_increase_price_hundred)
                )
                defaults.toSingle()
            }
            11 -> {
                val defaults = listOf(
                        getString(R.string.auc_bidding_suggestion_lowest_price),
                        getString(R.string.auc_bidding_suggestion_increase_price_fifty),
                        getString(R.string.auc_bidding_suggestion_increase_price_hundred),
                        getString(R.string.auc_bidding_suggestion_increase_price_three_hundred)
                )
                defaults.toSingle()
            }
            12 -> {
                val defaults = listOf(
                        getString(R.string.auc_bidding_suggestion_lowest_price),
                        getString(R.string.auc_bidding_suggestion_increase_price_hundred),
                        getString(R.string.auc_bidding_suggestion_increase_price_three_hundred),
                        getString(R.string.auc_bidding_suggestion_increase_price_five_hundred)
                )
                defaults.toSingle()
            }
            13 -> {
                val defaults = listOf(
                        getString(R.string.auc_bidding_suggestion_lowest_price),
                        getString(R.string.auc_bidding_suggestion_increase_price_three_hundred),
                        getString(R.string.auc_bidding_suggestion_increase_price_five_hundred),
                        getString(R.string.auc_bidding_suggestion_increase_price_one_thousand)
                )
                defaults.toSingle()
            }
            14 -> {
                val defaults = listOf(
                        getString(R.string.auc_bidding_suggestion_lowest_price),
                        getString(R.string.auc_bidding_suggestion_increase_price_five_hundred),
                        getString(R.string.auc_bidding_suggestion_increase_price_one_thousand)
                )
                defaults.toSingle()
            }
            16 -> {
                val defaults = listOf(
                        getString(R.string.auc_bidding_suggestion_lowest_price),
                        getString(R.string.auc_bidding_suggestion_increase_price_one_thousand)
                )
                defaults.toSingle()
            }
            17 -> {
                val defaults = listOf(
                        getString(R.string.auc_bidding_suggestion_lowest_price)
                )
                defaults.toSingle()
            }
            // Every call returns the same Single, so all callers share its single cached result.
            18 -> chatMessageShortcut
            else -> emptyList<String>().toSingle()
        }
    }

    /**
     * Resolves the string against the application context captured at object init, so no activity
     * is needed.
     */
    private fun getString(@StringRes textRes: Int): String {
        return appContext.getString(textRes)
    }

    /**
     * Single.just emits the list as it is. The strings were already resolved when create ran, not
     * at subscription.
     */
    private fun List<String>.toSingle(): Single<List<String>> = Single.just(this)
}
