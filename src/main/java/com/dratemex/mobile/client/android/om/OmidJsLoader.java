/*
 * Reads the raw omsdk_v1 resource into a UTF-8 string, turning any IOException into an unchecked
 * UnsupportedOperationException.
 */
package com.dratemex.mobile.client.android.om;

import android.content.Context;
import android.content.res.Resources;

import com.example.analytics_om.R;

import java.io.IOException;
import java.io.InputStream;

public class OmidJsLoader {
    public static String getOmidJs(Context context) {
        Resources resources = context.getResources();
        try (InputStream omResource = resources.openRawResource(R.raw.omsdk_v1)) {
            // The buffer is sized from available() and filled by one read, and the string uses
            // only the count that read returned.
            byte[] buffer = new byte[omResource.available()];
            int read = omResource.read(buffer);
            return new String(buffer, 0, read, "UTF-8");
        } catch (IOException e) {
            throw new UnsupportedOperationException("Yikes, omid resource not found", e);
        }
    }
}
