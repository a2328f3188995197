/*
 * Result context for a get-registrations operation; it adds nothing to the error code and user
 * credential kept by its base class.
 */
package com.yahoo.onepush.notification.registration;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.credential.UserCredential;

public class GetRegistrationsOperationContext extends RegistrationOperationBaseContext {

	public GetRegistrationsOperationContext(final OperationError error, final UserCredential userCredential) {
		super(error, userCredential);
	}
}
