/*
 * Keeps an in-memory list of text lines that describe events and free-form messages, and echoes
 * each line to the debug log.
 */
package com.quatador.mobile.analytics;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class YSNLogger {
    /**
     * Synchronized because appendMessage takes no lock and may add at the same time as
     * appendEvent.
     */
    private static List<String> messageLog = Collections.synchronizedList(new ArrayList<String>());

    static synchronized void appendEvent(YSNEvent  event) {
        StringBuilder msgToBeLogged = new StringBuilder();

        // A null attribute map prints as an empty string after "pp: ".
        msgToBeLogged.append("Type: ").append(event.type).append(", ").append("Name: ").append(event.eventName)
                .append(", ").append("pp: ").append(event.attributes != null ? event.attributes.toString() : "")
                .append(", ").append("usergenf:").append(event.userGenerated).append(", ")
                .append("SdkName: ").append(event.sdkName);
        messageLog.add(msgToBeLogged.toString());
        Log.d("YSNLogger", msgToBeLogged.toString());
    }

    static void appendMessage(String message) {
        messageLog.add(message);
        Log.d("YSNLogger", message);
    }
}
