// Stand-in backend: jobs, their menu rights (meuns: menu codes joined by commas) and employees.
// A new employee logs in with the shop's phone followed by the job number and the password 123456
// (kept in "accounts", which shop/login.do reads).
package laob.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static laob.server.StubServer.num;
import static laob.server.StubServer.same;
import static laob.server.StubServer.str;

class Staff {
    static void register(StubServer s) {
        // The shop's jobs by sortNo, each with its employees (emps).
        s.route("employee/job/list.do", r -> {
            List<JsonObject> jobs = new ArrayList<>();
            for (JsonElement e : s.table("jobs")) {
                if (same(e.getAsJsonObject(), "shopId", str(r, "shopId"))) {
                    JsonObject job = e.getAsJsonObject().deepCopy();
                    JsonArray emps = new JsonArray();
                    for (JsonElement x : s.table("employees")) {
                        if (same(x.getAsJsonObject(), "jobId", job.get("jobId").getAsInt())) {
                            JsonObject emp = x.getAsJsonObject().deepCopy();
                            emp.add("jobName", job.get("jobName"));
                            emps.add(emp);
                        }
                    }
                    job.add("emps", emps);
                    jobs.add(job);
                }
            }
            jobs.sort(Comparator.comparingInt(job -> job.get("sortNo").getAsInt()));
            JsonArray list = new JsonArray();
            jobs.forEach(list::add);
            return list;
        });
        s.route("employee/job/add.do", r -> {
            JsonObject job = new JsonObject();
            job.addProperty("jobId", s.nextId("jobs", "jobId"));
            job.addProperty("shopId", num(r, "shopId", 0));
            fillJob(job, r);
            s.table("jobs").add(job);
            return job;
        });
        s.route("employee/job/update.do", r -> {
            fillJob(s.get("jobs", "jobId", str(r, "jobId"), "岗位不存在"), r);
            return null;
        });
        s.route("employee/job/delete.do", r -> {
            JsonObject job = s.get("jobs", "jobId", str(r, "jobId"), "岗位不存在");
            if (s.find("employees", "jobId", job.get("jobId").getAsInt()) != null) {
                throw new StubServer.Fail("该岗位下还有员工，不能删除");
            }
            s.table("jobs").remove(job);
            return null;
        });
        s.route("employee/add.do", r -> {
            JsonObject emp = new JsonObject();
            emp.addProperty("empId", s.nextId("employees", "empId"));
            emp.addProperty("shopId", num(r, "shopId", 0));
            emp.addProperty("score", 0);
            fillEmployee(s, emp, r);
            s.table("employees").add(emp);
            JsonObject account = new JsonObject();
            account.add("loginAccount", emp.get("loginAccount"));
            account.addProperty("loginPwd", "123456");
            account.addProperty("userType", "emp");
            account.add("shopId", emp.get("shopId"));
            account.add("empId", emp.get("empId"));
            account.add("empName", emp.get("empName"));
            s.table("accounts").add(account);
            return emp;
        });
        s.route("employee/update.do", r -> {
            JsonObject emp = s.get("employees", "empId", str(r, "empId"), "员工不存在");
            fillEmployee(s, emp, r);
            JsonObject account = s.find("accounts", "empId", emp.get("empId").getAsInt());
            account.add("loginAccount", emp.get("loginAccount"));
            account.add("empName", emp.get("empName"));
            return null;
        });
        s.route("employee/delete.do", r -> {
            JsonObject emp = s.get("employees", "empId", str(r, "empId"), "员工不存在");
            s.table("employees").remove(emp);
            s.table("accounts").remove(s.find("accounts", "empId", emp.get("empId").getAsInt()));
            return null;
        });
    }

    private static void fillJob(JsonObject job, JsonObject r) {
        job.addProperty("jobName", str(r, "jobName"));
        job.addProperty("sortNo", num(r, "sortNo", 0));
        job.addProperty("meuns", str(r, "meuns"));
    }

    /** A job number new to the employee must be free in the shop; it makes the login account. */
    private static void fillEmployee(StubServer s, JsonObject emp, JsonObject r) {
        JsonObject job = s.get("jobs", "jobId", str(r, "jobId"), "岗位不存在");
        String number = str(r, "jobNumber");
        int shopId = emp.get("shopId").getAsInt();
        if (!same(emp, "jobNumber", number)) {
            for (JsonElement e : s.table("employees")) {
                if (same(e.getAsJsonObject(), "shopId", shopId) && same(e.getAsJsonObject(), "jobNumber", number)) {
                    throw new StubServer.Fail("工号已存在");
                }
            }
            emp.addProperty("loginAccount", s.find("shops", "shopId", shopId).get("mobilePhone").getAsString() + number);
        }
        emp.add("jobId", job.get("jobId"));
        emp.addProperty("empName", str(r, "empName"));
        emp.addProperty("tel", str(r, "tel"));
        emp.addProperty("jobNumber", number);
    }
}
