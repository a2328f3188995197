/*
 * Helpers for the messaging client that measure an object's JSON size, parse UTC timestamps into
 * epoch milliseconds, and turn failed Retrofit calls and non-success responses into messaging
 * exceptions. One shared DateParser backs parseTime, which is synchronized because
 * SimpleDateFormat keeps mutable parse state. toException reads the error body through
 * parseErrorBody and decides from both the HTTP status and the body's error code.
 */
package io.privobex.android.sdk.messaging;

import com.ikala.android.httptask.error.HttpTaskError;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import io.privobex.android.sdk.messaging.http.MessagingEndpoint;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

class MessagingUtils {

    private static final DateParser dateParser = new DateParser();

    /**
     * Builds a fresh Moshi adapter for the object's runtime class on every call and returns the
     * character count of its JSON text, so a null argument fails at getClass.
     */
    static <T> int jsonLength(T obj) {
        JsonAdapter<T> adapter = (JsonAdapter<T>) (new Moshi.Builder())
                .build()
                .adapter(obj.getClass());
        return adapter.toJson(obj).length();
    }

    static synchronized long parseTime(String time) {
        return dateParser.parse(time);
    }

    static DateParser getDateParser() {
        return dateParser;
    }

    /**
     * Falls back to an empty ErrorResponse when the body cannot be read or does not match the
     * expected shape, so the caller gets an object with a null code rather than an exception; a
     * body holding JSON null still yields null, which toException also checks for.
     */
    private static MessagingEndpoint.ErrorResponse parseErrorBody(ResponseBody body) {
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<MessagingEndpoint.ErrorResponse> errorAdapter = moshi.adapter(
                MessagingEndpoint.ErrorResponse.class);
        MessagingEndpoint.ErrorResponse error;

        try {
            error = errorAdapter.fromJson(body.source());
        } catch (IOException | JsonDataException e) {
            e.printStackTrace();
            error = new MessagingEndpoint.ErrorResponse();
        }

        return error;
    }

    /**
     * A mapping id of 6 from HttpTaskError becomes an InterruptedIOException with the message
     * canceled; every other failure is wrapped as a NetworkException carrying the original
     * throwable.
     */
    static Exception toNetworkException(Call call, Throwable t) {
        if (HttpTaskError.getThrowableMappingId(call, t) != 6) {
            return new MessagingException$NetworkException(t);
        }

        return new InterruptedIOException("canceled");
    }

    static Exception toException(Response response) {

        int code = response.code();
        MessagingEndpoint.ErrorResponse error = parseErrorBody(response.errorBody());

        // Without an error code in the body, only 422, 429 and 500-505 replies are still mapped
        // from the status; any other reply yields "Unknown error".
        if ((error == null || error.code == null)
                && code != 422 && code != 429 && (code < 500 || code > 505)) {
            return new MessagingException$InternalException("Unknown error");
        }

        // Past the guard, statuses 400, 401, 403, 404 and 409 always have a non-null error code,
        // so the equals calls below cannot see null, while 422, 429 and 5xx never read the body.
        // For example, 404 with EntityNotFoundError gives NotFoundException with the body message,
        // but 404 with any other code breaks out to the plain InternalException at the end.
        switch (code) {
            case 400:
                return new MessagingException$InternalException(Integer.toString(code));

            case 401:
                if (error.code.equals("UnauthorizedError")) {
                    return new MessagingException$UnauthorizedException();
                }
                break;

            case 403:
                if (error.code.equals("PermissionViolationError")) {
                    return new MessagingException$PermissionException();
                }
                break;

            case 404:
                if (error.code.equals("EntityNotFoundError")) {
                    return new MessagingException$NotFoundException(error.message);
                }
                break;

            case 409:
                if (error.code.equals("DuplicateEntityError")
                        || error.code.equals("InvalidRequestError")) {
                    return new MessagingException$InternalException(Integer.toString(code));
                }
                break;

            case 422:
                return new MessagingException$BannedWordException();

            case 429:
                return new MessagingException$TooManyRequestsException();

            case 500:
            case 501:
            case 502:
            case 503:
            case 504:
            case 505:
                return new MessagingException$ServerException(code);
        }

        return new MessagingException$InternalException();
    }

    static class DateParser {

        /**
         * The pattern has millisecond precision and no zone field; parsing reads from the start of
         * the text, so trailing characters such as a zone suffix are ignored, and the zone is
         * fixed to UTC in the constructor.
         */
        private final SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

        DateParser() {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        /**
         * Returns 0 instead of throwing when the text does not match the pattern, so 0 doubles as
         * the failure value.
         */
        long parse(String time) {
            long result = 0L;

            try {
                result = format.parse(time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return result;
        }
    }
}
