// Stand-in backend: turnover, chain shops, complaints and photo-review rewards.
package laob.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static laob.server.StubServer.copy;
import static laob.server.StubServer.num;
import static laob.server.StubServer.same;
import static laob.server.StubServer.str;

/**
 * Turnover is made of a shop's completed orders ("已完成"), each counted on the day it was placed
 * (createTime), less what was refunded on them (table "refunds", one refund an order at most).
 */
class Turnover {
    static void register(StubServer s) {
        // One day's completed orders, a page of them, and the whole day's counts.
        s.route("order/selectOrderByDay.do", r -> {
            List<JsonObject> orders = completed(s, str(r, "shopId"), date(r, "year", "month", "day"));
            int page = num(r, "page", 1);
            int size = num(r, "pagesize", 20);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(orders.size(), page * size); i++) {
                JsonObject row = copy(orders.get(i), "orderId", "consumePattern", "seqNo", "tableInfo", "actualMoney");
                row.addProperty("completeTime", completeTime(orders.get(i)));
                list.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add("countTJ", count(s, orders));
            answer.add("orderList", list);
            return answer;
        });
        s.route("order/statisticsByDay.do", r -> statistics(s, str(r, "shopId"), date(r, "year", "month"), 10));
        s.route("order/statisticsByMonth.do", r -> statistics(s, str(r, "shopId"), date(r, "year"), 7));
        s.route("order/statisticsByYear.do", r -> statistics(s, str(r, "shopId"), "", 4));
        s.route("order/selectBSOrderDetail.do", r -> {
            JsonObject order = s.find("orders", "orderId", str(r, "orderId"));
            if (order == null) {
                throw new StubServer.Fail("订单不存在");
            }
            JsonObject detail = copy(order, "orderNo", "orderState", "consumePattern", "createTime", "arrivalTime", "nickName", "headPortrait",
                    "peopleNum", "distAddr", "actualMoney", "discount", "platformComis", "cancelUserType", "orderMark", "products");
            double money = 0;
            for (JsonElement e : order.getAsJsonArray("products")) {
                JsonObject product = e.getAsJsonObject();
                if (!same(product, "opstate", "已取消")) {
                    money += product.get("price").getAsDouble() * product.get("num").getAsInt();
                }
            }
            detail.addProperty("money", round(money));
            detail.addProperty("completeTime", completeTime(order));
            if (!detail.has("discount")) {
                detail.addProperty("discount", 10);
            }
            JsonObject refund = s.find("refunds", "orderId", str(r, "orderId"));
            if (refund != null) {
                for (String field : new String[]{"refundMoney", "refundDesc", "refundPerson", "refundTime"}) {
                    detail.add(field, refund.get(field));
                }
            }
            return detail;
        });
        s.route("order/refund.do", r -> {
            JsonObject order = s.find("orders", "orderId", str(r, "orderId"));
            if (order == null) {
                throw new StubServer.Fail("订单不存在");
            }
            JsonObject shop = s.find("shops", "shopId", order.get("shopId").getAsInt());
            if (str(shop, "refundPwd") == null || str(shop, "refundPwd").isEmpty()) {
                throw new StubServer.Fail("请先设置退款密码");
            }
            if (!same(shop, "refundPwd", str(r, "refundPwd"))) {
                throw new StubServer.Fail("退款密码错误");
            }
            if (s.find("refunds", "orderId", str(r, "orderId")) != null) {
                throw new StubServer.Fail("该订单已退款");
            }
            double money;
            try {
                money = Double.parseDouble(str(r, "refundMoney"));
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money <= 0) {
                throw new StubServer.Fail("退款金额不正确");
            }
            if (money > order.get("actualMoney").getAsDouble()) {
                throw new StubServer.Fail("退款金额不能大于实付金额");
            }
            JsonObject refund = new JsonObject();
            refund.add("orderId", order.get("orderId"));
            refund.addProperty("refundMoney", money);
            refund.addProperty("refundDesc", str(r, "refundDesc"));
            refund.addProperty("refundPerson", str(r, "refundPerson"));
            refund.addProperty("refundTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.table("refunds").add(refund);
            return null;
        });

        // The chain of a shop: the shop whose account it is linked to (or itself when not linked),
        // and every shop linked to that account; each with its turnover of the period and its balance.
        s.route("chain/listShop.do", r -> {
            String period = "year".equals(str(r, "queryType")) ? date(r, "year")
                    : "month".equals(str(r, "queryType")) ? date(r, "year", "month") : date(r, "year", "month", "day");
            String head = headShop(s, str(r, "shopId"));
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("shops")) {
                JsonObject shop = e.getAsJsonObject();
                if (same(shop, "shopId", head) || head.equals(headShop(s, str(shop, "shopId")))) {
                    JsonObject item = copy(shop, "shopId", "shopName");
                    item.add("money", count(s, completed(s, str(shop, "shopId"), period)).get("totalMoney"));
                    item.add("balance", shop.get("money"));
                    list.add(item);
                }
            }
            return list;
        });
        s.route("chain/get.do", r -> {
            JsonObject link = s.find("chains", "shopId", str(r, "shopId"));
            if (link == null) {
                return null;
            }
            JsonObject answer = new JsonObject();
            answer.add("chainShopAccount", link.get("chainShopAccount"));
            return answer;
        });
        // Linking needs the other shop's account and its log-in password; a new link replaces the old.
        s.route("chain/add.do", r -> {
            JsonObject account = s.find("accounts", "loginAccount", str(r, "chainShopAccount"));
            if (account == null || !same(account, "userType", "shop") || !same(account, "loginPwd", str(r, "loginPwd"))) {
                throw new StubServer.Fail("连锁店账号或密码错误");
            }
            if (same(account, "shopId", str(r, "shopId"))) {
                throw new StubServer.Fail("不能关联本店账号");
            }
            JsonObject old = s.find("chains", "shopId", str(r, "shopId"));
            if (old != null) {
                s.table("chains").remove(old);
            }
            JsonObject link = new JsonObject();
            link.addProperty("shopId", Integer.parseInt(str(r, "shopId")));
            link.add("chainShopAccount", account.get("loginAccount"));
            s.table("chains").add(link);
            return "关联成功";
        });
        s.route("chain/cancel.do", r -> {
            JsonObject link = s.find("chains", "shopId", str(r, "shopId"));
            if (link == null) {
                throw new StubServer.Fail("未关联连锁店");
            }
            s.table("chains").remove(link);
            return "取消成功";
        });

        // The shop's complaints in one state, newest first, a page of them.
        s.route("complaint/selectShopComplaint.do", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.table("complaints")) {
                JsonObject complaint = e.getAsJsonObject();
                if (same(complaint, "shopId", str(r, "shopId")) && same(complaint, "state", str(r, "state"))) {
                    found.add(complaint);
                }
            }
            found.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            int page = num(r, "page", 1);
            int size = num(r, "pagesize", 10);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                list.add(copy(found.get(i), "complaintId", "createTime"));
            }
            return list;
        });
        s.route("complaint/get.do", r -> copy(complaint(s, r), "reason", "customerOpinion", "images", "operators", "processOpinion"));
        // The handling is kept as sent (operators, processOpinion); the complaint is then handled.
        s.route("complaint/handle.do", r -> {
            JsonObject complaint = complaint(s, r);
            if (!same(complaint, "state", "未处理")) {
                throw new StubServer.Fail("该投诉已处理");
            }
            complaint.addProperty("state", "已处理");
            complaint.addProperty("operators", str(r, "operators"));
            complaint.addProperty("processOpinion", str(r, "processOpinion"));
            complaint.addProperty("handleTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return null;
        });

        // This week's (from Monday) photo reviews: for each product the one with the most likes wins
        // the shop's weekly reward (payFigureMoney).
        s.route("shop/queryProductFigureFlow.do", r -> {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            String monday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            JsonObject shop = s.find("shops", "shopId", str(r, "shopId"));
            Map<String, JsonObject> best = new LinkedHashMap<>();
            for (JsonElement e : s.table("productFigures")) {
                JsonObject figure = e.getAsJsonObject();
                JsonObject top = best.get(str(figure, "productName"));
                if (same(figure, "shopId", str(r, "shopId")) && str(figure, "createTime").compareTo(monday) >= 0
                        && (top == null || figure.get("goodCount").getAsInt() > top.get("goodCount").getAsInt())) {
                    best.put(str(figure, "productName"), figure);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject figure : best.values()) {
                JsonObject item = copy(figure, "img", "nickName", "productName", "goodCount");
                item.add("money", shop.get("payFigureMoney"));
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("monday", monday);
            answer.add("list", list);
            return answer;
        });
    }

    /** "yyyy", "yyyy-MM" or "yyyy-MM-dd" from the request's year, month and day (sent with or without a leading zero). */
    private static String date(JsonObject r, String... fields) {
        StringBuilder date = new StringBuilder(str(r, fields[0]));
        for (int i = 1; i < fields.length; i++) {
            date.append(String.format("-%02d", Integer.parseInt(str(r, fields[i]))));
        }
        return date.toString();
    }

    /** The shop's completed orders placed in the period (a createTime prefix), latest first. */
    private static List<JsonObject> completed(StubServer s, String shopId, String period) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : s.table("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (same(order, "shopId", shopId) && same(order, "orderState", "已完成") && str(order, "createTime").startsWith(period)) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return orders;
    }

    /** The orders' counts by consume pattern, their refunds, and their money less the refunds. */
    private static JsonObject count(StubServer s, List<JsonObject> orders) {
        String[] patterns = {"店消", "预约", "打包", "外卖", "快付"};
        String[] fields = {"dxCount", "yyCount", "dbCount", "wmCount", "kfCount"};
        int[] counts = new int[patterns.length];
        int refunds = 0;
        double money = 0;
        for (JsonObject order : orders) {
            for (int i = 0; i < patterns.length; i++) {
                if (same(order, "consumePattern", patterns[i])) {
                    counts[i]++;
                }
            }
            money += order.get("actualMoney").getAsDouble();
            JsonObject refund = s.find("refunds", "orderId", str(order, "orderId"));
            if (refund != null) {
                refunds++;
                money -= refund.get("refundMoney").getAsDouble();
            }
        }
        JsonObject count = new JsonObject();
        for (int i = 0; i < fields.length; i++) {
            count.addProperty(fields[i], counts[i]);
        }
        count.addProperty("tkCount", refunds);
        count.addProperty("totalMoney", round(money));
        return count;
    }

    /** The period's turnover by day (key length 10), month (7) or year (4), latest first, with the counts. */
    private static JsonObject statistics(StubServer s, String shopId, String period, int keyLength) {
        List<JsonObject> orders = completed(s, shopId, period);
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject order : orders) {
            groups.computeIfAbsent(str(order, "createTime").substring(0, keyLength), k -> new ArrayList<>()).add(order);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> group : groups.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("fullTime", group.getKey());
            item.addProperty("timeStr", keyLength == 10 ? group.getKey().substring(5) : group.getKey());
            item.addProperty("orderCount", group.getValue().size());
            item.add("totalMoney", count(s, group.getValue()).get("totalMoney"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("countTJ", count(s, orders));
        answer.add("dateTJ", list);
        return answer;
    }

    /** When the order was finished: its own completeTime, else its last dish's. */
    private static String completeTime(JsonObject order) {
        String time = str(order, "completeTime");
        if (time != null) {
            return time;
        }
        for (JsonElement e : order.getAsJsonArray("products")) {
            String dish = str(e.getAsJsonObject(), "completeTime");
            if (dish != null && (time == null || dish.compareTo(time) > 0)) {
                time = dish;
            }
        }
        return time;
    }

    /** The shop at the head of a shop's chain: the one whose account it is linked to, or itself. */
    private static String headShop(StubServer s, String shopId) {
        JsonObject link = s.find("chains", "shopId", shopId);
        return link == null ? shopId : str(s.find("accounts", "loginAccount", str(link, "chainShopAccount")), "shopId");
    }

    private static JsonObject complaint(StubServer s, JsonObject r) {
        return s.get("complaints", "complaintId", str(r, "complaintId"), "投诉不存在");
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }
}
