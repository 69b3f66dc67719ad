// Part of the shop server replacement (stubs/server, for running the app here): cart, coupons, addresses and orders.
// A session's store cart is kept in its data as "cart": {"<rid>": count}; every cart/* call answers the cart:
//   cart/info, cart/brief, cart/clear  token;  cart/add  token, rid, quantity;
//   cart/update  token, item_id (the rid), quantity;  cart/remove  token, item_id
//     -> {"item_num", "item_amount", "delivery_fee", "error_info" (under the minimum amount), "activity_tips",
//         "items": [{"item_id", "rid", "name", "price", "origin_price", "quantity", "amount", "image_medium"}]}
//   coupon/list      token [, available=1: only usable ones] -> {"coupons": [coupon]}
//   coupon/validate  token, code -> the coupon; refused when unknown, used, expired or above the cart amount
//   user/addresses   token -> {"addresses": [{"address1", "address2", "phone", "is_default"}]}
//   site/addresses   token, site_id -> {"addresses": [{"address1", "address2s": [...]}]}
//   site/delivery    token, site_id -> {"deliveries": [{"delivery_type", "name",
//                    "expect_dates": [{"expect_date" (s), "name", "expect_times": [{"expect_time", "name"}]}]}]}
//   order/new        token, address1, address2, phone, delivery_id, delivery_date, delivery_time_id, remark,
//                    coupon_code -> the order (cash on delivery); the cart is emptied
//   store/order/price  token, shop_id -> {"payPrice", "deliveryFee", "goodsCount", "goodsList": [{"name", "count", "price"}]}
//   store/order/new  token, shop_id, name, address, phone, remark -> the order (paid online); the cart is emptied
//   order/list       token, type -> {"orders": [order]} (type 4 lists the store orders, type 0, too; type 10 the
//                    user's credit orders, in the same row keys)
//   order/info, box/order/info  token, order_sn -> the order
//   order/cancel, box/order/cancel, drink/order/cancel  token, order_sn -> {} (an unpaid new order is closed)
//   drink/order/online2cash  token, order_sn -> {} (an unpaid online order becomes cash on delivery)
//   drink/order/info token, order_sn -> the stored order with {"order": the order in DrinkOrder's keys}
// An order: {"order_id", "order_sn", "order_status", "status_text", "pay_status", "pay_method", "total_price",
//   "create_time", "items": [{"rid", "name", "count", "quantity", "price", "origin_price", "amount"}], "fee_items": [{"name", "amount"}], "address", "phone", "remark"}.
// Placed orders are kept in the "orders" section's "placed" list (dorm/order/new adds to it too): order_sn, uid, type,
// status (0 new, 1 delivering, 2 done, 3 closed), pay_status (1 paid), pay_type (0 cash, 1 online), order_amount, add_time,
// items [{"rid", "name", "price", "count"}].
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;

class OrdersApi implements Server.Api {

    static void register(Server s) {
        s.add(new OrdersApi(), "cart/info", "cart/brief", "cart/add", "cart/update", "cart/remove", "cart/clear",
                "coupon/list", "coupon/validate", "user/addresses", "site/addresses", "site/delivery", "order/new",
                "store/order/price", "store/order/new", "order/list", "order/info", "box/order/info", "order/cancel",
                "box/order/cancel", "drink/order/cancel", "drink/order/online2cash", "drink/order/info");
    }

    private static JsonObject orders() {
        return Server.section("orders");
    }

    public JsonElement answer(String path, Server.Req q) {
        Server.Session s = q.session();
        JsonObject data = new JsonObject();
        if (path.startsWith("cart/")) {
            JsonObject cart = s.data.has("cart") ? s.data.getAsJsonObject("cart") : new JsonObject();
            s.data.add("cart", cart);
            String rid = q.get(path.equals("cart/add") ? "rid" : "item_id");
            if (path.equals("cart/add")) {
                if (CatalogApi.item(q.num("rid")) == null) throw new Server.Fail(Server.ERROR, "商品不存在");
                cart.addProperty(rid, (cart.has(rid) ? cart.get(rid).getAsInt() : 0) + Math.max(1, q.num("quantity")));
            } else if (path.equals("cart/update") && cart.has(rid)) {
                cart.addProperty(rid, Math.max(1, q.num("quantity")));
            } else if (path.equals("cart/remove")) {
                cart.remove(rid);
            } else if (path.equals("cart/clear")) {
                s.data.add("cart", new JsonObject());
            }
            return cart(s);
        }
        if (path.startsWith("site/")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : orders().getAsJsonArray(path.equals("site/addresses") ? "site_addresses" : "deliveries")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("site_id").getAsInt() == q.num("site_id")) list.add(path.equals("site/addresses") ? o : delivery(o));
            }
            data.add(path.equals("site/addresses") ? "addresses" : "deliveries", list);
            return data;
        }
        if (path.equals("store/order/price")) return price(s, shop(q));
        int uid = q.user().uid;
        if (path.equals("coupon/list")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : orders().getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("available", !c.has("used") && c.get("expire_time").getAsLong() > now() ? 1 : 0);
                if (c.get("uid").getAsInt() == uid && (q.num("available") == 0 || c.get("available").getAsInt() == 1)) list.add(c);
            }
            data.add("coupons", list);
        } else if (path.equals("coupon/validate")) {
            return coupon(uid, q.need("code", "券号不能为空"), cart(s).get("item_amount").getAsFloat());
        } else if (path.equals("user/addresses")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : orders().getAsJsonArray("addresses")) {
                if (e.getAsJsonObject().get("uid").getAsInt() == uid) list.add(e);
            }
            data.add("addresses", list);
        } else if (path.equals("order/new") || path.equals("store/order/new")) {
            return place(q, s, uid);
        } else if (path.equals("order/list")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : orders().getAsJsonArray("placed")) {
                JsonObject o = e.getAsJsonObject();
                int type = o.get("type").getAsInt();
                if (o.get("uid").getAsInt() == uid && (type == q.num("type") || type == 0 && q.num("type") == 4)) list.add(order(o));
            }
            if (q.num("type") == 10) {
                for (JsonObject o : CreditApi.mine("orders", uid)) list.add(CreditApi.orderRow(o));
            }
            data.add("orders", list);
        } else {
            JsonObject o = null;
            for (JsonElement e : orders().getAsJsonArray("placed")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("uid").getAsInt() == uid && p.get("order_sn").getAsString().equals(q.get("order_sn"))) o = p;
            }
            if (o == null) throw new Server.Fail(Server.ERROR, "订单不存在");
            boolean unpaid = o.get("status").getAsInt() == 0 && o.get("pay_status").getAsInt() == 0;
            if (path.endsWith("order/info")) return path.startsWith("drink") ? drink(o) : order(o);
            if (path.endsWith("online2cash")) {
                if (!unpaid || o.get("pay_type").getAsInt() != 1) throw new Server.Fail(Server.ERROR, "该订单不能改为货到付款");
                o.addProperty("pay_type", 0);
            } else {
                if (!unpaid) throw new Server.Fail(Server.ERROR, "该订单不能取消");
                o.addProperty("status", 3);
            }
        }
        return data;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject cart(Server.Session s) {
        JsonObject data = new JsonObject();
        JsonArray items = new JsonArray();
        int num = 0;
        float amount = 0;
        if (s.data.has("cart")) {
            for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("cart").entrySet()) {
                JsonObject i = CatalogApi.item(Integer.parseInt(e.getKey()));
                int count = e.getValue().getAsInt();
                JsonObject row = new JsonObject();
                row.add("item_id", i.get("rid"));
                row.add("rid", i.get("rid"));
                row.add("name", i.get("name"));
                row.add("price", i.get("price"));
                row.add("origin_price", i.get("market_price"));
                row.add("image_medium", i.get("default_image"));
                row.addProperty("quantity", count);
                row.addProperty("amount", count * i.get("price").getAsFloat());
                items.add(row);
                num += count;
                amount += count * i.get("price").getAsFloat();
            }
        }
        JsonObject rule = orders().getAsJsonObject("cart");
        data.addProperty("item_num", num);
        data.addProperty("item_amount", amount);
        data.add("delivery_fee", rule.get("delivery_fee"));
        if (num > 0 && amount < rule.get("min_amount").getAsFloat()) {
            data.addProperty("error_info", "商品满" + rule.get("min_amount").getAsInt() + "元起送");
        }
        data.add("activity_tips", rule.get("activity_tips"));
        data.add("items", items);
        return data;
    }

    // 配送日期：今天和明天，时间段取自配置
    private static JsonObject delivery(JsonObject d) {
        JsonObject data = new JsonObject();
        data.add("delivery_type", d.get("delivery_type"));
        data.add("name", d.get("name"));
        JsonArray dates = new JsonArray();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        for (String name : new String[]{"今天", "明天"}) {
            JsonObject date = new JsonObject();
            date.addProperty("expect_date", day.getTimeInMillis() / 1000);
            date.addProperty("name", name);
            date.add("expect_times", d.get("expect_times"));
            dates.add(date);
            day.add(Calendar.DATE, 1);
        }
        data.add("expect_dates", dates);
        return data;
    }

    private static JsonObject coupon(int uid, String code, float amount) {
        for (JsonElement e : orders().getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uid").getAsInt() != uid || !c.get("code").getAsString().equalsIgnoreCase(code)) continue;
            if (c.has("used") || c.get("expire_time").getAsLong() < now()) throw new Server.Fail(Server.ERROR, "优惠券已失效");
            if (amount < c.get("threshold").getAsFloat()) {
                throw new Server.Fail(Server.ERROR, "商品满" + c.get("threshold").getAsInt() + "元才能使用该优惠券");
            }
            return c;
        }
        throw new Server.Fail(Server.ERROR, "优惠券不存在");
    }

    private static JsonObject shop(Server.Req q) {
        JsonObject shop = Server.find(orders().getAsJsonArray("shops"), "id", q.num("shop_id"));
        if (shop == null) throw new Server.Fail(Server.ERROR, "店铺不存在");
        return shop;
    }

    private static JsonObject price(Server.Session s, JsonObject shop) {
        JsonObject cart = cart(s);
        if (cart.get("item_num").getAsInt() == 0) throw new Server.Fail(Server.ERROR, "购物车是空的");
        JsonObject data = new JsonObject();
        JsonArray goods = new JsonArray();
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject(), g = new JsonObject();
            g.add("name", i.get("name"));
            g.add("count", i.get("quantity"));
            g.add("price", i.get("price"));
            goods.add(g);
        }
        data.add("payPrice", cart.get("item_amount"));
        data.add("deliveryFee", shop.get("delivery_fee"));
        data.add("goodsCount", cart.get("item_num"));
        data.add("goodsList", goods);
        return data;
    }

    private static JsonObject place(Server.Req q, Server.Session s, int uid) {
        JsonObject cart = cart(s);
        String address;
        if (cart.get("item_num").getAsInt() == 0) throw new Server.Fail(Server.ERROR, "购物车是空的");
        float total, fee, discount = 0;
        JsonArray items = new JsonArray();
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject(), row = new JsonObject();
            row.add("rid", i.get("rid"));
            row.add("name", i.get("name"));
            row.add("count", i.get("quantity"));
            row.add("price", i.get("price"));
            items.add(row);
        }
        boolean store = q.get("shop_id") != null;
        if (store) {
            fee = shop(q).get("delivery_fee").getAsFloat();
            address = q.need("name", "请填写收货人") + " " + q.need("address", "请填写收货地址");
        } else {
            if (cart.has("error_info")) throw new Server.Fail(Server.ERROR, cart.get("error_info").getAsString());
            if (Server.find(orders().getAsJsonArray("deliveries"), "delivery_type", q.num("delivery_id")) == null) {
                throw new Server.Fail(Server.ERROR, "请选择配送方式");
            }
            fee = cart.get("delivery_fee").getAsFloat();
            address = q.need("address1", "地址不能为空") + " " + q.need("address2", "地址不能为空");
            String code = q.get("coupon_code");
            if (code != null && code.length() > 0) {
                JsonObject c = coupon(uid, code, cart.get("item_amount").getAsFloat());
                discount = c.get("discount").getAsFloat();
                c.addProperty("used", true);
            }
        }
        total = Math.max(0, cart.get("item_amount").getAsFloat() + fee - discount);
        JsonArray placed = orders().getAsJsonArray("placed");
        JsonObject o = newOrder(String.valueOf(now() * 100 + placed.size() % 100), uid, 0, store ? 1 : 0, total);
        o.addProperty("address", address);
        o.addProperty("discount", discount);
        o.addProperty("phone", q.need("phone", "联系电话不能为空"));
        o.addProperty("remark", q.get("remark"));
        o.add("items", items);
        placed.add(o);
        s.data.add("cart", new JsonObject());
        return order(o);
    }

    /** A new unpaid order record (status 0, pay_status 0, added now) for the "placed" list; the caller adds its own keys. */
    static JsonObject newOrder(String orderSn, int uid, int type, int payType, float amount) {
        JsonObject o = new JsonObject();
        o.addProperty("order_sn", orderSn);
        o.addProperty("uid", uid);
        o.addProperty("type", type);
        o.addProperty("status", 0);
        o.addProperty("pay_status", 0);
        o.addProperty("pay_type", payType);
        o.addProperty("order_amount", amount);
        o.addProperty("add_time", now());
        return o;
    }

    private static String statusText(JsonObject o) {
        int status = o.get("status").getAsInt();
        if (status == 0 && o.get("pay_status").getAsInt() == 0 && o.get("pay_type").getAsInt() == 1) return "待付款";
        return new String[]{"待配送", "配送中", "已完成", "已取消"}[status];
    }

    private static JsonObject order(JsonObject o) {
        JsonObject data = new JsonObject();
        data.add("order_id", o.get("order_sn"));
        data.add("order_sn", o.get("order_sn"));
        data.add("order_status", o.get("status"));
        data.addProperty("status_text", statusText(o));
        // 已取消的订单不能再支付或取消
        data.addProperty("pay_status", o.get("status").getAsInt() == 3 ? 2 : o.get("pay_status").getAsInt());
        data.add("pay_method", o.get("pay_type"));
        data.add("total_price", o.get("order_amount"));
        data.add("create_time", o.get("add_time"));
        JsonArray items = new JsonArray();
        for (JsonElement e : o.has("items") ? o.getAsJsonArray("items") : new JsonArray()) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            i.add("quantity", i.get("count"));
            i.addProperty("amount", i.get("count").getAsInt() * i.get("price").getAsFloat());
            i.add("origin_price", i.has("rid") ? CatalogApi.item(i.get("rid").getAsInt()).get("market_price") : i.get("price"));
            items.add(i);
        }
        data.add("items", items);
        JsonArray fees = new JsonArray();
        if (o.has("discount") && o.get("discount").getAsFloat() > 0) {
            JsonObject fee = new JsonObject();
            fee.addProperty("name", "优惠券");
            fee.add("amount", o.get("discount"));
            fees.add(fee);
        }
        data.add("fee_items", fees);
        data.add("address", o.get("address"));
        data.add("phone", o.get("phone"));
        data.add("remark", o.get("remark"));
        data.addProperty("pay_subject", "订单" + o.get("order_sn").getAsString());
        return data;
    }

    // 饮品订单页读的键；待付款的在线支付订单状态为 11
    private static JsonObject drink(JsonObject o) {
        JsonObject data = o.deepCopy(), order = new JsonObject();
        int status = o.get("status").getAsInt();
        order.add("orderId", o.get("order_sn"));
        order.add("orderSn", o.get("order_sn"));
        order.add("orderNo", o.get("order_sn"));
        order.addProperty("status", "待付款".equals(statusText(o)) ? 11 : status);
        order.addProperty("statusText", statusText(o));
        order.add("paidAmount", o.get("order_amount"));
        order.add("payableAmount", o.get("order_amount"));
        order.add("totalAmount", o.get("order_amount"));
        order.addProperty("paymentMethod", o.get("pay_type").getAsInt() == 1 ? "在线支付" : "货到付款");
        order.add("remark", o.get("remark"));
        order.add("shopPhone", o.get("shop_phone"));
        order.add("createdTime", o.get("add_time"));
        JsonArray products = new JsonArray();
        for (JsonElement e : o.has("items") ? o.getAsJsonArray("items") : new JsonArray()) {
            JsonObject i = e.getAsJsonObject(), p = new JsonObject();
            p.add("name", i.get("name"));
            p.add("price", i.get("price"));
            p.add("quantity", i.get("count"));
            products.add(p);
        }
        order.add("products", products);
        data.add("order", order);
        return data;
    }
}
