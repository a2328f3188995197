package com.yahoo.android.yconfig.internal;

import java.util.HashMap;
import java.util.Map;

/** An experiment: its variants, the one the server assigned, and the one picked by hand (opt-in). */
public class Experiment {
    /** The overridden name that picks no variant at all. */
    static final String NO_VARIANT = "___none___";

    String name;
    private Map<String, Variant> variants = new HashMap<>();
    private String assignedVariantName;
    private String overriddenVariantName;

    public String getName() {
        return name;
    }

    public Map<String, Variant> getVariants() {
        return variants;
    }

    public void setVariantList(Map<String, Variant> variants) {
        this.variants = variants == null ? new HashMap<>() : variants;
    }

    public String getAssignedVariantName() {
        return assignedVariantName;
    }

    public void setAssignedVariantName(String assignedVariantName) {
        this.assignedVariantName = assignedVariantName;
    }

    public String getOverriddenVariantName() {
        return overriddenVariantName;
    }

    public void setOverriddenVariantName(String overriddenVariantName) {
        this.overriddenVariantName = overriddenVariantName;
    }

    /** The variant in effect: the overridden one if any ({@link #NO_VARIANT} gives null), else the assigned one. */
    public String getActiveVariantName() {
        if (overriddenVariantName == null) return assignedVariantName;
        return NO_VARIANT.equals(overriddenVariantName) ? null : overriddenVariantName;
    }
}
