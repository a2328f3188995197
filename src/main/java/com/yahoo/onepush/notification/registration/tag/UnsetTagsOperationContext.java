/*
 * Result context for removing tags, holding the error, registration and tag set through
 * TagUpdateContext with nothing added.
 */
package com.yahoo.onepush.notification.registration.tag;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.Registration;

import java.util.Set;

public class UnsetTagsOperationContext extends TagUpdateContext {

	public UnsetTagsOperationContext(final OperationError err, final Registration registration, final Set<String> tags) {
		super(err, registration, tags);
	}

}
