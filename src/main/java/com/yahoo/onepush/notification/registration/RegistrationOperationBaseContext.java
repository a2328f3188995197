/*
 * Base context for operations on a user's registrations: it keeps the error code through
 * OperationContext and the credential of the user concerned.
 */
package com.yahoo.onepush.notification.registration;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.credential.UserCredential;

/** The context of an operation on a user's registrations. */
public abstract class RegistrationOperationBaseContext extends OperationContext {
    private final UserCredential userCredential;

    public RegistrationOperationBaseContext(OperationError errorCode, UserCredential userCredential) {
        super(errorCode);
        this.userCredential = userCredential;
    }

    public UserCredential getUserCredential() {
        return userCredential;
    }

    @Override
    public String toString() {
        // Needs a non-null credential, because the user id is read from it for the text.
        return super.toString() + " user: " + userCredential.getUserId();
    }
}
