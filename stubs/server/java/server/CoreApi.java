// Part of the shop server replacement (stubs/server, for running the app here): the session endpoints.
//   token/new      device_id, site_id, uid          -> {"token": "..."} (a guest session)
//   user/login     username, password (md5 hex; a user who set one has password_md5) or verification_code, token
//                  -> the user: {"uid","uname","email","gender","role","level","credit","historycredit",
//                     "portrait_big","portrait_medium","portrait_small","location","geo_location","phone","token"}
//   user/logout    uid, token                       -> {} (the session is a guest again)
//   device/update  token, device_id, device_token, getui_client_id, system_version -> {}
//   user/verify_code/send   phone (type)               -> {} (the code is kept for the phone)
//   user/verify_code/check  phone, verification_code   -> {} or refused when it is not the code sent
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CoreApi implements Server.Api {

    static void register(Server s) {
        s.add(new CoreApi(), "token/new", "user/login", "user/logout", "device/update",
                "user/verify_code/send", "user/verify_code/check");
    }

    public JsonElement answer(String path, Server.Req q) {
        JsonObject data = new JsonObject();
        if (path.equals("token/new")) {
            String device = q.need("device_id", "缺少设备信息");
            int uid = q.num("uid");
            Server.Session s = Server.newSession();
            s.deviceId = device;
            // 同一设备上已登录的用户换 token 后仍是登录状态
            for (Server.Session o : Server.sessions.values()) {
                if (uid > 0 && o.uid == uid && device.equals(o.deviceId)) s.uid = uid;
            }
            data.addProperty("token", s.token);
        } else if (path.equals("user/login")) {
            String name = q.need("username", "用户名不能为空");
            JsonObject user = null;
            for (JsonElement e : Server.section("core").getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (name.equals(u.get("phone").getAsString()) || name.equals(u.get("uname").getAsString())) user = u;
            }
            if (user == null) throw new Server.Fail(Server.ERROR, "用户不存在");
            String phone = user.get("phone").getAsString();
            String code = q.get("verification_code");
            if (code != null) {
                Server.useSmsCode(phone, code);
            } else if (!(user.has("password_md5") ? user.get("password_md5").getAsString() : Server.md5(user.get("password").getAsString()))
                    .equalsIgnoreCase(q.need("password", "密码不能为空"))) {
                throw new Server.Fail(Server.ERROR, "密码错误");
            }
            // 登录绑定到请求带来的 token; 没有有效 token 时发一个新的
            Server.Session s = q.get("token") == null ? null : Server.sessions.get(q.get("token"));
            if (s == null) s = Server.newSession();
            data = loggedIn(s, user);
        } else if (path.equals("user/logout")) {
            q.session().uid = 0;
        } else if (path.equals("user/verify_code/send")) {
            Server.issueSmsCode(q.need("phone", "手机号不能为空"));
        } else if (path.equals("user/verify_code/check")) {
            String phone = q.need("phone", "手机号不能为空");
            if (!q.need("verification_code", "验证码不能为空").equals(Server.smsCodes.get(phone))) {
                throw new Server.Fail(Server.ERROR, "验证码错误");
            }
        } else if (path.equals("device/update")) {
            Server.Session s = q.session();
            s.deviceId = q.need("device_id", "缺少设备信息");
        }
        return data;
    }

    /** Logs the session in as the user; the answer is the user without its password, with the session's token. */
    static JsonObject loggedIn(Server.Session s, JsonObject user) {
        s.uid = user.get("uid").getAsInt();
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.remove("password_md5");
        data.addProperty("token", s.token);
        return data;
    }
}
