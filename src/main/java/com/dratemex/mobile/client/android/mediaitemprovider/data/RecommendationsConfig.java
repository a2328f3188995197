package com.dratemex.mobile.client.android.mediaitemprovider.data;

/**
 * Settings of a request for media items recommended after a given one.
 */
public interface RecommendationsConfig {

    /**
     * Position of the first recommended item to return.
     */
    int getStart();

    /**
     * How many recommended items to return.
     */
    int getCount();
}
