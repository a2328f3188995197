/*
 * Stand-in for the shopping property's membership API (membership.shop.example, /api/membership/v2/...): the
 * signed-in user's terms agreement, points and the daily check-in challenge (an action earns its points once a day,
 * up to the challenge's times), from data/shopping.json's "members" and what the user did in this process.
 */
package standin;

import static standin.ShoppingData.*;

import com.google.gson.JsonObject;

import java.io.IOException;

final class ShoppingMembership implements StandIn.Service {

    private static final String PREFIX = "/api/membership/v2/";
    private static final long DAY = 86400_000L;

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals("membership.shop.example") || !call.path.startsWith(PREFIX)) return false;
        String path = call.path.substring(PREFIX.length());
        ShoppingAccount.Shopper shopper = ShoppingAccount.shopper(call);
        if (shopper == null) return ShoppingAccount.unauthorized(call);
        JsonObject member = member(shopper);
        JsonObject answer = new JsonObject();
        if (path.equals("crumb")) {
            answer.addProperty("crumb", "crumb-" + s(shopper.user, "guid"));
        } else if (path.equals("tos")) {
            answer.addProperty("tos", member != null ? "agreed" : "empty");
            answer.addProperty("title", "Membership terms");
            answer.addProperty("text", "Join the membership to earn points.");
            answer.addProperty("url", "https://m.tw.buy.yahoo.com/membership/terms");
        } else if (path.equals("point")) {
            answer.addProperty("point", member == null ? 0 : i(member, "points") + shopper.checkInPoints);
            answer.addProperty("nextExpiryTime", ShoppingMapi.date(System.currentTimeMillis() / DAY * DAY + 90 * DAY));
        } else if (path.startsWith("challenges/")) {
            challenge(answer, path.substring("challenges/".length()), shopper);
        } else if (path.startsWith("actions/") && call.method.equals("POST")) {
            boolean dryRun = path.endsWith("/dryrun");
            String action = path.substring("actions/".length()).replace("/dryrun", "");
            if (member == null) return call.reply(403, "application/json", "{\"error\":{\"code\":403,\"message\":\"not a member\"}}");
            int max = 7;
            boolean today = shopper.lastCheckIn == System.currentTimeMillis() / DAY;
            answer.addProperty("actionName", action);
            answer.addProperty("challengeName", "checkin");
            if (today || shopper.checkIns >= max) {
                answer.addProperty("defaultRewardPoint", 0);
                answer.addProperty("experiencePoint", 0);
            } else {
                answer.addProperty("defaultRewardPoint", 5);
                answer.addProperty("experiencePoint", 1);
                if (!dryRun) {
                    shopper.checkIns++;
                    shopper.checkInPoints += 5;
                    shopper.lastCheckIn = System.currentTimeMillis() / DAY;
                }
            }
        } else {
            return false;
        }
        return call.json(answer);
    }

    private static void challenge(JsonObject answer, String name, ShoppingAccount.Shopper shopper) {
        long today = System.currentTimeMillis() / DAY * DAY;
        answer.addProperty("name", name);
        answer.addProperty("description", "Check in every day for 5 points");
        answer.addProperty("defaultRewardPoint", 5);
        answer.addProperty("currentExecutionTimes", shopper.checkIns);
        answer.addProperty("maxExecutionTimes", 7);
        answer.addProperty("startedAt", today - 3 * DAY);
        answer.addProperty("endedAt", today + 4 * DAY);
        answer.addProperty("defaultActionType", "checkin");
        answer.addProperty("state", "ONGOING");
        answer.addProperty("destination", "yecshopping://appact/checkin?data_key=checkin");
    }

    static JsonObject member(ShoppingAccount.Shopper shopper) {
        JsonObject members = data().has("members") ? data().getAsJsonObject("members") : new JsonObject();
        return members.has(s(shopper.user, "login")) ? members.getAsJsonObject(s(shopper.user, "login")) : null;
    }
}
