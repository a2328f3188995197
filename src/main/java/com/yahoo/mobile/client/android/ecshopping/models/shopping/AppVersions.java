/*
 * Version info whose JSON mapping is handled by AppVersionsConverter through @JsonAdapter, instead
 * of Gson's default field reflection.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.JsonAdapter;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.AppVersionsConverter;

@JsonAdapter(AppVersionsConverter.class)
public class AppVersions {
    public int latestVersion;
    public String latestVersionDescription;
    public int minLatestVersion;
}
