// Part of the shop server replacement (stubs/server, for running the app here): the sites.
//   site/info  token, site_id -> the site, in the keys Site.initWithDetailInfo reads:
//              {"site_id", "sid", "site_name", "shop_name", "city_id", "city_name", "zone_id", "zone_name",
//               "status" (1 open, 0 closed), "status_remark", "service_time_start", "service_time_end" (seconds of the day)}
//   site/list  token, site_id -> the same as site/info;
//              token [, city_id] -> {"sites": [{"site_id", "name"}, ...]} (the keys of Site.siteArrayListWithList)
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class SitesApi implements Server.Api {

    static void register(Server s) {
        s.add(new SitesApi(), "site/info", "site/list");
    }

    public JsonElement answer(String path, Server.Req q) {
        q.session();
        JsonObject sites = Server.section("sites");
        if (path.equals("site/info") || q.get("site_id") != null) {
            JsonObject site = Server.find(sites.getAsJsonArray("sites"), "site_id", q.num("site_id"));
            if (site == null) throw new Server.Fail(Server.ERROR, "站点不存在");
            site = site.deepCopy();
            JsonObject city = Server.find(sites.getAsJsonArray("cities"), "city_id", site.get("city_id").getAsInt());
            site.add("city_name", city.get("city_name"));
            return site;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : sites.getAsJsonArray("sites")) {
            JsonObject site = e.getAsJsonObject();
            if (q.get("city_id") == null || site.get("city_id").getAsInt() == q.num("city_id")) {
                JsonObject brief = new JsonObject();
                brief.add("site_id", site.get("site_id"));
                brief.add("name", site.get("site_name"));
                list.add(brief);
            }
        }
        JsonObject data = new JsonObject();
        data.add("sites", list);
        return data;
    }
}
