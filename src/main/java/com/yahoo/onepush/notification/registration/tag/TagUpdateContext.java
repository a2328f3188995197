/*
 * Context shared by set and unset tag operations, adding the requested tag set to the registration
 * and error code it inherits.
 */
package com.yahoo.onepush.notification.registration.tag;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.Registration;

import java.util.Set;

/** The context of setting or unsetting tags. */
public abstract class TagUpdateContext extends TagOperationBaseContext {
    private final Set<String> tags;

    public TagUpdateContext(OperationError errorCode, Registration registration, Set<String> tags) {
        super(errorCode, registration);
        this.tags = tags;
    }

    public Set<String> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        // Appends the set's own text after the base text, e.g. " tags: [news, sports]".
        return super.toString() + " tags: " + tags;
    }
}
