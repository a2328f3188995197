package com.yahoo.onepush.notification;

/** The outcome of a notification service operation. */
public enum OperationError {
    ERR_OK,
    ERR_NOT_IMPLEMENTED,
    ERR_REGISTER_FAILURE
}
