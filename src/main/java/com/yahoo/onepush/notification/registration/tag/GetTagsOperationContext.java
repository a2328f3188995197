/*
 * Result context for a tag lookup; Registration.getTags builds it with ERR_NOT_IMPLEMENTED, and it
 * adds nothing to TagOperationBaseContext.
 */
package com.yahoo.onepush.notification.registration.tag;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.Registration;

public class GetTagsOperationContext extends TagOperationBaseContext {

	public GetTagsOperationContext(final OperationError err, final Registration registration) {
		super(err, registration);
	}

}
