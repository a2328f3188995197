/*
 * Pairs a domain with a property name to form the key of every property map Parser builds. equals
 * and hashCode compare both parts, so keys built separately from the same strings find the same
 * HashMap entry. toString yields the "domain:key" text that parse reads back.
 */
package com.yahoo.android.yconfig.internal;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Property key is combination of domain prefix and actual property
 */
public class PropertyKey {

    /**
     * Domain of this property
     */
    @SerializedName("domain")
    private final String domain;

    /**
     * Name of the property within the domain
     */
    @SerializedName("key")
    private final String key;


    /**
     * Rejecting null parts here is what lets equals, hashCode and toString use both fields without
     * null checks.
     */
    public PropertyKey(String domain, String property) {
        if(domain == null || property == null) {
            throw new NullPointerException("Domain or key is null");
        }
        this.domain = domain;
        this.key = property;
    }

    public static final PropertyKey parse(String propertyKey) {
        if (TextUtils.isEmpty(propertyKey)) {
            throw new IllegalArgumentException("Invalid property: " + propertyKey);
        }

        // Splits at the first colon. "news:color" gives domain "news" and key "color", and "a:b:c"
        // gives "a" and "b:c". With no colon, or a colon at index 0, the domain stays null and the
        // constructor throws NullPointerException. Null or empty input throws
        // IllegalArgumentException.
        int colonIndex = propertyKey.indexOf(':');
        String domain = null;
        if (colonIndex > 0) {
            domain =  propertyKey.substring(0, colonIndex);
        }

        String key;
        if (colonIndex < 0) {
            key = propertyKey;
        } else {
            key = propertyKey.substring(colonIndex + 1);
        }

        return new PropertyKey(domain, key);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PropertyKey)) {
            return false;
        }

        PropertyKey otherKey = (PropertyKey) other;

        if (!domain.equals(otherKey.domain)) {
            return false;
        }
        if (!key.equals(otherKey.key)) {
            return false;
        }

        return true;
    }

    public String getDomain() {
        return domain;
    }


    public String getKey() {
        return key;
    }

    @Override
    public int hashCode() {
        // The sum of both hashes agrees with equals. Swapping domain and key gives the same hash,
        // though the keys are not equal.
        return key.hashCode() + domain.hashCode();
    }

    @Override
    public String toString() {
        return domain + ":" + key;
    }
}
