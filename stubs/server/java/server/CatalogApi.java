// Part of the shop server replacement (stubs/server, for running the app here): the catalog endpoints.
//   page/slides, page/entries, page/cards  token -> {"slides"|"entries"|"cards": [view items of the home page]}
//   category/list      token, level                      -> {"categories": [{"cate_id", "cate_name"}]}
//   category/items     token, cate_id, page, sort, num_per_page [, shop_id] -> {"items": [goods]}
//   item/search        token, keywords, page, sort, num_per_page -> {"items": [goods whose name holds a word]}
//   item/info          token, rid                        -> the good (kept in the browse history)
//   item/specification token, rid                        -> {"name", "brand", "weight", and the item's "spec" fields}
//   item/comments      token, rid, page, num_per_page    -> {"comments": [{"uid", "uname", "comment", "add_time"}]}
//   item/related       token, rid                        -> {"items": [other goods of its category]}
//   subject/info       token, subject_id or shop_id      -> {"title", "image", "image_width", "image_height", "items"}
//   like/update        token (user), rid, like (1/0)     -> {}
//   like/list, browse/list  token (user), page, num_per_page -> {"items": [goods, newest first]}
//   shop/list          token, site_id                    -> [{"type", "title", "params", "shop": {"id", "name", "type"}}]
//   shop/search        token, word, shop_id              -> [{"id", "name", "price"}]
// Sorts: default, sales- (most sold first), price, price- (dearest first). Pages start at 1.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class CatalogApi implements Server.Api {

    static void register(Server s) {
        s.add(new CatalogApi(), "page/slides", "page/entries", "page/cards", "category/list", "category/items",
                "item/search", "item/info", "item/specification", "item/comments", "item/related", "subject/info",
                "like/update", "like/list", "browse/list", "shop/list", "shop/search");
    }

    public JsonElement answer(String path, Server.Req q) {
        Server.Session s = q.session();
        JsonObject cat = Server.section("catalog");
        JsonArray items = cat.getAsJsonArray("items");
        JsonObject data = new JsonObject();
        if (path.startsWith("page/")) {
            String key = path.substring(5);
            data.add(key, cat.getAsJsonObject("home").get(key));
        } else if (path.equals("category/list")) {
            data.add("categories", cat.get("categories"));
        } else if (path.equals("category/items") || path.equals("item/search")) {
            JsonObject shop = Server.find(cat.getAsJsonArray("stores"), "shop_id", q.num("shop_id"));
            String[] words = path.equals("item/search") ? q.need("keywords", "请输入关键字").split("\\s+") : null;
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement e : items) {
                JsonObject o = e.getAsJsonObject();
                boolean match = words == null && o.get("cate_id").getAsInt() == q.num("cate_id");
                for (int i = 0; words != null && i < words.length; i++) match |= o.get("name").getAsString().contains(words[i]);
                if (match && (shop == null || shop.getAsJsonArray("rids").contains(o.get("rid")))) found.add(o);
            }
            sort(found, q.get("sort"));
            data.add("items", page(found, q, s));
        } else if (path.equals("subject/info")) {
            JsonObject subject = q.get("shop_id") != null ? Server.find(cat.getAsJsonArray("stores"), "shop_id", q.num("shop_id"))
                    : Server.find(cat.getAsJsonArray("subjects"), "subject_id", q.num("subject_id"));
            if (subject == null) throw new Server.Fail(Server.ERROR, "专题不存在");
            data = subject.deepCopy();
            data.add("items", goods(subject.getAsJsonArray("rids"), s));
        } else if (path.equals("shop/list")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : cat.getAsJsonArray("stores")) {
                JsonObject store = e.getAsJsonObject();
                if (store.get("site_id").getAsInt() != q.num("site_id")) continue;
                JsonObject row = new JsonObject(), params = new JsonObject(), shop = new JsonObject();
                row.addProperty("type", "subject");
                row.add("title", store.get("title"));
                params.add("shop_id", store.get("shop_id"));
                row.add("params", params);
                shop.add("id", store.get("shop_id"));
                shop.add("name", store.get("title"));
                shop.addProperty("type", 1);
                row.add("shop", shop);
                list.add(row);
            }
            return list;
        } else if (path.equals("shop/search")) {
            JsonObject store = Server.find(cat.getAsJsonArray("stores"), "shop_id", q.num("shop_id"));
            if (store == null) throw new Server.Fail(Server.ERROR, "店铺不存在");
            String word = q.need("word", "请输入关键字");
            JsonArray list = new JsonArray();
            for (JsonElement rid : store.getAsJsonArray("rids")) {
                JsonObject o = Server.find(items, "rid", rid.getAsInt());
                if (!o.get("name").getAsString().contains(word)) continue;
                JsonObject p = new JsonObject();
                p.add("id", o.get("rid"));
                p.add("name", o.get("name"));
                p.add("price", o.get("price"));
                list.add(p);
            }
            return list;
        } else if (path.equals("like/list") || path.equals("browse/list")) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            JsonArray rids = list(path.startsWith("like") ? "likes" : "views", q.user());
            for (int i = rids.size() - 1; i >= 0; i--) found.add(Server.find(items, "rid", rids.get(i).getAsInt()));
            data.add("items", page(found, q, s));
        } else {
            JsonObject item = Server.find(items, "rid", q.num("rid"));
            if (item == null) throw new Server.Fail(Server.ERROR, "商品不存在");
            if (path.equals("item/info")) {
                data = good(item, s);
                if (s.uid > 0) {
                    JsonArray views = list("views", s);
                    views.remove(item.get("rid"));
                    views.add(item.get("rid"));
                }
            } else if (path.equals("item/specification")) {
                data.add("name", item.get("name"));
                data.add("brand", item.get("brand"));
                data.add("weight", item.get("weight"));
                for (Map.Entry<String, JsonElement> e : item.getAsJsonObject("spec").entrySet()) data.add(e.getKey(), e.getValue());
            } else if (path.equals("item/comments")) {
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonElement e : cat.getAsJsonArray("comments")) {
                    if (e.getAsJsonObject().get("rid").equals(item.get("rid"))) found.add(e.getAsJsonObject());
                }
                JsonArray list = new JsonArray();
                for (JsonObject c : pageOf(found, q)) list.add(c);
                data.add("comments", list);
            } else if (path.equals("item/related")) {
                JsonArray rids = new JsonArray();
                for (JsonElement e : items) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("cate_id").equals(item.get("cate_id")) && o != item) rids.add(o.get("rid"));
                }
                data.add("items", goods(rids, s));
            } else if (path.equals("like/update")) {
                JsonArray likes = list("likes", q.user());
                likes.remove(item.get("rid"));
                if (q.num("like") == 1) likes.add(item.get("rid"));
            }
        }
        return data;
    }

    /** A user's list of rids (likes or views), oldest first. */
    private static JsonArray list(String name, Server.Session s) {
        JsonObject all = Server.section("catalog").getAsJsonObject(name);
        if (all == null) Server.section("catalog").add(name, all = new JsonObject());
        if (!all.has("" + s.uid)) all.add("" + s.uid, new JsonArray());
        return all.getAsJsonArray("" + s.uid);
    }

    private static void sort(List<JsonObject> list, final String sort) {
        if (sort == null || sort.equals("default")) return;
        final String key = sort.replace("-", "");
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int c = Float.compare(a.get(key).getAsFloat(), b.get(key).getAsFloat());
                return sort.endsWith("-") ? -c : c;
            }
        });
    }

    private static List<JsonObject> pageOf(List<JsonObject> list, Server.Req q) {
        int n = q.num("num_per_page") > 0 ? q.num("num_per_page") : 20;
        int from = Math.max(q.num("page") - 1, 0) * n;
        return list.subList(Math.min(from, list.size()), Math.min(from + n, list.size()));
    }

    private static JsonArray page(List<JsonObject> list, Server.Req q, Server.Session s) {
        JsonArray rids = new JsonArray();
        for (JsonObject o : pageOf(list, q)) rids.add(o.get("rid"));
        return goods(rids, s);
    }

    private static JsonArray goods(JsonArray rids, Server.Session s) {
        JsonArray out = new JsonArray();
        for (JsonElement rid : rids) out.add(good(item(rid.getAsInt()), s));
        return out;
    }

    /** The catalog item of a rid, or null. */
    static JsonObject item(int rid) {
        return Server.find(Server.section("catalog").getAsJsonArray("items"), "rid", rid);
    }

    /** A good in the keys GoodItem.initWithDictionary reads, every image its default one. */
    private static JsonObject good(JsonObject item, Server.Session s) {
        JsonObject g = item.deepCopy();
        JsonElement image = item.get("default_image");
        for (String key : new String[]{"image_big", "image_medium", "image_small"}) g.add(key, image);
        JsonArray sub = new JsonArray();
        sub.add(image);
        g.add("subimg", sub);
        g.addProperty("liked", s.uid > 0 && list("likes", s).contains(item.get("rid")) ? 1 : 0);
        return g;
    }
}
