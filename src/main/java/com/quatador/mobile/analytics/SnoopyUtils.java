/*
 * Static helpers for the analytics code. They copy a key/value map into a ClickInfo or PageParams,
 * trim a string map to a size limit in a chosen key order, and turn object values into strings.
 * They also read the current process name from the proc file system, find the URI that launched an
 * Activity, and log runtime exceptions at a level chosen by environment. The class holds no state
 * apart from its log tag: getReferrer and isApi11OrLater read the platform level through
 * getSdkVersion, and getReferrer falls back to getReferrerFromIntent on older releases.
 */
package com.quatador.mobile.analytics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.IntRange;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.uda.yi13n.ClickInfo;
import com.yahoo.uda.yi13n.PageParams;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

class SnoopyUtils {

    /**
     * Returns null, not an empty ClickInfo, when paramMap is null; otherwise every entry is added
     * as a pair in the map's iteration order.
     */
    static ClickInfo createClickInfo(Map<String, Object> paramMap) {
        ClickInfo clickInfo = null;
        if (paramMap != null) {
            clickInfo = new ClickInfo();
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                clickInfo.addPair(entry.getKey(), entry.getValue());
            }
        }
        return clickInfo;
    }

    /**
     * Does the same copy as createClickInfo but into a PageParams; a null map gives null.
     */
    static PageParams createPageParams(Map<String, Object> paramMap) {
        PageParams pageParams = null;
        if (paramMap != null) {
            pageParams = new PageParams();
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                pageParams.addPair(entry.getKey(), entry.getValue());
            }
        }
        return pageParams;
    }

    // Limit the number of params it can handle based on the paramOrder
    // Alphabetically if paramOrder is not defined
    static Map<String, String> limitParams(Map<String, String> params, @Nullable List<String> paramOrder, @IntRange(from = 1) int maxParams) {

        // A map already within the limit is returned as the same instance. Otherwise keys are
        // ranked by paramOrder and the first maxParams are copied into a new HashMap, so the
        // result keeps no order. Example: keys d, c, b, a with paramOrder [c, x] and maxParams 2
        // sort as c (index 0), then a, b, d, which tie at MAX_VALUE and are broken alphabetically,
        // so c and a are kept.
        if (params.size() <= maxParams) {
            return params;
        }

        Map<String, String> outParams = new HashMap<>();
        // Sort keys by their position in paramOrder, unlisted keys last, ties alphabetically
        Comparator<String> comparator = new Comparator<String>() {
            @Override
            public int compare(String k1, String k2) {
                if (paramOrder != null) {
                    int k1Index = paramOrder.indexOf(k1);
                    int k2Index = paramOrder.indexOf(k2);
                    // indexOf gives -1 for keys not in paramOrder; turning that into MAX_VALUE
                    // puts them after every listed key instead of before.
                    k1Index = (k1Index  < 0 ) ? Integer.MAX_VALUE : k1Index;
                    k2Index = (k2Index  < 0 ) ? Integer.MAX_VALUE : k2Index;
                    if (k1Index > k2Index) {
                        return 1;
                    } else if (k1Index < k2Index) {
                        return -1;
                    }
                }
                // Reached when paramOrder is null or both keys have the same rank; only equal
                // strings compare as zero, so no two distinct keys merge in the TreeMap.
                return k1.compareTo(k2);
            }
        };

        Map<String, String> desiredOrderMap = new TreeMap<>(comparator);
        desiredOrderMap.putAll(params);

        for (Map.Entry<String, String> entry: desiredOrderMap.entrySet()) {
            outParams.put(entry.getKey(), entry.getValue());
            // The entry is stored before the counter is checked, so at least one entry is kept,
            // and the loop stops once maxParams entries are in.
            if (--maxParams <= 0) {
                break;
            }
        }
        return outParams;
    }

    static String getProcessName() {
        // Reads the process name from /proc/<pid>/cmdline
        StringBuilder result = null;
        BufferedReader localBufferedReader = null;
        try {
            // cmdline holds the command line as NUL-separated bytes, and ISO-8859-1 maps each byte
            // to exactly one char.
            localBufferedReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + android.os.Process.myPid()
                            + "/cmdline"), "iso-8859-1"));
            int i;
            result = new StringBuilder();
            // read() returns 0 at the first NUL and -1 at end of file, so only the first argument,
            // the process name, is collected.
            while ((i = localBufferedReader.read()) > 0) {
                result.append((char) i);
            }
        } catch (IOException localIOException) {

        } finally {
            try {
                if (localBufferedReader != null) {
                    localBufferedReader.close();
                }
            } catch (IOException ignore) {
            }
        }
        // Null only when the file could not be opened; an IOException during reading returns
        // whatever characters were gathered, which may be empty.
        return result != null ? result.toString() : null;
    }

    static Uri getReferrer(Activity activity) {
        // Both branches need the launch Intent, so a null intent yields null.
        if (activity.getIntent() == null) return null;
        // Activity.getReferrer exists from API 22; earlier releases read the referrer from the
        // intent extras instead.
        return SnoopyUtils.getSdkVersion() >= 22 ? activity.getReferrer() : SnoopyUtils.getReferrerFromIntent(activity);
    }

    private static Uri getReferrerFromIntent(Activity activity) {
        Intent launchIntent = activity.getIntent();

        // The Uri extra is preferred over the string name extra, and a name string is parsed into
        // a Uri as it stands.
        Uri referrerUri = launchIntent.getParcelableExtra("android.intent.extra.REFERRER");
        if (referrerUri != null) {
            return referrerUri;
        }

        String referrerName = launchIntent.getStringExtra("android.intent.extra.REFERRER_NAME");
        if (referrerName != null) {
            return Uri.parse(referrerName);
        }

        return null;
    }

    static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    static Map<String, String> toStringMap(Map<String, Object> map) {
        if (map == null) return null;

        Map<String, String> stringMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Null values stay null entries instead of becoming the text "null", which
            // String.valueOf would produce.
            if (entry.getValue() != null) {
                stringMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            } else {
                stringMap.put(entry.getKey(), null);
            }
        }
        return stringMap;
    }

    /*
     * True if this device supports Honeycomb or later (SDK >= 11)
     */
    static boolean isApi11OrLater() {
        return getSdkVersion() >= 11;
    }

    private static final String TAG = "$NPYUtils";

    /**
     * Development builds log at debug level and every other environment at warning level, both
     * with the stack trace.
     */
    static void logException(RuntimeException e, YSNSnoopy.YSNEnvironment environment) {
        if (environment == YSNSnoopy.YSNEnvironment.DEVELOPMENT) {
            Log.d(TAG, e.getMessage(), e);
        } else {
            Log.w(TAG, e.getMessage(), e);
        }
    }
}
