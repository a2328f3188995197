/*
 * Shared string and int constants for the configuration code: key names for config change indexes,
 * experiments, variants and scheduled updates, for queued and effective values, for request and
 * error counters, headers and timestamps, for opt-in extras and first-install tagging, plus
 * device-type values, an intent action and file-name suffixes. Every member is a public static
 * final literal, so the compiler inlines each value into the code that uses it. Changing a value
 * therefore also changes any name already written under the old one, such as saved files or stored
 * keys, and old data will no longer match.
 */
package com.yahoo.android.yconfig.internal.utils;

public class Constants {
    /**
     * Default change index, held as a string rather than an int.
     */
    public static final String VALUE_CONFIG_CHANGE_INDEX_0 = "0";

    public static final String KEY_CONFIG_CHANGE_INDEX = "changeIndex";

    public static final String KEY_CONFIG_MANAGER_LIST = "list";

    public static final String KEY_EXPERIMENTS = "experiments";
    public static final String KEY_VARIANTS = "variants";
    public static final String KEY_SCHEDULED_CONFIG = "scheduledUpdate";
    public static final String KEY_SCHEDULED_START_DATE = "startDate";
    public static final String KEY_SCHEDULED_END_DATE = "endDate";
    public static final String KEY_SCHEDULED_VERSION = "version";
    public static final String KEY_SCHEDULED_CONTENT = "content";
    public static final String KEY_SCHEDULED_CONFIGS = "configs";

    public static final String KEY_QUEUE = "mQueue";
    public static final String KEY_QUEUE_VALUE = "mValue";
    public static final String KEY_EXPERIMENT_VALUE = "mExpValue";
    public static final String KEY_FEATURE_VALUE = "mFeatureValue";
    public static final String KEY_ORIGINAL_BUCKETS_SET = "_t";
    public static final String KEY_LATEST_BUCKETS_SET = "_Tnew";
    public static final String KEY_EFFECTIVE_START_DATE = "mEffectiveStartDate";
    public static final String KEY_EFFECTIVE_END_DATE = "mEffectiveEndDate";
    public static final String KEY_ASSIGNED_BUCKET = "assigned";
    public static final String KEY_DEFAULT_VARIANT = "default";
    public static final String KEY_EMER_OVERRIDE = "__OVERRIDE";

    public static final int SCHEDULED_VERSION = 1;

    public static final String KEY_REQUEST_COUNT = "_ycreqcnt";
    public static final String KEY_ERROR_COUNT = "_ycerrcnt";

    public static final String KEY_FEATURE_CONFIG = "feature";
    /**
     * HTTP treats header names case-insensitively, so this spelling still matches a server's ETag
     * header.
     */
    public static final String KEY_ETAG = "Etag";
    public static final String KEY_CONFIG_EXP_REQUEST_ID = "_exprid";
    /**
     * Standard request-id HTTP header name, read or sent under this exact spelling.
     */
    public static final String KEY_CONFIG_EXP_REQUEST_ID_HEADER = "x-request-id";
    public static final String KEY_CONFIG_EXP_REQUEST_LATENCY = "_exprt";
    public static final String KEY_CONFIG_EXP_DIAG = "expdiag";
    public static final String KEY_CONFIG_INUSE_CHANGE_INDEX = "_ycidx";
    public static final String KEY_CONFIG_UPDATE_TS = "_ycupd";
    public static final String KEY_CONFIG_UPDATE_CHANGE_INDEX = "_ycupdidx";
    public static final String KEY_CONFIG_START_TS = "_ycinit";
    /**
     * Keys for opt-in requests
     */
    public static final String KEY_OPTIN_EXPNAME = "_yconfigoptinexp";
    public static final String KEY_OPTIN_BUCKETNAME = "_yconfigoptinbucket";
    public static final String KEY_OPTIN_COMMAND = "_yconfigoptincommand";

    /**
     * Values for a device-type field and an OS field, not key names.
     */
    public static final String KEY_SMARTPHONE = "smartphone";
    public static final String KEY_TABLET = "tablet";
    public static final String KEY_OS_TYPE = "android";

    /**
     * Tag to identify a first install of a fresh downloaded app.
     */
    public static final String KEY_YCONFIG_FIRST_INSTALL = "_ycfi";

    /**
     * Package-qualified string in Android intent-action form.
     */
    public static final String OPT_IN_ACTION = "com.yahoo.android.yconfig.optin_message";

    public static final String KILLSWITCH_NAG_TIME = "killswitch_nag_time";

    /**
     * Suffix for V1 experiments file
     */
    public static final String YCONFIG_FILE_SUFFIX = ".experiments";

    /**
     * Suffix for V2 experiments file
     */
    public static final String VERSION_2_FILE_SUFFIX = ".v2";
}
