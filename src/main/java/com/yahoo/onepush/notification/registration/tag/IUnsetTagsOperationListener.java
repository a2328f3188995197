package com.yahoo.onepush.notification.registration.tag;

/** Told how unsetting tags went. */
public interface IUnsetTagsOperationListener {
    void onComplete(UnsetTagsOperationContext context);
}
