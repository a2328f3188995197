/*
 * User trophy profile: avatar, held badges, experience, level and stats. cachedAt lets a stored
 * copy be judged stale after one hour. The data-collection editor methods refuse item inserts and
 * removals, returning false and null, so the profile cannot be edited item by item through that
 * interface.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.datamanager.DataCollectionEditor;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ECTrophyProfile extends ECDataModel implements DataCollectionEditor<ECTrophyProfile> {

    public static final int TROPHY_DEFAULT_LEVEL = 1;
    public static final int TROPHY_DEFAULT_EXPERIENCE = 0;

    public ECTrophyAvatar profile;
    public ECTrophyChallenges holdBadges;
    public long experience;
    public int level;
    public List<ECTrophyStat> stats;
    public long cachedAt;
    @Nullable public String snapshotId;

    /**
     * With cachedAt 0 and now 3,600,000 ms, exactly one hour has passed and the profile already
     * counts as expired; a cachedAt left at 0 makes any real clock time expired.
     */
    public boolean isExpired(long nowInMillis) {
        // Cached profile is valid for one hour
        return (nowInMillis - cachedAt) >= TimeUnit.HOURS.toMillis(1);
    }

    @Nullable
    @Override
    public ECTrophyProfile removeDataItem(@NonNull ECTrophyProfile item) {
        return null;     // Invalid operation for TrophyProfile
    }

    @Override
    public boolean insertDataItem(@NonNull ECTrophyProfile item) {
        return false;  // Invalid operation for TrophyProfile
    }

}
