package com.dratemex.mobile.client.android.mediaitemprovider.data;

/**
 * Settings of a request for media items recommended after a given one.
 */
public interface RecommendationsConfig {
}
