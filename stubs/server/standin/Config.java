/*
 * Stand-in for the remote config and experiments service (config.example, config-stage.example, config-dev.example
 * /v2/config) that yconfig (com.yahoo.android.yconfig) asks at the application's start: its answer gives, from the
 * "config" of data/platform.json, the feature values of the domains that the request names (the app's id, with the
 * domains of its member properties, and the SDKs it lists) and each experiment's variant, assigned to the device (the request's "di") by a hash, with the
 * variants' values; the change index (also the ETag) tells one answer from another, and a request that already holds
 * it (If-None-Match) gets 304. A device that holds no config yet (no lastChangeIndex) gets it with the override flag
 * (__OVERRIDE), which yconfig applies at once instead of from the next session.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class Config implements StandIn.Service {

    private static final String[] HOSTS = {"config.example", "config-stage.example", "config-dev.example"};

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.is("POST", "/v2/config", HOSTS)) return false;
        JsonObject request = call.json();
        if (!request.has("appId") || !request.has("di")) {
            return call.reply(400, "application/json;charset=UTF-8", "{\"error\":\"no app id or device id\"}");
        }
        JsonObject config = StandIn.data("platform.json").getAsJsonObject().getAsJsonObject("config");
        List<String> domains = new ArrayList<>();
        String app = request.get("appId").getAsString();
        domains.add(app);
        if (config.getAsJsonObject("apps").has(app)) {
            config.getAsJsonObject("apps").getAsJsonArray(app).forEach(domain -> domains.add(domain.getAsString()));
        }
        if (request.has("sdks")) domains.addAll(request.getAsJsonObject("sdks").keySet());
        JsonObject feature = new JsonObject();
        for (String domain : domains) {
            if (config.getAsJsonObject("feature").has(domain)) feature.add(domain, config.getAsJsonObject("feature").get(domain));
        }
        String device = request.get("di").getAsString();
        JsonObject experiments = new JsonObject();
        for (String name : config.getAsJsonObject("experiments").keySet()) {
            JsonObject experiment = config.getAsJsonObject("experiments").getAsJsonObject(name).deepCopy();
            List<String> variants = new ArrayList<>(experiment.getAsJsonObject("variants").keySet());
            experiment.addProperty("assigned", variants.get(Math.floorMod((device + name).hashCode(), variants.size())));
            experiments.add(name, experiment);
        }
        if (!request.has("lastChangeIndex") && feature.has(app)) {
            JsonObject appFeature = feature.getAsJsonObject(app).deepCopy();
            appFeature.addProperty("__OVERRIDE", true);
            feature.add(app, appFeature);
        }
        JsonObject answer = new JsonObject();
        answer.add("feature", feature);
        answer.add("experiments", experiments);
        String changeIndex = Integer.toHexString(answer.toString().hashCode());
        answer.addProperty("changeIndex", changeIndex);
        call.header("Etag", changeIndex);
        if (changeIndex.equals(call.header("If-None-Match"))) return call.reply(304, "application/json", "");
        return call.json(answer);
    }
}
