/*
 * Robolectric tests that drive the staff screens the way a user would. They cover the job list and
 * one job's employee list (both StaffManagerActivity), adding and editing jobs in AddJobActivity
 * with rights picked in MenuPowerActivity, the employee add and edit dialogs, deletions and
 * refusals, and the drawer an employee sees after logging in. Each click that starts an activity
 * is followed by reading the started intent from its Robolectric shadow and opening it by hand,
 * and a picked result goes back through receiveResult. Lists and saves complete after the action
 * that starts them, so every check that depends on them waits with waitFor. Tests that pick rights
 * call shopHome first, because MenuPowerActivity offers the menus MainActivity saved.
 */
package com.alririx.laob.staff;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alririx.laob.AppTest;
import com.alririx.laob.R;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.view.MainActivity;
import com.alririx.laob.view.staff.AddJobActivity;
import com.alririx.laob.view.staff.EmployeeListActivity;
import com.alririx.laob.view.staff.MenuPowerActivity;
import com.alririx.laob.view.staff.StaffManagerActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StaffTest extends AppTest {

    /** The row at an adapter position, laid out tall enough to hold every row. */
    private static View row(Activity activity, int position) {
        // Looks up the activity's recyclerview and hands off to the RecyclerView overload, so
        // position is an adapter position rather than a child index.
        return row((RecyclerView) activity.findViewById(R.id.recyclerview), position);
    }

    private static String text(Activity activity, int position, int id) {
        // The id must name a TextView (or subclass) inside that row's layout, otherwise the cast
        // fails.
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }

    private static int count(Activity activity) {
        // Counts adapter items rather than laid-out children, so it reflects loaded data even when
        // rows are off screen.
        return ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    /** The shop's home, which saves the menus (app_menu) that MenuPowerActivity offers. */
    private MainActivity shopHome() {
        logIn("13800000001", "123456");
        MainActivity main = open(MainActivity.class, null);
        // all eight menus, settings and the agreement below the header
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recyclerview_menu)).getAdapter().getItemCount() == 11);
        // Returning only after the wait lets callers open MenuPowerActivity straight away with the
        // full menu set (1 header + 8 menus + 2 = 11 items).
        return main;
    }

    private StaffManagerActivity jobs() {
        StaffManagerActivity jobs = open(StaffManagerActivity.class, null);
        // Both jobs must be loaded so that callers can click row(jobs, 0) and row(jobs, 1)
        // immediately.
        waitFor(() -> count(jobs) == 2);
        return jobs;
    }

    /** The employees of the first job (服务员), opened from the job list. */
    private StaffManagerActivity waiters() {
        logIn("13800000001", "123456");
        StaffManagerActivity jobs = jobs();
        // A plain click on a job row starts another StaffManagerActivity listing that job's
        // employees, while the long clicks used elsewhere open AddJobActivity for editing.
        row(jobs, 0).performClick();
        return open(StaffManagerActivity.class, shadowOf(jobs).getNextStartedActivity());
    }

    /** Picks rights in MenuPowerActivity from the job screen: the rows given are switched over. */
    private void pickRights(AddJobActivity job, int... flip) {
        job.findViewById(R.id.power_layout).performClick();
        // The request intent is kept so the same one can be handed back with the result below.
        Intent pick = shadowOf(job).getNextStartedActivityForResult().intent;
        MenuPowerActivity power = open(MenuPowerActivity.class, pick);
        for (int position : flip) {
            // Each listed position toggles its switch, so an already-on row turns off: (4, 2)
            // applied to SY,YYCX,TS gives SY,YYCX,CPGL.
            row(power, position).findViewById(R.id.swich).performClick();
        }
        // tv_right_title confirms the choice and sets MenuPowerActivity's result intent.
        power.findViewById(R.id.tv_right_title).performClick();
        // Delivering that result to AddJobActivity as RESULT_OK is what fills its power field.
        shadowOf(job).receiveResult(pick, Activity.RESULT_OK, shadowOf(power).getResultIntent());
    }

    private DialogFragment employeeDialog(StaffManagerActivity screen, String tag, String name, String mobile, String no) {
        // The dialog is shown by tag after the triggering click, so its view can only be read once
        // it exists.
        waitFor(() -> screen.getFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.name)).setText(name);
        ((EditText) view.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) view.findViewById(R.id.employee_no)).setText(no);
        // The dialog is returned so that callers can check whether it stayed open after a refusal.
        view.findViewById(R.id.ok_btn).performClick();
        return dialog;
    }

    @Test
    public void jobListShowsJobsAndAJobsEmployees() {
        logIn("13800000001", "123456");
        StaffManagerActivity jobs = jobs();
        assertEquals("服务员", text(jobs, 0, R.id.job));
        // count holds the number of employees per job: two under 服务员 and none under 收银员.
        assertEquals("2", text(jobs, 0, R.id.count));
        assertEquals("收银员", text(jobs, 1, R.id.job));
        assertEquals("0", text(jobs, 1, R.id.count));

        row(jobs, 0).performClick();
        StaffManagerActivity waiters = open(StaffManagerActivity.class, shadowOf(jobs).getNextStartedActivity());
        assertEquals(2, count(waiters));
        assertEquals("王小明", text(waiters, 0, R.id.name));
        assertEquals("李小红", text(waiters, 1, R.id.name));
    }

    @Test
    public void addJobWithRightsChosenInMenuPower() {
        shopHome();
        StaffManagerActivity jobs = jobs();
        AddJobActivity add = open(AddJobActivity.class, null);
        ((EditText) add.findViewById(R.id.job_name)).setText("厨师");
        ((EditText) add.findViewById(R.id.sort_type)).setText("3");
        // the menus run SY, YYCX, CPGL, ZYXX, TS, SJGL, LS, EWM
        pickRights(add, 2, 3);
        // Flipping rows 2 and 3 of an all-off set yields these two codes, joined in menu order.
        assertEquals("CPGL,ZYXX", ((TextView) add.findViewById(R.id.power)).getText().toString());
        add.findViewById(R.id.ok_btn).performClick();
        // A successful save finishes AddJobActivity, and the jobs list behind it is expected to
        // reload to three rows.
        waitFor(add::isFinishing);

        JsonObject job = server.find("jobs", "jobName", "厨师");
        // The server stores the rights under the key meuns as the same comma-joined codes that the
        // power field shows.
        assertEquals("CPGL,ZYXX", job.get("meuns").getAsString());
        assertEquals(3, job.get("sortNo").getAsInt());
        waitFor(() -> count(jobs) == 3);
        assertEquals("厨师", text(jobs, 2, R.id.job));
    }

    @Test
    public void reopenedJobShowsItsSavedRightsAndSavesAnEdit() {
        shopHome();
        StaffManagerActivity jobs = jobs();
        // A long click on a job row opens AddJobActivity prefilled with that job.
        row(jobs, 0).performLongClick();
        AddJobActivity edit = open(AddJobActivity.class, shadowOf(jobs).getNextStartedActivity());
        assertEquals("服务员", ((EditText) edit.findViewById(R.id.job_name)).getText().toString());
        assertEquals("SY,YYCX,TS", ((TextView) edit.findViewById(R.id.power)).getText().toString());

        edit.findViewById(R.id.power_layout).performClick();
        MenuPowerActivity shown = open(MenuPowerActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent);
        StringBuilder set = new StringBuilder();
        // Reads all eight switches in menu order into a bit string, so 11001000 means rows 0, 1
        // and 4 (SY, YYCX, TS) are on, matching the saved rights.
        for (int i = 0; i < 8; i++) {
            set.append(((Switch) row(shown, i).findViewById(R.id.swich)).isChecked() ? 1 : 0);
        }
        assertEquals("11001000", set.toString());
        // switches TS off and CPGL on
        pickRights(edit, 4, 2);
        assertEquals("SY,YYCX,CPGL", ((TextView) edit.findViewById(R.id.power)).getText().toString());
        edit.findViewById(R.id.ok_btn).performClick();
        // The edit is confirmed by its 修改成功 toast, so the test waits on that toast.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // jobId 1 is the first row, 服务员.
        assertEquals("SY,YYCX,CPGL", server.find("jobs", "jobId", 1).get("meuns").getAsString());
    }

    @Test
    public void switchesKeepTheirItemsWhileTheListScrolls() {
        shopHome();
        StaffManagerActivity jobs = jobs();
        row(jobs, 0).performLongClick();
        AddJobActivity edit = open(AddJobActivity.class, shadowOf(jobs).getNextStartedActivity());
        edit.findViewById(R.id.power_layout).performClick();
        MenuPowerActivity power = open(MenuPowerActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent);
        // switches TS off, then scrolls a window of two rows to the end and back, so rows are reused
        row(power, 4).findViewById(R.id.swich).performClick();
        RecyclerView list = power.findViewById(R.id.recyclerview);
        // The list is squeezed to two rows high, so scrolling 8 × height (16 row heights) with
        // only eight rows surely reaches the end, and the same distance back returns to the top,
        // forcing row 0's view to be rebound.
        int height = 2 * list.getChildAt(0).getHeight();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, height);
        list.scrollBy(0, 8 * height);
        list.scrollBy(0, -8 * height);
        // Row 0 is SY, which must still be on after TS was switched off; a switch bound to the
        // wrong item after reuse would show here.
        assertTrue(((Switch) list.getChildAt(0).findViewById(R.id.swich)).isChecked());
        power.findViewById(R.id.tv_right_title).performClick();
        // The menus extra lacks TS, so the change made before scrolling survived the row reuse.
        assertEquals("SY,YYCX", shadowOf(power).getResultIntent().getStringExtra("menus"));
    }

    @Test
    public void deleteAJobWithoutEmployees() {
        logIn("13800000001", "123456");
        StaffManagerActivity jobs = jobs();
        // Row 1 is 收银员, which has no employees, so the delete button is offered.
        row(jobs, 1).performLongClick();
        AddJobActivity edit = open(AddJobActivity.class, shadowOf(jobs).getNextStartedActivity());
        assertTrue(edit.findViewById(R.id.delete_btn).isShown());
        edit.findViewById(R.id.delete_btn).performClick();
        waitFor(edit::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // jobId 2 is gone, and the list is expected to reload to the single remaining job.
        assertNull(server.find("jobs", "jobId", 2));
        waitFor(() -> count(jobs) == 1);
    }

    /** The entries of the employee's drawer, logged in anew. */
    private List<String> employeeDrawer() {
        // This is an employee of the 服务员 job, so the drawer reflects that job's rights; this call
        // replaces whatever login came before.
        logIn("1380000000102", "654321");
        RecyclerView menu = open(MainActivity.class, null).findViewById(R.id.recyclerview_menu);
        waitFor(() -> menu.getAdapter().getItemCount() > 1);
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip the header row, which leaves only the titles in drawer order.
        for (int i = 1; i < menu.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(menu, i).findViewById(R.id.menu_title)).getText().toString());
        }
        return names;
    }

    @Test
    public void anEmployeesDrawerHoldsTheMenusItsJobGrants() {
        // Before the edit, the drawer holds the job's three menus followed by settings and the
        // privacy agreement.
        assertEquals("[首页, 营业查询, 投诉, 设置, 隐私协议]", employeeDrawer().toString());
        shopHome();
        StaffManagerActivity jobs = jobs();
        row(jobs, 0).performLongClick();
        AddJobActivity edit = open(AddJobActivity.class, shadowOf(jobs).getNextStartedActivity());
        // Flipping row 2 adds CPGL to the 服务员 job's rights.
        pickRights(edit, 2);
        edit.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The newly granted menu appears in menu order, between the ones already granted.
        assertEquals("[首页, 营业查询, 产品管理, 投诉, 设置, 隐私协议]", employeeDrawer().toString());
    }

    @Test
    public void addAnEmployeeWhoCanThenLogIn() {
        StaffManagerActivity waiters = waiters();
        // image_right opens the ADD_EMPLOYEE dialog for the job this list belongs to.
        waiters.findViewById(R.id.image_right).performClick();
        DialogFragment dialog = employeeDialog(waiters, "ADD_EMPLOYEE", "赵六", "13700000007", "07");
        // The dialog title is the job name followed by 新增员工.
        assertEquals("服务员新增员工", ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());
        waitFor(() -> count(waiters) == 3);
        assertEquals("赵六", text(waiters, 2, R.id.name));

        JsonObject emp = server.find("employees", "empName", "赵六");
        // The login account is the shop's account with the employee number 07 appended.
        assertEquals("1380000000107", emp.get("loginAccount").getAsString());
        assertEquals(1, emp.get("jobId").getAsInt());
        assertEquals("13700000007", emp.get("tel").getAsString());
        // The new account can log in with password 123456 as an emp user, whose empId matches the
        // stored row.
        LoginBean login = logIn("1380000000107", "123456");
        assertEquals("emp", login.userType);
        assertEquals(emp.get("empId").getAsInt(), (int) login.empId);
    }

    @Test
    public void editAnEmployee() {
        StaffManagerActivity waiters = waiters();
        // Clicking an employee row opens EDIT_EMPLOYEE prefilled with that employee, here the
        // second waiter with empId 12.
        row(waiters, 1).performClick();
        waitFor(() -> waiters.getFragmentManager().findFragmentByTag("EDIT_EMPLOYEE") != null);
        View view = waiters.getFragmentManager().findFragmentByTag("EDIT_EMPLOYEE").getView();
        assertEquals("编辑李小红", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("13900000003", ((EditText) view.findViewById(R.id.mobile)).getText().toString());
        assertEquals("03", ((EditText) view.findViewById(R.id.employee_no)).getText().toString());
        // Changing the number from 03 to 05 also renames the login account: the account ending 03
        // is removed, and the one ending 05 carries the new name.
        employeeDialog(waiters, "EDIT_EMPLOYEE", "李红", "13900000003", "05");
        // After a successful edit, the employee list activity finishes.
        waitFor(waiters::isFinishing);

        JsonObject emp = server.find("employees", "empId", 12);
        assertEquals("李红", emp.get("empName").getAsString());
        assertEquals("1380000000105", emp.get("loginAccount").getAsString());
        assertEquals("李红", server.find("accounts", "loginAccount", "1380000000105").get("empName").getAsString());
        assertNull(server.find("accounts", "loginAccount", "1380000000103"));
    }

    @Test
    public void deleteAnEmployee() {
        StaffManagerActivity waiters = waiters();
        // A long click on an employee asks for confirmation in a plain Dialog, and btn_pos
        // confirms it.
        row(waiters, 1).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_pos).performClick();
        waitFor(waiters::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("employees", "empId", 12));
        // The employee's login account is removed along with the employee.
        assertNull(server.find("accounts", "empId", 12));
    }

    @Test
    public void rosterFromTheMenuListsEveryEmployee() {
        MainActivity main = shopHome();
        RecyclerView menu = main.findViewById(R.id.recyclerview_menu);
        // the header, then SY, YYCX, CPGL, ZYXX
        row(menu, 4).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The click is expected to start EmployeeListActivity; the check uses the component's
        // class name.
        assertEquals(EmployeeListActivity.class.getName(), next.getComponent().getClassName());

        EmployeeListActivity roster = open(EmployeeListActivity.class, next);
        // The roster lists the shop's employees with job, number, score and mobile; position 2 is
        // the second waiter.
        waitFor(() -> count(roster) == 3);
        assertEquals("服务员", text(roster, 2, R.id.job));
        assertEquals("03", text(roster, 2, R.id.no));
        assertEquals("李小红", text(roster, 2, R.id.name));
        assertEquals("5", text(roster, 2, R.id.score));
        assertEquals("13900000003", text(roster, 2, R.id.mobile));
    }

    @Test
    public void refusalsShowTheReasonAndChangeNothing() {
        StaffManagerActivity waiters = waiters();
        waiters.findViewById(R.id.image_right).performClick();
        // Employee number 03 already belongs to the second waiter, so the add is refused with
        // 工号已存在.
        DialogFragment dialog = employeeDialog(waiters, "ADD_EMPLOYEE", "钱七", "13700000008", "03");
        waitFor(() -> "工号已存在".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog stays added after a refusal, so the entries can be corrected without
        // reopening it.
        assertTrue(dialog.isAdded());
        assertNull(server.find("employees", "empName", "钱七"));

        StaffManagerActivity jobs = jobs();
        row(jobs, 0).performLongClick();
        AddJobActivity edit = open(AddJobActivity.class, shadowOf(jobs).getNextStartedActivity());
        // 服务员 still has employees, so the delete is refused with a toast and jobId 1 stays on the
        // server.
        edit.findViewById(R.id.delete_btn).performClick();
        waitFor(() -> "该岗位下还有员工，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.find("jobs", "jobId", 1));
    }
}
