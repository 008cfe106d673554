/*
 * Drives the login screen through its two fields, the agreement checkbox and the button, then
 * checks the outcome: the toast text, whether another activity was started, and what was saved
 * under "login_bean". The success case follows the started intent into MainActivity. There it
 * checks the shop name, the order groups and the menu counts the screen shows.
 */
package com.alririx.laob.view.login;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alririx.laob.AppTest;
import com.alririx.laob.R;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.utils.XmlDb;
import com.alririx.laob.view.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * Opens a fresh login screen on every call, so text typed earlier never carries over; the
     * click is made before returning, leaving callers to read the toast or started intent.
     */
    private LoginActivity fill(String account, String password, boolean agreed) {
        LoginActivity activity = open(LoginActivity.class, null);
        ((EditText) activity.findViewById(R.id.user_name)).setText(account);
        ((EditText) activity.findViewById(R.id.user_pass)).setText(password);
        ((CheckBox) activity.findViewById(R.id.rbYHXY)).setChecked(agreed);
        ((Button) activity.findViewById(R.id.login_btn)).performClick();
        return activity;
    }

    @Test
    public void launcherOpensTheLoginScreen() {
        // Resolves the launcher intent only within the app's package, so found.get(0) is the
        // activity the manifest marks as the entry point.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.alririx.laob");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(LoginActivity.class.getName(), found.get(0).activityInfo.name);
        LoginActivity activity = open(LoginActivity.class, null);
        assertTrue(activity.findViewById(R.id.login_btn).isShown());
    }

    @Test
    public void emptyFieldsAndUntickedAgreementAreRefused() {
        // A password of two spaces must be refused like an empty one, so the check is expected to
        // trim before testing.
        LoginActivity activity = fill("13800000001", "  ", true);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        fill("13800000001", "123456", false);
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity activity = fill("13800000001", "000000", true);
        // The error text comes back in the server's answer, so the toast is waited for; after it,
        // nothing may be started and no login saved.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(XmlDb.getObject(activity, "login_bean"));
    }

    @Test
    public void rightPasswordOpensTheShopsHome() {
        LoginActivity activity = fill("13800000001", "123456", true);
        // The login screen finishes only after a successful answer, so isFinishing marks the point
        // where the next intent and the saved bean can be read.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        LoginBean saved = (LoginBean) XmlDb.getObject(activity, "login_bean");
        assertEquals("老街小馆", saved.shopName);

        MainActivity main = open(MainActivity.class, next);
        ExpandableListView orders = main.findViewById(R.id.list_view);
        // Waiting for three order groups makes sure the home data has loaded before the shop name
        // and menu are checked.
        waitFor(() -> orders.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("老街小馆", ((TextView) main.findViewById(R.id.shop_name)).getText().toString());
        RecyclerView menu = main.findViewById(R.id.recyclerview_menu);
        // the header, the server's eight entries, then SZ and YSXY added by the app
        assertEquals(11, menu.getAdapter().getItemCount());
        // The stored "app_menu" list holds only the server's 8 entries, while the adapter's 11
        // also counts rows the screen adds itself.
        assertEquals(8, ((List<?>) XmlDb.getObject(main, "app_menu")).size());
    }
}
