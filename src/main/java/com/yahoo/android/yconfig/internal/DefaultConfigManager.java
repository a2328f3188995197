package com.yahoo.android.yconfig.internal;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The config that ships with the app (assets/yconfig_default.json), used until a fetch brings another. */
public class DefaultConfigManager {
    static final String ASSET_NAME = "yconfig_default.json";
    private final String payload;

    public DefaultConfigManager(Context context) throws IOException {
        String text;
        try (InputStream in = context.getAssets().open(ASSET_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (FileNotFoundException e) {
            text = "";
        }
        payload = text;
    }

    /** The default payload, or "" when the app ships none. */
    public String getDefaultPayload() {
        return payload;
    }
}
