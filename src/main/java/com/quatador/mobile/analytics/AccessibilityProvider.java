/*
 * Turns the accessibility services enabled on the device into an event parameter map for
 * analytics. The constructor looks up the system AccessibilityManager once, and each has… check
 * asks it for the list of enabled services and tests a feedback type, a capability bit or a flag
 * bit. collectEventParams runs a fixed list of these checks. For each check that matches, it
 * stores the key built by capabilityName, feedbackTypeName or flagName with the value "1".
 */
package com.quatador.mobile.analytics;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AccessibilityProvider {
    /**
     * Stays null if getSystemService returns null, and every query method then reports false
     * instead of failing.
     */
    private AccessibilityManager accessibilityManager;

    public AccessibilityProvider(Context context) {
        accessibilityManager = (AccessibilityManager) context.getSystemService(
                Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Replaces every occurrence of prefix with "AC" and cuts the result to 32 characters, while
     * null or empty input gives "". For example, key "CAPABILITY_CAN_X" with prefix
     * "CAPABILITY_CAN" becomes "AC_X", and a 40-character result keeps only its first 32.
     */
    private String sanitizeKey(String key, String prefix) {
        if (key == null || key.length() == 0) {
            return "";
        }
        String result = key.replace(prefix, "AC");
        if (result.length() > 32) {
            result = result.substring(0, 32);
        }
        return result;
    }

    String capabilityName(int capability) {
        return sanitizeKey(AccessibilityServiceInfo.capabilityToString(capability),
                "CAPABILITY_CAN");
    }

    /**
     * Builds "AC_" followed by the name without its first and last characters, cut to 32
     * characters, so a name of "[AB]" gives "AC_AB". An empty name, or one shorter than two
     * characters, gives "", which also keeps the substring bounds below valid.
     */
    String feedbackTypeName(int feedbackType) {
        String name = AccessibilityServiceInfo.feedbackTypeToString(feedbackType);
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            return "";
        }
        // the name comes wrapped in brackets, which are dropped here
        StringBuilder builder = new StringBuilder();
        builder.append("AC_");
        builder.append(name.substring(1, name.length() - 1));
        if (builder.length() > 32) {
            return builder.substring(0, 32);
        }
        return builder.toString();
    }

    String flagName(int flag) {
        return sanitizeKey(AccessibilityServiceInfo.flagToString(flag), "FLAG");
    }

    /**
     * True when at least one enabled service matches the feedback type mask passed to the manager.
     * A missing manager or a null list counts as no service.
     */
    protected boolean hasEnabledService(int feedbackType) {
        if (accessibilityManager == null) {
            return false;
        }
        List<AccessibilityServiceInfo> serviceList =
                accessibilityManager.getEnabledAccessibilityServiceList(feedbackType);
        if (serviceList == null) {
            return false;
        }
        return !serviceList.isEmpty();
    }

    /**
     * Fetches every enabled service, whatever its feedback type, and reports whether any one of
     * them has at least one of the bits in capability set.
     */
    private boolean hasEnabledServiceWithCapability(int capability) {
        if (accessibilityManager == null) {
            return false;
        }
        List<AccessibilityServiceInfo> serviceList = accessibilityManager
                .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        if (serviceList == null) {
            return false;
        }
        for (AccessibilityServiceInfo info : serviceList) {
            if ((info.getCapabilities() & capability) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as the capability check, but it tests each service's public flags field against
     * the flag bits.
     */
    private boolean hasEnabledServiceWithFlag(int flag) {
        if (accessibilityManager == null) {
            return false;
        }
        List<AccessibilityServiceInfo> serviceList = accessibilityManager
                .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        if (serviceList == null) {
            return false;
        }
        for (AccessibilityServiceInfo info : serviceList) {
            if ((info.flags & flag) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each check queries the manager afresh, so with a manager present one call makes eighteen
     * list fetches: five for capabilities, six for feedback types and seven for flags. Features
     * that are present map to "1", and absent ones are left out rather than stored as "0". Names
     * that sanitize to the same key, including the empty key "", collapse into a single entry.
     */
    protected EventParamMap collectEventParams() {
        Map<String, String> params = new HashMap<>();
        if (hasEnabledServiceWithCapability(AccessibilityServiceInfo.CAPABILITY_CAN_PERFORM_GESTURES)) {
            params.put(capabilityName(AccessibilityServiceInfo.CAPABILITY_CAN_PERFORM_GESTURES),
                    "1");
        }
        if (hasEnabledServiceWithCapability(AccessibilityServiceInfo.CAPABILITY_CAN_CONTROL_MAGNIFICATION)) {
            params.put(capabilityName(AccessibilityServiceInfo.CAPABILITY_CAN_CONTROL_MAGNIFICATION),
                    "1");
        }
        if (hasEnabledServiceWithCapability(AccessibilityServiceInfo.CAPABILITY_CAN_REQUEST_FILTER_KEY_EVENTS)) {
            params.put(capabilityName(AccessibilityServiceInfo.CAPABILITY_CAN_REQUEST_FILTER_KEY_EVENTS),
                    "1");
        }
        if (hasEnabledServiceWithCapability(AccessibilityServiceInfo.CAPABILITY_CAN_REQUEST_TOUCH_EXPLORATION)) {
            params.put(capabilityName(AccessibilityServiceInfo.CAPABILITY_CAN_REQUEST_TOUCH_EXPLORATION),
                    "1");
        }
        if (hasEnabledServiceWithCapability(AccessibilityServiceInfo.CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT)) {
            params.put(capabilityName(AccessibilityServiceInfo.CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT),
                    "1");
        }
        // Feedback checks hand the type to the manager as its filter, unlike the capability and
        // flag checks, which fetch everything and test bits.
        if (hasEnabledService(AccessibilityServiceInfo.FEEDBACK_AUDIBLE)) {
            params.put(feedbackTypeName(AccessibilityServiceInfo.FEEDBACK_AUDIBLE),
                    "1");
        }
        if (hasEnabledService(AccessibilityServiceInfo.FEEDBACK_BRAILLE)) {
            params.put(feedbackTypeName(AccessibilityServiceInfo.FEEDBACK_BRAILLE),
                    "1");
        }
        if (hasEnabledService(AccessibilityServiceInfo.FEEDBACK_GENERIC)) {
            params.put(feedbackTypeName(AccessibilityServiceInfo.FEEDBACK_GENERIC),
                    "1");
        }
        if (hasEnabledService(AccessibilityServiceInfo.FEEDBACK_HAPTIC)) {
            params.put(feedbackTypeName(AccessibilityServiceInfo.FEEDBACK_HAPTIC),
                    "1");
        }
        if (hasEnabledService(AccessibilityServiceInfo.FEEDBACK_SPOKEN)) {
            params.put(feedbackTypeName(AccessibilityServiceInfo.FEEDBACK_SPOKEN),
                    "1");
        }
        if (hasEnabledService(AccessibilityServiceInfo.FEEDBACK_VISUAL)) {
            params.put(feedbackTypeName(AccessibilityServiceInfo.FEEDBACK_VISUAL),
                    "1");
        }

        if (hasEnabledServiceWithFlag(AccessibilityServiceInfo.FLAG_ENABLE_ACCESSIBILITY_VOLUME)) {
            params.put(flagName(AccessibilityServiceInfo.FLAG_ENABLE_ACCESSIBILITY_VOLUME),
                    "1");
        }
        if (hasEnabledServiceWithFlag(AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS)) {
            params.put(flagName(AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS),
                    "1");
        }
        if (hasEnabledServiceWithFlag(AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS)) {
            params.put(flagName(AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS),
                    "1");
        }
        if (hasEnabledServiceWithFlag(AccessibilityServiceInfo.FLAG_REQUEST_ACCESSIBILITY_BUTTON)) {
            params.put(flagName(AccessibilityServiceInfo.FLAG_REQUEST_ACCESSIBILITY_BUTTON),
                    "1");
        }
        if (hasEnabledServiceWithFlag(AccessibilityServiceInfo.FLAG_REQUEST_FILTER_KEY_EVENTS)) {
            params.put(flagName(AccessibilityServiceInfo.FLAG_REQUEST_FILTER_KEY_EVENTS),
                    "1");
        }
        if (hasEnabledServiceWithFlag(AccessibilityServiceInfo.FLAG_REQUEST_TOUCH_EXPLORATION_MODE)) {
            params.put(flagName(AccessibilityServiceInfo.FLAG_REQUEST_TOUCH_EXPLORATION_MODE),
                    "1");
        }
        if (hasEnabledServiceWithFlag(AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS)) {
            params.put(flagName(AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS),
                    "1");
        }

        // Returns null when nothing was detected, so callers must check for null before adding to
        // or logging the map.
        if (params.size() == 0) {
            return null;
        }
        return EventParamMap.withDefaults()
                .customParams(params);
    }
}
