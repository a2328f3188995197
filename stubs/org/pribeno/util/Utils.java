// Stand-in for the chat-server SDK's org.pribeno.util.Utils (a new transaction id for a sent message); the SDK
// is served by no registry.
package org.pribeno.util;

import java.util.UUID;

public final class Utils {
    private Utils() {
    }

    public static String createTransId() {
        return UUID.randomUUID().toString();
    }
}
