package io.privobex.android.sdk.base.identity;

/** The identity's name in the SDK's base package: its guest is the one of authentication's Identity. */
public final class Identity {
    public static final io.privobex.android.sdk.authentication.identity.Identity GUEST =
            io.privobex.android.sdk.authentication.identity.Identity.GUEST;

    private Identity() {
    }
}
