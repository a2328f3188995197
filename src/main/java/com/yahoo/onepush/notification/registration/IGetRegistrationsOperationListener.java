/*
 * Callback that receives a user's registration list along with the operation's context and its
 * error code.
 */
package com.yahoo.onepush.notification.registration;

import java.util.List;

/** Told a user's registrations. */
public interface IGetRegistrationsOperationListener {
    void onComplete(GetRegistrationsOperationContext context, List<Registration> registrations);
}
