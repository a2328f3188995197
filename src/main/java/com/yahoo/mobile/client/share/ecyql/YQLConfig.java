package com.yahoo.mobile.client.share.ecyql;

import com.yahoo.mobile.client.share.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The named API statements of the app's config file (a raw JSON resource), per environment:
 * <pre>
 * { "&lt;env symbol&gt;": {
 *     "uris": { "&lt;uri name&gt;": "https://host/base/" },
 *     "statements": { "&lt;statement name&gt;": { "uriname": "&lt;uri name&gt;", "statement": "path/$ID$" } } } }
 * </pre>
 * setup picks the environment whose symbol it is given; a request's URL is its statement's uri
 * followed by the statement.
 */
public class YQLConfig {
    private static final String TAG = "YQLConfig";
    private static final YQLConfig INSTANCE = new YQLConfig();

    private final Map<String, YqlStatement> statements = new HashMap<>();
    private final Map<String, UriConfig> uris = new HashMap<>();

    public static YQLConfig getInstance() {
        return INSTANCE;
    }

    /** Reads the config from the stream (and closes it), keeping the environment named by symbol. */
    public synchronized void setup(InputStream stream, String symbol) {
        statements.clear();
        uris.clear();
        try {
            JSONObject env = new JSONObject(readAll(stream)).optJSONObject(symbol);
            if (env == null) {
                Log.e(TAG, "no yql config for environment " + symbol);
                return;
            }
            JSONObject uriObject = env.optJSONObject("uris");
            if (uriObject != null) {
                for (Iterator<String> names = uriObject.keys(); names.hasNext(); ) {
                    String name = names.next();
                    uris.put(name, new UriConfig(name, uriObject.getString(name)));
                }
            }
            JSONObject statementObject = env.optJSONObject("statements");
            if (statementObject != null) {
                for (Iterator<String> names = statementObject.keys(); names.hasNext(); ) {
                    String name = names.next();
                    JSONObject item = statementObject.getJSONObject(name);
                    statements.put(name, new YqlStatement(name, item.optString("uriname"), item.optString("statement")));
                }
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "cannot read the yql config", e);
        }
    }

    /** The statement of that name in the current environment, null if there is none. */
    public synchronized YqlStatement getCurrentEnvYqlStatements(String name) {
        return statements.get(name);
    }

    /** The uri of that name in the current environment, null if there is none. */
    public synchronized UriConfig getCurrentEnvUriConfig(String uriname) {
        return uris.get(uriname);
    }

    private static String readAll(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static class YqlStatement {
        public final String name;
        public final String uriname;
        public final String statement;

        YqlStatement(String name, String uriname, String statement) {
            this.name = name;
            this.uriname = uriname;
            this.statement = statement;
        }
    }

    public static class UriConfig {
        public final String name;
        public final String uri;

        UriConfig(String name, String uri) {
            this.name = name;
            this.uri = uri;
        }
    }
}
