/*
 * Checks how MessagingUtils.toException maps Retrofit error responses to SDK exceptions by status
 * and by the code field of the JSON body. Also checks that a new ChatroomSession rejects
 * sendMessage and connect while it stays IDLE.
 */
package io.privobex.android.sdk.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;

import io.privobex.android.sdk.authentication.identity.Identity;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class MessagingRulesTest {

    /**
     * Wraps a status and body in a Retrofit error response with a JSON media type, the only input
     * toException gets here.
     */
    private static Exception error(int status, String body) {
        return MessagingUtils.toException(
                Response.error(status, ResponseBody.create(body, MediaType.get("application/json"))));
    }

    @Test
    public void serverErrorsMapToTheSdkExceptionsByStatusAndCode() {
        // The same 401 status gives different exceptions depending on the body code.
        assertTrue(error(401, "{\"code\":\"UnauthorizedError\"}") instanceof MessagingException$UnauthorizedException);
        // a status whose body code does not match falls back to an internal error
        assertTrue(error(401, "{\"code\":\"Other\"}") instanceof MessagingException$InternalException);
        Exception notFound = error(404, "{\"code\":\"EntityNotFoundError\",\"message\":\"no chat\"}");
        assertTrue(notFound instanceof MessagingException$NotFoundException);
        // The body's message field becomes the exception message.
        assertEquals("no chat", notFound.getMessage());
        // A 503 with an unknown code is a server error, unlike a 401 with an unknown code.
        assertTrue(error(503, "{\"code\":\"Down\"}") instanceof MessagingException$ServerException);
        // a server error without a body code is still a server error
        assertTrue(error(500, "not json") instanceof MessagingException$ServerException);
    }

    @Test
    public void aSessionRejectsRequestsUntilItIsConnected() {
        ChatroomSession session = new ChatroomSession(RuntimeEnvironment.getApplication(),
                new ChatroomManager.ChatroomConfig.Builder().build());

        Task<Void> send = session.sendMessage("text", "hello");
        assertTrue(send.getException() instanceof MessagingException$RequestRejectedException);
        Task<Void> connect = session.connect("", Identity.GUEST);
        assertTrue(connect.getException() instanceof MessagingException$RequestRejectedException);
        // Both rejected requests leave the session in IDLE.
        assertEquals(ChatroomState.IDLE, session.getState());
    }
}
