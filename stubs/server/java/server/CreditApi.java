// Part of the shop server replacement (stubs/server, for running the app here): the credit wallet.
// Every endpoint needs a logged-in user's token; the user's account is in section "credit".accounts (made on the
// first write). Answers with one object under "data" are read by the app's *Response classes (getData()).
//   credit_pay/account_info  -> the wallet account (SpendAccountInfo):
//   {"status": 1,            open status: 0 not opened, 1 opened, 2/3 frozen, 4 no limit, 5 overdue
//    "sub_status": 2,        when opened: 0 new (may raise the limit), 1 repayment due, 2 normal, 3 notices waiting
//    "credit_limit": 3000.0, "available_amount": 2500.0 (limit less what is used), "balance": 2500.0 (the same),
//    "repayment_fee": 520.5, "repayment_due": "2030-01-10", "days": 0 (days overdue), "notice_number": 0,
//    "card_no": the bound bank card's number}
//   creditcard/open_result   -> {"data": {"status", "bill_state", "overdue", "contact", "total_limit", "available_limit",
//                               "has_pay_password", "apply_form": the last application}}
//   creditcard/apply_open    name, id_card (18), year, education, contact_name, contact_phone, email, card_number (the
//                            bound card) -> opens the account with the seed's open_limit; the same answer as open_result
//   creditcard/bank_list     -> {"banks": [{"id", "name", "icon_url"}]}
//   creditcard/bank_card/info -> {"data": {"bank_id", "bank_name", "card_number", "icon_url", "state"}} or {}
//   creditcard/bank_card/verify_code/send  mobile -> {} (an SMS code for the mobile)
//   creditcard/bank_card/update  bank_id, account (>= 12 digits), mobile, verification_code -> {"data": the card};
//                            refused while the card is locked (state 1)
//   creditcard/account/pay_password/update  new_password (6 digits), old_password -> {}; a set password is changed only
//                            with the old one or with the SMS code last sent to the account's phone (verification_code)
//   user/phone/bind          phone, code (sent by user/verify_code/send) -> {} (kept as the account's phone)
//   creditcard/purpose_type, creditcard/staging_type  -> {"types": [{"id", "name"}]} (purposes; terms in months)
//   creditcard/encashment/installment_select  amount -> {"installments": [{"stage_id", "months", "monthly_payment"}]}:
//                            amount * (1 + monthly_rate * months) / months for each term
//   creditcard/encashment/installment_apply  plan_id (purpose), amount_type (amount), use_type (months), pay_password,
//                            uuid -> {}; the amount (200..available, steps of 100) is then used; a uuid counts once
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CreditApi implements Server.Api {

    static void register(Server s) {
        s.add(new CreditApi(), "credit_pay/account_info", "creditcard/open_result", "creditcard/apply_open",
                "creditcard/bank_list", "creditcard/bank_card/info", "creditcard/bank_card/verify_code/send",
                "creditcard/bank_card/update", "creditcard/account/pay_password/update", "user/phone/bind",
                "creditcard/purpose_type", "creditcard/staging_type", "creditcard/encashment/installment_select",
                "creditcard/encashment/installment_apply");
    }

    static JsonObject credit() {
        return Server.section("credit");
    }

    /** The user's account; made (not opened) when make is true, else null when there is none. */
    static JsonObject account(int uid, boolean make) {
        JsonObject a = Server.find(credit().getAsJsonArray("accounts"), "uid", uid);
        if (a == null && make) {
            a = new JsonObject();
            a.addProperty("uid", uid);
            credit().getAsJsonArray("accounts").add(a);
        }
        return a;
    }

    static int num(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsInt() : 0;
    }

    static float amount(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsFloat() : 0;
    }

    static JsonObject wrap(JsonElement e) {
        JsonObject o = new JsonObject();
        if (e != null) o.add("data", e);
        return o;
    }

    static void fail(String msg) {
        throw new Server.Fail(Server.ERROR, msg);
    }

    public JsonElement answer(String path, Server.Req q) {
        int uid = q.user().uid;
        JsonObject a = account(uid, false);
        JsonObject data = new JsonObject();
        float limit = amount(a, "credit_limit");
        float available = limit - amount(a, "used");
        if (path.equals("credit_pay/account_info")) {
            data.addProperty("status", num(a, "status"));
            data.addProperty("sub_status", num(a, "sub_status"));
            data.addProperty("credit_limit", limit);
            data.addProperty("available_amount", available);
            data.addProperty("balance", available);
            data.addProperty("repayment_fee", amount(a, "repayment_fee"));
            data.addProperty("repayment_due", a != null && a.has("repayment_due") ? a.get("repayment_due").getAsString() : "");
            data.addProperty("days", num(a, "days"));
            data.addProperty("notice_number", num(a, "notice_number"));
            if (a != null && a.has("bank_card")) data.add("card_no", a.getAsJsonObject("bank_card").get("card_number"));
        } else if (path.equals("creditcard/apply_open")) {
            if (num(a, "status") == 1) fail("您的钱包已开通");
            for (String key : new String[]{"name", "year", "education", "contact_name", "contact_phone", "email"}) {
                q.need(key, "请填写完整的申请信息");
            }
            if (!q.need("id_card", "请填写身份证号").matches("[0-9]{17}[0-9X]")) fail("身份证号格式不正确");
            if (a == null || !a.has("bank_card")
                    || !a.getAsJsonObject("bank_card").get("card_number").getAsString().equals(q.get("card_number"))) {
                fail("请先绑定还款银行卡");
            }
            JsonObject form = new JsonObject();
            for (String key : new String[]{"name", "id_card", "year", "education", "contact_name", "contact_phone", "email"}) {
                form.addProperty(key, q.get(key));
            }
            a.add("apply_form", form);
            a.addProperty("status", 1);
            a.addProperty("sub_status", 0);
            a.addProperty("credit_limit", credit().get("open_limit").getAsFloat());
            a.addProperty("used", 0);
            return answer("creditcard/open_result", q);
        } else if (path.equals("creditcard/open_result")) {
            data.addProperty("status", num(a, "status"));
            data.addProperty("bill_state", num(a, "bill_state"));
            data.addProperty("overdue", num(a, "days") > 0);
            data.add("contact", credit().get("contact"));
            data.addProperty("total_limit", limit);
            data.addProperty("available_limit", available);
            data.addProperty("has_pay_password", a != null && a.has("pay_password"));
            if (a != null && a.has("apply_form")) data.add("apply_form", a.get("apply_form"));
            return wrap(data);
        } else if (path.equals("creditcard/bank_list")) {
            data.add("banks", credit().get("banks"));
        } else if (path.equals("creditcard/bank_card/info")) {
            return wrap(a == null ? null : a.get("bank_card"));
        } else if (path.equals("creditcard/bank_card/verify_code/send") || path.equals("user/phone/bind")) {
            String phone = q.need(path.startsWith("user") ? "phone" : "mobile", "请输入手机号");
            if (!phone.matches("1[0-9]{10}")) fail("手机号格式不正确");
            if (path.startsWith("user")) {
                checkCode(phone, q.need("code", "请输入验证码"));
                account(uid, true).addProperty("phone", phone);
            } else {
                Server.issueSmsCode(phone);
            }
        } else if (path.equals("creditcard/bank_card/update")) {
            if (a != null && a.has("bank_card") && num(a.getAsJsonObject("bank_card"), "state") == 1) fail("还款银行卡已锁定，不能更换");
            JsonObject bank = Server.find(credit().getAsJsonArray("banks"), "id", q.num("bank_id"));
            if (bank == null) fail("请选择银行");
            String number = q.need("account", "请输入银行卡号").trim();
            if (!number.matches("[0-9]{12,19}")) fail("银行卡号格式不正确");
            checkCode(q.need("mobile", "请输入手机号").trim(), q.need("verification_code", "请输入验证码").trim());
            JsonObject card = new JsonObject();
            card.add("bank_id", bank.get("id"));
            card.add("bank_name", bank.get("name"));
            card.addProperty("card_number", number);
            card.add("icon_url", bank.get("icon_url"));
            card.addProperty("state", 0);
            account(uid, true).add("bank_card", card);
            return wrap(card);
        } else if (path.equals("creditcard/account/pay_password/update")) {
            String password = q.need("new_password", "请输入支付密码");
            if (!password.matches("[0-9]{6}")) fail("支付密码须为6位数字");
            if (a != null && a.has("pay_password") && !a.get("pay_password").getAsString().equals(q.get("old_password"))) {
                if (!a.has("phone")) fail("原支付密码错误");
                checkCode(a.get("phone").getAsString(), q.need("verification_code", "原支付密码错误"));
            }
            account(uid, true).addProperty("pay_password", password);
        } else if (path.equals("creditcard/purpose_type") || path.equals("creditcard/staging_type")) {
            JsonArray types = new JsonArray();
            if (path.endsWith("purpose_type")) {
                types = credit().getAsJsonArray("purposes");
            } else {
                for (JsonElement m : credit().getAsJsonArray("terms")) {
                    JsonObject t = new JsonObject();
                    t.add("id", m);
                    t.addProperty("name", m.getAsInt() + "期");
                    types.add(t);
                }
            }
            data.add("types", types);
        } else if (path.equals("creditcard/encashment/installment_select")) {
            float sum = checkAmount(q.num("amount"), available);
            JsonArray list = new JsonArray();
            for (JsonElement m : credit().getAsJsonArray("terms")) {
                int months = m.getAsInt();
                JsonObject plan = new JsonObject();
                plan.addProperty("stage_id", list.size() + 1);
                plan.addProperty("months", months);
                plan.addProperty("monthly_payment", monthly(sum, months));
                list.add(plan);
            }
            data.add("installments", list);
        } else if (path.equals("creditcard/encashment/installment_apply")) {
            if (num(a, "status") != 1) fail("钱包尚未开通");
            if (Server.find(credit().getAsJsonArray("purposes"), "id", q.num("plan_id")) == null) fail("请选择借款用途");
            float sum = checkAmount(q.num("amount_type"), available);
            if (!has(credit().getAsJsonArray("terms"), q.get("use_type"))) fail("请选择分期期数");
            if (!a.has("pay_password")) fail("请先设置支付密码");
            if (!a.get("pay_password").getAsString().equals(q.get("pay_password"))) fail("支付密码错误");
            JsonArray done = credit().getAsJsonArray("encashments");
            if (!has(done, q.need("uuid", "请求无效"))) {
                done.add(q.get("uuid"));
                a.addProperty("used", amount(a, "used") + sum);
            }
        }
        return data;
    }

    /** 每月还款: 本金加按月计的手续费, 平均到每期 */
    static float monthly(float sum, int months) {
        return Math.round(sum * (1 + credit().get("monthly_rate").getAsFloat() * months) / months * 100) / 100f;
    }

    static float checkAmount(int sum, float available) {
        if (sum < 200 || sum % 100 != 0) fail("提现金额须为200以上的整百元");
        if (sum > available) fail("可用额度不足");
        return sum;
    }

    static boolean has(JsonArray list, String value) {
        for (JsonElement e : list) if (e.getAsString().equals(value)) return true;
        return false;
    }

    static void checkCode(String phone, String code) {
        if (!code.equals(Server.lastSmsCode(phone))) fail("验证码错误");
        Server.smsCodes.remove(phone);
    }
}
