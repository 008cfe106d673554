// Stand-in backend: the shop's orders.
package laob.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static laob.server.StubServer.num;
import static laob.server.StubServer.same;
import static laob.server.StubServer.str;

class Orders {
    /** States of orders that are over and no longer on the home list. */
    static final List<String> CLOSED = Arrays.asList("已完成", "已取消", "已退单");

    static void register(StubServer s) {
        s.route("order/selectShopOrderList.do", r -> {
            String pattern = str(r, "consumePattern");
            int page = num(r, "page", 1);
            int size = num(r, "pagesize", 10);
            JsonArray open = new JsonArray();
            for (JsonElement e : s.table("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (same(order, "shopId", str(r, "shopId")) && !CLOSED.contains(order.get("orderState").getAsString())
                        && (pattern == null || pattern.isEmpty() || same(order, "consumePattern", pattern))) {
                    open.add(order);
                }
            }
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(open.size(), page * size); i++) {
                result.add(open.get(i));
            }
            return result;
        });
        // A paid order is taken: a reservation waits for its guests (已接单), any other starts (进行中).
        s.route("order/accept.do", r -> {
            JsonObject order = order(s, r, "已支付", "不能接单");
            order.addProperty("orderState", same(order, "consumePattern", "预约") ? "已接单" : "进行中");
            return null;
        });
        // The guests of an accepted reservation arrive and sit at the table chosen ("type,table").
        s.route("order/arrivalShop.do", r -> {
            JsonObject order = order(s, r, "已接单", "不能到店");
            String table = str(r, "tableInfo");
            if (table == null || !table.contains(",")) {
                throw new StubServer.Fail("请选择桌号");
            }
            order.addProperty("tableInfo", table);
            order.addProperty("orderState", "进行中");
            return null;
        });
        s.route("order/completeProduct.do", r -> {
            JsonObject product = product(s, r, "未完成", "不能做完");
            handled(product, "已完成", employee(s, r));
            return null;
        });
        // A dish marked done is set back to not done.
        s.route("order/setProductState.do", r -> {
            JsonObject product = product(s, r, "已完成", "不能改为未做");
            employee(s, r);
            product.addProperty("opstate", "未完成");
            product.remove("completeTime");
            product.remove("empName");
            return null;
        });
        // A returned dish is cancelled and taken off the order's amount; with none left the order is returned.
        s.route("order/shopBackProduct.do", r -> {
            JsonObject product = product(s, r, "未完成", "不能退");
            handled(product, "已取消", employee(s, r));
            product.addProperty("remark", str(r, "remark"));
            JsonObject order = s.find("orders", "orderId", str(r, "orderId"));
            order.addProperty("actualMoney", order.get("actualMoney").getAsDouble() - product.get("price").getAsDouble() * product.get("num").getAsInt());
            for (JsonElement e : order.getAsJsonArray("products")) {
                if (!same(e.getAsJsonObject(), "opstate", "已取消")) {
                    return null;
                }
            }
            order.addProperty("orderState", "已退单");
            return null;
        });
        // A paid order is returned whole, with the reason (orderMark) and who did it.
        s.route("order/shopBack.do", r -> {
            JsonObject order = order(s, r, "已支付", "不能退单");
            order.addProperty("orderState", "已退单");
            order.addProperty("orderMark", str(r, "orderMark"));
            order.addProperty("operators", str(r, "operators"));
            for (JsonElement e : order.getAsJsonArray("products")) {
                e.getAsJsonObject().addProperty("opstate", "已取消");
            }
            return null;
        });
        // An order is finished once none of its dishes is still to be made.
        s.route("order/complete.do", r -> {
            JsonObject order = s.find("orders", "orderId", str(r, "orderId"));
            if (order == null || CLOSED.contains(order.get("orderState").getAsString())) {
                throw new StubServer.Fail("订单不存在或已结束");
            }
            for (JsonElement e : order.getAsJsonArray("products")) {
                if (same(e.getAsJsonObject(), "opstate", "未完成")) {
                    throw new StubServer.Fail("还有未做完的产品");
                }
            }
            order.addProperty("orderState", "已完成");
            order.addProperty("operators", str(r, "operators"));
            return null;
        });
    }

    /** The order of the request, refused unless it is in the given state. */
    private static JsonObject order(StubServer s, JsonObject r, String state, String refusal) {
        JsonObject order = s.get("orders", "orderId", str(r, "orderId"), "订单不存在");
        if (!same(order, "orderState", state)) {
            throw new StubServer.Fail("订单" + order.get("orderState").getAsString() + "，" + refusal);
        }
        return order;
    }

    /** The dish (opId) of the request's order, refused unless it is in the given state. */
    private static JsonObject product(StubServer s, JsonObject r, String state, String refusal) {
        JsonObject order = s.find("orders", "orderId", str(r, "orderId"));
        if (order != null && !CLOSED.contains(order.get("orderState").getAsString())) {
            for (JsonElement e : order.getAsJsonArray("products")) {
                JsonObject product = e.getAsJsonObject();
                if (same(product, "opId", str(r, "opId"))) {
                    if (!same(product, "opstate", state)) {
                        throw new StubServer.Fail("该产品" + product.get("opstate").getAsString() + "，" + refusal);
                    }
                    return product;
                }
            }
        }
        throw new StubServer.Fail("订单产品不存在");
    }

    /** The name of the request's employee (empId); only an employee handles the dishes. */
    private static String employee(StubServer s, JsonObject r) {
        JsonObject employee = s.find("employees", "empId", str(r, "empId"));
        if (employee == null) {
            throw new StubServer.Fail("只要员工才能操作");
        }
        return employee.get("empName").getAsString();
    }

    /** A dish that is not to be made any more (done or cancelled): when and by whom. */
    private static void handled(JsonObject product, String opstate, String empName) {
        product.addProperty("opstate", opstate);
        product.addProperty("completeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        product.addProperty("empName", empName);
    }
}
