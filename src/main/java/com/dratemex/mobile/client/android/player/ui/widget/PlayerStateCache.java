/*
 * Keeps recent player state snapshots in an LRU cache and maps the media identifiers of a
 * PlayerView to the id under which its snapshot is stored. The view's cache policy picks the
 * mapping table: 1 uses one table for the whole process, 2 uses a table per Activity, and any
 * other value stores and finds nothing. Each per-Activity table is reached through a random id for
 * that Activity. The lifecycle callbacks write this id into the saved instance state, read it back
 * on recreation and drop the table when the Activity finishes. Reading goes through
 * get(PlayerView, list), which resolves the id first and then the snapshot.
 */
package com.dratemex.mobile.client.android.player.ui.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemIdentifier;
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot;
import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.ui.behaviors.BaseActivityLifecycleCallbacks;
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * LRU cache of VDMSPlayerStateSnapshots, keyed by player id.
 *
 * Player ids are looked up by the identifiers of a PlayerView's media items, either
 * application-wide (cache policy 1, SINGLETON) or per Activity (cache policy 2, ACTIVITY).
 * Per-Activity ids survive recreation through the saved instance state.
 */
public class PlayerStateCache extends BaseActivityLifecycleCallbacks {
    private final static String TAG = "PlayerStateCache";
    /**
     * Bundle key under which an Activity's random id survives recreation.
     */
    private final static String EXTRA_KEY = "VIDEO_STATE_CACHE_ID";

    /**
     * Keys are identifier lists built by toIdentifiers, so two item lists map to the same id only
     * when their identifiers are equal in the same order.
     */
    private final Map<List<MediaItemIdentifier>, String> singletonPlayerIds = new HashMap<>();
    /**
     * Outer key is the random Activity id, not the Activity itself, so a table outlives a
     * recreated Activity instance.
     */
    private final Map<String, Map<List<MediaItemIdentifier>, String>> activityPlayerIds = new HashMap<>();
    /**
     * Weak keys let a destroyed Activity drop out even if onActivityDestroyed is never delivered
     * for it.
     */
    private final Map<Activity, String> activityIds = new WeakHashMap<>();

    /**
     * The cache of snapshots, keyed by player id
     * */
    private LruCache<String, VDMSPlayerStateSnapshot> snapshotCache;

    public PlayerStateCache(Application application) {
        // With the default sizeOf each entry counts as 1, so at most 50 snapshots are kept before
        // the least recently used is evicted.
        snapshotCache = new LruCache<>(50);
        // Only lifecycle events delivered after this registration reach the instance.
        application.registerActivityLifecycleCallbacks(this);
    }

    private void registerActivity(Activity activity) {
        // Idempotent: an Activity that already has an id, including one restored in
        // onActivityCreated, keeps it.
        if (!activityIds.containsKey(activity)) {
            String id = UUID.randomUUID().toString();
            activityIds.put(activity, id);
            activityPlayerIds.put(id, new HashMap<List<MediaItemIdentifier>, String>());
        }
    }

    /**
     * Has a side effect under policy 2: it registers the Activity and creates its empty table. Any
     * exception is logged and turns into a null result.
     */
    private String lookupPlayerId(PlayerView playerView, List<MediaItem> mediaItemList) {
        int cachePolicy = playerView.getCachePolicy();
        Log.v(TAG, "...playerView=" + playerView +
                ", cachePolicy= " + cachePolicy +
                ", identifiers=" + mediaItemList);

        try {
            if (cachePolicy == 1) {
                Log.v(TAG, "...CachePolicy = SINGLETON");
                // A fresh key list is built on every call; a HashMap lookup then relies on list
                // equality, not on identity.
                return singletonPlayerIds.get(toIdentifiers(mediaItemList));
            } else if (cachePolicy == 2) {
                Log.v(TAG, "...cachePolicy = ACTIVITY");
                Activity activity = ActivityUtil.scanForActivity(playerView.getContext());
                if (activity != null) {
                    registerActivity(activity);
                    String id = activityIds.get(activity);

                    return activityPlayerIds.get(id).get(toIdentifiers(mediaItemList));
                } else {
                    Log.w(TAG, "...Unable to retrieve cache, cannot determine current Activity");
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "failed to get playerId ", ex);
        }

        return null;
    }

    /**
     * playerId is only logged here; the mapping is removed by identifier key alone.
     */
    private void removePlayerId(PlayerView playerView, List<MediaItem> mediaItemList, String playerId) {
        int cachePolicy = playerView.getCachePolicy();

        Log.v(TAG, "StorePlayerId()...");
        Log.v(TAG, "...playerView=" + playerView + " cachePolicy =" + cachePolicy + " playerId =" + playerId + " identifiers = " + mediaItemList);

        try {
            if (cachePolicy == 1) {
                Log.v(TAG, "...cachePolicy = SINGLETON");
                singletonPlayerIds.remove(toIdentifiers(mediaItemList));
            } else if (cachePolicy == 2) {
                Log.v(TAG, "...cachePolicy = ACTIVITY");
                Activity activity = ActivityUtil.scanForActivity(playerView.getContext());
                if (activity != null) {
                    registerActivity(activity);
                    String id = activityIds.get(activity);

                    activityPlayerIds.get(id).remove(toIdentifiers(mediaItemList));
                } else {
                    Log.w(TAG, "...Unable to removePlayerId, cannot determine current Activity");
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "failed to remove playerId ", ex);
        }
    }

    private static PlayerStateCache instance;

    /**
     * Lazily create and retrieve a singleton-PlayerStateCache using the application context associated with the caller's context
     *
     * @return the singleton PlayerStateCache
     */
    public static synchronized PlayerStateCache get(Context context) {
        // synchronized makes the first call create exactly one instance even if threads race.
        if (instance == null) {
            // The application context is cast to Application, which the constructor needs in order
            // to register lifecycle callbacks.
            instance = new PlayerStateCache((Application) context.getApplicationContext());
        }

        return instance;
    }

    /**
     * A null list gives an empty key, so every null list shares one mapping.
     */
    List<MediaItemIdentifier> toIdentifiers(List<MediaItem> mediaItemList) {
        List<MediaItemIdentifier> identifiers = new ArrayList<>();
        if (mediaItemList != null) {
            for (MediaItem mediaItem : mediaItemList) {
                identifiers.add(mediaItem.getMediaItemIdentifier());
            }
        }
        return identifiers;
    }

    public void addMediaSources(@NonNull List<MediaItem> mediaItemsToAppend, @NonNull PlayerView playerView,
                                @NonNull List<MediaItem> preloadItems, @NonNull List<MediaItem> mediaItemList) {
        if (mediaItemsToAppend == null) {
            Log.w(TAG, "cannot append null mediaItemsToAppend");
            return;
        }

        if (mediaItemsToAppend.isEmpty()) {
            Log.w(TAG, "cannot append empty mediaItemsToAppend");
            return;
        }

        if (preloadItems == null) {
            Log.w(TAG, "cannot append mediaItem to null preloadItems");
            return;
        }

        if (preloadItems.isEmpty()) {
            Log.w(TAG, "cannot append mediaItem to empty preloadItems");
            return;
        }

        if (playerView == null) {
            Log.w(TAG, "cannot append mediaItem due to null playerView");
            return;
        }

        if (mediaItemList == null) {
            Log.w(TAG, "cannot append mediaItem because mediaItemList is null");
            return;
        }

        if (mediaItemList.isEmpty()) {
            Log.w(TAG, "cannot append mediaItem because mediaItemList isEmpty");
            return;
        }

        // The existing items must already map to an id; otherwise nothing changes.
        String playerId = getPlayerId(playerView, preloadItems);
        if (playerId == null) {
            Log.w(TAG, "Cannot append media item because computed playerId == null");
            return;
        }

        // Example: mediaItemList [A], preloadItems [A], append [B] gives a content list [A, B] and
        // a new key of the identifiers of [A, B].
        List<MediaItem> newMediaItemList = new ArrayList<>(mediaItemList);
        newMediaItemList.addAll(mediaItemsToAppend);
        // This snapshot is built only to obtain the id of the current content, which is evicted
        // from the snapshot cache below.
        VDMSPlayerStateSnapshot snapshot = new VDMSPlayerStateSnapshot(mediaItemList);
        String mediaItemListPlayerId = snapshot.getId();

        // The mapping for the old key is dropped before the longer key is stored, so the old item
        // list no longer resolves to any id.
        removePlayerId(playerView, preloadItems, playerId);

        List<MediaItem> newPreloadItemList = new ArrayList<>(preloadItems);
        newPreloadItemList.addAll(mediaItemsToAppend);

        snapshot = new VDMSPlayerStateSnapshot(newMediaItemList);
        String newSnapshotId = snapshot.getId();

        // The store order matters: storePlayerId is called before save, and the evict/save pair
        // puts the new snapshot in place under its new id.
        storePlayerId(playerView, newPreloadItemList, newSnapshotId);
        snapshotCache.remove(mediaItemListPlayerId);
        save(newSnapshotId, snapshot);
    }

    public void cache(PlayerView playerView, List<MediaItem> identifiers, List<MediaItem> mediaItemList) {
        // Existing mappings are never overwritten; a second cache call for the same identifiers
        // does nothing.
        String playerId = getPlayerId(playerView, identifiers);
        if (playerId == null) {
            // An empty content list records nothing, so the next lookup still returns null.
            if (!mediaItemList.isEmpty()) {
                VDMSPlayerStateSnapshot snapshot = new VDMSPlayerStateSnapshot(mediaItemList);
                playerId = snapshot.getId();
                storePlayerId(playerView, identifiers, playerId);
                save(playerId, snapshot);
            }
        }
    }

    public String getPlayerId(PlayerView playerView, List<MediaItem> mediaItemList) {
        Log.v(TAG, "getPlayerId()...");
        String playerId = lookupPlayerId(playerView, mediaItemList);
        Log.v(TAG, "...returning:" + playerId);
        return playerId;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_KEY)) {
                String id = savedInstanceState.getString(EXTRA_KEY);
                activityIds.put(activity, id);
                if (!activityPlayerIds.containsKey(id)) {
                    activityPlayerIds.put(id, new HashMap<List<MediaItemIdentifier>, String>());
                }
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // isFinishing separates a real finish from a configuration change. A recreated instance
        // brings the id back through the saved state, so its table must survive.
        if (activity.isFinishing()) {
            if (activityIds.containsKey(activity)) {
                String id = activityIds.get(activity);
                activityPlayerIds.remove(id);
            }
        }
        // The Activity instance is always forgotten; only its table may outlive it.
        activityIds.remove(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        super.onActivitySaveInstanceState(activity, outState);
        // Only Activities touched under policy 2 have an id, so others save nothing.
        if (activityIds.containsKey(activity)) {
            outState.putString(EXTRA_KEY, activityIds.get(activity));
        }
    }

    public VDMSPlayerStateSnapshot remove(String playerId) {
        // Only the snapshot is removed; identifier mappings still resolve to this id, and get then
        // returns null.
        return snapshotCache.remove(playerId);
    }

    /**
     * Clear the LRU cache and all stored player ids
     */
    public void resetCache() {
        snapshotCache.evictAll();
        singletonPlayerIds.clear();

        // Per-Activity tables are emptied, not removed, so a registered Activity still finds a
        // table under its id.
        for (Map<List<MediaItemIdentifier>, String> activityKeysMap : activityPlayerIds.values()) {
            activityKeysMap.clear();
        }
    }

    /**
     * Resize the cache to the max size specified
     */
    public void resizeCache(int maxSizeBytes) {
        // LruCache.resize is only available from API 21; before that the cache is rebuilt
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            snapshotCache.resize(maxSizeBytes);
        } else {
            // snapshot() lists entries from least to most recently used, so reinserting them in
            // that order keeps the order. When the new limit is smaller, the oldest entries are
            // evicted: for example, 50 entries resized to 20 keep the 20 most recently used.
            Map<String, VDMSPlayerStateSnapshot> oldMap = snapshotCache.snapshot();
            snapshotCache = new LruCache<>(maxSizeBytes);
            for (Map.Entry<String, VDMSPlayerStateSnapshot> entry : oldMap.entrySet()) {
                snapshotCache.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void save(String playerId, VDMSPlayerStateSnapshot state) {
        // Adding an entry can evict the least recently used snapshot when the cache is full.
        snapshotCache.put(playerId, state);
    }

    /**
     * Overwrites any id already stored for the same identifiers. Failures are logged, never
     * thrown.
     */
    public void storePlayerId(PlayerView playerView, List<MediaItem> mediaItemList, String playerId) {
        int cachePolicy = playerView.getCachePolicy();

        Log.v(TAG, "StorePlayerId()...");
        Log.v(TAG, "...playerView=" + playerView +
                " cachePolicy =" + cachePolicy +
                " playerId =" + playerId +
                " identifiers = " + mediaItemList);

        try {
            if (cachePolicy == 1) {
                Log.v(TAG, "...cachePolicy = SINGLETON");
                singletonPlayerIds.put(toIdentifiers(mediaItemList), playerId);
            } else if (cachePolicy == 2) {
                Log.v(TAG, "...cachePolicy = ACTIVITY");
                Activity activity = ActivityUtil.scanForActivity(playerView.getContext());
                if (activity != null) {
                    registerActivity(activity);
                    String id = activityIds.get(activity);

                    activityPlayerIds.get(id).put(toIdentifiers(mediaItemList), playerId);
                } else {
                    Log.w(TAG, "...Unable to cache playerId, cannot determine current Activity");
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "failed to store playerId ", ex);
        }
    }

    @Nullable
    public VDMSPlayerStateSnapshot get(PlayerView playerView, List<MediaItem> mediaItemList) {
        String playerId = getPlayerId(playerView, mediaItemList);
        if (playerId != null) {
            // Returns null if the mapping exists but its snapshot was evicted or removed.
            return get(playerId);
        }
        return null;
    }

    @Nullable
    public VDMSPlayerStateSnapshot get(String playerId) {
        return snapshotCache.get(playerId);
    }
}
