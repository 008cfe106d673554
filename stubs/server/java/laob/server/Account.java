// Stand-in backend: log-in and the side menu.
package laob.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static laob.server.StubServer.str;

class Account {
    static void register(StubServer s) {
        s.route("shop/login.do", r -> {
            JsonObject account = s.find("accounts", "loginAccount", str(r, "loginAccount"));
            if (account == null || !account.get("loginPwd").getAsString().equals(str(r, "loginPwd"))) {
                throw new StubServer.Fail("账号或密码错误");
            }
            JsonObject login = account.deepCopy();
            login.remove("loginPwd");
            JsonObject shop = s.find("shops", "shopId", account.get("shopId").getAsInt());
            for (String field : new String[]{"shopName", "logo", "consumePattern"}) {
                login.add(field, shop.get(field));
            }
            return login;
        });
        // A shop sees every menu; an employee has the rights of its job marked (isJurd).
        s.route("shop/menu/list.do", r -> {
            JsonArray rights = null;
            if ("emp".equals(str(r, "userType"))) {
                JsonObject emp = s.find("employees", "empId", str(r, "empId"));
                rights = s.find("jobs", "jobId", emp.get("jobId").getAsInt()).getAsJsonArray("menuCodes");
            }
            JsonArray menus = new JsonArray();
            for (JsonElement e : s.table("menus")) {
                JsonObject menu = e.getAsJsonObject().deepCopy();
                menu.addProperty("isJurd", rights == null || rights.contains(menu.get("menuCode")));
                menus.add(menu);
            }
            return menus;
        });
    }
}
