/*
 * Exercises the settings screen: two switches that write shop flags to the stub server, the list
 * of remembered accounts, the update check, the customer service dialog, and logging out.
 * logInOnScreen is used only where the remembered-accounts list must hold entries. dialogMessage
 * gives the text of a dialog that is still showing, or null, so a dismissed dialog is never taken
 * for the expected one.
 */
package com.alririx.laob.view.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alririx.laob.AppTest;
import com.alririx.laob.R;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.utils.XmlDb;
import com.alririx.laob.view.MainActivity;
import com.alririx.laob.view.login.LoginActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import ch.ielse.view.SwitchView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTest {

    /** Logs in through the login screen, which also remembers the account. */
    private void logInOnScreen(String account, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.user_name)).setText(account);
        ((EditText) login.findViewById(R.id.user_pass)).setText(password);
        ((CheckBox) login.findViewById(R.id.rbYHXY)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
    }

    /**
     * Returns null when no dialog has been shown yet or the latest is closed; otherwise it reads
     * the txt_msg view the dialogs here carry.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
    }

    @Test
    public void theSwitchesChangeWhatTheServerHolds() {
        logIn("13800000001", "123456");
        SettingActivity activity = open(SettingActivity.class, null);
        SwitchView order = activity.findViewById(R.id.order_swich);
        SwitchView fastPay = activity.findViewById(R.id.msg_swich);
        assertFalse(order.isOpened());
        order.performClick();
        // Each click sends one request followed by one toast, so counts 1, 2 and 3 mark each
        // answer in turn before the server is read.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // The stored flag runs opposite to the switch. Opening the order switch gives msgSwitch 0,
        // and closing it again gives 1. The fast-pay switch, opened once, reads back as
        // fastPayMsgSwitch 0 and shows opened on the reopened screen.
        assertEquals(0, server.find("shops", "shopId", 1).get("msgSwitch").getAsInt());
        fastPay.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        order.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(1, server.find("shops", "shopId", 1).get("msgSwitch").getAsInt());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        SettingActivity again = open(SettingActivity.class, null);
        assertFalse(((SwitchView) again.findViewById(R.id.order_swich)).isOpened());
        assertTrue(((SwitchView) again.findViewById(R.id.msg_swich)).isOpened());
        assertEquals(0, server.find("shops", "shopId", 1).get("fastPayMsgSwitch").getAsInt());
    }

    @Test
    public void anotherRememberedAccountReopensTheHomeForIt() {
        // Two on-screen logins leave two remembered accounts, with the employee account at
        // position 0 and the shop account current.
        logInOnScreen("1380000000102", "654321");
        logInOnScreen("13800000001", "123456");
        // start keeps the controller so that this same home activity can later be paused, stopped,
        // given the new intent and resumed; eight menus show it loaded for the shop.
        ActivityController<MainActivity> home = start(MainActivity.class, null);
        waitFor(() -> ((List<?>) XmlDb.getObject(home.get(), "app_menu")).size() == 8);

        SettingActivity activity = open(SettingActivity.class, null);
        RecyclerView accounts = activity.findViewById(R.id.recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, accounts.getAdapter().getItemCount());
        // Clicking a remembered account must switch login_bean to it, finish settings and start
        // MainActivity.
        accounts.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1380000000102", ((LoginBean) XmlDb.getObject(activity, "login_bean")).loginAccount);

        // The intent is delivered to the running home rather than a new one, which checks that the
        // home reloads for the new account: the drawer shows the employee account and the menus
        // drop from eight.
        home.pause().stop().newIntent(next).restart().resume();
        TextView account = home.get().findViewById(R.id.drawer_layout).findViewById(R.id.login_account);
        assertEquals("1380000000102", account.getText().toString());
        // the employee's job has three of the menus
        waitFor(() -> ((List<?>) XmlDb.getObject(home.get(), "app_menu")).size() == 3);
    }

    @Test
    public void updateCheckAndCustomerService() {
        logIn("13800000001", "123456");
        SettingActivity activity = open(SettingActivity.class, null);
        activity.findViewById(R.id.version_layout).performClick();
        // With no newer version present, idling lets the check finish and show the up-to-date
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());

        // Setting this system property makes the check find a newer build; it is cleared in
        // finally so that no later test sees it.
        System.setProperty("pgyer.version", "250");
        try {
            activity.findViewById(R.id.version_layout).performClick();
            // Idling 200 ms lets delayed work post the download dialog before its message is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        } finally {
            System.clearProperty("pgyer.version");
        }
        assertEquals("检查到有新版本，是否下载?", dialogMessage());

        activity.findViewById(R.id.kefu_layout).performClick();
        assertEquals("请关注微信公众号\"示例服务\"", dialogMessage());
    }

    @Test
    public void logOutClosesTheScreensAndOpensTheLogin() {
        logIn("13800000001", "123456");
        MainActivity home = open(MainActivity.class, null);
        SettingActivity activity = open(SettingActivity.class, null);
        activity.findViewById(R.id.login_out).performClick();
        assertEquals("确定要退出当前账号吗?", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> home.isFinishing() && activity.isFinishing());
        // Reading with a default of true and getting false shows logging out wrote the flag,
        // rather than only removing it.
        assertFalse(XmlDb.getBoolean(activity, "login_status", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
