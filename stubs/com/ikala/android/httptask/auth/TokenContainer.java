/* Stand-in for the iKala http-task SDK (com.ikala.android.httptask), which no registry serves: one shared OkHttp client that the media SDK configures and its calls use. */
package com.ikala.android.httptask.auth;

public interface TokenContainer {
    String getToken();
}
