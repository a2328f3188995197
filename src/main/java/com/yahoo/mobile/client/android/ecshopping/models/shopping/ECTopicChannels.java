/*
 * Holds the list of topic channels from a CMS response. parse binds the object returned by
 * getResultsInResult with the shared sGson, and isAvailable reports whether any channel came back.
 * NOT_FOUND is a shared instance whose list is null, so isAvailable is false for it.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;
import com.yahoo.mobile.client.android.monocle.util.CollectionUtils;

import java.util.List;

public class ECTopicChannels extends CMSBaseDataModel {

    public static final ECTopicChannels NOT_FOUND = new ECTopicChannels();

    public List<ECTopicChannel> topicChannels;

    public boolean isAvailable() {
        return !CollectionUtils.isEmpty(topicChannels);
    }

    public static ECTopicChannels parse(String jsonContent) {
        JsonObject jsonObject = getResultsInResult(jsonContent);
        return sGson.fromJson(jsonObject, ECTopicChannels.class);
    }

}
