// Stand-in backend: log-in and the side menu.
package laob.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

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
            List<String> rights = null;
            if ("emp".equals(str(r, "userType"))) {
                JsonObject emp = s.find("employees", "empId", str(r, "empId"));
                rights = Arrays.asList(s.find("jobs", "jobId", emp.get("jobId").getAsInt()).get("meuns").getAsString().split(","));
            }
            JsonArray menus = new JsonArray();
            for (JsonElement e : s.table("menus")) {
                JsonObject menu = e.getAsJsonObject().deepCopy();
                menu.addProperty("isJurd", rights == null || rights.contains(menu.get("menuCode").getAsString()));
                menus.add(menu);
            }
            return menus;
        });
    }
}
