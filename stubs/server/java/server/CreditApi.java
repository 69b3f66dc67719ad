// Part of the shop server replacement (stubs/server, for running the app here): the credit wallet.
// Every endpoint but the banners needs a logged-in user's token; the user's account is in section "credit".accounts (made on the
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
//                            uuid -> {}; the amount (200..available, steps of 100) is then used and repaid in an
//                            instalment record; a uuid counts once
//   creditcard/auth_status   -> {"auth_status": {"verified" (wallet opened), "authorized", "contact_added"}}
//   creditcard/authorize, creditcard/emergency_contact (name, phone, relation) -> {} (a step of raising the limit)
//   creditcard/ascension_line -> {}: with the three steps done, a new account's limit grows by the seed's raise_step
//   bill/sum                 -> {"summary": {"items": [{"type": 1 spend / 2 borrow, "title", "amount", "date"}], "total"}}
//   creditcard/consume_bills -> {"cards": [{"card_id", "status", "bank_code", "title"}]}
//   creditcard/consume_bill_detail  card_id -> {"data": the card's latest bill {"id", "items": [{"title", "date",
//                            "amount"}], "card_status" (2 overdue), "bill_status" (1 settled), "bill_date" (ms), "amount"}}
//   creditcard/bill_list     type (0 unsettled, 1 settled, 2 borrow) -> {"items": [...]}
//   creditcard/current_installment_bill -> {"data": {"items": this period of each instalment record, "total_amount"}}
//   creditcard/installment_records  page, size -> {"records": [{"installment_id", "installment_amount",
//                            "repayment_number", "installment_number"}]}
//   creditcard/installment_record   installment_id -> {"info": the record with "repayments": [{"amount", "date" (ms),
//                            "status" (0 due, 1 repaid)}]}
//   creditcard/bills_installment_select  amount -> {"plans": [{"period", "fee_per_period", "fee", "first_pay",
//                            "interest", "total_fee"}]}: interest = amount * monthly_rate * period, paid in equal parts
//   creditcard/bills_installment  bill_id, amount, period -> {}: the unsettled bill becomes an instalment record
//   creditcard/order/info    order_sn -> the order (OrderDetail: "status" 0 to pay, 1/2 to ship, 3 shipped, 4 delivered
//                            (finished once received), 5 refund, 6 closed, "status_name", amounts, times in ms, "goods": [{"goods_id", "goods_name"}])
//   creditcard/order/cancel (status 0), /refund (3, 4), /confirm (3, 4 not yet received) order_sn -> {}
//   creditcard/banners       type, count -> {"banners": [{"width", "height", "image", "link"}]}
//   loan/student_info/validation  uid, mobile, name, education, year -> {"code": 1 matches the school's record, 0 not,
//                            -1 no record}
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

class CreditApi implements Server.Api {

    static void register(Server s) {
        s.add(new CreditApi(), "credit_pay/account_info", "creditcard/open_result", "creditcard/apply_open",
                "creditcard/bank_list", "creditcard/bank_card/info", "creditcard/bank_card/verify_code/send",
                "creditcard/bank_card/update", "creditcard/account/pay_password/update", "user/phone/bind",
                "creditcard/purpose_type", "creditcard/staging_type", "creditcard/encashment/installment_select",
                "creditcard/encashment/installment_apply", "creditcard/auth_status", "creditcard/authorize",
                "creditcard/emergency_contact", "creditcard/ascension_line", "bill/sum", "creditcard/consume_bills",
                "creditcard/consume_bill_detail", "creditcard/bill_list", "creditcard/current_installment_bill",
                "creditcard/installment_records", "creditcard/installment_record", "creditcard/bills_installment_select",
                "creditcard/bills_installment", "creditcard/order/info", "creditcard/order/cancel", "creditcard/order/refund",
                "creditcard/order/confirm", "creditcard/banners", "loan/student_info/validation");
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
        if (path.equals("creditcard/banners")) return answer2(path, q, 0, null);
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
                Server.useSmsCode(phone, q.need("code", "请输入验证码"));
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
            Server.useSmsCode(q.need("mobile", "请输入手机号").trim(), q.need("verification_code", "请输入验证码").trim());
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
                Server.useSmsCode(a.get("phone").getAsString(), q.need("verification_code", "原支付密码错误"));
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
                addInstallment(uid, "提现分期", sum, q.num("use_type"));
            }
        } else {
            return answer2(path, q, uid, a);
        }
        return data;
    }

    private JsonElement answer2(String path, Server.Req q, int uid, JsonObject a) {
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        if (path.equals("creditcard/auth_status")) {
            JsonObject status = new JsonObject();
            status.addProperty("verified", num(a, "status") == 1);
            status.addProperty("authorized", a != null && a.has("authorized"));
            status.addProperty("contact_added", a != null && a.has("emergency_contact"));
            data.add("auth_status", status);
        } else if (path.equals("creditcard/authorize")) {
            account(uid, true).addProperty("authorized", true);
        } else if (path.equals("creditcard/emergency_contact")) {
            JsonObject contact = new JsonObject();
            contact.addProperty("name", q.need("name", "请填写联系人姓名"));
            if (!q.need("phone", "请填写联系人手机号").matches("1[0-9]{10}")) fail("手机号格式不正确");
            contact.addProperty("phone", q.get("phone"));
            contact.addProperty("relation", q.need("relation", "请填写与联系人的关系"));
            account(uid, true).add("emergency_contact", contact);
        } else if (path.equals("creditcard/ascension_line")) {
            if (num(a, "status") != 1 || num(a, "sub_status") != 0) fail("当前额度不能提升");
            if (!a.has("authorized") || !a.has("emergency_contact")) fail("请先完成授权并填写紧急联系人");
            a.addProperty("credit_limit", amount(a, "credit_limit") + credit().get("raise_step").getAsFloat());
            a.addProperty("sub_status", 2);
        } else if (path.equals("bill/sum")) {
            float spend = 0, borrow = 0;
            for (JsonObject b : mine("bills", uid)) if (num(b, "status") == 0) spend += billAmount(b);
            for (JsonObject r : mine("installments", uid)) if (num(r, "repaid") < num(r, "months")) borrow += amount(r, "monthly");
            String due = a != null && a.has("repayment_due") ? a.get("repayment_due").getAsString() : LocalDate.now().toString();
            list.add(item(1, "白花花账单", spend, due));
            list.add(item(2, "白借借账单", borrow, due));
            JsonObject summary = new JsonObject();
            summary.add("items", list);
            summary.addProperty("total", Math.round((spend + borrow) * 100) / 100f);
            data.add("summary", summary);
        } else if (path.equals("creditcard/consume_bills")) {
            for (JsonObject c : mine("cards", uid)) list.add(c);
            data.add("cards", list);
        } else if (path.equals("creditcard/consume_bill_detail")) {
            JsonObject latest = null;
            for (JsonObject b : mine("bills", uid)) {
                if (num(b, "card_id") == q.num("card_id")
                        && (latest == null || b.get("bill_date").getAsString().compareTo(latest.get("bill_date").getAsString()) > 0)) latest = b;
            }
            if (latest == null) return wrap(null);
            JsonObject bill = new JsonObject();
            bill.add("id", latest.get("id"));
            bill.add("items", latest.get("items"));
            bill.addProperty("card_status", num(a, "days") > 0 ? 2 : 0);
            bill.addProperty("bill_status", num(latest, "status") == 0 ? 0 : 1);
            bill.addProperty("bill_date", millis(latest.get("bill_date").getAsString()));
            bill.addProperty("amount", billAmount(latest));
            return wrap(bill);
        } else if (path.equals("creditcard/bill_list")) {
            int type = q.num("type");
            for (JsonObject b : mine("bills", uid)) if (type < 2 && (num(b, "status") == 0) == (type == 0)) list.addAll(b.getAsJsonArray("items"));
            for (JsonObject r : mine("installments", uid)) if (type == 2) list.add(item(0, r.get("title").getAsString(), amount(r, "amount"), r.get("start").getAsString()));
            data.add("items", list);
        } else if (path.equals("creditcard/current_installment_bill")) {
            float total = 0;
            for (JsonObject r : mine("installments", uid)) {
                int period = num(r, "repaid");
                if (period >= num(r, "months")) continue;
                list.add(item(0, r.get("title").getAsString() + " " + (period + 1) + "/" + num(r, "months"), amount(r, "monthly"),
                        LocalDate.parse(r.get("start").getAsString()).plusMonths(period).toString()));
                total += amount(r, "monthly");
            }
            data.add("items", list);
            data.addProperty("total_amount", Math.round(total * 100) / 100f);
            return wrap(data);
        } else if (path.equals("creditcard/installment_records") || path.equals("creditcard/installment_record")) {
            java.util.List<JsonObject> records = mine("installments", uid);
            int from = q.num("page") * Math.max(q.num("size"), 1);
            for (int i = 0; i < records.size(); i++) {
                JsonObject r = records.get(i), record = new JsonObject();
                record.add("installment_id", r.get("id"));
                record.add("installment_amount", r.get("amount"));
                record.add("repayment_number", r.get("repaid"));
                record.add("installment_number", r.get("months"));
                if (path.endsWith("records") && i >= from && i < from + Math.max(q.num("size"), 1)) list.add(record);
                if (path.endsWith("record") && num(r, "id") == q.num("installment_id")) {
                    for (int m = 0; m < num(r, "months"); m++) {
                        JsonObject repayment = new JsonObject();
                        repayment.add("amount", r.get("monthly"));
                        repayment.addProperty("date", millis(LocalDate.parse(r.get("start").getAsString()).plusMonths(m).toString()));
                        repayment.addProperty("status", m < num(r, "repaid") ? 1 : 0);
                        list.add(repayment);
                    }
                    record.add("repayments", list);
                    data.add("info", record);
                    return data;
                }
            }
            if (path.endsWith("record")) fail("分期记录不存在");
            data.add("records", list);
        } else if (path.equals("creditcard/bills_installment_select")) {
            float sum = Float.parseFloat(q.need("amount", "请选择账单"));
            for (JsonElement m : credit().getAsJsonArray("terms")) list.add(plan(sum, m.getAsInt()));
            data.add("plans", list);
        } else if (path.equals("creditcard/bills_installment")) {
            JsonObject bill = Server.find(credit().getAsJsonArray("bills"), "id", q.num("bill_id"));
            if (bill == null || num(bill, "uid") != uid) fail("账单不存在");
            if (num(bill, "status") != 0) fail("该账单已还清或已分期");
            if (!has(credit().getAsJsonArray("terms"), q.get("period"))) fail("请选择分期期数");
            float sum = billAmount(bill);
            bill.addProperty("status", 2);
            a.addProperty("repayment_fee", Math.max(0, Math.round((amount(a, "repayment_fee") - sum) * 100) / 100f));
            addInstallment(uid, "账单分期", sum, q.num("period"));
        } else if (path.startsWith("creditcard/order/")) {
            JsonObject order = null;
            for (JsonObject o : mine("orders", uid)) if (o.get("order_sn").getAsString().equals(q.get("order_sn"))) order = o;
            if (order == null) fail("订单不存在");
            int status = num(order, "status");
            long now = System.currentTimeMillis();
            if (path.endsWith("info")) {
                JsonObject detail = order.deepCopy();
                detail.addProperty("status_name", statusName(order));
                return detail;
            } else if (path.endsWith("cancel")) {
                if (status != 0) fail("订单当前不能取消");
                order.addProperty("status", 6);
                order.addProperty("close_time", now);
            } else if (path.endsWith("refund")) {
                if (status != 3 && status != 4) fail("订单当前不能申请退款");
                order.addProperty("status", 5);
            } else if (path.endsWith("confirm")) {
                if ((status != 3 && status != 4) || order.has("finish_time")) fail("订单当前不能确认收货");
                order.addProperty("status", 4);
                order.addProperty("finish_time", now);
            }
        } else if (path.equals("creditcard/banners")) {
            for (JsonElement b : credit().getAsJsonArray("banners")) if (list.size() < q.num("count")) list.add(b);
            data.add("banners", list);
        } else if (path.equals("loan/student_info/validation")) {
            int code = -1;
            for (JsonElement e : credit().getAsJsonArray("students")) {
                JsonObject st = e.getAsJsonObject();
                if (st.get("uid").getAsString().equals(q.get("uid")) && st.get("mobile").getAsString().equals(q.get("mobile"))) {
                    code = st.get("name").getAsString().equals(q.get("name")) && st.get("education").getAsString().equals(q.get("education"))
                            && st.get("year").getAsString().equals(q.get("year")) ? 1 : 0;
                }
            }
            data.addProperty("code", code);
        }
        return data;
    }

    static String statusName(JsonObject order) {
        return credit().getAsJsonArray("order_states").get(order.has("finish_time") ? 7 : num(order, "status")).getAsString();
    }

    /** A credit order as a row of the order list (order/list type 10). */
    static JsonObject orderRow(JsonObject order) {
        JsonObject row = new JsonObject();
        row.add("order_sn", order.get("order_sn"));
        row.addProperty("status_text", statusName(order));
        row.add("total_price", order.get("pay_amount"));
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject item = new JsonObject();
            item.add("name", e.getAsJsonObject().get("goods_name"));
            item.add("count", e.getAsJsonObject().get("count"));
            items.add(item);
        }
        row.add("items", items);
        return row;
    }

    static java.util.List<JsonObject> mine(String key, int uid) {
        java.util.List<JsonObject> out = new java.util.ArrayList<JsonObject>();
        for (JsonElement e : credit().getAsJsonArray(key)) if (num(e.getAsJsonObject(), "uid") == uid) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject item(int type, String title, float sum, String date) {
        JsonObject o = new JsonObject();
        if (type > 0) o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("amount", Math.round(sum * 100) / 100f);
        o.addProperty("date", date);
        return o;
    }

    static float billAmount(JsonObject bill) {
        float sum = 0;
        for (JsonElement e : bill.getAsJsonArray("items")) sum += amount(e.getAsJsonObject(), "amount");
        return Math.round(sum * 100) / 100f;
    }

    static JsonObject plan(float sum, int period) {
        float interest = Math.round(sum * credit().get("monthly_rate").getAsFloat() * period * 100) / 100f;
        JsonObject p = new JsonObject();
        p.addProperty("period", period);
        p.addProperty("fee_per_period", monthly(sum, period));
        p.addProperty("fee", Math.round(interest / period * 100) / 100f);
        p.addProperty("first_pay", monthly(sum, period));
        p.addProperty("interest", interest);
        p.addProperty("total_fee", interest);
        return p;
    }

    /** 新的分期记录：下个月开始每月还款 */
    static void addInstallment(int uid, String title, float sum, int months) {
        JsonArray all = credit().getAsJsonArray("installments");
        JsonObject r = new JsonObject();
        r.addProperty("id", 301 + all.size());
        r.addProperty("uid", uid);
        r.addProperty("title", title);
        r.addProperty("amount", sum);
        r.addProperty("months", months);
        r.addProperty("monthly", monthly(sum, months));
        r.addProperty("repaid", 0);
        r.addProperty("start", LocalDate.now().plusMonths(1).toString());
        all.add(r);
    }

    static long millis(String date) {
        return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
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
}
