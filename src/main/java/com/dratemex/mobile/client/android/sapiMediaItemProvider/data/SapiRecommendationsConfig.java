package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.dratemex.mobile.client.android.mediaitemprovider.data.RecommendationsConfig;

/**
 * Which page of the items recommended after a SAPI media item to ask for.
 */
public class SapiRecommendationsConfig implements RecommendationsConfig {

    private final int start;
    private final int count;

    public SapiRecommendationsConfig(int start, int count) {
        this.start = start;
        this.count = count;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getCount() {
        return count;
    }
}
