/* Stand-in for the iKala http-task SDK (com.ikala.android.httptask), which no registry serves: one shared OkHttp client that the media SDK configures and its calls use. */
package com.ikala.android.httptask.auth;

/** Bearer credentials from a token holder, read when a request is built. */
public class HttpDefaultAuth {
    private final TokenContainer tokenContainer;

    public HttpDefaultAuth(TokenContainer tokenContainer) {
        this.tokenContainer = tokenContainer;
    }

    public String getToken() {
        return tokenContainer.getToken();
    }
}
