/*
 * Fetches star sellers from the API, drops sellers the user already follows as favorites, and
 * turns each remaining seller whose first listing has a title into a recommended channel with a
 * capped image list. The Rx chain is bridged into a suspend call, and cancelling the coroutine
 * disposes the subscription. Each successful result is cached so a channel's position can be
 * looked up later.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.FavoriteSellersManager
import com.yahoo.mobile.client.android.ecauction.util.extension.toTDSImage
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel
import io.reactivex.Maybe
import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class TripleDotsRecommendationRepository {

    /**
     * Assigned only on a successful fetch, and each later success replaces it.
     */
    private lateinit var cachedRecommendedTDSRecommendedChannels: List<TDSRecommendedChannel>

    suspend fun fetchTDSRecommendedChannels(
        withDetail: Boolean = true,
        countOfSellers: Int = 10,
        countOfListings: Int = 4,
        countOfImagesPerListing: Int = COUNT_OF_LISTING_IMAGES_TO_TAKEN
    ) = suspendCancellableCoroutine<List<TDSRecommendedChannel>> { continuation ->
        ApiClient.getStarSellers(withDetail, countOfSellers, countOfListings)
            .doOnSubscribe { disposable ->
                continuation.invokeOnCancellation { disposable.dispose() }
            }
            .flatMapObservable { Observable.fromIterable(it.details) }
            // Skip sellers the user already has as favorites
            .filter { !FavoriteSellersManager.getInstance().hasSeller(it.sellerId) }
            .flatMapMaybe { designSeller ->
                val title: String? = designSeller.listings.firstOrNull()?.title
                // Sellers with no listings or an untitled first listing become Maybe.empty, so
                // they are left out of the result.
                if (title != null) {
                    // Each listing gives one image, its first image's crop02 version or noImage.
                    // With a cap of 4 and six listings, only the first four listings contribute.
                    val images = designSeller.listings?.asSequence()
                        ?.map { postedItem -> postedItem.images.firstOrNull()?.getImageByRule("crop02")?.toTDSImage() ?: TDSImage.noImage }
                        ?.take(countOfImagesPerListing)
                        ?.toList() ?: emptyList()

                    return@flatMapMaybe Maybe.just(
                        TDSRecommendedChannel(
                            title,
                            images,
                            designSeller
                        )
                    )
                } else {
                    return@flatMapMaybe Maybe.empty()
                }
            }
            .toList()
            .doOnSuccess {
                // The list is cached before resume, so position lookups match the list the caller
                // receives.
                cachedRecommendedTDSRecommendedChannels = it
            }
            .subscribe({
                continuation.resume(it)
            }, {
                // API or mapping errors are rethrown at the suspend call site.
                continuation.resumeWithException(it)
            })
    }

    /**
     * Looks up the channel by equality in the last fetched list. It returns -1 if the channel is
     * absent or no fetch has succeeded yet.
     */
    fun getPositionOfTDSRecommendedChannel(channel: TDSRecommendedChannel) =
        if (this::cachedRecommendedTDSRecommendedChannels.isInitialized) {
            cachedRecommendedTDSRecommendedChannels.indexOf(channel)
        } else -1

    companion object {
        private const val COUNT_OF_LISTING_IMAGES_TO_TAKEN = 4
    }

}
