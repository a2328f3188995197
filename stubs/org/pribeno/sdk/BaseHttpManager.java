// Stand-in for the chat-server SDK's org.pribeno.sdk.BaseHttpManager (the chat server's HTTP settings); the SDK
// is served by no registry.
package org.pribeno.sdk;

import android.content.Context;

import org.pribeno.sdk.init.InitBaseHttpOptions;

public class BaseHttpManager {
    private static final BaseHttpManager INSTANCE = new BaseHttpManager();
    private static Context context;
    private InitBaseHttpOptions options;

    public static void initContext(Context context) {
        BaseHttpManager.context = context;
    }

    public static BaseHttpManager getInstance() {
        return INSTANCE;
    }

    public void initBaseHttp(InitBaseHttpOptions options) {
        this.options = options;
    }
}
