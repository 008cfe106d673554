// Stand-in backend: log-in, the side menu, passwords, the push switches and employees' reward accounts.
package laob.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static laob.server.StubServer.same;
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
        // A shop sees every menu; an employee only the menus its job grants, each marked (isJurd).
        // The complaints entry (TS) counts the shop's complaints not handled yet.
        s.route("shop/menu/list.do", r -> {
            int unhandled = 0;
            for (JsonElement e : s.table("complaints")) {
                if (same(e.getAsJsonObject(), "shopId", str(r, "shopId")) && same(e.getAsJsonObject(), "state", "未处理")) {
                    unhandled++;
                }
            }
            List<String> rights = null;
            if ("emp".equals(str(r, "userType"))) {
                JsonObject emp = s.find("employees", "empId", str(r, "empId"));
                rights = Arrays.asList(s.find("jobs", "jobId", emp.get("jobId").getAsInt()).get("meuns").getAsString().split(","));
            }
            JsonArray menus = new JsonArray();
            for (JsonElement e : s.table("menus")) {
                JsonObject menu = e.getAsJsonObject().deepCopy();
                if (rights != null && !rights.contains(menu.get("menuCode").getAsString())) {
                    continue;
                }
                menu.addProperty("isJurd", true);
                menu.addProperty("complaintNum", "TS".equals(menu.get("menuCode").getAsString()) ? unhandled : 0);
                menus.add(menu);
            }
            return menus;
        });
        // The code must be the last type-4 code sent to the phone the account is bound to.
        s.route("shop/resetLoginPwd.do", r -> {
            JsonObject account = s.find("accounts", "loginAccount", str(r, "loginAccount"));
            if (account == null) {
                throw new StubServer.Fail("账号不存在");
            }
            s.checkSmsCode(boundPhone(s, account), "4", str(r, "smsCode"));
            account.addProperty("loginPwd", str(r, "loginPwd"));
            return "密码设置成功";
        });
        // The app sends only the shop: it is the shop's own account whose password changes.
        s.route("shop/updateLoginPwd.do", r -> {
            JsonObject account = null;
            for (JsonElement e : s.table("accounts")) {
                if (same(e.getAsJsonObject(), "shopId", str(r, "shopId")) && same(e.getAsJsonObject(), "userType", "shop")) {
                    account = e.getAsJsonObject();
                }
            }
            if (account == null || !same(account, "loginPwd", str(r, "oldLoginPwd"))) {
                throw new StubServer.Fail("旧密码错误");
            }
            account.addProperty("loginPwd", str(r, "loginPwd"));
            return "修改成功";
        });
        // The shop keeps each switch as sent (0 on, 1 off).
        for (String field : new String[]{"msgSwitch", "fastPayMsgSwitch"}) {
            s.route(field.equals("msgSwitch") ? "shop/orderMsgOpt.do" : "shop/fastPayMsgOpt.do", r -> {
                JsonObject shop = s.find("shops", "shopId", str(r, "shopId"));
                if (shop == null) {
                    throw new StubServer.Fail("商户不存在");
                }
                shop.add(field, r.get(field));
                return "操作成功";
            });
        }
        // An employee's reward account, with its pictures, or null when it has none.
        s.route("rewardaccount/get.do", r -> {
            JsonObject bind = s.find("rewardAccounts", "empAccount", str(r, "empAccount"));
            return bind == null ? null : rewardAccount(s, bind);
        });
        s.route("rewardaccount/bind.do", r -> {
            checkEmployee(s, r);
            if (s.find("rewardAccounts", "empAccount", str(r, "empAccount")) != null) {
                throw new StubServer.Fail("该员工已绑定奖励账号");
            }
            JsonObject bind = new JsonObject();
            bind.addProperty("bindId", s.nextId("rewardAccounts", "bindId"));
            bind.addProperty("shopId", str(r, "shopId"));
            bind.addProperty("empAccount", str(r, "empAccount"));
            saveRewardAccount(s, bind, r);
            s.table("rewardAccounts").add(bind);
            return "绑定成功";
        });
        // Pictures sent with an update are added; old ones go through img/delete.do.
        s.route("rewardaccount/update.do", r -> {
            JsonObject bind = s.find("rewardAccounts", "bindId", str(r, "bindId"));
            if (bind == null) {
                throw new StubServer.Fail("绑定信息不存在");
            }
            checkEmployee(s, r);
            if (!same(bind, "empAccount", str(r, "empAccount"))) {
                throw new StubServer.Fail("员工号或密码错误");
            }
            saveRewardAccount(s, bind, r);
            return rewardAccount(s, bind);
        });
    }

    private static String boundPhone(StubServer s, JsonObject account) {
        if (same(account, "userType", "shop")) {
            return str(s.find("shops", "shopId", account.get("shopId").getAsInt()), "mobilePhone");
        }
        JsonObject emp = s.find("employees", "empId", str(account, "empId"));
        return emp == null ? null : str(emp, "tel");
    }

    /** Only an employee's own account and password may bind a reward account. */
    private static void checkEmployee(StubServer s, JsonObject r) {
        JsonObject account = s.find("accounts", "loginAccount", str(r, "empAccount"));
        if (account == null || !same(account, "loginPwd", str(r, "empPwd"))) {
            throw new StubServer.Fail("员工号或密码错误");
        }
        if (!same(account, "userType", "emp")) {
            throw new StubServer.Fail("只有员工才能绑定奖励账号");
        }
    }

    private static void saveRewardAccount(StubServer s, JsonObject bind, JsonObject r) {
        for (String field : new String[]{"userLoginAccount", "signature", "synopsis"}) {
            bind.add(field, r.get(field));
        }
        if (r.has("images")) {
            for (JsonElement e : r.getAsJsonArray("images")) {
                Common.saveImage(s, "rewardaccount", str(bind, "bindId"), str(e.getAsJsonObject(), "img"));
            }
        }
    }

    private static JsonObject rewardAccount(StubServer s, JsonObject bind) {
        JsonObject answer = bind.deepCopy();
        answer.add("images", Common.images(s, "rewardaccount", str(bind, "bindId")));
        return answer;
    }
}
