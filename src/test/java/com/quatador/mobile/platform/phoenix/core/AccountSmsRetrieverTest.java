/*
 * Tests AccountSmsRetriever from start through a delivered SMS to the JSON answer for the sign-in
 * page. answer() refreshes the retriever's state, then parses what buildResponse makes from that
 * state's status and message. A message holding a code must answer success with the code itself as
 * the message; a message without one must leave the status at waiting.
 */
package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-in page's one-time code request: answered from the verification SMS. */
@RunWith(RobolectricTestRunner.class)
public class AccountSmsRetrieverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static JSONObject answer(AccountSmsRetriever retriever) throws Exception {
        // The state is refreshed first, so the status and message read next reflect the message
        // delivered by onMessage.
        retriever.updateState();
        return new JSONObject(retriever.buildResponse(retriever.state.getStatus(), retriever.state.getMessage()));
    }

    @Test
    public void theCodeOfTheSmsAnswersThePage() throws Exception {
        AccountSmsRetriever retriever = new AccountSmsRetriever();
        retriever.start(context);
        // The six-digit code sits amid other words, and only the digits are expected back.
        retriever.onMessage(context, "Your verification code is 482913. Don't share it.");
        JSONObject answer = answer(retriever);
        assertEquals("success", answer.getString("status"));
        assertEquals("482913", answer.getString("message"));
    }

    @Test
    public void aMessageWithoutCodeKeepsThePageWaiting() throws Exception {
        AccountSmsRetriever retriever = new AccountSmsRetriever();
        retriever.start(context);
        retriever.onMessage(context, "Welcome back");
        assertEquals("waiting", answer(retriever).getString("status"));
    }
}
