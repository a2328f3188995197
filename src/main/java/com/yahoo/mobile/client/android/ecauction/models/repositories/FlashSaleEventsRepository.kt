/*
 * Builds the list of current and upcoming flash sales, and returns a cached list instead when one
 * was passed to the constructor. Sale configs are fetched for yesterday, today and tomorrow. They
 * are trimmed to the latest started sale plus later ones, and each sale's products are filled in
 * from a batch product-detail call. Sales whose products all drop out are removed. Every network
 * failure is turned into empty data, so the resulting Single does not fail on those errors.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import androidx.annotation.WorkerThread
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.CmsFlashSalesConfig
import com.yahoo.mobile.client.android.ecauction.models.FlashSale
import com.yahoo.mobile.client.android.ecauction.models.FlashSaleProduct
import com.yahoo.mobile.client.android.ecauction.util.extension.isMetroExpressItem
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Observable
import io.reactivex.Single
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class FlashSaleEventsRepository(
    private var flashSaleEvents: List<FlashSale> = emptyList()
) {

    companion object {
        private const val TAG = "FlashSaleEventsRepository"
    }

    /**
     * Sorts by start time and keeps the sale that started most recently plus all later ones.
     * Example: starts at 100, 200 and 300 with now at 250 give startIndex 1, so the 200 and 300
     * sales are kept. If every sale is still in the future, startIndex stays 0 and all are kept.
     */
    private fun filterOutOfDateSales(sales: List<FlashSale>): List<FlashSale> {
        if (sales.isEmpty()) return sales

        val copiedList = sales.sortedWith(FlashSaleComparator())

        val now = Instant.now()
        val currentEpochSeconds = now.epochSecond

        // Keep the latest sale that has already started, plus all upcoming ones
        var startIndex = 0
        for (i in sales.indices) {
            // The list is sorted, so the first future sale ends the scan; startIndex is left at
            // the last sale that started at or before now.
            if (copiedList[i].startedEpochSeconds > currentEpochSeconds) break
            startIndex = i
        }

        // Returns a view over the sorted copy, not over the caller's list.
        return copiedList.subList(startIndex, sales.size)
    }

    private fun getCmsDataKeys(): Observable<String> {
        val today = LocalDate.now()
        // The three dates, formatted as yyyyMMdd, are the CMS keys. They are emitted in this
        // order, but the flatMap in the caller may interleave their results.
        val dates = arrayOf(
            today.minusDays(1L).format(DateTimeFormatter.BASIC_ISO_DATE),
            today.format(DateTimeFormatter.BASIC_ISO_DATE),
            today.plusDays(1L).format(DateTimeFormatter.BASIC_ISO_DATE)
        )
        return Observable.fromArray(*dates)
    }

    /**
     * Merges batch product details into the sale's products by matching merchantId to detail id.
     * If the call fails, it yields an empty list, so the size check below empties the whole group.
     * Titles and images already present on a sale product win over the fetched ones.
     */
    private fun updateMultiProductDetail(flashSaleProducts: List<FlashSaleProduct>): Observable<List<FlashSaleProduct>> {
        if (flashSaleProducts.isEmpty()) {
            return Observable.just(emptyList())
        }
        return Observable.just(flashSaleProducts)
            .flatMap({  saleProducts ->
                val merchantIds = saleProducts.asSequence().map { it.merchantId }
                ApiClient.getInstance()
                    .getMultiProductDetail(merchantIds.toList(),true)
                    .doOnError { Log.e(TAG, "fetch product detail failed. $it") }
                    .onErrorReturn { emptyList() }
                    .toObservable()
            }) { saleProducts, productDetailList ->
                if (saleProducts.size != productDetailList.size) {
                    // Any count mismatch drops every product of this sale, which later removes the
                    // sale itself.
                    emptyList()
                } else {
                    productDetailList.asSequence()
                        .filterNotNull()
                        .map { productDetail ->
                            val targetProduct =
                                saleProducts.firstOrNull { it.merchantId == productDetail.id }
                            // Details whose id matches no sale product give null here and are
                            // filtered out. price is the market price only when hasMarketPrice is
                            // set and it is non-null, otherwise the current price.
                            targetProduct
                                ?.copy(
                                    title = targetProduct.title?.takeIf { it.isNotEmpty() }
                                        ?: productDetail.title,
                                    imageUrl = targetProduct.imageUrl?.takeIf { it.isNotEmpty() }
                                        ?: productDetail.firstImageCrop02Url,
                                    totalQty = productDetail.totalQuantity,
                                    soldQty = productDetail.soldQuantity,
                                    price = productDetail.marketPrice?.takeIf { productDetail.hasMarketPrice }
                                        ?: productDetail.currentPrice,
                                    salePrice = productDetail.currentPrice,
                                    isMetroExpressItem = productDetail.isMetroExpressItem()
                                )
                        }
                        .filterNotNull()
                        .sortedWith(FlashSaleProductComparator())
                        .toList()
                }
            }
    }

    /**
     * Returns the constructor-supplied list directly when it is non-empty, without any network
     * call.
     */
    @WorkerThread
    fun getAvailableFlashSaleEvents(): Single<List<FlashSale>> {
        if (!flashSaleEvents.isEmpty()) return Single.just(flashSaleEvents)

        // A failed config fetch for one date becomes an empty config, so the other dates still
        // contribute.
        return getCmsDataKeys()
            .flatMap { dataKey ->
                ApiClient.getInstance()
                    .getCmsFlashSalesConfig(dataKey)
                    .onErrorReturn { CmsFlashSalesConfig() }
                    .toObservable()
            }
            .flatMap { config -> Observable.fromIterable(config.sales) }
            .filter { f -> f.products.isNotEmpty() }
            .toList()
            .map { sales -> filterOutOfDateSales(sales) }
            .flatMapObservable { sales -> Observable.fromIterable(sales) }
            .flatMap ({ sale -> updateMultiProductDetail(sale.products) }, { sale, updatedProducts ->
                sale.copy(products = updatedProducts)
            }).filter { sale -> sale.products.isNotEmpty() }
            .sorted(FlashSaleComparator())
            .toList()
    }

    /**
     * Orders sales by ascending startedEpochSeconds; a null on either side compares as equal.
     */
    private class FlashSaleComparator : Comparator<FlashSale> {
        override fun compare(o1: FlashSale?, o2: FlashSale?): Int {
            return when {
                o1 == null -> 0
                o2 == null -> 0
                o1.startedEpochSeconds < o2.startedEpochSeconds -> -1
                o1.startedEpochSeconds > o2.startedEpochSeconds -> 1
                else -> o1.startedEpochSeconds.compareTo(o2.startedEpochSeconds)
            }
        }
    }

    /**
     * Orders products by ascending index, treating nulls and equal indexes alike as ties.
     */
    private class FlashSaleProductComparator : Comparator<FlashSaleProduct> {
        override fun compare(o1: FlashSaleProduct?, o2: FlashSaleProduct?): Int {
            return when {
                o1 == null -> 0
                o2 == null -> 0
                o1.index < o2.index -> -1
                o1.index > o2.index -> 1
                else -> o1.index.compareTo(o2.index)
            }
        }
    }
}
