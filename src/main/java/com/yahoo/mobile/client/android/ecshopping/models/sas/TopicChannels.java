/*
 * Wraps the list of topic channels and reports whether any are present.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicChannels {

    /**
     * Shared instance built with an empty topicChannel list, so isAvailable returns false for it
     * as constructed.
     */
    public static final TopicChannels NOT_FOUND = new TopicChannels();
    public List<TopicChannel> topicChannel = new ArrayList<>();

    public boolean isAvailable() {
        return ArrayUtils.isNotEmpty(topicChannel);
    }
}
