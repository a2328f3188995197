/* Stand-in for the iKala http-task SDK (com.ikala.android.httptask), which no registry serves: one shared OkHttp client that the media SDK configures and its calls use. */
package com.ikala.android.httptask;

import com.ikala.android.httptask.auth.HttpDefaultAuth;

import okhttp3.Request;

public class AuthorizationHandler {
    /** Sets "Authorization: Bearer <token>"; a guest (no token) sends none. */
    public static void addCredentials(HttpDefaultAuth auth, Request.Builder builder) {
        String token = auth.getToken();
        if (token == null || token.isEmpty()) {
            builder.removeHeader("Authorization");
        } else {
            builder.header("Authorization", "Bearer " + token);
        }
    }
}
