// Stand-in backend: the shop's profile, tables, hours, region and withdrawals.
package laob.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static laob.server.StubServer.num;
import static laob.server.StubServer.same;
import static laob.server.StubServer.str;

class Shop {
    /** What shop/update.do copies as sent; other fields have their own rules below. */
    private static final String[] PLAIN = {"shopName", "contacts", "businessTel", "email", "detailAddress", "avgConsume",
            "deliveryFee", "freeCondition", "packFee", "takeoutCondition", "discount", "labels", "shopIntroduce",
            "consumePattern", "invoice", "province", "provinceId", "city", "cityId", "county"};

    static void register(StubServer s) {
        // Only the fields sent change. A shop that has a phone changes it only with the code sent to
        // that phone (type 6).
        s.route("shop/update.do", r -> {
            JsonObject shop = shop(s, r);
            String phone = str(r, "mobilePhone");
            if (phone != null && !same(shop, "mobilePhone", phone)) {
                if (phone.length() != 11) {
                    throw new StubServer.Fail("手机号码格式不正确");
                }
                String old = str(shop, "mobilePhone");
                if (old != null && !old.isEmpty()) {
                    s.checkSmsCode(old, "6", str(r, "smsCode"));
                }
                shop.addProperty("mobilePhone", phone);
            }
            if (str(r, "shopTypeIds") != null) {
                shop.addProperty("shopTypeNames", shopTypeNames(s, str(r, "shopTypeIds")));
                shop.addProperty("shopTypeIds", str(r, "shopTypeIds"));
            }
            if (str(r, "businessAreaId") != null) {
                JsonObject area = s.find("businessAreas", "businessAreaId", str(r, "businessAreaId"));
                if (area == null || !same(area, "areaId", str(shop, "countyId"))) {
                    throw new StubServer.Fail("商圈不存在");
                }
                shop.addProperty("businessAreaId", area.get("businessAreaId").getAsInt());
                shop.add("businessAreaName", area.get("areaName"));
            }
            if (str(r, "shopState") != null) {
                int state = num(r, "shopState", 0);
                if (state != 1 && state != 2) {
                    throw new StubServer.Fail("营业状态不正确");
                }
                shop.addProperty("shopState", state);
            }
            for (String field : PLAIN) {
                if (r.has(field)) {
                    shop.add(field, r.get(field));
                }
            }
            if (r.has("countyId")) {
                shop.addProperty("countyId", num(r, "countyId", 0));
            }
            if (r.has("lat") && r.has("lng")) {
                shop.addProperty("lat", r.get("lat").getAsDouble());
                shop.addProperty("lng", r.get("lng").getAsDouble());
            }
            return null;
        });
        // The logo is kept as sent (Base64) with the pictures; the shop points at its new name.
        s.route("shop/uploadLogo.do", r -> {
            JsonObject shop = shop(s, r);
            JsonObject image = Common.saveImage(s, "LOGO", str(r, "shopId"), str(r, "logo"));
            shop.add("logo", image.get("img"));
            return str(image, "img");
        });
        // A first refund password needs no code; changing one needs the code sent to the shop's phone (type 5).
        s.route("shop/setRefundPwd.do", r -> {
            JsonObject shop = shop(s, r);
            String pwd = str(r, "refundPwd");
            if (pwd == null || pwd.isEmpty()) {
                throw new StubServer.Fail("请输入密码");
            }
            String old = str(shop, "refundPwd");
            if (old != null && !old.isEmpty()) {
                s.checkSmsCode(str(shop, "mobilePhone"), "5", str(r, "smsCode"));
            }
            shop.addProperty("refundPwd", pwd);
            return "设置成功";
        });

        s.route("dinnertable/type/add.do", r -> {
            JsonObject type = new JsonObject();
            type.addProperty("typeId", s.nextId("tableTypes", "typeId"));
            type.addProperty("shopId", num(r, "shopId", 0));
            type.addProperty("typeName", str(r, "typeName"));
            type.addProperty("sortNo", str(r, "sortNo"));
            type.add("tables", new JsonArray());
            s.table("tableTypes").add(type);
            return type;
        });
        s.route("dinnertable/type/update.do", r -> {
            JsonObject type = tableType(s, str(r, "typeId"));
            type.addProperty("typeName", str(r, "typeName"));
            type.addProperty("sortNo", str(r, "sortNo"));
            return "修改成功";
        });
        // The type's tables go with it.
        s.route("dinnertable/type/delete.do", r -> {
            s.table("tableTypes").remove(tableType(s, str(r, "typeId")));
            return "删除成功";
        });
        s.route("dinnertable/add.do", r -> {
            JsonObject table = new JsonObject();
            int tableId = 0;
            for (JsonElement e : s.table("tableTypes")) {
                for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tables")) {
                    tableId = Math.max(tableId, t.getAsJsonObject().get("tableId").getAsInt());
                }
            }
            table.addProperty("tableId", tableId + 1);
            fillTable(table, r);
            tableType(s, str(r, "typeId")).getAsJsonArray("tables").add(table);
            return table;
        });
        s.route("dinnertable/update.do", r -> {
            fillTable(table(s, str(r, "tableId"))[1], r);
            return "修改成功";
        });
        s.route("dinnertable/delete.do", r -> {
            JsonObject[] found = table(s, str(r, "tableId"));
            found[0].getAsJsonArray("tables").remove(found[1]);
            return "删除成功";
        });

        s.route("shop/businessarea/list.do", r -> {
            JsonArray areas = new JsonArray();
            for (JsonElement e : s.table("businessAreas")) {
                if (same(e.getAsJsonObject(), "areaId", str(r, "areaId"))) {
                    JsonObject area = e.getAsJsonObject().deepCopy();
                    area.remove("areaId");
                    areas.add(area);
                }
            }
            return areas;
        });
        s.route("shop/type/list.do", r -> s.table("shopTypes"));
        // The body is the week's list; rows with a timeId replace the shop's row of that id, others are added.
        s.route("shop/servicetime/saveOrUpdate.do", r -> {
            for (JsonElement e : r.getAsJsonArray("list")) {
                JsonObject time = e.getAsJsonObject();
                JsonObject shop = shop(s, time);
                if (!shop.has("serviceTimes")) {
                    shop.add("serviceTimes", new JsonArray());
                }
                JsonArray times = shop.getAsJsonArray("serviceTimes");
                JsonObject row = null;
                for (JsonElement t : times) {
                    if (same(t.getAsJsonObject(), "timeId", str(time, "timeId"))) {
                        row = t.getAsJsonObject();
                    }
                }
                if (row == null) {
                    int timeId = 0;
                    for (JsonElement other : s.table("shops")) {
                        JsonArray others = other.getAsJsonObject().getAsJsonArray("serviceTimes");
                        for (JsonElement t : others == null ? new JsonArray() : others) {
                            timeId = Math.max(timeId, t.getAsJsonObject().get("timeId").getAsInt());
                        }
                    }
                    row = new JsonObject();
                    row.addProperty("timeId", timeId + 1);
                    row.addProperty("shopId", shop.get("shopId").getAsInt());
                    row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    times.add(row);
                }
                row.addProperty("week", str(time, "week"));
                row.addProperty("beginTime", str(time, "beginTime"));
                row.addProperty("endTime", str(time, "endTime"));
            }
            return null;
        });
        // Provinces hold their cities, cities their counties; the hot cities are listed apart too.
        s.route("cityarea/list.do", r -> {
            JsonArray hot = new JsonArray();
            for (JsonElement p : s.table("cityAreas")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("children")) {
                    if (c.getAsJsonObject().has("hot")) {
                        hot.add(c);
                    }
                }
            }
            JsonObject cities = new JsonObject();
            cities.add("basicCity", s.table("cityAreas"));
            cities.add("hotCity", hot);
            return cities;
        });

        // The money leaves the balance when the withdrawal is applied for.
        s.route("shop/withdraw/apply.do", r -> {
            JsonObject shop = shop(s, r);
            double money;
            try {
                money = Double.parseDouble(str(r, "money"));
            } catch (NumberFormatException e) {
                throw new StubServer.Fail("请输入正确的金额");
            }
            if (money <= 0) {
                throw new StubServer.Fail("请输入正确的金额");
            }
            if (money > shop.get("money").getAsDouble()) {
                throw new StubServer.Fail("余额不足");
            }
            shop.addProperty("money", Math.round((shop.get("money").getAsDouble() - money) * 100) / 100.0);
            JsonObject withdrawal = new JsonObject();
            withdrawal.addProperty("withdrawId", s.nextId("withdrawals", "withdrawId"));
            withdrawal.addProperty("shopId", shop.get("shopId").getAsInt());
            withdrawal.addProperty("money", money);
            for (String field : new String[]{"withdrawType", "name", "accounts", "bank"}) {
                withdrawal.add(field, r.get(field));
            }
            withdrawal.addProperty("withdrawState", "申请中");
            withdrawal.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.table("withdrawals").add(withdrawal);
            return "申请成功";
        });
        // Newest first, page by page.
        s.route("shop/withdraw/list.do", r -> {
            JsonArray mine = new JsonArray();
            JsonArray all = s.table("withdrawals");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (same(all.get(i).getAsJsonObject(), "shopId", str(r, "shopId"))) {
                    mine.add(all.get(i));
                }
            }
            int size = num(r, "pagesize", 20);
            JsonArray page = new JsonArray();
            for (int i = (num(r, "page", 1) - 1) * size; i < mine.size() && page.size() < size; i++) {
                page.add(mine.get(i));
            }
            return page;
        });
    }

    private static JsonObject shop(StubServer s, JsonObject r) {
        return s.get("shops", "shopId", str(r, "shopId"), "商家不存在");
    }

    /** The names of the chosen shop types (at most two), in the order chosen. */
    private static String shopTypeNames(StubServer s, String ids) {
        String[] chosen = ids.split(",");
        if (ids.isEmpty() || chosen.length > 2) {
            throw new StubServer.Fail("商家类型只能选择1到2个");
        }
        StringBuilder names = new StringBuilder();
        for (String id : chosen) {
            String name = null;
            for (JsonElement group : s.table("shopTypes")) {
                for (JsonElement type : group.getAsJsonObject().getAsJsonArray("children")) {
                    if (same(type.getAsJsonObject(), "shopTypeId", id)) {
                        name = str(type.getAsJsonObject(), "typeName");
                    }
                }
            }
            if (name == null) {
                throw new StubServer.Fail("商家类型不存在");
            }
            names.append(names.length() == 0 ? "" : ",").append(name);
        }
        return names.toString();
    }

    private static JsonObject tableType(StubServer s, String typeId) {
        return s.get("tableTypes", "typeId", typeId, "桌号包厢分类不存在");
    }

    /** The table's type and the table. */
    private static JsonObject[] table(StubServer s, String tableId) {
        for (JsonElement e : s.table("tableTypes")) {
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tables")) {
                if (same(t.getAsJsonObject(), "tableId", tableId)) {
                    return new JsonObject[]{e.getAsJsonObject(), t.getAsJsonObject()};
                }
            }
        }
        throw new StubServer.Fail("桌号包厢不存在");
    }

    private static void fillTable(JsonObject table, JsonObject r) {
        table.addProperty("tableName", str(r, "tableName"));
        table.addProperty("seatNumber", num(r, "seatNumber", 0));
        table.addProperty("sortNo", num(r, "sortNo", 0));
        table.addProperty("isTogether", Boolean.parseBoolean(str(r, "isTogether")));
    }
}
