/*
 * Base context for tag operations: it keeps the error code through OperationContext plus the
 * registration whose tags were read or changed, for listeners to inspect.
 */
package com.yahoo.onepush.notification.registration.tag;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.Registration;

/** The context of an operation on a registration's tags. */
public abstract class TagOperationBaseContext extends OperationContext {
    private final Registration registration;

    public TagOperationBaseContext(OperationError errorCode, Registration registration) {
        super(errorCode);
        this.registration = registration;
    }

    public Registration getRegistration() {
        return registration;
    }
}
