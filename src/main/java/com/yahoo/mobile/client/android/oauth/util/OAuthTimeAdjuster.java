package com.yahoo.mobile.client.android.oauth.util;

import net.oauth.OAuth;
import net.oauth.OAuthException;
import net.oauth.OAuthProblemException;

import java.util.List;
import java.util.Map;

/**
 * Signs requests with the server's clock: when the server refuses a timestamp it names the range
 * that it accepts, and later timestamps are shifted into it.
 */
public class OAuthTimeAdjuster {
    /** Server time less device time, in seconds. */
    private long offsetSeconds;

    public static OAuthTimeAdjuster create() {
        return new OAuthTimeAdjuster();
    }

    /** Adds the oauth_timestamp parameter, so that the OAuth client does not add the device's own. */
    public void addTimestampToParams(List<Map.Entry<String, String>> params) {
        long timestamp = System.currentTimeMillis() / 1000 + offsetSeconds;
        params.add(new OAuth.Parameter(OAuth.OAUTH_TIMESTAMP, String.valueOf(timestamp)));
    }

    /**
     * Takes the middle of the accepted range ("min-max", in seconds) that a timestamp_refused problem
     * names as the server's time. Any other exception leaves the offset as it is.
     */
    public void adjustAccoridngToOAuthException(OAuthException e) {
        if (!(e instanceof OAuthProblemException)) {
            return;
        }
        OAuthProblemException problem = (OAuthProblemException) e;
        Object range = problem.getParameters().get(OAuth.Problems.OAUTH_ACCEPTABLE_TIMESTAMPS);
        if (!OAuth.Problems.TIMESTAMP_REFUSED.equals(problem.getProblem()) || range == null) {
            return;
        }
        String[] bounds = range.toString().split("-");
        try {
            long serverSeconds = (Long.parseLong(bounds[0].trim()) + Long.parseLong(bounds[bounds.length - 1].trim())) / 2;
            offsetSeconds = serverSeconds - System.currentTimeMillis() / 1000;
        } catch (NumberFormatException ignored) {
            // An unreadable range keeps the current offset.
        }
    }
}
