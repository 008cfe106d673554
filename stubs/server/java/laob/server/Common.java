// Stand-in backend: what several screens share: SMS codes, pictures, the shop and its tables.
package laob.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

import static laob.server.StubServer.same;
import static laob.server.StubServer.str;

class Common {
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        // A new code replaces the one sent before to the same phone for the same use.
        s.route("sms/sendSMSCode.do", r -> {
            String phone = str(r, "phone");
            if (phone == null || phone.length() != 11) {
                throw new StubServer.Fail("手机号码格式不正确");
            }
            JsonArray codes = s.table("smsCodes");
            for (int i = codes.size() - 1; i >= 0; i--) {
                if (same(codes.get(i).getAsJsonObject(), "phone", phone) && same(codes.get(i).getAsJsonObject(), "type", str(r, "type"))) {
                    codes.remove(i);
                }
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("phone", phone);
            sms.addProperty("type", str(r, "type"));
            sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            codes.add(sms);
            return "发送成功";
        });
        // The picture is kept as sent (Base64) under a new name; businessCode says what it belongs to.
        s.route("img/upload.do", r -> {
            JsonObject image = saveImage(s, str(r, "businessCode"), str(r, "businessId"), str(r, "img"));
            JsonObject answer = new JsonObject();
            answer.add("imgId", image.get("imgId"));
            answer.add("img", image.get("img"));
            return answer;
        });
        s.route("img/delete.do", r -> {
            JsonObject image = s.find("images", "imgId", str(r, "imgId"));
            if (image == null) {
                throw new StubServer.Fail("图片不存在");
            }
            s.table("images").remove(image);
            return null;
        });
        // The shop with its photos (B0001) and licences (B0002).
        s.route("shop/get.do", r -> {
            JsonObject shop = s.find("shops", "shopId", str(r, "shopId")).deepCopy();
            shop.add("shopImages", images(s, "B0001", str(r, "shopId")));
            shop.add("licenseImages", images(s, "B0002", str(r, "shopId")));
            return shop;
        });
        s.route("dinnertable/type/list.do", r -> {
            JsonArray types = new JsonArray();
            for (JsonElement e : s.table("tableTypes")) {
                if (same(e.getAsJsonObject(), "shopId", str(r, "shopId"))) {
                    types.add(e);
                }
            }
            return types;
        });
    }

    static JsonObject saveImage(StubServer s, String businessCode, String businessId, String data) {
        JsonObject image = new JsonObject();
        int imgId = s.nextId("images", "imgId");
        image.addProperty("imgId", imgId);
        image.addProperty("img", "img/upload/" + imgId + ".jpg");
        image.addProperty("businessCode", businessCode);
        image.addProperty("businessId", businessId);
        image.addProperty("data", data);
        s.table("images").add(image);
        return image;
    }

    static JsonArray images(StubServer s, String businessCode, String businessId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("images")) {
            JsonObject image = e.getAsJsonObject();
            if (same(image, "businessCode", businessCode) && same(image, "businessId", businessId)) {
                JsonObject item = new JsonObject();
                item.add("imgId", image.get("imgId"));
                item.add("img", image.get("img"));
                list.add(item);
            }
        }
        return list;
    }
}
