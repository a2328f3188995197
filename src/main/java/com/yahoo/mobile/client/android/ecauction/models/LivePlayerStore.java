/*
 * Holds the client-side state of one live-stream room for its player screen: the room, its product
 * listings with two maps between listing ids and app listing ids, chat and sticky messages,
 * time-ordered replay history, and a queue of socket animation events. Network calls go through
 * ApiClient and the stream manager and return RxJava streams whose side-effect steps write results
 * back into this store, mostly through setupLiveListings, which rebuilds both id maps and picks a
 * default current listing. updateProductListings is the main refresh path: it fetches the room,
 * merges fresh listings with cached ones, fetches missing seller details, then applies the result
 * on the main thread. History lists are replaced wholesale and queried by binary search on
 * creation time, so each must already be sorted by that time.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.support.v4.media.MediaBrowserCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.database.ECLiveStorage;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.datamanager.FavoriteSellersManager;
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer;
import com.yahoo.mobile.client.android.ecauction.rxjava.functions.UpdateLikeBoothManagerConsumer;
import com.yahoo.mobile.client.android.ecauction.util.ECLiveUtils;
import com.yahoo.mobile.client.android.ecauction.util.ECProductHelper;
import com.yahoo.mobile.client.android.libs.live.LiveMediaBrowserManager;
import com.yahoo.mobile.client.android.libs.live.LiveStreamManager;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.privobex.android.sdk.authentication.identity.Identity;
import io.privobex.android.sdk.messaging.Message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LivePlayerStore {

    private static final String TAG = "LivePlayerStore";
    /**
     * Page size for getSocketLiveMessagesHistory: page n requests offset n * 50 with a limit of
     * 50.
     */
    private static final int BID_HISTORY_LIMIT = 50;
    /**
     * Maximum age of the cached listings in refreshLiveListings, measured in whatever units
     * TimesUtils.getCurrentTime() returns.
     */
    private static final int LIVE_PRODUCT_CACHE_TIME = 15;

    public static final String TYPE_WON_BID = "wonBid";
    public static final String TYPE_ADD_CART = "addCart";
    public static final String TYPE_PRODUCT_UPDATE = "productUpdate";
    public static final String TYPE_CLOSED_BID = "closedBid";
    public static final String TYPE_ADD_LISTING = "addListing";
    public static final String TYPE_ORDER_CREATED = "createOrder";
    public static final String TYPE_HIGHEST_BID = "highestBid";
    public static final String TYPE_EXCEEDED_BID = "exceededBid";
    public static final String TYPE_PLACE_BID = "placeBid";
    public static final String TYPE_CANCELLED_BID = "cancelledBid";
    public static final String TYPE_CANCELLED_PLACE_BID = "cancelledPlaceBid";
    /**
     * These two types are package-private and are not in the SocketTypes set below, so they are
     * not valid values for the annotated socketType parameter.
     */
    static final String TYPE_RESPONSE = "response";
    static final String TYPE_KEEP_ALIVE = "keepAlive";


    /**
     * Lint-only constraint on socket type strings; RetentionPolicy.CLASS keeps it out of runtime
     * reflection.
     */
    @Retention(RetentionPolicy.CLASS)
    @StringDef({TYPE_WON_BID, TYPE_ADD_CART, TYPE_PRODUCT_UPDATE, TYPE_CLOSED_BID, TYPE_ADD_LISTING, TYPE_ORDER_CREATED, TYPE_HIGHEST_BID, TYPE_EXCEEDED_BID, TYPE_PLACE_BID, TYPE_CANCELLED_BID, TYPE_CANCELLED_PLACE_BID})
    @interface SocketTypes {
    }

    // Null messages sort first
    private static final Comparator<Message> HISTORY_MESSAGE_CREATED_DATE_COMPARATOR = (message, otherMessage) -> {
        if (message == null) {
            return -1;
        }
        if (otherMessage == null) {
            return 1;
        }
        // Orders by ascending created date; the binary searches below use this same comparator, so
        // the searched lists must be sorted with it.
        return (int) (message.getCreatedDate() - otherMessage.getCreatedDate());
    };
    /**
     * Same ordering for LiveMessage via getCreateDate; used by sortHistoryChatMessageByCreateDate
     * and the LiveMessage range queries.
     */
    private static final Comparator<LiveMessage> HISTORY_LIVE_MESSAGE_CREATED_DATE_COMPARATOR = (message, otherMessage) -> {
        if (message == null) {
            return -1;
        }
        if (otherMessage == null) {
            return 1;
        }
        return (int) (message.getCreateDate() - otherMessage.getCreateDate());
    };

    /**
     * Null until getIdentityOb emits or setIdentity is called.
     */
    private Identity identity;

    private String mGuestNickName;
    /**
     * -1 means no local override, so getLikeCount falls back to the room's like count; any value
     * of 0 or more replaces it.
     */
    private int mLikeCount = -1;
    private List<ECLiveListing> mLiveListings = new ArrayList<>();
    /**
     * These two inverse maps are cleared and refilled together by setupLiveListings; if two
     * listings share a key, the later one wins.
     */
    private final HashMap<String, String> mIdToAppListingIdMap = new HashMap<>();
    private final HashMap<String, String> mAppListingIdToIdMap = new HashMap<>();
    /**
     * Stored as a listing id, not an app listing id; lookups translate it through
     * mIdToAppListingIdMap first.
     */
    private String mCurrentLiveListingId;
    private boolean mIsEnableFilter = true;
    private ECLiveRoom mLiveRoom;
    private boolean mIsTurnToPIP = false;
    private final List<LiveMessage> mTopStickyMessages = new ArrayList<>();
    private final List<LiveMessage> mLiveMessages = new ArrayList<>();
    /**
     * Stays null until setReplayItems is called.
     */
    private List<MediaBrowserCompat.MediaItem> mReplayItems = null;
    /**
     * The four history lists are replaced by the update* methods and queried by binary search on
     * created date.
     */
    private final ArrayList<LiveMessage> mHistoryMessagesArrayList = new ArrayList<>();
    private final ArrayList<LiveMessage> mHistoryStickyMessagesArrayList = new ArrayList<>();
    private final ArrayList<Message> mHistorySellerListingRawDataArrayList = new ArrayList<>();
    private final ArrayList<Message> mHistoryCarouselRawDataArrayList = new ArrayList<>();

    private String mDesc;
    /**
     * Filled by setProductBiddingClosing and checked by isProductBiddingClosing against a
     * listing's app listing id.
     */
    private final HashSet<String> mBiddingClosingIds = new HashSet<>();
    /**
     * App listing ids recorded by addHasBidListing; shouldKeepCurrentListing consults them when
     * merging server listings.
     */
    private final HashSet<String> mHasBidListingIds = new HashSet<>();
    private boolean mIsSameAsPIPLiveRoom;
    /**
     * FIFO with capacity Short.MAX_VALUE (32767); offer never blocks and simply drops the pair
     * when the queue is full.
     */
    private final Queue<Pair<String, SocketLiveAttributes>> mAnimationAttrsQueue = new ArrayBlockingQueue<>(Short.MAX_VALUE);
    /**
     * Set on every setupLiveListings call; refreshLiveListings compares it with the current time
     * to decide whether the cache is fresh.
     */
    private long mLiveProductUpdatedTime;
    private boolean mIsAllHistoryMessageFetched = false;
    private boolean mIsAllHistoryRawDataFetched = false;
    /**
     * Cache filled by getFirstBasicProductDetailSingle after its first successful fetch.
     */
    private ECProductDetail mFirstBasicProductDetail = null;
    private final LiveStreamManager mLiveStreamManager = LiveStreamManager.getInstance();

    public LivePlayerStore(ECLiveRoom liveRoom) {
        mLiveRoom = liveRoom;
        final String[] guestNames = ResourceResolverKt.stringArray(R.array.auc_live_guest_name);
        // The guest nickname is picked once per store; the resource array must be non-empty
        // because Random.nextInt(0) throws.
        mGuestNickName = guestNames[new Random().nextInt(guestNames.length)];
    }

    /**
     * Replaces the room listing with the same id in place, or appends it if none matches, then
     * rebuilds the cached list and id maps from the room.
     */
    private void updateLiveListing(ECLiveListing listing) throws Exception {

        List<ECLiveListing> liveRoomListings = mLiveRoom.getListings();
        boolean isListingFound = false;

        for (int i = 0; i < liveRoomListings.size(); i++) {
            if (liveRoomListings.get(i).getId().equals(listing.getId())) {
                liveRoomListings.set(i, listing);
                isListingFound = true;
                break;
            }
        }

        if (!isListingFound) {
            liveRoomListings.add(listing);
        }

        setupLiveListings(mLiveRoom.getListings());
    }

    /**
     * Ignores its argument and returns the whole cached list, so the stream in
     * addLiveListingsByListingId emits all listings rather than the single fetched one.
     */
    private List<ECLiveListing> currentListings(ECLiveListing listing) throws Exception {
        return mLiveListings;
    }

    /**
     * Error fallback that returns the cached list, so callers receive the unchanged listings
     * instead of an error.
     */
    private List<ECLiveListing> fallbackLiveListings(Throwable error) throws Exception {
        return mLiveListings;
    }

    /**
     * Returns up to previousItemCount messages created before beforeTime, oldest first; a message
     * exactly at beforeTime is excluded. Example: dates [10,20,30,40], beforeTime 35, count 2:
     * binarySearch gives -4, insertion point 3, fromIndex 1, itemCount 2, result [20,30].
     */
    @NonNull
    private List<LiveMessage> getLiveMessagesBefore(@NonNull ArrayList<LiveMessage> ArrayList, long beforeTime, int previousItemCount) {
        LiveMessage key = new LiveMessage();
        key.setCreateDate(beforeTime);
        int insertPosition = Collections.binarySearch(ArrayList, key, HISTORY_LIVE_MESSAGE_CREATED_DATE_COMPARATOR);
        // -1 means the insertion point is 0: every element is later than beforeTime, or the list
        // is empty.
        if (insertPosition == -1) {
            return Collections.emptyList();
        }
        if (insertPosition < 0) {
            // Converts a negative result (-(insertion point) - 1) into the insertion point; a
            // non-negative result is the index of a matching message, which then acts as the
            // exclusive end.
            insertPosition = Math.abs(insertPosition) - 1;
        }
        int fromIndex;
        if(insertPosition > previousItemCount) {
            fromIndex = insertPosition - previousItemCount;
        } else {
            fromIndex = 0;
        }
        // Near the start of the list the window shrinks: insertion point 1 with count 5 yields
        // fromIndex 0 and one item.
        int itemCount = Math.min(insertPosition, previousItemCount);

        // Copies the slice so a later update* call that clears the backing list does not affect
        // the returned list.
        List<LiveMessage> liveMessageList = new ArrayList<>(ArrayList.subList(fromIndex, fromIndex + itemCount));

        return liveMessageList;
    }

    /**
     * Returns the messages in the range from fromTime up to but excluding toTime. Example: dates
     * [10,20,30,40], fromTime 15, toTime 35: indexes -2 and -4 become 1 and 3, giving [20,30].
     * fromTime must not be after toTime, or subList throws.
     */
    @NonNull
    private List<LiveMessage> getLiveMessagesBetween(@NonNull ArrayList<LiveMessage> ArrayList, long fromTime, long toTime) {
        LiveMessage fromMessage = new LiveMessage();
        fromMessage.setCreateDate(fromTime);
        LiveMessage toMessage = new LiveMessage();
        toMessage.setCreateDate(toTime);

        int fromIndex = Collections.binarySearch(ArrayList, fromMessage, HISTORY_LIVE_MESSAGE_CREATED_DATE_COMPARATOR);
        int toIndex = Collections.binarySearch(ArrayList, toMessage, HISTORY_LIVE_MESSAGE_CREATED_DATE_COMPARATOR);
        // Equal search results mean both bounds fall at the same position, so nothing lies between
        // them.
        if (fromIndex == toIndex) {
            return Collections.emptyList();
        }
        if(fromIndex < 0) {
            fromIndex = Math.abs(fromIndex) - 1;
        }
        if(toIndex < 0) {
            toIndex = Math.abs(toIndex) - 1;
        }

        return new ArrayList<>(ArrayList.subList(fromIndex, toIndex));
    }

    /**
     * Same before-time window as getLiveMessagesBefore, for raw Message lists with the same
     * insertion-point arithmetic.
     */
    @NonNull
    private List<Message> getMessagesBefore(@NonNull ArrayList<Message> ArrayList, long beforeTime, int previousItemCount) {
        // Search key that carries only the created date; the comparator reads nothing else.
        Message key = new Message.Builder("")
                .buildCreatedDate(beforeTime)
                .build();
        int insertPosition = Collections.binarySearch(ArrayList, key, HISTORY_MESSAGE_CREATED_DATE_COMPARATOR);
        if (insertPosition == -1) {
            return Collections.emptyList();
        }
        if (insertPosition < 0) {
            insertPosition = Math.abs(insertPosition) - 1;
        }
        int fromIndex;
        if(insertPosition > previousItemCount) {
            fromIndex = insertPosition - previousItemCount;
        } else {
            fromIndex = 0;
        }
        int itemCount = Math.min(insertPosition, previousItemCount);

        List<Message> messageList = new ArrayList<>(ArrayList.subList(fromIndex, fromIndex + itemCount));

        return messageList;
    }

    /**
     * Same half-open time range as getLiveMessagesBetween, for raw Message lists.
     */
    @NonNull
    private List<Message> getMessagesBetween(@NonNull ArrayList<Message> ArrayList, long fromTime, long toTime) {
        Message fromMessage = new Message.Builder("")
                .buildCreatedDate(fromTime)
                .build();
        Message toMessage = new Message.Builder("")
                .buildCreatedDate(toTime)
                .build();
        int fromIndex = Collections.binarySearch(ArrayList, fromMessage, HISTORY_MESSAGE_CREATED_DATE_COMPARATOR);
        int toIndex = Collections.binarySearch(ArrayList, toMessage, HISTORY_MESSAGE_CREATED_DATE_COMPARATOR);

        if (fromIndex == toIndex) {
            return Collections.emptyList();
        }
        if(fromIndex < 0) {
            fromIndex = Math.abs(fromIndex) - 1;
        }
        if(toIndex < 0) {
            toIndex = Math.abs(toIndex) - 1;
        }

        return new ArrayList<>(ArrayList.subList(fromIndex, toIndex));
    }

    /**
     * Success step of createLiveRoom: adopts the room returned by the server and copies its
     * description.
     */
    private void setLiveRoomAndDesc(ECLiveRoom liveRoom) throws Exception {
        mLiveRoom = liveRoom;
        mDesc = mLiveRoom.getDescription();
    }

    private boolean isHostInfoValid() {
        return mLiveRoom != null && mLiveRoom.getHost() != null && !TextUtils.isEmpty(mLiveRoom.getHost().getId());
    }

    private void setFirstBasicProductDetail(ECProductDetail productDetail) throws Exception {
        mFirstBasicProductDetail = productDetail;
    }

    // Copies seller info from the fetched product details onto the matching listings
    private static List<ECLiveListing> updateListingsSellerInfo(List<ECLiveListing> listings, List<ECProductDetail> productDetails) throws Exception {
        // Keys listings by app listing id, because product detail ids are matched against that id;
        // with duplicate app listing ids only the last listing is updated.
        HashMap<String, ECLiveListing> listingsMap = new HashMap<>(listings.size());
        for (ECLiveListing listing : listings) {
            listingsMap.put(listing.getAppListingId(), listing);
        }
        for (ECProductDetail productDetail : productDetails) {
            ECLiveListing listing = listingsMap.get(productDetail.getId());
            if (listing == null) {
                continue;
            }
            ECLiveUtils.updateLiveListingSellerInfo(listing, productDetail);
        }
        // Returns the same list it was given, now carrying the updated seller info.
        return listings;
    }

    /**
     * Success step of refreshLiveRoom; listings are rebuilt only when the room has some, which
     * also keeps setupLiveListings from indexing into an empty list.
     */
    private void updateLiveRoom(ECLiveRoom liveRoom) throws Exception {
        mLiveRoom = liveRoom;

        if (!ArrayUtils.isEmpty(liveRoom.getListings())) {
            setupLiveListings(liveRoom.getListings());
        }
    }

    /**
     * Keeps the local copy when the server's listing is bidding, the user has bid on it, and the
     * server price truncated to int is lower. Example: server 99.9 becomes 99, local 100.5 becomes
     * 100, 99 < 100, so the local copy is kept.
     */
    private boolean shouldKeepCurrentListing(@NonNull ECLiveListing fromServer, @NonNull ECLiveListing fromCurrent) {
        return fromServer.isBidding() && mHasBidListingIds.contains(fromServer.getAppListingId()) && (int) fromServer.getPrice() < (int) fromCurrent.getPrice();
    }

    private void onLiveStopped(ECLiveRoom liveRoom) throws Exception {
        mLiveRoom = liveRoom;
    }

    /**
     * Mutates the server list in place and returns a pair of that list and the app listing ids
     * that had no cached match. Those ids need a product-detail fetch for seller info when
     * ignoreSeller is true.
     */
    private Pair mergeListings(boolean ignoreSeller, List listings, List currentListings) throws Exception {
        HashMap<String, ECLiveListing> oldListingsMap = new HashMap<>(currentListings.size());
        for (ECLiveListing oldListing : (List<ECLiveListing>) currentListings) {
            oldListingsMap.put(oldListing.getAppListingId(), oldListing);
        }

        ArrayList<String> missingListingIds = new ArrayList<>();
        HashSet<String> temp = new HashSet<>(listings.size());

        for (int i = 0; i < listings.size(); i++) {
            ECLiveListing listing = (ECLiveListing) listings.get(i);
            if (listing != null) {
                ECLiveListing oldListing = oldListingsMap.get(listing.getAppListingId());
                // The kept local copy takes precedence; otherwise, with ignoreSeller, seller id
                // and early-close permission are copied from the cached listing, or the id is
                // queued for a fetch when no cached listing exists.
                if (oldListing != null && shouldKeepCurrentListing(listing, oldListing)) {
                    listings.set(i, oldListing);
                } else if (ignoreSeller) {
                    if (oldListing == null) {
                        missingListingIds.add(listing.getAppListingId());
                    } else {
                        listing.setSellerId(oldListing.getSellerId());
                        listing.setCanCloseBidEarly(oldListing.canCloseBidEarly());
                    }
                }
                // Records every server app listing id so the loop below can find cached listings
                // the server omitted.
                temp.add(listing.getAppListingId());
            }
        }

        // Cached listings absent from the server response are appended after the server's
        // listings, so they are never dropped.
        for (ECLiveListing oldListing : (List<ECLiveListing>) currentListings) {
            if (!temp.contains(oldListing.getAppListingId())) {
                listings.add(oldListing);
            }
        }

        return new Pair<>(listings, missingListingIds);
    }

    /**
     * Final step of updateProductListings: stores the merged list on the room and rebuilds the
     * cache and id maps.
     */
    private void applyListings(List listings) throws Exception {
        mLiveRoom.setListings(listings);
        setupLiveListings(listings);
    }

    public void addAnimationAttributesMap(@SocketTypes String socketType, SocketLiveAttributes socketLiveAttributes) {
        // offer returns false without throwing when the queue is full, and the event is then lost.
        mAnimationAttrsQueue.offer(new Pair<>(socketType, socketLiveAttributes));
    }

    public void addHasBidListing(@NonNull String appListingId) {
        mHasBidListingIds.add(appListingId);
    }

    /**
     * Fetches one room listing, and with shouldUpdateProductDetail also its product detail to copy
     * seller info onto it. The store is updated on the main thread, and the stream emits the full
     * cached list. Errors are swallowed by returning the unchanged list.
     */
    public Single<List<ECLiveListing>> addLiveListingsByListingId(String listingId,
                                                                  boolean shouldUpdateProductDetail) {
        Single<ECLiveListing> listing;
        if (shouldUpdateProductDetail) {
            // zip waits for both requests and fails if either fails; the seller info is copied
            // onto the listing before it is passed on.
            listing = Single.zip(ApiClient.getInstance().getLiveRoomListing(mLiveRoom.getId(), listingId).toObservable().singleOrError(), ApiClient.getInstance().getProductDetail(listingId, true, false), Pair::new).doOnSuccess(pair -> ECLiveUtils.updateLiveListingSellerInfo(pair.first, pair.second)).map(pair -> pair.first);
        } else {
            listing = ApiClient.getInstance().getLiveRoomListing(mLiveRoom.getId(), listingId).toObservable().singleOrError();
        }
        // observeOn comes before the side effects, so updateLiveListing mutates the store on the
        // main thread.
        return listing.observeOn(AndroidSchedulers.mainThread()).doOnSuccess(result -> updateLiveListing(result)).map(result -> currentListings(result)).onErrorReturn(error -> fallbackLiveListings(error));
    }

    public void addLiveMessage(LiveMessage liveMessage) {
        mLiveMessages.add(liveMessage);
    }

    public void addTopStickyMessage(LiveMessage liveMessage) {
        mTopStickyMessages.add(liveMessage);
    }

    public void clearLiveMessages() {
        mLiveMessages.clear();
    }

    public void clearTopStickyMessages() {
        mTopStickyMessages.clear();
    }

    public Observable<ECLiveListing> closeBidding(@NonNull ECLiveListing listing) {
        // andThen starts the refetch only after the early-close call completes, so the emitted
        // listing reflects the closed state; a failed close skips the refetch.
        return ApiClient.getInstance().takeListingEarlyClose(listing.getAppListingId()).andThen(ApiClient.getInstance().getLiveRoomListing(mLiveRoom.getId(), listing.getAppListingId())).toObservable();
    }

    public Observable<ECLiveRoom> createLiveRoom(ECLiveRoom room) {
        // The stream manager creates the room, and the store then adopts the returned room and its
        // description.
        return mLiveStreamManager.createLive(room).doOnSuccess(eCLiveRoom -> setLiveRoomAndDesc(eCLiveRoom)).toObservable();
    }

    public Observable<HashMap<String, Object>> followHost(String hostId, boolean like) {
        // The consumer runs on the main thread after the follow or unfollow request succeeds.
        return ApiClient.getInstance().setFollowedSeller(hostId, like).toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new UpdateLikeBoothManagerConsumer(R.string.auc_live_follow_successful));
    }

    @Nullable
    public Pair<String, SocketLiveAttributes> getAnimationAttributesMap() {
        // Removes and returns the oldest queued pair, or null when the queue is empty.
        return mAnimationAttrsQueue.poll();
    }

    public String getAppListingIdById(String id) {
        return mIdToAppListingIdMap.get(id);
    }

    public HashSet<String> getBiddingClosingIds() {
        return mBiddingClosingIds;
    }

    @Nullable
    public ECLiveListing getCurrentLiveListing() {
        // Resolves the current listing id through the id map and a linear scan; returns null if
        // any step finds nothing.
        return getLiveListingByLiveListingId(mCurrentLiveListingId);
    }

    public String getCurrentLiveListingId() {
        return mCurrentLiveListingId;
    }

    public String getDesc() {
        return mDesc;
    }

    public Single<ECCmsLiveBanner> getECCmsLiveBanner() {
        return ApiClient.getInstance().getECCmsLiveBanner();
    }

    @Nullable
    public ECProductDetail getFirstBasicProductDetail() {
        return mFirstBasicProductDetail;
    }

    public Single<ECProductDetail> getFirstBasicProductDetailSingle() {
        // Returns the cached detail if an earlier call already fetched it.
        if (mFirstBasicProductDetail != null) {
            return Single.just(mFirstBasicProductDetail);
        }
        // Picks the first listing that is not bidding; its detail is cached only when the fetch
        // succeeds.
        for (ECLiveListing liveListing : mLiveListings) {
            if (!liveListing.isBidding()) {
                return getProductDetailById(liveListing.getId()).doOnSuccess(detail -> setFirstBasicProductDetail(detail));
            }
        }
        // Emits an error when no listing is a basic one, including when the list is empty.
        return Single.error(new RuntimeException("There is no basic product in list."));
    }

    @NonNull
    public List<Message> getHistoryCarouselMessageBefore(long beforeTime) {
        // With a count of 1 this returns at most the single latest carousel message created before
        // beforeTime.
        return getMessagesBefore(mHistoryCarouselRawDataArrayList, beforeTime, 1);
    }

    @NonNull
    public List<Message> getHistoryCarouselMessageBetween(int durationWindowMillis, long toTime) {
        // The window value is multiplied by 1000 before being subtracted. Example: window 5,
        // toTime 60000 covers 55000 up to, but not including, 60000.
        return getMessagesBetween(mHistoryCarouselRawDataArrayList, toTime - (durationWindowMillis) * 1000, toTime);
    }

    @NonNull
    public List<LiveMessage> getHistoryChatMessageBetween(int durationWindowMillis, long toTime) {
        return getLiveMessagesBetween(mHistoryMessagesArrayList, toTime - (durationWindowMillis) * 1000, toTime);
    }

    @NonNull
    public List<LiveMessage> getHistoryMessagesBefore(long beforeTime, int previousItemCount) {
        return getLiveMessagesBefore(mHistoryMessagesArrayList, beforeTime, previousItemCount);
    }

    @NonNull
    public List<Message> getHistorySellerListingMessagesAll() {
        // Returns the store's own list, so callers that modify it change the store.
        return mHistorySellerListingRawDataArrayList;
    }

    @NonNull
    public List<Message> getHistorySellerListingMessagesBefore(long beforeTime) {
        return getMessagesBefore(mHistorySellerListingRawDataArrayList, beforeTime, 1);
    }

    @NonNull
    public List<Message> getHistorySellingListingMessageBetween(int durationWindowMillis, long toTime) {
        return getMessagesBetween(mHistorySellerListingRawDataArrayList, toTime - (durationWindowMillis) * 1000, toTime);
    }

    @NonNull
    public List<LiveMessage> getHistoryStickyMessageBetween(int durationWindowMillis, long toTime) {
        return getLiveMessagesBetween(mHistoryStickyMessagesArrayList, toTime - (durationWindowMillis) * 1000, toTime);
    }

    @NonNull
    public List<LiveMessage> getHistoryStickyMessagesBefore(long beforeTime) {
        return getLiveMessagesBefore(mHistoryStickyMessagesArrayList, beforeTime, 1);
    }

    public String getIdByAppListingId(String appListingId) {
        return mAppListingIdToIdMap.get(appListingId);
    }

    public Identity getIdentity() {
        return identity;
    }

    /**
     * Guests get the GUEST identity without a network call; logged-in users fetch theirs. Either
     * way the identity is stored as each value is emitted.
     */
    public Observable<Identity> getIdentityOb() {
        Observable<Identity> identityObservable;
        if (ECAccountManager.getInstance().isNotLogin()) {
            identityObservable = Observable.just(Identity.GUEST);
        } else {
            identityObservable = ApiClient.getInstance().getLiveIdentity().toObservable();
        }

        return identityObservable.doOnNext(this::setIdentity);
    }

    public int getLikeCount() {
        // Uses the room's like count until setLikeCount stores a non-negative value.
        return mLikeCount < 0 ? mLiveRoom.getLikes() : mLikeCount;
    }

    /**
     * Formats the absolute difference between now and the room's begin time, treated as seconds.
     * Example: 3725 gives hour 1, minute 2, second 5, so all three fields are shown. Hours wrap at
     * 24, so 25 hours shows as 01.
     */
    public String getLiveElapsedTimeText() {
        long beginTs = TimesUtils.getEpochSecondFromIsoInstantString(mLiveRoom.getBeginTs());
        long currentTime = TimesUtils.getCurrentTime(false);
        long lastTime = Math.abs(currentTime - beginTs);
        String finalString;

        long second = (lastTime % TimeUnit.MINUTES.toSeconds(1));
        long minute = (lastTime / TimeUnit.MINUTES.toSeconds(1)) % 60;
        long hour = (lastTime / TimeUnit.HOURS.toSeconds(1)) % 24;

        if (hour > 0) {
            finalString = String.format(Locale.TAIWAN, "%02d時%02d分%02d秒", hour, minute, second);
        } else if (minute > 0) {
            finalString = String.format(Locale.TAIWAN, "%02d分%02d秒", minute, second);
        } else {
            finalString = String.format(Locale.TAIWAN, "%d秒", second);
        }
        return finalString;
    }

    public LiveStreamManager getLiveEventManager() {
        return mLiveStreamManager;
    }

    @Nullable
    public ECLiveHost getLiveHost() {
        return mLiveRoom.getHost();
    }

    public String getLiveId() {
        // Returns an empty string when the room has no partner properties.
        return mLiveRoom.getPartnerProperties() == null ? "" : mLiveRoom.getPartnerProperties().getLiveId();
    }

    public List<ECLiveListing> getLiveListing() {
        return mLiveListings;
    }

    /**
     * Takes a listing id, translates it to an app listing id, then scans the cached listings;
     * returns null for an empty id, an unmapped id, an empty cache or no match.
     */
    public ECLiveListing getLiveListingByLiveListingId(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        String appListingId = getAppListingIdById(id);

        if (TextUtils.isEmpty(appListingId)) {
            return null;
        }

        if (ArrayUtils.isEmpty(mLiveListings)) {
            return null;
        }

        for (ECLiveListing listing : mLiveListings) {
            if (appListingId.equals(listing.getAppListingId())) {
                return listing;
            }
        }
        return null;
    }

    @NonNull
    public List<LiveMessage> getLiveMessages() {
        return mLiveMessages;
    }

    public ECLiveRoom getLiveRoom() {
        return mLiveRoom;
    }

    @NonNull
    public String getNickName() {
        // Logged-in users see their account nickname; guests see the random name chosen in the
        // constructor.
        return ECAccountManager.getInstance().isLogin() ? ECAccountManager.getInstance().getNickname() : mGuestNickName;
    }

    public Single<ECProductDetail> getProductDetailById(String listingId) {
        // The argument is a listing id; it is translated to an app listing id before the request,
        // so an unmapped id passes null on.
        return ApiClient.getInstance().getProductDetail(getAppListingIdById(listingId), true, false);
    }

    public int getReplayVideoPosition() {
        return LiveMediaBrowserManager.getInstance().getLiveMediaBrowserState().getCurrentPosition();
    }

    public Observable<SocketLiveMessages> getSocketLiveMessagesHistory(Integer page) {
        if (mLiveRoom == null) {
            return Observable.error(new IllegalArgumentException("live room is empty"));
        }
        // Offset is page * BID_HISTORY_LIMIT: page 2 requests offset "100" with limit "50".
        return ApiClient.getInstance().getSocketLiveMessages(mLiveRoom.getChatRoomId(), String.valueOf(page * BID_HISTORY_LIMIT), String.valueOf(BID_HISTORY_LIMIT)).toObservable();
    }

    public String getTitle() {
        return mLiveRoom.getName();
    }

    public List<LiveMessage> getTopStickyMessage() {
        return mTopStickyMessages;
    }

    public int getViewCount() {
        return mLiveRoom.getTotalPageViews();
    }

    public boolean hasValidQueuedAnimationAttributesMap() {
        // The queue holds no nulls, so this is effectively a non-empty check.
        return mAnimationAttrsQueue.size() > 0 && mAnimationAttrsQueue.peek() != null;
    }

    public Observable<Boolean> initializeLiveEventManager(Identity strasIdentity) {
        return mLiveStreamManager.initialize(strasIdentity);
    }

    public boolean isAllHistoryMessageFetched() {
        return mIsAllHistoryMessageFetched;
    }

    public boolean isAllHistoryRawDataFetched() {
        return mIsAllHistoryRawDataFetched;
    }

    public boolean isCurrentEntryListingId(String appListingId) {
        // Translates an app listing id to a listing id, then compares it with the current one; an
        // unmapped id yields false.
        return isCurrentEntryLiveListingId(mAppListingIdToIdMap.get(appListingId));
    }

    public boolean isCurrentEntryLiveListingId(String listingId) {
        return !TextUtils.isEmpty(listingId) && listingId.equals(mCurrentLiveListingId);
    }

    public boolean isCurrentLiveListingTypeOfBidding() {
        ECLiveListing listing = getLiveListingByLiveListingId(mCurrentLiveListingId);
        return listing != null && listing.isBidding();
    }

    public boolean isEnableFilter() {
        return mIsEnableFilter;
    }

    public boolean isLikeHost() {
        return isHostInfoValid() && FavoriteSellersManager.getInstance().hasItem(mLiveRoom.getHost().getId());
    }

    public boolean isLiveStarted() {
        // True when the stream manager reports either of the two state flags checked here.
        return mLiveStreamManager.hasState(8) || mLiveStreamManager.hasState(16);
    }

    public boolean isProductBiddingClosing(@NonNull ECLiveListing productIsListing) {
        // The closing set holds app listing ids, so only a matching app listing id counts.
        return mBiddingClosingIds.contains(productIsListing.getAppListingId());
    }

    public boolean isReplayItemEmpty() {
        return ArrayUtils.isEmpty(mReplayItems);
    }

    public boolean isSameAsPIPLiveRoom() {
        return mIsSameAsPIPLiveRoom;
    }

    public boolean isTurnToPIP() {
        return mIsTurnToPIP;
    }

    public void postListingViewCount(String listingId, boolean isLivingState) {
        // The argument is an app listing id; the server call needs the matching listing id.
        String liveListingId = getIdByAppListingId(listingId);
        String liveRoomId = mLiveRoom.getId();

        // The request is started here and not returned; errors are only logged, and the local
        // tracking below is recorded whatever the result.
        ApiClient.getInstance().postLiveListingCount(liveRoomId, liveListingId, isLivingState ? "livePageViews" : "replayPageViews").observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
        }, new LogErrorConsumer(TAG));

        ECLiveStorage.getInstance().addLiveSalesPerformanceTracking(listingId, liveListingId, liveRoomId, isLivingState);
    }

    public Observable<Boolean> prepare(TextureView videoView) {
        return mLiveStreamManager.prepareLiveEvent(videoView);
    }

    public Observable<List<ECLiveListing>> refreshLiveListings() {
        // Serves the cached list while it is non-empty and younger than LIVE_PRODUCT_CACHE_TIME;
        // otherwise it refetches the room.
        if (!ArrayUtils.isEmpty(mLiveListings) && TimesUtils.getCurrentTime() - mLiveProductUpdatedTime < LIVE_PRODUCT_CACHE_TIME) {
            return Observable.just(mLiveListings);
        }

        // A room with no listings completes without emitting, so downstream zips in
        // updateProductListings emit nothing.
        return refreshLiveRoom().flatMap(listing -> {
            if (ArrayUtils.isEmpty(listing.getListings())) {
                return Observable.empty();
            }

            return Observable.just(listing.getListings());
        });
    }

    public Observable<ECLiveRoom> refreshLiveRoom() {
        // Each fetched room replaces the stored one and, when it has listings, rebuilds the cached
        // listings and id maps.
        return ApiClient.getInstance().getLiveRoom(mLiveRoom.getId()).toObservable().doOnNext(eCLiveRoom -> updateLiveRoom(eCLiveRoom));
    }

    public void setAllHistoryDataFetched(boolean isAllFetched) {
        mIsAllHistoryMessageFetched = isAllFetched;
    }

    public void setAllHistoryRawDataFetched(boolean isAllFetched) {
        mIsAllHistoryRawDataFetched = isAllFetched;
    }

    public void setCurrentLiveListingId(String currentLiveListingId) {
        mCurrentLiveListingId = currentLiveListingId;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setEnableFilter(boolean enable) {
        mIsEnableFilter = enable;
    }

    public void setIdentity(Identity strasIdentity) {
        this.identity = strasIdentity;
    }

    public void setLikeCount(int count) {
        mLikeCount = count;
    }

    public void setLiveListings(List<ECLiveListing> liveListings) {
        mLiveListings = liveListings;
    }

    public void setLiveRoom(ECLiveRoom liveRoom) {
        mLiveRoom = liveRoom;
    }

    public void setProductBiddingClosing(String productId, boolean isClosing) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }

        if (isClosing) {
            mBiddingClosingIds.add(productId);
        } else {
            mBiddingClosingIds.remove(productId);
        }
    }

    public void setReplayItems(List<MediaBrowserCompat.MediaItem> replayItems) {
        mReplayItems = replayItems;
    }

    public void setSameAsPIPLiveRoom(boolean isSameAsPIPLiveRoom) {
        mIsSameAsPIPLiveRoom = isSameAsPIPLiveRoom;
    }

    public void setTurnToPIP(boolean isSwitchToFloating) {
        mIsTurnToPIP = isSwitchToFloating;
    }

    /**
     * Resets the cache timestamp, replaces the cached list, and rebuilds both id maps from
     * scratch.
     */
    public void setupLiveListings(List<ECLiveListing> liveListings) {
        mLiveProductUpdatedTime = TimesUtils.getCurrentTime();
        setLiveListings(liveListings);
        mIdToAppListingIdMap.clear();
        mAppListingIdToIdMap.clear();

        for (ECLiveListing liveListing : liveListings) {
            mIdToAppListingIdMap.put(liveListing.getId(), liveListing.getAppListingId());
            mAppListingIdToIdMap.put(liveListing.getAppListingId(), liveListing.getId());
        }

        // Get default product listing
        if (TextUtils.isEmpty(getCurrentLiveListingId())) {
            // When no current listing is set, the list must be non-empty, since get(0) would throw
            // on an empty one.
            setCurrentLiveListingId(liveListings.get(0).getId());
        }
    }

    public void sortHistoryChatMessageByCreateDate() {
        // Must run before the chat history range queries, because their binary searches assume
        // this order.
        Collections.sort(mHistoryMessagesArrayList, HISTORY_LIVE_MESSAGE_CREATED_DATE_COMPARATOR);
    }

    public Observable<Boolean> startLive() {
        return mLiveStreamManager.startLiveEvent();
    }

    public Observable<ECLiveRoom> stopLive() {
        // Replaces the stored room with the one returned on termination; the description is left
        // unchanged.
        return mLiveStreamManager.terminateLiveEvent().doOnNext(room -> onLiveStopped(room));
    }

    public Single<ECProductDetail> submitBid(String productId, ECProductHelper.BidWay bidWay, int offerPrice, int quantity) {
        // The bid result itself is discarded; the stream emits a fresh product detail fetched only
        // after the bid succeeds.
        return ApiClient.getInstance().postBid(productId, bidWay, offerPrice, quantity).flatMap(postBidResult -> ApiClient.getInstance().getProductDetail(productId, true, false));
    }

    public void updateHistoryCarouselRawData(List<Message> messages) {
        // Each update* method replaces the whole list; callers must pass messages already sorted
        // by created date for the range queries.
        mHistoryCarouselRawDataArrayList.clear();
        mHistoryCarouselRawDataArrayList.addAll(messages);
    }

    public void updateHistoryMessage(List<LiveMessage> liveMessages) {
        mHistoryMessagesArrayList.clear();
        mHistoryMessagesArrayList.addAll(liveMessages);
    }

    public void updateHistorySellerListingRawData(List<Message> messages) {
        mHistorySellerListingRawDataArrayList.clear();
        mHistorySellerListingRawDataArrayList.addAll(messages);
    }

    public void updateHistoryStickyMessage(List<LiveMessage> liveMessages) {
        mHistoryStickyMessagesArrayList.clear();
        mHistoryStickyMessagesArrayList.addAll(liveMessages);
    }

    public void updateIfRoomSameAsPip() {
        LiveMediaBrowserManager liveMediaBrowserManager = LiveMediaBrowserManager.getInstance();

        // True only while the media browser is processing a request and its current room has a
        // non-empty id equal to this store's room id.
        mIsSameAsPIPLiveRoom = liveMediaBrowserManager.isProcessingRequest() && getLiveRoom() != null && liveMediaBrowserManager.getCurrentLiveRoom() != null && !TextUtils.isEmpty(liveMediaBrowserManager.getCurrentLiveRoom().getId()) && liveMediaBrowserManager.getCurrentLiveRoom().getId().equals(getLiveRoom().getId());
    }

    /**
     * Finds the cached listing whose app listing id matches the socket's listing id and overwrites
     * only the fields that arrived non-empty. Returns that listing, or null when nothing matches.
     */
    public ECLiveListing updateLiveProductByListingId(@NonNull SocketLiveAttributes attr) {
        final String listingId = attr.getListingId();
        final String price = attr.getPrice();
        final String inventoryQuantity = attr.getStock();
        final String imgUrl = attr.getImage();
        final String name = attr.getTitle();

        if (!ArrayUtils.isEmpty(mLiveListings) && !TextUtils.isEmpty(listingId)) {
            for (ECLiveListing eachListing : mLiveListings) {
                if (eachListing != null && listingId.equals(eachListing.getAppListingId())) {
                    if (!TextUtils.isEmpty(price)) {
                        // Price and stock strings are parsed directly, so a malformed value throws
                        // NumberFormatException.
                        eachListing.setPrice(Double.parseDouble(price));
                    }

                    if (!TextUtils.isEmpty(inventoryQuantity)) {
                        eachListing.setStock(Integer.parseInt(inventoryQuantity));
                    }

                    if (!TextUtils.isEmpty(imgUrl)) {
                        eachListing.setFirstImageCrop01Url(imgUrl);
                    }

                    if (!TextUtils.isEmpty(name)) {
                        eachListing.setName(name);
                    }

                    return eachListing;
                }
            }
        }

        return null;
    }

    public Observable<List<ECLiveListing>> updateProductListings(boolean ignoreSeller) {
        // Observable.just(mLiveListings) captures the cached list when this method is called,
        // before refreshLiveRoom replaces it, so the merge compares fresh server listings with the
        // previous cache.
        return Observable.zip(refreshLiveListings(), Observable.just(mLiveListings), (listings, currentListings) -> mergeListings(ignoreSeller, listings, currentListings)).flatMap(listingsPair -> {
            List<ECLiveListing> listings = (List<ECLiveListing>) listingsPair.first;
            List<String> pendingListingsId = (List<String>) listingsPair.second;
            if (pendingListingsId.isEmpty()) {
                return Observable.just(listings);
            }

            // Fetches details only for the listings without a cached match, then copies their
            // seller info onto the merged list before it is applied on the main thread.
            return Observable.zip(Observable.just(listings), ApiClient.getInstance().getMultiProductDetail(pendingListingsId, true).toObservable(), LivePlayerStore::updateListingsSellerInfo);
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(listings -> applyListings(listings));
    }
}
