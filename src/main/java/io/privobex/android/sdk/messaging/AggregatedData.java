package io.privobex.android.sdk.messaging;

import androidx.collection.SimpleArrayMap;

/** One page entry of aggregated data: when it was made and the count of each key. */
public class AggregatedData {
    long createdDate;
    final SimpleArrayMap<String, Integer> counts = new SimpleArrayMap<>();
}
