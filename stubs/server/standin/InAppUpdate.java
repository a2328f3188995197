/*
 * Stand-in for the shopping app's version service (graphql.shop.example /app/sas/v1/appVersion), which the in-app update
 * check asks before it turns to the Play store: the latest and the lowest supported version of the platform that the
 * request names (data/shared.json "appVersions"); an unknown platform gets the service's GraphQL error.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;

final class InAppUpdate implements StandIn.Service {

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.is("POST", "/app/sas/v1/appVersion", "graphql.shop.example")) return false;
        JsonObject variables = call.json().getAsJsonObject("variables");
        String platform = variables == null || !variables.has("platform") ? "" : variables.get("platform").getAsString();
        JsonObject versions = StandIn.data("shared.json").getAsJsonObject().getAsJsonObject("appVersions");
        if (!versions.has(platform)) {
            return call.reply(400, "application/json;charset=UTF-8",
                    "{\"data\":null,\"errors\":[{\"message\":\"unknown platform: " + platform.replace("\"", "") + "\"}]}");
        }
        JsonObject data = new JsonObject();
        data.add("appVersion", versions.get(platform));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return call.json(answer);
    }
}
