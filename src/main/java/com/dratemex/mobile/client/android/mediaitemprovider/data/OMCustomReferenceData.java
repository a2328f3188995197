package com.dratemex.mobile.client.android.mediaitemprovider.data;

/**
 * What identifies an ad to open measurement: the custom reference data of its ad session.
 */
public interface OMCustomReferenceData {

    /**
     * The reference data as the OM SDK takes it, in one string.
     */
    String asOMString();
}
