// Part of the shop server replacement (stubs/server, for running the app here): the snack box.
// A box (section box "boxes") stands in a dorm entry and holds catalog items (rids) from a dorm shop (section dorm).
// A session's box cart is kept in its data as "box_cart": {"<rid>": count, ...}.
//   box/cart/clear   token -> {"cleared": <number of pieces taken out>}
//   box/box/info     token, dormentry_id -> the box there {"id", "name"}
//   box/cart/info    token, box_id -> the cart: {"items": [the box's items, each with "count"], "amount"}
//   box/cart/add     token, box_id, rid -> the cart, with one more of rid
//   box/order/new    token (user), box_id -> {"order_sn", "amount"}: added to section orders "placed" (type 4, paid
//                    online) with the items in the cart; the cart is emptied
//   box/box/apply    token (user), shop_id, name, address, phone, rids -> {}; kept in section box "applied"
//   shop/info        token (user) -> the shop of the user's last application {"id", "name", "contact": {"phone"}}
//   box/box/item/new_list  token, shop_id, box_id -> [{"id", "name", "image", "price"}]: the shop's items not in the box
//   box/box/item/search    the same and keyword -> those whose name holds it
//   box/box/item/add       token (user), box_id, rids -> {}: the items go into the box
//   order/recommend  token -> {"items": [{"title", "image", "description", "url"}]}: the three best-selling items
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class BoxApi implements Server.Api {

    private static int orders = 1;

    static void register(Server s) {
        s.add(new BoxApi(), "box/cart/clear", "box/box/info", "box/cart/info", "box/cart/add", "box/order/new",
                "box/box/apply", "shop/info", "box/box/item/new_list", "box/box/item/search", "box/box/item/add",
                "order/recommend");
    }

    public JsonElement answer(String path, Server.Req q) {
        Server.Session s = q.session();
        JsonObject box = Server.section("box");
        JsonObject data = new JsonObject();
        if (!s.data.has("box_cart") || path.equals("box/cart/clear")) {
            int cleared = 0;
            if (s.data.has("box_cart")) {
                for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("box_cart").entrySet()) cleared += e.getValue().getAsInt();
            }
            s.data.add("box_cart", new JsonObject());
            data.addProperty("cleared", cleared);
        }
        JsonObject cart = s.data.getAsJsonObject("box_cart");
        if (path.equals("box/cart/clear")) {
            return data;
        } else if (path.equals("box/box/info")) {
            JsonObject b = Server.find(box.getAsJsonArray("boxes"), "dormentry_id", q.num("dormentry_id"));
            if (b == null) throw new Server.Fail(Server.ERROR, "你的寝室还没有零食盒");
            data.add("id", b.get("box_id"));
            data.add("name", b.get("name"));
        } else if (path.startsWith("box/cart/") || path.equals("box/order/new")) {
            JsonObject b = box(q);
            if (path.equals("box/cart/add")) {
                if (!b.getAsJsonArray("rids").contains(new JsonPrimitive(q.num("rid")))) {
                    throw new Server.Fail(Server.ERROR, "零食盒里没有这件商品");
                }
                cart.addProperty(q.get("rid"), (cart.has(q.get("rid")) ? cart.get(q.get("rid")).getAsInt() : 0) + 1);
            }
            JsonArray items = new JsonArray();
            float amount = 0;
            for (JsonElement rid : b.getAsJsonArray("rids")) {
                JsonObject item = product(rid.getAsInt());
                int count = cart.has(rid.getAsString()) ? cart.get(rid.getAsString()).getAsInt() : 0;
                item.addProperty("count", count);
                amount += count * item.get("price").getAsFloat();
                items.add(item);
            }
            data.add("items", items);
            data.addProperty("amount", amount);
            if (path.equals("box/order/new")) {
                q.user();
                if (amount == 0) throw new Server.Fail(Server.ERROR, "购物车是空的");
                JsonObject order = OrdersApi.newOrder(String.format("B%d%04d", System.currentTimeMillis() / 1000, orders++), s.uid, 4, 1, amount);
                order.add("box_id", b.get("box_id"));
                JsonArray lines = new JsonArray();
                for (JsonElement e : items) {
                    JsonObject line = e.getAsJsonObject();
                    if (line.get("count").getAsInt() == 0) continue;
                    line.add("rid", line.remove("id"));
                    line.remove("image");
                    lines.add(line);
                }
                order.add("items", lines);
                Server.section("orders").getAsJsonArray("placed").add(order);
                s.data.add("box_cart", new JsonObject());
                data = new JsonObject();
                data.add("order_sn", order.get("order_sn"));
                data.addProperty("amount", amount);
            }
        } else if (path.equals("box/box/apply")) {
            q.user();
            JsonObject shop = DormApi.shop(q.num("shop_id"));
            if (shop == null) throw new Server.Fail(Server.ERROR, "请重新选择地址");
            if (!q.need("phone", "请填写手机号").matches("1\\d{10}")) throw new Server.Fail(Server.ERROR, "手机号格式不正确");
            q.need("address", "请填写详细地址");
            JsonObject apply = new JsonObject();
            apply.addProperty("uid", s.uid);
            apply.add("shop_id", shop.get("shop_id"));
            for (String key : new String[]{"name", "address", "phone", "rids"}) apply.addProperty(key, q.get(key));
            if (!box.has("applied")) box.add("applied", new JsonArray());
            box.getAsJsonArray("applied").add(apply);
        } else if (path.equals("shop/info")) {
            JsonObject apply = null;
            if (box.has("applied")) {
                for (JsonElement e : box.getAsJsonArray("applied")) {
                    if (e.getAsJsonObject().get("uid").getAsInt() == q.user().uid) apply = e.getAsJsonObject();
                }
            }
            if (apply == null) throw new Server.Fail(Server.ERROR, "还没有申请零食盒");
            JsonObject shop = DormApi.shop(apply.get("shop_id").getAsInt());
            JsonObject contact = new JsonObject();
            contact.add("phone", shop.get("phone"));
            data.add("id", shop.get("shop_id"));
            data.add("name", shop.get("name"));
            data.add("contact", contact);
        } else if (path.startsWith("box/box/item/")) {
            JsonObject b = q.num("box_id") > 0 ? box(q) : null;
            if (path.endsWith("/add")) {
                q.user();
                for (String rid : q.need("rids", "请选择零食").split(",")) {
                    if (!b.getAsJsonArray("rids").contains(new JsonPrimitive(Integer.parseInt(rid)))) {
                        b.getAsJsonArray("rids").add(Integer.parseInt(rid));
                    }
                }
                return data;
            }
            JsonObject shop = DormApi.shop(b != null ? b.get("shop_id").getAsInt() : q.num("shop_id"));
            if (shop == null) throw new Server.Fail(Server.ERROR, "请先选择店铺");
            JsonArray list = new JsonArray();
            for (JsonElement rid : shop.getAsJsonArray("rids")) {
                JsonObject item = product(rid.getAsInt());
                if (b != null && b.getAsJsonArray("rids").contains(rid)) continue;
                if (path.endsWith("/search") && !item.get("name").getAsString().contains(q.need("keyword", "请输入关键字"))) continue;
                list.add(item);
            }
            return list;
        } else if (path.equals("order/recommend")) {
            List<JsonObject> items = new ArrayList<JsonObject>();
            for (JsonElement e : Server.section("catalog").getAsJsonArray("items")) items.add(e.getAsJsonObject());
            Collections.sort(items, new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    return b.get("sales").getAsInt() - a.get("sales").getAsInt();
                }
            });
            JsonArray list = new JsonArray();
            for (JsonObject item : items.subList(0, 3)) {
                JsonObject r = new JsonObject();
                r.add("title", item.get("name"));
                r.add("image", item.get("default_image"));
                r.addProperty("description", "已售" + item.get("sales").getAsInt());
                r.addProperty("url", "http://www.shop.example/item/" + item.get("rid").getAsInt());
                list.add(r);
            }
            data.add("items", list);
        }
        return data;
    }

    private static JsonObject box(Server.Req q) {
        JsonObject b = Server.find(Server.section("box").getAsJsonArray("boxes"), "box_id", q.num("box_id"));
        if (b == null) throw new Server.Fail(Server.ERROR, "零食盒不存在");
        return b;
    }

    /** A catalog item in the keys BoxProduct reads. */
    private static JsonObject product(int rid) {
        JsonObject item = CatalogApi.item(rid);
        JsonObject p = new JsonObject();
        p.addProperty("id", rid);
        p.add("name", item.get("name"));
        p.add("image", item.get("default_image"));
        p.add("price", item.get("price"));
        return p;
    }
}
