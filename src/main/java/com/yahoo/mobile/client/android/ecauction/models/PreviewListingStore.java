/*
 * Pages the listing messages of one chat outward from an anchor message, up to 20 per request in
 * each direction, into one list. The constructor seeds the list and a set of seen ids with the
 * anchor. loadMoreFollowingData appends pages and loadMorePreviousData prepends them; each skips
 * seen ids and keeps its own offset and has-more flag. List changes and flags are applied on the
 * Android main thread, while ids are recorded as messages stream through the pipeline.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage;
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing;
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType;
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreviewListingStore {

    private final String mChatId;
    /**
     * Anchor creation time as an ISO instant string; both directions page relative to it.
     */
    private final String mCreateTime;
    private final List<TDSMessageContentListing> mListings;
    /**
     * Ids already held, seeded with the anchor's id, so that overlapping pages do not add a
     * listing twice.
     */
    private final Set<String> mMsgIdSet;

    private boolean mHasMorePreviousData = true;
    private boolean mHasMoreFollowingData = true;
    /**
     * Request offsets. Each successful page adds 20 to its own offset, however many new listings
     * it held.
     */
    private int mFollowingIndex;
    private int mPreviousIndex;

    /**
     * The anchor's content must be a TDSMessageContentListing, or the cast throws.
     */
    public PreviewListingStore(TDSMessage tdsMessage, String chatId, long createTime) {
        mListings = new ArrayList<>();
        mMsgIdSet = new HashSet<>();

        TDSMessageContentListing listing = (TDSMessageContentListing) tdsMessage.getContent();
        mListings.add(listing);
        mMsgIdSet.add(tdsMessage.getMessageId());

        mCreateTime = TimesUtils.getIsoInstantStringFromEpochMilli(createTime);
        mChatId = chatId;
    }

    public Single<ECProductDetail> getProductDetail(String productId) {
        return ApiClient.getInstance()
                .getProductDetail(productId, true, false);
    }

    public boolean hasMoreFollowingData() {
        return mHasMoreFollowingData;
    }

    public boolean hasMorePreviousData() {
        return mHasMorePreviousData;
    }

    /**
     * Requests up to 20 listing messages at mFollowingIndex, with the anchor time and true in the
     * following-side arguments. New ids are recorded as messages stream in, and content that is
     * not a listing fails the cast and the Single. On the main thread the page is appended, the
     * Single then emits its size, and more data is expected only when that size is exactly 20.
     */
    public Single<Integer> loadMoreFollowingData() {
        return ApiClient.getInstance()
                .getChatMessage(mChatId,
                        null,
                        null,
                        TDSMessageType.LISTING,
                        null,
                        mCreateTime,
                        null,
                        true,
                        null,
                        mFollowingIndex,
                        20)
                .flattenAsObservable(TDSMessages::getMessages)
                .filter(this::isNewFollowingMessage)
                .map(this::recordFollowingMessage)
                .map(TDSMessage::getContent)
                .cast(TDSMessageContentListing.class)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::appendFollowingListings)
                .doOnError(this::onFollowingError)
                .map(ArrayUtils::getLengthSafe)
                .doOnSuccess(this::updateHasMoreFollowingData);
    }

    /**
     * Same flow, but with the anchor time in the other time argument and false. The page is
     * reversed and inserted at index 0, and the Single emits the listings themselves, so [x, y]
     * from the server lands as y, x ahead of the current items.
     */
    public Single<List<TDSMessageContentListing>> loadMorePreviousData() {
        return ApiClient.getInstance()
                .getChatMessage(mChatId,
                        null,
                        null,
                        TDSMessageType.LISTING,
                        null,
                        null,
                        mCreateTime,
                        false,
                        null,
                        mPreviousIndex,
                        20)
                .flattenAsObservable(TDSMessages::getMessages)
                .filter(this::isNewPreviousMessage)
                .map(this::recordPreviousMessage)
                .map(TDSMessage::getContent)
                .cast(TDSMessageContentListing.class)
                .toList()
                .map(ReverseListFunction.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::prependPreviousListings)
                .doOnError(this::onPreviousError)
                .doOnSuccess(this::updateHasMorePreviousData);
    }

    private void updateHasMorePreviousData(List<TDSMessageContentListing> tdsMessageContentListings) throws
            Exception {
        mHasMorePreviousData = ArrayUtils.getLengthSafe(tdsMessageContentListings) == 20;
    }

    private void prependPreviousListings(List<TDSMessageContentListing> tdsMessageContentListings) {
        mPreviousIndex += 20;
        mListings.addAll(0, tdsMessageContentListings);
    }

    /**
     * An error stops paging in this direction, and nothing in this class sets the flag back.
     */
    private void onPreviousError(Throwable throwable) {
        mHasMorePreviousData = false;
    }

    private boolean isNewPreviousMessage(TDSMessage tdsMessage) {
        return !mMsgIdSet.contains(tdsMessage.getMessageId());
    }

    private void onFollowingError(Throwable throwable) {
        mHasMoreFollowingData = false;
    }

    private void appendFollowingListings(List<TDSMessageContentListing> tdsMessageContentListings) {
        mListings.addAll(tdsMessageContentListings);
        mFollowingIndex += 20;
    }

    private void updateHasMoreFollowingData(Integer integer) {
        mHasMoreFollowingData = integer == 20;
    }

    private boolean isNewFollowingMessage(TDSMessage tdsMessage) {
        return !mMsgIdSet.contains(tdsMessage.getMessageId());
    }

    public List<TDSMessageContentListing> getListings() {
        return mListings;
    }

    /**
     * Adds the id to the seen set and returns the message unchanged, so it fits a map step.
     * recordPreviousMessage does the same.
     */
    public TDSMessage recordFollowingMessage(TDSMessage tdsMessage) {
        mMsgIdSet.add(tdsMessage.getMessageId());
        return tdsMessage;
    }

    public TDSMessage recordPreviousMessage(TDSMessage tdsMessage) {
        mMsgIdSet.add(tdsMessage.getMessageId());
        return tdsMessage;
    }
}
