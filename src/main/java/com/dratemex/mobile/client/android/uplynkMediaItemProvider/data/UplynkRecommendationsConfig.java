/*
 * AutoValue type for a recommendations request, holding a start value and a count, both plain
 * ints.
 */
package com.dratemex.mobile.client.android.uplynkMediaItemProvider.data;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.RecommendationsConfig;

@AutoValue
public abstract class UplynkRecommendationsConfig implements RecommendationsConfig {

    @Override
    public abstract int getStart();

    @Override
    public abstract int getCount();
}
