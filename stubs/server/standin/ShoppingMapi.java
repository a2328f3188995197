/*
 * Stand-in for the shopping property's mobile API, MAPI (mapi.shop.example): its service status, and the product,
 * cart, wish-list and promotion calls of ecshopping's ShoppingMAPIService, computed from data/shopping.json
 * (ShoppingData) and what the user did in this process.
 */
package standin;

import static standin.ShoppingData.*;

import java.io.IOException;

final class ShoppingMapi implements StandIn.Service {

    @Override
    public boolean answer(StandIn.Call call) throws IOException {
        if (!call.host.equals("mapi.shop.example")) return false;
        if (call.is("GET", "/status.html")) return call.reply(200, "text/plain", "OK " + products().size() + " products");
        return false;
    }
}
