/*
 * Base for operation results passed to listeners: it holds a mutable error code that subclasses
 * start with and the service may change before the callback, as register does.
 */
package com.yahoo.onepush.notification;

public abstract class OperationContext{

    private OperationError errorCode;

    public OperationContext(OperationError errorCode) {
        this.errorCode = errorCode;
    }

    public OperationError getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(OperationError errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // Gives text such as "error code: ERR_OK" from the enum's toString.
        return "error code: " + errorCode.toString();
    }
}
