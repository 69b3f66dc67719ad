// Part of the shop server replacement (stubs/server, for running the app here): the dorm shop.
// A dorm entry is one of the section's "shops" (dormentry_id = shop_id); its goods are catalog items (rids).
// A session's dorm cart is kept in its data as "dorm_cart": {"<dormentry_id>": {"items": [{item_id, rid,
// quantity}], "coupon": code}}.
//   dorm/entry/info   token, dormentry_id -> the entry {dormentry_id, dorm_name, site_id, status, min_amount, notice}
//   dorm/slides       token, dormentry_id -> {"slides": [{title, image, image_width, image_height, action}]}
//   dorm/items        token, dormentry_id -> {"categories": [{cate_id, cate_name, items: [{rid, name, price, ...}]}]}
//   dorm/cart/info    token, dormentry_id -> the cart (below)
//   dorm/cart/add     token, dormentry_id, rid, quantity -> the cart
//   dorm/cart/update  token, dormentry_id, item_id, quantity (0 takes the line out) -> the cart
//   dorm/cart/use_coupon  token, shop_id, coupon_code -> {"coupon": {code, type, discount, threshold, text}}
//                     (the cart then carries the discount)
//   dorm/order/new    token, shop_id, phone, room, pay_type, coupon_code, remark -> {"order": {...}}, added to
//                     orders.placed (type 4, in OrdersApi's keys); the cart is emptied and its coupon used
// The cart: {item_num, item_amount, delivery_fee, discount, pay_amount, items: [{item_id, rid, name, price,
// quantity, amount, image_small, image_medium, image_big}]}
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class DormApi implements Server.Api {

    private static int nextItemId = 1;

    static void register(Server s) {
        s.add(new DormApi(), "dorm/entry/info", "dorm/slides", "dorm/items", "dorm/cart/info", "dorm/cart/add",
                "dorm/cart/update", "dorm/cart/use_coupon", "dorm/order/new");
    }

    /** The dorm entry of a shop, in the keys DormEntry reads. */
    static JsonObject entry(JsonObject shop) {
        JsonObject e = new JsonObject();
        e.add("dormentry_id", shop.get("shop_id"));
        e.add("dorm_name", shop.get("name"));
        e.add("site_id", shop.get("site_id"));
        e.add("status", shop.get("status"));
        e.add("min_amount", shop.get("min_amount"));
        e.add("notice", shop.get("notice"));
        return e;
    }

    /** The shop of a shop_id (its dormentry_id), or null. */
    static JsonObject shop(int id) {
        return Server.find(Server.section("dorm").getAsJsonArray("shops"), "shop_id", id);
    }

    public JsonElement answer(String path, Server.Req q) {
        Server.Session s = q.session();
        int id = q.num(q.get("shop_id") != null ? "shop_id" : "dormentry_id");
        JsonObject shop = shop(id);
        if (shop == null) throw new Server.Fail(Server.ERROR, "宿舍店不存在");
        if (!s.data.has("dorm_cart")) s.data.add("dorm_cart", new JsonObject());
        if (!s.data.getAsJsonObject("dorm_cart").has("" + id)) {
            JsonObject c = new JsonObject();
            c.add("items", new JsonArray());
            s.data.getAsJsonObject("dorm_cart").add("" + id, c);
        }
        JsonObject cart = s.data.getAsJsonObject("dorm_cart").getAsJsonObject("" + id);
        JsonArray lines = cart.getAsJsonArray("items");
        JsonObject data = new JsonObject();
        if (path.equals("dorm/entry/info")) {
            return entry(shop);
        } else if (path.equals("dorm/slides")) {
            data.add("slides", shop.get("slides"));
        } else if (path.equals("dorm/items")) {
            JsonArray categories = new JsonArray();
            for (JsonElement c : Server.section("catalog").getAsJsonArray("categories")) {
                JsonObject category = c.getAsJsonObject().deepCopy();
                JsonArray items = new JsonArray();
                for (JsonElement rid : shop.getAsJsonArray("rids")) {
                    JsonObject item = item(shop, rid.getAsInt());
                    if (item.get("cate_id").equals(category.get("cate_id"))) items.add(item);
                }
                category.add("items", items);
                if (items.size() > 0) categories.add(category);
            }
            data.add("categories", categories);
        } else if (path.equals("dorm/cart/add")) {
            open(shop);
            JsonObject item = item(shop, q.num("rid"));
            if (item.get("has_stock").getAsInt() == 0) throw new Server.Fail(Server.ERROR, item.get("name").getAsString() + "已卖光");
            JsonObject line = Server.find(lines, "rid", q.num("rid"));
            if (line == null) {
                line = new JsonObject();
                line.addProperty("item_id", nextItemId++);
                line.addProperty("rid", q.num("rid"));
                line.addProperty("quantity", 0);
                lines.add(line);
            }
            line.addProperty("quantity", line.get("quantity").getAsInt() + Math.max(q.num("quantity"), 1));
        } else if (path.equals("dorm/cart/update")) {
            JsonObject line = Server.find(lines, "item_id", q.num("item_id"));
            if (line == null) throw new Server.Fail(Server.ERROR, "购物车中没有这件商品");
            if (q.num("quantity") <= 0) lines.remove(line);
            else line.addProperty("quantity", q.num("quantity"));
        } else if (path.equals("dorm/cart/use_coupon")) {
            JsonObject coupon = coupon(q.need("coupon_code", "请输入券号"), s.uid);
            if (coupon == null) throw new Server.Fail(Server.ERROR, "优惠券不可用");
            if (cart(shop, cart).get("item_amount").getAsFloat() < coupon.get("threshold").getAsFloat()) {
                throw new Server.Fail(Server.ERROR, "未满足使用条件");
            }
            cart.add("coupon", coupon.get("code"));
            data.add("coupon", coupon);
            return data;
        } else if (path.equals("dorm/order/new")) {
            open(shop);
            JsonObject sum = cart(shop, cart);
            if (lines.size() == 0) throw new Server.Fail(Server.ERROR, "购物车是空的");
            if (sum.get("item_amount").getAsFloat() < shop.get("min_amount").getAsFloat()) {
                throw new Server.Fail(Server.ERROR, "未达到起送金额");
            }
            JsonObject order = OrdersApi.newOrder(String.format("D%d%04d", System.currentTimeMillis() / 1000, nextItemId++),
                    s.uid, 4, q.num("pay_type"), sum.get("pay_amount").getAsFloat());
            order.add("shop_id", shop.get("shop_id"));
            order.addProperty("phone", q.need("phone", "请填写手机号"));
            order.addProperty("address", shop.get("name").getAsString() + " " + q.need("room", "请填写寝室号"));
            order.add("shop_phone", shop.get("phone"));
            order.addProperty("remark", q.get("remark"));
            JsonArray items = new JsonArray();
            for (JsonElement e : sum.getAsJsonArray("items")) {
                JsonObject i = new JsonObject();
                for (String k : new String[]{"rid", "name", "price"}) i.add(k, e.getAsJsonObject().get(k));
                i.add("count", e.getAsJsonObject().get("quantity"));
                items.add(i);
            }
            order.add("items", items);
            if (sum.get("discount").getAsFloat() > 0) coupon(cart.get("coupon").getAsString(), -1).addProperty("used", true);
            Server.section("orders").getAsJsonArray("placed").add(order);
            cart.add("items", new JsonArray());
            cart.remove("coupon");
            data.add("order", order);
            return data;
        }
        return path.startsWith("dorm/cart/") ? cart(shop, cart) : data;
    }

    private static void open(JsonObject shop) {
        if (shop.get("status").getAsInt() != 1) throw new Server.Fail(Server.ERROR, "店铺休息中");
    }

    /** A coupon of the code that uid (-1: anyone) may use: its own or nobody's, not used, not expired. */
    private static JsonObject coupon(String code, int uid) {
        for (String area : new String[]{"dorm", "orders"}) {
            for (JsonElement e : Server.section(area).getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("code").getAsString().equalsIgnoreCase(code) && !c.has("used")
                        && (uid < 0 || !c.has("uid") || c.get("uid").getAsInt() == uid)
                        && (!c.has("expire_time") || c.get("expire_time").getAsLong() > System.currentTimeMillis() / 1000)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** A goods of the shop in the keys DormGoodItem reads. */
    private static JsonObject item(JsonObject shop, int rid) {
        JsonObject item = CatalogApi.item(rid);
        boolean sold = false;
        for (JsonElement r : shop.getAsJsonArray("rids")) sold |= r.getAsInt() == rid;
        if (item == null || !sold) throw new Server.Fail(Server.ERROR, "商品不存在");
        sold = false;
        for (JsonElement r : shop.getAsJsonArray("sold_out")) sold |= r.getAsInt() == rid;
        JsonObject o = new JsonObject();
        for (String k : new String[]{"rid", "cate_id", "name", "price", "sales"}) o.add(k, item.get(k));
        o.addProperty("has_stock", sold ? 0 : 1);
        for (String k : new String[]{"image_small", "image_medium", "image_big"}) o.add(k, item.get("default_image"));
        return o;
    }

    private static JsonObject cart(JsonObject shop, JsonObject cart) {
        JsonObject data = new JsonObject();
        JsonArray items = new JsonArray();
        int num = 0;
        float amount = 0;
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = item(shop, line.get("rid").getAsInt());
            int quantity = line.get("quantity").getAsInt();
            item.add("item_id", line.get("item_id"));
            item.addProperty("quantity", quantity);
            item.addProperty("amount", item.get("price").getAsFloat() * quantity);
            items.add(item);
            num += quantity;
            amount += item.get("price").getAsFloat() * quantity;
        }
        // 优惠不超过商品金额；金额低于使用条件时不再优惠
        JsonObject coupon = cart.has("coupon") ? coupon(cart.get("coupon").getAsString(), -1) : null;
        float discount = coupon == null || amount < coupon.get("threshold").getAsFloat() ? 0
                : Math.min(coupon.get("discount").getAsFloat(), amount);
        data.addProperty("item_num", num);
        data.addProperty("item_amount", amount);
        data.addProperty("delivery_fee", 0);
        data.addProperty("discount", discount);
        data.addProperty("pay_amount", amount - discount);
        data.add("items", items);
        return data;
    }
}
