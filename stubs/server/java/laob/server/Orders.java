// Stand-in backend: the shop's orders.
package laob.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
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
    }
}
