// Stand-in for the IAB Open Measurement SDK (its Verizon Media build; no registry serves it). The measurement
// service is not here: sessions and their events are kept in order but measured by nothing.
package com.iab.omid.library.verizonmedia1;

import java.util.Locale;

/** Puts a script into an HTML page: right after the head tag, else the html tag, else at the start. */
final class HtmlScriptInjector {
    private HtmlScriptInjector() {
    }

    static String injectScriptContentIntoHtml(String html, String scriptContent) {
        String script = "<script type=\"text/javascript\">" + scriptContent + "</script>";
        String lower = html.toLowerCase(Locale.ROOT);
        for (String tag : new String[] {"<head", "<html"}) {
            int start = lower.indexOf(tag);
            if (start >= 0) {
                int end = lower.indexOf('>', start);
                if (end >= 0) return html.substring(0, end + 1) + script + html.substring(end + 1);
            }
        }
        return script + html;
    }
}
