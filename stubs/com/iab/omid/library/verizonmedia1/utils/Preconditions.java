// Stand-in for the IAB Open Measurement SDK (its Verizon Media build; no registry serves it). The measurement
// service is not here: sessions and their events are kept in order but measured by nothing.
package com.iab.omid.library.verizonmedia1.utils;

public final class Preconditions {
    public static void checkNotNull(Object value, String message) {
        if (value == null) throw new IllegalArgumentException(message);
    }
}
