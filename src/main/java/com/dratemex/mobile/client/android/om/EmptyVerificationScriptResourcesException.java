package com.dratemex.mobile.client.android.om;

/**
 * Thrown when an ad's VAST data holds no verification entry that may be measured, so no open
 * measurement session can start.
 */
public class EmptyVerificationScriptResourcesException extends RuntimeException {

    public EmptyVerificationScriptResourcesException(String message) {
        super(message);
    }
}
