package com.yahoo.android.yconfig.internal.data;

import android.content.Context;

import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.mobile.client.share.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The config manager's files (in the app's files folder, "yconfig"): the parse result of each fetch by its etag
 * ("v2_&lt;etag&gt;"), the mapping from SHA-1 of the user id (or "default") to the etag with "latest" for the last
 * one ("yuid_mapping"), and the variants picked by hand ("bucket_selection").
 */
public class IOUtils {
    private static final String YUID_MAPPING = "yuid_mapping";
    private static final String BUCKET_SELECTION = "bucket_selection";
    private static File dir;

    public static synchronized void init(Context context) {
        dir = new File(context.getFilesDir(), "yconfig");
        if (!dir.isDirectory() && !dir.mkdirs()) Log.w("YCONFIG", "Cannot make " + dir);
    }

    private static File file(String name) {
        return new File(dir, name);
    }

    private static String read(String name) {
        File f = file(name);
        if (!f.isFile()) return null;
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w("YCONFIG", "Cannot read " + f, e);
            return null;
        }
    }

    private static void write(String name, String text) {
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("YCONFIG", "Cannot write " + name, e);
        }
    }

    private static JSONObject readJson(String name) {
        String text = read(name);
        if (text == null) return null;
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static boolean deleteFile(String name) {
        return file(name).delete();
    }

    public static void storeParsedData(String data, String etag) {
        write("v2_" + etag, data);
    }

    /** The parse result stored for the etag, or "" when there is none. */
    public static String readParsedData(String etag) {
        String data = read("v2_" + etag);
        return data == null ? "" : data;
    }

    public static void deleteV2FileByEtag(String etag) {
        deleteFile("v2_" + etag);
    }

    public static boolean doesYUIDMappingFileExist() {
        return file(YUID_MAPPING).isFile();
    }

    public static JSONObject readYUIDMapping() {
        return readJson(YUID_MAPPING);
    }

    /** Maps the fetch's user id (by SHA-1; "default" without one) to its etag, which also becomes "latest". */
    public static synchronized void updateYUIDMapping(FetchCommand cmd) {
        String etag = cmd.fetcher.getETag();
        if (Utils.isEmpty(etag)) return;
        JSONObject mapping = readYUIDMapping();
        if (mapping == null) mapping = new JSONObject();
        String yuid = cmd.fetcher.getYUID();
        try {
            mapping.put(Utils.isEmpty(yuid) ? "default" : Utils.toSHA1(yuid), etag);
            mapping.put("latest", etag);
        } catch (JSONException e) {
            return;
        }
        write(YUID_MAPPING, mapping.toString());
    }

    public static void clearEtagMapping() {
        deleteFile(YUID_MAPPING);
    }

    /** The parse result cached for the user id, or "" when there is none. */
    public static String readCachedExpByYUID(String yuid) {
        JSONObject mapping = readYUIDMapping();
        if (mapping == null) return "";
        String etag = mapping.optString(Utils.isEmpty(yuid) ? "default" : Utils.toSHA1(yuid));
        return Utils.isEmpty(etag) ? "" : readParsedData(etag);
    }

    public static boolean doesBucketSlectionFileExist() {
        return file(BUCKET_SELECTION).isFile();
    }

    public static JSONObject readBucketSelection() {
        return readJson(BUCKET_SELECTION);
    }

    /** Keeps the variant picked for the experiment; null removes the pick. */
    public static synchronized void persistBucketSelection(String experimentName, String variantName) {
        JSONObject selection = readBucketSelection();
        if (selection == null) selection = new JSONObject();
        try {
            if (variantName == null) selection.remove(experimentName);
            else selection.put(experimentName, variantName);
        } catch (JSONException e) {
            return;
        }
        write(BUCKET_SELECTION, selection.toString());
    }
}
