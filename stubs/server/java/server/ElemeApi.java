// Part of the shop server replacement (stubs/server, for running the app here): the eleme (takeout) endpoints.
// Restaurants, saved contacts and orders live in the "eleme" section; a session's last cart in its data "eleme_cart".
//   elemeapi/eleme/restaurant/list  school_id, page, size -> {"restaurants": [{"id","name","imageUrl","deliverAmount","deliveryFee","sales"}]}
//   elemeapi/eleme/restaurant/menu  restaurant_id -> {"categories": [{"categoryId","name","foods": [{"foodId","name","price","sales"}]}]}
//   elemeapi/eleme/cart/create      restaurant_id, cart [{"food_id","quantity"}] -> {"cart": {"items","extraFees","discounts",
//                                   "deliveryFee","totalPrice","deliveryTimes","cartContent"}} (prices are the menu's)
//   elemeapi/eleme/order/create     name, phone, address, cart (= cartContent), total, remark, invoice, deliver_time
//                                   -> {"order": {"order_id","order_sn","total_price"}} (status 0, unpaid)
//   elemeapi/eleme/order/info       order_sn -> {"order": the order (ElemeOrder)}
//   elemeapi/eleme/address          region_id (logged in) -> the saved contact {"name","phone","address"} or {}
//   elemeapi/eleme/address/update   name, phone, address, region_id (logged in) -> {}
//   credit_pay/pay                  order_no (logged in) -> {}: pays the order from the wallet (credit limit less used)
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Calendar;

class ElemeApi implements Server.Api {

    static void register(Server s) {
        s.add(new ElemeApi(), "elemeapi/eleme/restaurant/list", "elemeapi/eleme/restaurant/menu", "elemeapi/eleme/cart/create",
                "elemeapi/eleme/order/create", "elemeapi/eleme/order/info", "elemeapi/eleme/address",
                "elemeapi/eleme/address/update", "credit_pay/pay");
    }

    public JsonElement answer(String path, Server.Req q) {
        Server.Session s = q.session();
        JsonObject eleme = Server.section("eleme");
        JsonObject data = new JsonObject();
        if (path.endsWith("restaurant/list")) {
            JsonArray list = new JsonArray();
            int from = (Math.max(q.num("page"), 1) - 1) * q.num("size"), i = 0;
            for (JsonElement e : eleme.getAsJsonArray("restaurants")) {
                if (e.getAsJsonObject().get("school_id").getAsInt() == q.num("school_id") && i++ >= from && list.size() < q.num("size")) {
                    JsonObject r = e.getAsJsonObject().deepCopy();
                    r.remove("menu");
                    list.add(r);
                }
            }
            data.add("restaurants", list);
        } else if (path.endsWith("restaurant/menu")) {
            data.add("categories", restaurant(q.num("restaurant_id")).get("menu"));
        } else if (path.endsWith("cart/create")) {
            data.add("cart", cart(s, restaurant(q.num("restaurant_id")), JsonParser.parseString(q.need("cart", "购物车是空的")).getAsJsonArray()));
        } else if (path.endsWith("order/create")) {
            JsonObject cart = s.data.getAsJsonObject("eleme_cart");
            if (cart == null || !cart.get("cartContent").getAsString().equals(q.get("cart"))) {
                throw new Server.Fail(Server.ERROR, "购物车已失效，请重新下单");
            }
            if (Math.abs(cart.get("totalPrice").getAsFloat() - Float.parseFloat(q.need("total", "金额有误"))) > 0.005) {
                throw new Server.Fail(Server.ERROR, "订单金额有变化，请重新下单");
            }
            JsonObject r = restaurant(cart.get("restaurant_id").getAsInt());
            JsonArray orders = eleme.getAsJsonArray("orders");
            JsonObject o = new JsonObject();
            o.addProperty("owner", owner(s));
            o.addProperty("orderId", String.valueOf(orders.size() + 1));
            o.addProperty("orderSn", String.format("E%08d", orders.size() + 1));
            o.addProperty("status", 0);
            o.addProperty("statusText", "待支付");
            o.add("restaurantName", r.get("name"));
            o.add("restaurantImage", r.get("imageUrl"));
            o.add("restaurantPhones", r.get("phones"));
            o.addProperty("contactName", q.need("name", "请填写联系人"));
            o.addProperty("phone", q.need("phone", "请填写手机号"));
            o.addProperty("address", q.need("address", "请填写地址"));
            o.addProperty("deliverTime", q.get("deliver_time"));
            o.addProperty("remark", q.get("remark"));
            o.add("foods", cart.get("items"));
            o.add("fees", cart.get("extraFees"));
            o.add("discounts", cart.get("discounts"));
            o.add("totalPrice", cart.get("totalPrice"));
            o.addProperty("payDescription", r.get("name").getAsString() + "外卖");
            orders.add(o);
            s.data.remove("eleme_cart");
            JsonObject order = new JsonObject();
            order.add("order_id", o.get("orderId"));
            order.add("order_sn", o.get("orderSn"));
            order.add("total_price", o.get("totalPrice"));
            data.add("order", order);
        } else if (path.endsWith("order/info")) {
            JsonObject o = order(s, q.get("order_sn")).deepCopy();
            o.remove("owner");
            data.add("order", o);
        } else if (path.endsWith("address")) {
            for (JsonElement e : eleme.getAsJsonArray("addresses")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("uid").getAsInt() == q.user().uid && a.get("region_id").getAsInt() == q.num("region_id")) data = a;
            }
        } else if (path.endsWith("address/update")) {
            int uid = q.user().uid;
            if (!q.need("phone", "请填写手机号").matches("1\\d{10}")) throw new Server.Fail(Server.ERROR, "手机号格式不正确");
            JsonObject a = new JsonObject();
            a.addProperty("uid", uid);
            a.addProperty("region_id", q.num("region_id"));
            a.addProperty("name", q.need("name", "请填写联系人"));
            a.addProperty("phone", q.get("phone"));
            a.addProperty("address", q.need("address", "请填写地址"));
            JsonArray addresses = eleme.getAsJsonArray("addresses");
            for (int i = addresses.size() - 1; i >= 0; i--) {
                JsonObject old = addresses.get(i).getAsJsonObject();
                if (old.get("uid").getAsInt() == uid && old.get("region_id").equals(a.get("region_id"))) addresses.remove(i);
            }
            addresses.add(a);
        } else {
            JsonObject o = order(s, q.get("order_no"));
            JsonObject account = Server.find(Server.section("credit").getAsJsonArray("accounts"), "uid", q.user().uid);
            float total = o.get("totalPrice").getAsFloat();
            if (o.get("status").getAsInt() != 0) throw new Server.Fail(Server.ERROR, "订单已支付");
            if (account == null || account.get("status").getAsInt() != 1
                    || account.get("credit_limit").getAsFloat() - account.get("used").getAsFloat() < total) {
                throw new Server.Fail(Server.ERROR, "余额不足");
            }
            account.addProperty("used", account.get("used").getAsFloat() + total);
            o.addProperty("status", 1);
            o.addProperty("statusText", "已支付，等待餐厅接单");
        }
        return data;
    }

    private static JsonObject restaurant(int id) {
        JsonObject r = Server.find(Server.section("eleme").getAsJsonArray("restaurants"), "id", id);
        if (r == null) throw new Server.Fail(Server.ERROR, "餐厅不存在");
        return r;
    }

    private static String owner(Server.Session s) {
        return s.uid > 0 ? "uid:" + s.uid : s.token;
    }

    private static JsonObject order(Server.Session s, String sn) {
        for (JsonElement e : Server.section("eleme").getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("orderSn").getAsString().equals(sn) && o.get("owner").getAsString().equals(owner(s))) return o;
        }
        throw new Server.Fail(Server.ERROR, "订单不存在");
    }

    // 按菜单价格算购物车：菜品、餐盒费、满减、配送费、总价，和接下来三个半点的送达时间
    private static JsonObject cart(Server.Session s, JsonObject r, JsonArray lines) {
        JsonArray items = new JsonArray();
        float sum = 0;
        int count = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject food = null;
            for (JsonElement c : r.getAsJsonArray("menu")) {
                JsonObject f = Server.find(c.getAsJsonObject().getAsJsonArray("foods"), "foodId", line.get("food_id").getAsInt());
                if (f != null) food = f;
            }
            if (food == null) throw new Server.Fail(Server.ERROR, "菜品已下架");
            int n = line.get("quantity").getAsInt();
            JsonObject item = new JsonObject();
            item.add("name", food.get("name"));
            item.add("price", food.get("price"));
            item.addProperty("quantity", n);
            item.addProperty("total", n * food.get("price").getAsFloat());
            items.add(item);
            sum += n * food.get("price").getAsFloat();
            count += n;
        }
        if (count == 0) throw new Server.Fail(Server.ERROR, "购物车是空的");
        if (sum < r.get("deliverAmount").getAsFloat()) throw new Server.Fail(Server.ERROR, "未达到起送价");
        JsonObject cart = new JsonObject();
        JsonArray fees = new JsonArray();
        JsonObject packing = new JsonObject();
        packing.addProperty("name", "餐盒费");
        packing.addProperty("price", count * r.get("packingFee").getAsFloat());
        fees.add(packing);
        JsonArray discounts = new JsonArray();
        JsonObject rule = r.getAsJsonObject("discount");
        float off = sum >= rule.get("threshold").getAsFloat() ? rule.get("amount").getAsFloat() : 0;
        if (off > 0) discounts.add(rule);
        JsonArray times = new JsonArray();
        Calendar t = Calendar.getInstance();
        t.add(Calendar.MINUTE, 30 - t.get(Calendar.MINUTE) % 30);
        for (int i = 0; i < 3; i++, t.add(Calendar.MINUTE, 30)) {
            times.add(String.format("%02d:%02d", t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE)));
        }
        cart.addProperty("restaurant_id", r.get("id").getAsInt());
        cart.add("items", items);
        cart.add("extraFees", fees);
        cart.add("discounts", discounts);
        cart.add("deliveryFee", r.get("deliveryFee"));
        cart.addProperty("totalPrice", sum + packing.get("price").getAsFloat() + r.get("deliveryFee").getAsFloat() - off);
        cart.add("deliveryTimes", times);
        cart.addProperty("cartContent", s.token.substring(0, 8) + System.nanoTime());
        s.data.add("eleme_cart", cart);
        return cart;
    }
}
