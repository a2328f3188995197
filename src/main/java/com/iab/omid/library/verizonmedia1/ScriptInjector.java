/*
 * Static pass-through to HtmlScriptInjector; the private constructor means it is never
 * instantiated, and both strings are forwarded unchanged.
 */
package com.iab.omid.library.verizonmedia1;

public final class ScriptInjector {
    private ScriptInjector() {
    }

    public static String injectScriptContentIntoHtml(String html, String scriptContent) {
        return HtmlScriptInjector.injectScriptContentIntoHtml(html, scriptContent);
    }
}
