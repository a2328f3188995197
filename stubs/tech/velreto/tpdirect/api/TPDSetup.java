/* Stand-in for the card and LINE Pay payment SDK (tech.velreto.tpdirect), which no registry serves: no payment service is here, every payment task answers unpaid. */
package tech.velreto.tpdirect.api;

import android.content.Context;

/** The app's payment account and server, set once at start. */
public class TPDSetup {
    private static Context context;
    private static int appID;
    private static String appKey;
    private static TPDServerType serverType = TPDServerType.Sandbox;

    public static synchronized void initInstance(Context context, int appID, String appKey, TPDServerType serverType) {
        TPDSetup.context = context.getApplicationContext();
        TPDSetup.appID = appID;
        TPDSetup.appKey = appKey;
        TPDSetup.serverType = serverType;
    }

    public static TPDServerType getServerType() {
        return serverType;
    }

    static int getAppID() {
        return appID;
    }

    static String getAppKey() {
        return appKey;
    }
}
