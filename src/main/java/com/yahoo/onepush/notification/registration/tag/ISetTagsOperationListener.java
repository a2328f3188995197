package com.yahoo.onepush.notification.registration.tag;

/** Told how setting tags went. */
public interface ISetTagsOperationListener {
    void onComplete(SetTagsOperationContext context);
}
