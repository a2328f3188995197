package com.yahoo.mobile.client.android.ecstore.util

/**
 * The experiment buckets: configKey is the app config key that holds the user's bucket id, and
 * configValue the id of this bucket.
 */
enum class BucketType(val configKey: String, val configValue: String) {
    P13N_TEST1("p13nBucket", "p13ntest1"),
    P13N_TEST2("p13nBucket", "p13ntest2"),
    P13N_TEST3("p13nBucket", "p13ntest3")
}
