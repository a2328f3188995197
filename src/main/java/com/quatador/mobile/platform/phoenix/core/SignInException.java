package com.quatador.mobile.platform.phoenix.core;

/**
 * Why a sign-in failed: an error code, with its message, that comes from AppAuth (the
 * authorization server's answer) or from the sign-in code itself.
 */
class SignInException extends Exception {
    private final int errorCode;
    private final boolean appAuthError;

    SignInException(int errorCode, String errorMsg, boolean appAuthError) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.appAuthError = appAuthError;
    }

    int getErrorCode() {
        return errorCode;
    }

    String getErrorMsg() {
        return getMessage();
    }

    boolean isAppAuthError() {
        return appAuthError;
    }
}
