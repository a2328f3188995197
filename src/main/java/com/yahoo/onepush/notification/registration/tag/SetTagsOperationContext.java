/*
 * Result context for setting tags, holding the error, registration and requested tag set through
 * TagUpdateContext; its toString only defers to the parent.
 */
package com.yahoo.onepush.notification.registration.tag;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.Registration;

import java.util.Set;

public class SetTagsOperationContext extends TagUpdateContext {

	public SetTagsOperationContext(final OperationError err, final Registration registration, final Set<String> tags) {
		super(err, registration, tags);
	}
	@Override
	public String toString() {
		return super.toString();
	}

}
