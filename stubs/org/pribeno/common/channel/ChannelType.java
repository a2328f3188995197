// Stand-in for the chat-server SDK's org.pribeno.common.channel.ChannelType (the channel type
// that the chat server names, e.g. "yahoo_single"); the SDK is served by no registry.
package org.pribeno.common.channel;

public final class ChannelType {
    private final String value;

    private ChannelType(String value) {
        this.value = value;
    }

    public static ChannelType create(String value) {
        return new ChannelType(value);
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChannelType && value.equals(((ChannelType) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
