/*
 * Stand-in for the auction's GraphQL API (https://query.market.example/app/auc/v1/... and app/common/v1/...), which the
 * app posts variables to: listings by ids, a seller's rating, sellers' details and badges. Answers come from
 * AuctionData, in the {"data": {...}} form that GraphQLResponse reads.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import static standin.AuctionData.object;

final class AuctionGraphQL implements StandIn.Service {

    private static final String[] HOSTS = {"query.market.example", "query-stage.market.example", "query-dev.market.example"};

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        boolean ours = false;
        for (String h : HOSTS) ours |= h.equals(call.host);
        if (!ours || !call.method.equals("POST")) return false;
        JsonObject variables = call.json().has("variables") ? call.json().getAsJsonObject("variables") : new JsonObject();
        switch (call.path) {
            case "/app/auc/v1/rating": {
                JsonObject seller = AuctionData.seller(string(variables, "ecid"));
                if (seller == null) return error(call, "rating", "no such seller");
                int rating = seller.get("rating").getAsInt();
                return data(call, "rating", object("rating", rating, "positive", rating));
            }
            case "/app/auc/v1/listings": {
                JsonArray list = new JsonArray();
                for (JsonElement id : variables.getAsJsonArray("ids")) {
                    JsonObject listing = AuctionData.listing(id.getAsString());
                    if (listing != null) list.add(AuctionApi.detail(listing, AuctionData.ecid(call)));
                }
                return data(call, "listings", list);
            }
            case "/app/auc/v1/userInformations": {
                // the users' details with their ratings: a seller's count, all positive; a buyer's from the ratings received
                JsonArray users = new JsonArray();
                for (JsonElement ecid : variables.getAsJsonArray("ecids")) {
                    JsonObject info = AuctionApi.sellerInfo(ecid.getAsString());
                    if (info == null) continue;
                    JsonObject seller = AuctionData.seller(ecid.getAsString());
                    int rating = seller != null ? seller.get("rating").getAsInt() : AuctionData.ratings(ecid.getAsString()).size();
                    int positive = rating;
                    if (seller == null) for (JsonObject r : AuctionData.ratings(ecid.getAsString())) if (r.get("type").getAsInt() != 3) positive--;
                    users.add(object("sellerInfo", info, "ratingInfo", object("rating", rating, "positive", positive)));
                }
                if (users.size() == 0) return error(call, "userInformations", "no such user");
                return data(call, "userInformations", object("total", users.size(), "users", users));
            }
            case "/app/common/v1/userSignInLog":
                // the sign-in is logged
                if (AuctionData.ecid(call) == null) return error(call, "userSignInLog", "not signed in");
                return data(call, "userSignInLog", object("sherpaMobileLog", object("status", object("code", 0, "message", "logged"))));
            default:
                return false;
        }
    }

    static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static boolean data(StandIn.Call call, String name, JsonElement value) throws IOException {
        return call.json(object("data", object(name, value)));
    }

    private static boolean error(StandIn.Call call, String name, String message) throws IOException {
        JsonArray errors = new JsonArray();
        errors.add(object("message", message, "path", AuctionData.strings(name), "extensions", object("code", "NOT_FOUND")));
        return call.json(object("data", object(name, null), "errors", errors));
    }
}
