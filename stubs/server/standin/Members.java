/*
 * Stand-in for the member info service (POST /app/common/v2/memberInfo on graphql.shop.example and graphql.ec.example),
 * which the adult-content gate asks whether the signed-in member is 18 or over: the age of data/shared.json "members"
 * (keyed by login) decides; a request that names no signed-in user gets the service's GraphQL error.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class Members implements StandIn.Service {

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.is("POST", "/app/common/v2/memberInfo", "graphql.shop.example", "graphql.ec.example")) return false;
        JsonObject user = Login.user(call);
        if (user == null) {
            return call.reply(401, "application/json;charset=UTF-8", "{\"data\":null,\"errors\":[{\"message\":\"not signed in\"}]}");
        }
        JsonElement member = StandIn.data("shared.json").getAsJsonObject().getAsJsonObject("members").get(user.get("login").getAsString());
        JsonObject info = new JsonObject();
        if (member != null) info.addProperty("isAdult", member.getAsJsonObject().get("age").getAsInt() >= 18);
        JsonObject data = new JsonObject();
        data.add("memberInfo", info);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return call.json(answer);
    }
}
