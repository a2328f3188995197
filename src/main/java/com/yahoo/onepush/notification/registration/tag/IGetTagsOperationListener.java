/*
 * Callback receiving a registration's tag set together with the operation context.
 */
package com.yahoo.onepush.notification.registration.tag;

import java.util.Set;

/** Told a registration's tags. */
public interface IGetTagsOperationListener {
    void onComplete(GetTagsOperationContext context, Set<String> tags);
}
