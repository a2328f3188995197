package com.quatador.mobile.shadowfax;

/**
 * A request builder was given its user information (access token, cookies, type and value, or
 * none) a second time.
 */
public class UserInformationAlreadySetException extends Exception {
    public UserInformationAlreadySetException() {
        super("User information is already set on this request");
    }
}
