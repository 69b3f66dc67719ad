// Part of the shop server replacement (stubs/server, for running the app here): the credit wallet.
//   credit_pay/account_info  token (of a logged-in user) -> the user's wallet account (SpendAccountInfo):
//   {"status": 1,            open status: 0 not opened, 1 opened, 2/3 frozen, 4 no limit, 5 overdue
//    "sub_status": 2,        when opened: 0 new (may raise the limit), 1 repayment due, 2 normal, 3 notices waiting
//    "credit_limit": 3000.0, "available_amount": 2500.0 (limit less what is used), "balance": 2500.0 (the same),
//    "repayment_fee": 520.5, "repayment_due": "2030-01-10", "days": 0 (days overdue), "notice_number": 0}
//   A user without an account gets status 0 and zeros.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CreditApi implements Server.Api {

    static void register(Server s) {
        s.add(new CreditApi(), "credit_pay/account_info");
    }

    public JsonElement answer(String path, Server.Req q) {
        int uid = q.user().uid;
        JsonObject a = Server.find(Server.section("credit").getAsJsonArray("accounts"), "uid", uid);
        JsonObject data = new JsonObject();
        float limit = a == null ? 0 : a.get("credit_limit").getAsFloat();
        float available = a == null ? 0 : limit - a.get("used").getAsFloat();
        data.addProperty("status", a == null ? 0 : a.get("status").getAsInt());
        data.addProperty("sub_status", a == null ? 0 : a.get("sub_status").getAsInt());
        data.addProperty("credit_limit", limit);
        data.addProperty("available_amount", available);
        data.addProperty("balance", available);
        data.addProperty("repayment_fee", a == null ? 0 : a.get("repayment_fee").getAsFloat());
        data.addProperty("repayment_due", a == null ? "" : a.get("repayment_due").getAsString());
        data.addProperty("days", a == null ? 0 : a.get("days").getAsInt());
        data.addProperty("notice_number", a == null ? 0 : a.get("notice_number").getAsInt());
        return data;
    }
}
