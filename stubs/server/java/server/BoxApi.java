// Part of the shop server replacement (stubs/server, for running the app here): the snack box.
// A session's box cart is kept in its data as "box_cart": {"<rid>": count, ...}.
//   box/cart/clear  token -> {"cleared": <number of pieces taken out>}
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

class BoxApi implements Server.Api {

    static void register(Server s) {
        s.add(new BoxApi(), "box/cart/clear");
    }

    public JsonElement answer(String path, Server.Req q) {
        Server.Session s = q.session();
        int cleared = 0;
        if (s.data.has("box_cart")) {
            for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("box_cart").entrySet()) cleared += e.getValue().getAsInt();
        }
        s.data.add("box_cart", new JsonObject());
        JsonObject data = new JsonObject();
        data.addProperty("cleared", cleared);
        return data;
    }
}
