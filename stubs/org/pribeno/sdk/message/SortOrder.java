// Stand-in for the chat-server SDK's org.pribeno.sdk.message.SortOrder; the SDK is served by no registry.
package org.pribeno.sdk.message;

public enum SortOrder {
    ASCENDING,
    DESCENDING
}
