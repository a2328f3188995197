package com.quatador.mobile.platform.phoenix.core;

/**
 * Told when an account's cookies have been refreshed (with its tokens), or why not.
 */
public interface OnRefreshCookiesResponse extends OnRefreshTokenResponse {
}
