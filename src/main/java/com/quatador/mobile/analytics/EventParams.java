package com.quatador.mobile.analytics;

import java.util.HashMap;

/**
 * Map of event parameters; entries are added with addToStore().
 */
class EventParams extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * Same as put: a repeated key replaces the earlier value.
     */
    void addToStore(String key, Object value) {
        this.put(key, value);
    }
}
