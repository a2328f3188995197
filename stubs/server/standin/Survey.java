/*
 * Stand-in for the NPS survey site (s.yimg.com/uc/sf/nps/html/...) whose link the remote config gives and which the
 * analytics SDK's survey screen (OASurveyActivity) shows: the survey page asks how likely the user is to recommend the
 * app; its form (/uc/sf/nps/submit?score=0..10&comment=..) keeps the answer for the process and goes on to the end page
 * that ends the survey in the app; a missing or out-of-range score shows the page again with the reason.
 */
package standin;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class Survey implements StandIn.Service {

    private static final String HOST = "s.yimg.com";
    private static final String END_PAGE = "https://s.yimg.com/uc/sf/nps/html/endpage_en.html";

    private static final List<String> answers = new CopyOnWriteArrayList<>();

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals(HOST) || !call.method.equals("GET")) return false;
        if (call.path.equals("/uc/sf/nps/submit")) {
            int score;
            try {
                score = Integer.parseInt(call.query.getOrDefault("score", ""));
            } catch (NumberFormatException e) {
                score = -1;
            }
            if (score < 0 || score > 10) return page(call, "Please choose a score from 0 to 10.");
            answers.add(score + " " + call.query.getOrDefault("comment", ""));
            return call.redirect(END_PAGE);
        }
        if (call.path.equals("/uc/sf/nps/html/endpage_en.html")) {
            return call.reply(200, "text/html;charset=UTF-8", "<html><body>Thank you: answer " + answers.size() + " received</body></html>");
        }
        if (call.path.startsWith("/uc/sf/nps/html/survey")) return page(call, "");
        return false;
    }

    private static boolean page(StandIn.Call call, String message) throws IOException {
        return call.reply(200, "text/html;charset=UTF-8", "<html><body><h1>How likely are you to recommend the app to a friend?</h1>"
                + "<p>" + message + "</p><form action=\"/uc/sf/nps/submit\" method=\"get\">Score (0-10) <input name=\"score\"> "
                + "Comment <input name=\"comment\"> <button>Send</button></form></body></html>");
    }
}
