// Stand-in for the chat-server SDK's answer callback (a status code, 0 for success, and the answer); the SDK is
// served by no registry.
package org.pribeno.im;

public interface OnIMResponseListener {
    void onResponse(int statusCode, IM20JsonMapping response);
}
