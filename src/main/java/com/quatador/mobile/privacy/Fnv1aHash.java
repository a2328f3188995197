package com.quatador.mobile.privacy;

import androidx.annotation.NonNull;

/**
 * A simple 64-bit hash function.
 */
class Fnv1aHash {

    // Should never be instantiated.
    private Fnv1aHash() {}

    /**
     * Computes and returns a 16 char hash, implemented according to the
     * 64-bit FNV-1a algorithm.
     */
    static String hash(@NonNull String msg) {
        // Multiplication overflows and wraps modulo 2^64, as FNV expects. An empty msg returns the
        // offset basis as "cbf29ce484222325".
        long hash = 0xcbf29ce484222325L; // Offset basis

        for (int i = 0; i < msg.length(); i++) {
            // Each UTF-16 char value is XORed in, not UTF-8 bytes, so non-ASCII text hashes
            // differently from byte-wise FNV-1a.
            hash ^= msg.charAt(i);
            hash *= 0x00000100000001b3L; // Magic prime number
        }

        // The mask is -1L and keeps all 64 bits; %016x prints them as unsigned hex, zero-padded to
        // exactly 16 chars.
        return String.format("%016x", (hash & 0xffffffffffffffffL));
    }

}
