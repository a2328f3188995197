package com.yahoo.android.yconfig.internal;

import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.featureconfig.FeatureMetaTagProcessor;

/** Reads the cached parse result of a fetch by its etag. */
public class MigrateCachedExperiments {
    /** The cached data of the etag (Gson of a parser result), or "" when there is none. */
    public String getCachedDataForEtag(String etag, FeatureMetaTagProcessor processor) {
        return IOUtils.readParsedData(etag);
    }
}
