// Part of the shop server replacement (stubs/server, for running the app here): the sites.
//   site/info  token, site_id -> the site, in the keys Site.initWithDetailInfo reads:
//              {"site_id", "sid", "site_name", "shop_name", "city_id", "city_name", "zone_id", "zone_name",
//               "status" (1 open, 0 closed), "status_remark", "service_time_start", "service_time_end" (seconds of the day)}
//   site/list  token, site_id -> the same as site/info;
//              token [, city_id] -> {"sites": [{"site_id", "name"}, ...]} (the keys of Site.siteArrayListWithList)
//   site/select   token, site_id -> the site as site/info
//   site/position token, longitude, latitude -> {"sites": [site, ...]}: the sites within 10 km, nearest first,
//                 each with "dormentries": its dorm entries (section dorm's shops as DormApi.entry gives them;
//                 "status" 1 open, 0 closed, 2 not opened)
//   site/search   token, keywords -> {"sites": [site, ...]} whose name holds the keywords
//   site/city/list token -> {"cities": {"B": [{"city_id", "name", "pinyin", "pinyin_abbr"}], ...}, "hot_cities": [...]}
//   location/city/site/list city_id -> {"sections": [{"title": zone name, "sites": [{"id", "name"}]}]}
//   location/dorm/building/list site_id -> {"zones": [{"name", "buildings": [{"id", "name"}]}]}
//   location/dorm/floor/list site_id, zone, building -> {"floors": [{"id", "name"}]}
//   location/dorm/room/list floor_id -> {"rooms": [the dorm entry of the building's shop with the room's "name" and "address"]}
//   address/school/list [city_id] -> {"schools": [{"id", "site_id", "school_name", "name", "schoolCode", "cityId", "cityName"}]}
//   address/building/list school_id -> {"buildings": [{"id", "name", "floors": [floor names]}]}
//   address/shop/list building_id -> {"shops": [{"id", "name"}]} (the shops of section dorm)
//   shop/list     city_id -> the same, for the city's sites
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.TreeMap;

class SitesApi implements Server.Api {

    static void register(Server s) {
        s.add(new SitesApi(), "site/info", "site/list", "site/select", "site/position", "site/search", "site/city/list",
                "location/city/site/list", "location/dorm/building/list", "location/dorm/floor/list",
                "location/dorm/room/list", "address/school/list", "address/building/list", "address/shop/list", "shop/list");
    }

    public JsonElement answer(String path, Server.Req q) {
        q.session();
        JsonObject sites = Server.section("sites");
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        if (path.equals("site/info") || path.equals("site/select") || path.equals("site/list") && q.get("site_id") != null) {
            return site(q.num("site_id"));
        } else if (path.startsWith("site/")) {
            String key = path.equals("site/city/list") ? "cities" : "sites";
            data.add(key, list);
            JsonObject letters = new JsonObject();
            TreeMap<Double, JsonObject> near = new TreeMap<Double, JsonObject>();
            for (JsonElement e : sites.getAsJsonArray(key)) {
                JsonObject o = e.getAsJsonObject();
                if (path.equals("site/city/list")) {
                    JsonObject city = new JsonObject();
                    city.add("city_id", o.get("city_id"));
                    city.add("name", o.get("city_name"));
                    city.add("pinyin", o.get("pinyin"));
                    city.add("pinyin_abbr", o.get("pinyin_abbr"));
                    String letter = o.get("pinyin").getAsString().substring(0, 1).toUpperCase();
                    if (!letters.has(letter)) letters.add(letter, new JsonArray());
                    letters.getAsJsonArray(letter).add(city);
                    if (o.get("hot").getAsInt() == 1) list.add(city);
                } else if (path.equals("site/list")) {
                    if (q.get("city_id") == null || o.get("city_id").getAsInt() == q.num("city_id")) {
                        JsonObject brief = new JsonObject();
                        brief.add("site_id", o.get("site_id"));
                        brief.add("name", o.get("site_name"));
                        list.add(brief);
                    }
                } else if (path.equals("site/search")) {
                    if (o.get("site_name").getAsString().contains(q.need("keywords", "请输入学校名称"))) list.add(site(o.get("site_id").getAsInt()));
                } else {
                    double lat = Double.parseDouble(q.need("latitude", "定位失败")), lng = Double.parseDouble(q.need("longitude", "定位失败"));
                    double dx = (o.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat)), dy = o.get("lat").getAsDouble() - lat;
                    if (Math.sqrt(dx * dx + dy * dy) * 111 > 10) continue;
                    JsonObject site = site(o.get("site_id").getAsInt());
                    JsonArray entries = new JsonArray();
                    for (JsonElement shop : filter(Server.section("dorm").getAsJsonArray("shops"), "site_id", site.get("site_id").getAsInt())) {
                        entries.add(DormApi.entry(shop.getAsJsonObject()));
                    }
                    site.add("dormentries", entries);
                    near.put(Math.sqrt(dx * dx + dy * dy), site);
                }
            }
            for (JsonObject site : near.values()) list.add(site);
            if (path.equals("site/city/list")) {
                data.add("hot_cities", list);
                data.add("cities", letters);
            }
        } else if (path.equals("location/city/site/list")) {
            data.add("sections", list);
            for (JsonElement e : filter(sites.getAsJsonArray("sites"), "city_id", q.num("city_id"))) {
                JsonObject o = e.getAsJsonObject();
                JsonObject section = group(list, "title", o.get("zone_name").getAsString(), "sites");
                section.getAsJsonArray("sites").add(brief(o.get("site_id"), o.get("site_name")));
            }
        } else if (path.equals("location/dorm/building/list")) {
            data.add("zones", list);
            for (JsonElement e : filter(sites.getAsJsonArray("buildings"), "site_id", q.num("site_id"))) {
                JsonObject o = e.getAsJsonObject();
                group(list, "name", o.get("zone").getAsString(), "buildings").getAsJsonArray("buildings").add(brief(o.get("building_id"), o.get("name")));
            }
        } else if (path.equals("location/dorm/floor/list")) {
            data.add("floors", list);
            for (JsonElement e : filter(sites.getAsJsonArray("buildings"), "site_id", q.num("site_id"))) {
                JsonObject o = e.getAsJsonObject();
                if (!o.get("zone").getAsString().equals(q.get("zone")) || !o.get("name").getAsString().equals(q.get("building"))) continue;
                for (JsonElement f : o.getAsJsonArray("floors")) list.add(brief(f.getAsJsonObject().get("floor_id"), f.getAsJsonObject().get("name")));
            }
        } else if (path.equals("location/dorm/room/list")) {
            data.add("rooms", list);
            for (JsonElement e : sites.getAsJsonArray("buildings")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject floor = Server.find(b.getAsJsonArray("floors"), "floor_id", q.num("floor_id"));
                if (floor == null) continue;
                JsonObject entry = DormApi.entry(Server.find(Server.section("dorm").getAsJsonArray("shops"), "building_id", b.get("building_id").getAsInt()));
                for (JsonElement r : floor.getAsJsonArray("rooms")) {
                    JsonObject room = entry.deepCopy();
                    room.add("name", r.getAsJsonObject().get("name"));
                    room.addProperty("address", site(b.get("site_id").getAsInt()).get("site_name").getAsString() + b.get("zone").getAsString()
                            + b.get("name").getAsString() + room.get("name").getAsString());
                    list.add(room);
                }
            }
        } else if (path.equals("address/school/list")) {
            data.add("schools", list);
            for (JsonElement e : sites.getAsJsonArray("sites")) {
                JsonObject o = site(e.getAsJsonObject().get("site_id").getAsInt());
                if (q.num("city_id") > 0 && o.get("city_id").getAsInt() != q.num("city_id")) continue;
                JsonObject school = brief(o.get("site_id"), o.get("site_name"));
                school.add("site_id", o.get("site_id"));
                school.add("school_name", o.get("site_name"));
                school.addProperty("schoolCode", o.get("sid").getAsString());
                school.add("cityId", o.get("city_id"));
                school.add("cityName", o.get("city_name"));
                list.add(school);
            }
        } else if (path.equals("address/building/list")) {
            data.add("buildings", list);
            for (JsonElement e : filter(sites.getAsJsonArray("buildings"), "site_id", q.num("school_id"))) {
                JsonObject o = e.getAsJsonObject();
                JsonObject building = brief(o.get("building_id"), o.get("name"));
                JsonArray floors = new JsonArray();
                for (JsonElement f : o.getAsJsonArray("floors")) floors.add(f.getAsJsonObject().get("name"));
                building.add("floors", floors);
                list.add(building);
            }
        } else {
            data.add("shops", list);
            for (JsonElement e : Server.section("dorm").getAsJsonArray("shops")) {
                JsonObject o = e.getAsJsonObject();
                boolean in = path.equals("shop/list") ? site(o.get("site_id").getAsInt()).get("city_id").getAsInt() == q.num("city_id")
                        : o.get("building_id").getAsInt() == q.num("building_id");
                if (in) list.add(brief(o.get("shop_id"), o.get("name")));
            }
        }
        return data;
    }

    /** A site with its city name; refused when there is no such site. */
    static JsonObject site(int id) {
        JsonObject sites = Server.section("sites");
        JsonObject site = Server.find(sites.getAsJsonArray("sites"), "site_id", id);
        if (site == null) throw new Server.Fail(Server.ERROR, "站点不存在");
        site = site.deepCopy();
        site.add("city_name", Server.find(sites.getAsJsonArray("cities"), "city_id", site.get("city_id").getAsInt()).get("city_name"));
        return site;
    }

    private static JsonArray filter(JsonArray list, String key, int value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) out.add(e);
        }
        return out;
    }

    /** The group of list whose key holds name, added (with an empty array under items) when there is none. */
    private static JsonObject group(JsonArray list, String key, String name, String items) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(name)) return e.getAsJsonObject();
        }
        JsonObject group = new JsonObject();
        group.addProperty(key, name);
        group.add(items, new JsonArray());
        list.add(group);
        return group;
    }

    private static JsonObject brief(JsonElement id, JsonElement name) {
        JsonObject o = new JsonObject();
        o.add("id", id);
        o.add("name", name);
        return o;
    }
}
