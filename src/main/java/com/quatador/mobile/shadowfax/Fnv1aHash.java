/*
 * Hashes a string into a 64-bit FNV-1a value and returns it as 16 zero-padded lowercase hex
 * digits.
 */
package com.quatador.mobile.shadowfax;

import androidx.annotation.NonNull;

/**
 * 64-bit FNV-1a hash.
 */

final class Fnv1aHash {
    private static final long FNV_64_PRIME = 1099511628211L;
    private static final long FNV_64_INIT = -3750763034362895579L;
    private static final long LONG_MASK = -1L;

    public static String hash64(@NonNull String str) {
        long hval = FNV_64_INIT;

        // Each UTF-16 char code is XORed in before the multiply, and overflow wraps silently.
        for (int b = 0; b < str.length(); ++b) {
            int uc = str.charAt(b);
            hval ^= (long) uc;
            hval *= FNV_64_PRIME;
        }
        return String.format("%016x", hval & LONG_MASK);
    }
}
