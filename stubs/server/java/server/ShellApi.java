// Part of the shop server replacement (stubs/server, for running the app here): the app frame and account endpoints.
//   launchad/info  token -> the ad showing now, or {} when none:
//   {"image_url": "http://www.shop.example/img/launch.png", "background_color": "#FFD200",
//    "start_time": 1420070400, "end_time": 4102444800, "display_times": 3}
//   (times in seconds since the epoch; display_times = how often the app shows it; the keys LoadingActivity caches)
//   app/recommend        token -> {"apps": [{"icon_url","name","description","url"}]}
//   message/list         token, read (0/1) -> {"messages": [{"id","title","content","time"}]} of the logged-in user
//   message/read_all     token -> {} (every message of the user is read)
//   user/register        username (phone), password (md5), verification_code, invitation_code, token
//                        -> the new user as user/login answers; the session is logged in
//   user/password/reset  phone, verification_code, password (md5) -> {}
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ShellApi implements Server.Api {

    static void register(Server s) {
        s.add(new ShellApi(), "launchad/info", "app/recommend", "message/list", "message/read_all",
                "user/register", "user/password/reset");
    }

    public JsonElement answer(String path, Server.Req q) {
        JsonObject shell = Server.section("shell");
        JsonObject data = new JsonObject();
        if (path.equals("launchad/info")) {
            long now = System.currentTimeMillis() / 1000;
            for (JsonElement e : shell.getAsJsonArray("launch_ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (ad.get("start_time").getAsLong() <= now && now < ad.get("end_time").getAsLong()) return ad;
            }
        } else if (path.equals("app/recommend")) {
            q.session();
            data.add("apps", shell.getAsJsonArray("apps"));
        } else if (path.equals("message/list")) {
            int uid = q.user().uid;
            JsonArray list = new JsonArray();
            for (JsonElement e : shell.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("uid").getAsInt() == uid && m.get("read").getAsInt() == q.num("read")) list.add(m);
            }
            data.add("messages", list);
        } else if (path.equals("message/read_all")) {
            int uid = q.user().uid;
            for (JsonElement e : shell.getAsJsonArray("messages")) {
                if (e.getAsJsonObject().get("uid").getAsInt() == uid) e.getAsJsonObject().addProperty("read", 1);
            }
        } else if (path.equals("user/register")) {
            String phone = q.need("username", "手机号不能为空");
            Server.useSmsCode(phone, q.need("verification_code", "验证码不能为空"));
            JsonArray users = Server.section("core").getAsJsonArray("users");
            if (user(phone) != null) throw new Server.Fail(Server.ERROR, "该手机号已注册");
            Server.Session s = q.session();
            JsonObject user = new JsonObject();
            user.addProperty("uid", 1001 + users.size());
            user.addProperty("phone", phone);
            user.addProperty("uname", phone);
            user.addProperty("password_md5", q.need("password", "密码不能为空"));
            users.add(user);
            data = CoreApi.loggedIn(s, user);
        } else if (path.equals("user/password/reset")) {
            String phone = q.need("phone", "手机号不能为空");
            JsonObject user = user(phone);
            if (user == null) throw new Server.Fail(Server.ERROR, "用户不存在");
            Server.useSmsCode(phone, q.need("verification_code", "验证码不能为空"));
            user.addProperty("password_md5", q.need("password", "密码不能为空"));
        }
        return data;
    }

    private static JsonObject user(String phone) {
        for (JsonElement e : Server.section("core").getAsJsonArray("users")) {
            if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
