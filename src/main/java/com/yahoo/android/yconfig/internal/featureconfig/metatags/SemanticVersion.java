/*
 * Parses up to three dot-separated numbers from the start of a text and compares versions part by
 * part. A missing minor or patch counts as 0, and text that doesn't start with a digit gives
 * 0.0.0.
 */
package com.yahoo.android.yconfig.internal.featureconfig.metatags;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A version "major[.minor[.patch]]" (digits), read from the start of a version text such as "10.2.1-beta". */
public class SemanticVersion {
    /**
     * Anchored at the start with find(), so "10.2.1-beta" yields 10.2.1, "7" yields 7.0.0, and
     * "v10" matches nothing.
     */
    private static final Pattern VERSION = Pattern.compile("^(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?");
    final int major;
    final int minor;
    final int patch;

    SemanticVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public static boolean isSemanticVersionValid(String text) {
        return text != null && VERSION.matcher(text).find();
    }

    /** The version at the start of the text; 0.0.0 when there is none. */
    public static SemanticVersion getSemanticVersionFromOSVersionString(String text) {
        if (text == null) return new SemanticVersion(0, 0, 0);
        Matcher m = VERSION.matcher(text);
        if (!m.find()) return new SemanticVersion(0, 0, 0);
        // Integer.parseInt throws NumberFormatException for a digit run beyond int range.
        return new SemanticVersion(Integer.parseInt(m.group(1)), m.group(2) == null ? 0 : Integer.parseInt(m.group(2)),
                m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
    }

    /** "major.minor.patch". */
    public static String convertShortVersionString(SemanticVersion version) {
        return version.major + "." + version.minor + "." + version.patch;
    }

    public boolean isLessThan(SemanticVersion other) {
        // Example: 10.2.1 against 10.10.0 ties on major, then 2 < 10 gives true; equal versions
        // give false.
        if (major != other.major) return major < other.major;
        if (minor != other.minor) return minor < other.minor;
        return patch < other.patch;
    }
}
