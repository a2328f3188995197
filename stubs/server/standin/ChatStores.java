/*
 * Stand-in for the store GraphQL API's chat queries (graphql.ec.example /app/store/v1/storesByIMUUID and
 * storeChatShortcuts, which StoreGraphQL leaves to the chat): the stores behind the chat users' ids
 * (data/chat.json storeUsers, the stores of data/store.json) and the shortcuts of a chat with a store.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Locale;

final class ChatStores implements StandIn.Service {

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals(StoreGraphQL.HOST) || !call.method.equals("POST")) return false;
        JsonObject data = new JsonObject();
        if (call.path.equals("/app/store/v1/storesByIMUUID")) {
            JsonObject vars = call.json().getAsJsonObject("variables");
            JsonArray stores = new JsonArray();
            for (String id : vars.get("imUUIDs").getAsString().split(",")) {
                JsonElement storeId = ChatIm.DATA.getAsJsonObject("storeUsers").get(id.toUpperCase(Locale.US));
                if (storeId == null) continue;
                JsonObject store = StoreCatalogue.storeSummary(StoreCatalogue.store(storeId.getAsString()));
                store.addProperty("imUUID", id.toUpperCase(Locale.US));
                store.addProperty("iconUrl", ChatIm.IMAGES + "avatar/" + id.toUpperCase(Locale.US) + ".png");
                stores.add(store);
            }
            data.add("stores", stores);
        } else if (call.path.equals("/app/store/v1/storeChatShortcuts")) {
            data.add("shortcuts", ChatIm.DATA.getAsJsonArray("storeShortcuts"));
        } else {
            return false;
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return call.json(answer);
    }
}
