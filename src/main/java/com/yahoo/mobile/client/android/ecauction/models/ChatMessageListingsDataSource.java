/*
 * Pages through the listing-type messages of one chat and turns them into search results for the
 * MNCSrpDataSource caller. Each load fetches a page of messages and updates the pagination state.
 * It then drops listing ids already delivered, fetches their product details in one call, and maps
 * them to MNCProduct. The result is given to the listener on the main thread. The offset, total,
 * timestamp and id set carry over between loads until a load with offset 0 resets them, and cancel
 * disposes every pending request.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.monocle.model.MNCImage;
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult;
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener;
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest;
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage;
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing;
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType;
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages;
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ChatMessageListingsDataSource extends MNCSrpDataSource implements MNCCancellableRequest {
    private static final String TAG = ChatMessageListingsDataSource.class.getSimpleName();
    /**
     * Sent as the page size and passed to toList as a capacity hint only, so it does not cap how
     * many items a list can hold.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * When this is null or empty, every load returns an empty result with total 0 and makes no
     * network call.
     */
    private final String mChatId;
    /**
     * Ids delivered since the last first-page load. They let later pages drop listings already
     * shown.
     */
    private final Set<String> mChatMessageListingIds = new HashSet<>();
    /**
     * Holds every load's subscription so cancel can dispose them together.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Passed with every page request and renewed only by resetQueryParams, so later pages reuse
     * the value set at the first page.
     */
    private String mBeginTsTo = TimesUtils.getIsoInstantStringFromEpochMilli(System.currentTimeMillis());
    /**
     * -1 means no pagination info yet. The Math.max below turns it into offset 0.
     */
    private int mNextOffset = -1;
    private int mTotalChattedMessages = -1;

    public ChatMessageListingsDataSource(@Nullable String chatId) {
        mChatId = chatId;
    }


    /**
     * Declared to throw Exception so it fits RxJava's Predicate signature.
     */
    private boolean isNewListingId(String listingId) throws Exception {
        return !mChatMessageListingIds.contains(listingId);
    }

    /**
     * Reads mTotalChattedMessages, which updatePaginationInfo has already set in doOnSuccess
     * earlier in the same chain.
     */
    private MNCSearchResult buildSearchResult(List products) throws Exception {
        return new MNCSearchResult.Builder()
                .setProducts(products)
                .setTotal(mTotalChattedMessages)
                .build();
    }

    private void loadMoreChattedListings(MNCSearchConditionData searchConditionData, IMNCSrpDataLoadedListener dataLoadedListener) {
        // Clear query params if load first page
        if (searchConditionData.getOffset() == 0) {
            // The set must be cleared as well. Otherwise a reload would filter out every id seen
            // before and return an empty first page.
            resetQueryParams();
            mChatMessageListingIds.clear();
        }

        // The caller's offset is used only for the zero check. For example, before any response
        // the offset is max(-1, 0) = 0, and after a response with nextOffset 20 it is 20.
        final int offset = Math.max(mNextOffset, 0);
        final Single<MNCSearchResult> resultSingle;

        if (TextUtils.isEmpty(mChatId)) {
            resultSingle = Single.just(new MNCSearchResult.Builder()
                    .setProducts(Collections.emptyList())
                    .setTotal(0)
                    .build());
        } else {
            // A message whose content is not a TDSMessageContentListing fails the cast and reaches
            // the error callback. distinct removes repeats within this page, and the filter
            // removes ids from earlier pages.
            resultSingle = ApiClient.getInstance()
                    .getChatMessage(mChatId,
                            null, null,
                            TDSMessageType.LISTING, null,
                            null, mBeginTsTo, false,
                            null, offset, PAGE_SIZE)
                    .doOnSuccess(this::updatePaginationInfo)
                    .flattenAsObservable(TDSMessages::getMessages)
                    .map(TDSMessage::getContent)
                    .cast(TDSMessageContentListing.class)
                    .map(TDSMessageContentListing::getId)
                    .distinct()
                    .filter(this::isNewListingId)
                    .doOnNext(mChatMessageListingIds::add)
                    .toList(PAGE_SIZE)
                    .flatMap((listingIds) -> ApiClient.getInstance()
                            .getMultiProductDetail(listingIds, false))
                    .flatMapObservable(Observable::fromIterable)
                    .map(this::mapToMonocleProduct)
                    .toList(PAGE_SIZE)
                    .map(this::buildSearchResult);
        }

        // observeOn moves both callbacks to the main thread, so the listener can touch views.
        Disposable searchResultDisposable = resultSingle
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (result) -> {
                            if (dataLoadedListener != null) {
                                dataLoadedListener.onSuccess(result);
                            }
                        },
                        (throwable) -> {
                            if (dataLoadedListener != null) {
                                // The listener gets only code 0 and an empty message, and the
                                // throwable goes to the log alone.
                                dataLoadedListener.onFailure(0, "");
                            }
                            Log.e(TAG, "failed to fetch recently chatted messages! reason: " + throwable);
                        }
                );
        mCompositeDisposable.add(searchResultDisposable);
    }

    // Necessary conversion from the ECProductDetail instances created through the API Client
    // to the MNCProduct instance expected by the MNCSrpDataSource interface.
    private MNCProduct mapToMonocleProduct(@NonNull ECProductDetail detail) {
        MNCProduct.Builder productBuilder = new MNCProduct.Builder()
                .setId(detail.getId())
                .setCurrentPrice(detail.getPriceOnUI())
                .setTitle(detail.getTitle());
        // Only bidding items get the "isbid" option, bid count and start and end times. Other
        // items leave those unset.
        if (detail.isBidding()) {
            productBuilder.setOptions(Collections.singletonList("isbid"));
            productBuilder.setBidCount(detail.getBid().getTotalBids());
            productBuilder.setStartTime(detail.getStartTime());
            productBuilder.setEndTime(detail.getEndTime());
        }
        // Only the default image is passed on, wrapped as a single dimension entry, even when the
        // product has several images.
        if (!ArrayUtils.isEmpty(detail.getImages())) {
            MNCImage defaultImage = new MNCImage.Builder()
                    .setUrl(detail.getDefaultImage().getUrl())
                    .setWidth(detail.getDefaultImage().getWidth())
                    .setHeight(detail.getDefaultImage().getHeight())
                    .build();
            MNCImageDimensions defaultImageDimensions = new MNCImageDimensions.Builder()
                    .setImageDimensions(Collections.singletonList(defaultImage))
                    .build();
            productBuilder.setImages(Collections.singletonList(defaultImageDimensions));
        }
        return productBuilder.build();
    }

    private void resetQueryParams() {
        mBeginTsTo = TimesUtils.getIsoInstantStringFromEpochMilli(System.currentTimeMillis());
        mNextOffset = -1;
        mTotalChattedMessages = -1;
    }

    private void updatePaginationInfo(@NonNull TDSMessages messages) {
        TDSPagination tdsPagination = messages.getPagination();
        // The message count is used only when both values are still -1. For example, a first
        // response of 12 messages with no pagination sets offset 12 and total 12, and later
        // responses without pagination change nothing.
        if (tdsPagination == null) {
            // set initial fail-safe values in case no TDSPagination instance is returned
            if (mTotalChattedMessages < 0 && mNextOffset < 0) {
                mNextOffset = ArrayUtils.getLengthSafe(messages.getMessages());
                mTotalChattedMessages = ArrayUtils.getLengthSafe(messages.getMessages());
            }
            return;
        }
        // A null field keeps the previous value instead of overwriting it.
        if (tdsPagination.getNextOffset() != null) {
            mNextOffset = tdsPagination.getNextOffset();
        }
        if (tdsPagination.getResultsTotal() != null) {
            mTotalChattedMessages = tdsPagination.getResultsTotal();
        }
    }

    @Override
    public boolean cancel() {
        // clear disposes the pending requests but leaves the container usable for later loads.
        mCompositeDisposable.clear();
        return true;
    }

    @Override
    @NonNull
    public MNCCancellableRequest load(@NonNull MNCSearchConditionData searchConditionData, @NonNull IMNCSrpDataLoadedListener dataLoadedListener) {
        // Returns this so the caller can cancel. Earlier loads are not cancelled here, and each
        // one adds its own subscription.
        loadMoreChattedListings(searchConditionData, dataLoadedListener);
        return this;
    }
}
