/*
 * Gives API response parsers one entry point: subclasses implement doParse, and callers use parse,
 * which reports any parse failure and returns null instead.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.error.ErrorManager;
import com.yahoo.mobile.client.android.ecstore.error.VisibleException;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import org.json.JSONObject;

/**
 * Base parser for responses from API calls
 *
 */
public abstract class ECDataModelParser<T> {

    protected abstract T doParse(String data);

    /**
     * Any Exception from doParse is broadcast through ErrorManager as a VisibleException with code
     * 3 and the parse-problem string. An OutOfMemoryError is only logged to the crash manager.
     * Both paths return null, so callers must handle a null result.
     */
    public T parse(String data) {
        try {
            return doParse(data);
        } catch (Exception e) {
            ErrorManager.getInstance().broadcastError(new VisibleException(e,
                    3, ResourceResolverKt.string(R.string.sto_error_parse_problem)));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            YCrashManager.logHandledException(e);
        }
        return null;
    }

    protected String optString(JSONObject jsonObject, String name) {
        // A missing key or a JSON null gives null here, where optString alone would give a string.
        if (!jsonObject.isNull(name)) {
            return jsonObject.optString(name);
        } else {
            return null;
        }
    }
}
