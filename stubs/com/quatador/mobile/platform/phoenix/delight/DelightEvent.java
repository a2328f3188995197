/* Stand-in for the sign-in SDK's optional "delight" module (celebration screens), which the app does not include. */
package com.quatador.mobile.platform.phoenix.delight;

/** The moments that a delight screen celebrates. */
public enum DelightEvent {
    MEMBER_CENTER_TENURE
}
