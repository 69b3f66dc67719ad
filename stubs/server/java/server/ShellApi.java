// Part of the shop server replacement (stubs/server, for running the app here): the start's launch ad.
//   launchad/info  token -> the ad showing now, or {} when none:
//   {"image_url": "http://www.shop.example/img/launch.png", "background_color": "#FFD200",
//    "start_time": 1420070400, "end_time": 4102444800, "display_times": 3}
//   (times in seconds since the epoch; display_times = how often the app shows it; the keys LoadingActivity caches)
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ShellApi implements Server.Api {

    static void register(Server s) {
        s.add(new ShellApi(), "launchad/info");
    }

    public JsonElement answer(String path, Server.Req q) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : Server.section("shell").getAsJsonArray("launch_ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("start_time").getAsLong() <= now && now < ad.get("end_time").getAsLong()) return ad;
        }
        return new JsonObject();
    }
}
