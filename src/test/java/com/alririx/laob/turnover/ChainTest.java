/*
 * Robolectric tests for ChainActivity, which lists the turnover and balance of every shop in a
 * chain, and for linking and unlinking a chain account in ShopManagerActivity's
 * ChainSettingDialog. expected recomputes each row from the server's tables with TurnoverTest's
 * helpers, and assertShown waits until the list matches, so the checks hold on whatever day they
 * run. choose drives the date dialog that each tab opens by dragging its picker, and it records
 * the offered periods in a field that the test reads afterwards. The length of the period string
 * selects the granularity: a day, a month or a year.
 */
package com.alririx.laob.turnover;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alririx.laob.AppTest;
import com.alririx.laob.R;
import com.alririx.laob.view.chain.ChainActivity;
import com.alririx.laob.view.chain.dialog.ChooseDateDialog;
import com.alririx.laob.view.shop.ShopManagerActivity;
import com.alririx.laob.view.shop.dialog.ChainSettingDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.alririx.laob.turnover.TurnoverTest.money;
import static com.alririx.laob.turnover.TurnoverTest.rows;
import static com.alririx.laob.turnover.TurnoverTest.turnover;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ChainTest extends AppTest {

    /** What the chain list must show for the period: each shop's turnover in it and its balance. */
    private List<String> expected(String period, int... shopIds) {
        // Rows come out in the order of shopIds, which is the order the list must show them.
        List<String> rows = new ArrayList<>();
        for (int shopId : shopIds) {
            JsonObject shop = server.find("shops", "shopId", shopId);
            // period.length() tells the turnover helper the granularity (10 for yyyy-MM-dd, 7 for
            // yyyy-MM), and the result is looked up under the same period string; the balance is
            // the shop's money printed as a double.
            rows.add(shop.get("shopName").getAsString() + "|￥：" + money(turnover(server, shopId, period, period.length()).get(period))
                    + "|余额￥：" + shop.get("money").getAsDouble());
        }
        return rows;
    }

    /**
     * Each choose call sets this to the periods the latest dialog offered, so read it after choose
     * and before the next call overwrites it.
     */
    private List<String> values;

    /** Picks a tab, drags the date picker up by `rows` rows and confirms; gives the value sent. */
    @SuppressWarnings("unchecked")
    private String choose(ChainActivity activity, int tab, int rows) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        FragmentManager fm = activity.getSupportFragmentManager();
        waitFor(() -> fm.findFragmentByTag("ChooseDateDialog") != null);
        // Selecting a tab shows ChooseDateDialog by tag, and its offered periods arrive as the
        // serializable argument values, newest first.
        ChooseDateDialog dialog = (ChooseDateDialog) fm.findFragmentByTag("ChooseDateDialog");
        values = (List<String>) dialog.getArguments().getSerializable("values");
        View picker = dialog.getDialog().findViewById(R.id.picker_view);
        long t = SystemClock.uptimeMillis();
        // The picker is taken to show five rows, so one row is a fifth of its height.
        float row = picker.getHeight() / 5f;
        // A drag from y 0 up to -row × rows moves the picker that many entries down the values
        // list.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, -row * rows, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, -row * rows, 0));
        // ok_tbn confirms whatever entry the drag stopped on.
        dialog.getDialog().findViewById(R.id.ok_tbn).performClick();
        // The picker can't go past the last entry, so the index is clamped: on the 2nd of a month
        // the day list is [today, the 1st], and rows = 2 gives the 1st.
        return values.get(Math.min(rows, values.size() - 1));
    }

    private void assertShown(RecyclerView list, List<String> expected) {
        // The assertion waits instead of checking once, because the list reloads after a period is
        // chosen.
        waitFor(() -> expected.equals(rows(list, R.id.title, R.id.money, R.id.wallet)));
    }

    @Test
    public void chainShopsShowTheirTurnoverForTodayADayAMonthAndAYear() {
        logIn("13800000001", "123456");
        ChainActivity activity = open(ChainActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        Date now = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
        // shop 1 is linked to shop 2's account, as is shop 3: the chain is the three of them
        assertShown(list, expected(today, 1, 2, 3));
        // The first row is shop 1, with today's turnover and its balance.
        assertEquals("老街小馆|￥：537.6|余额￥：1280.5", rows(list, R.id.title, R.id.money, R.id.wallet).get(0));

        // the day list runs from today back to the 1st; two rows down is two days ago (this month)
        String day = choose(activity, 1, 2);
        // Day tab: values starts at today.
        assertEquals(today, values.get(0));
        assertEquals(new SimpleDateFormat("yyyy-MM-01").format(now), values.get(values.size() - 1));
        assertShown(list, expected(day, 1, 2, 3));

        // Month tab at offset 0 is the current month.
        String month = choose(activity, 2, 0);
        assertEquals(new SimpleDateFormat("yyyy-MM").format(now), month);
        assertShown(list, expected(month, 1, 2, 3));
        // every month of this year, January too
        assertEquals(Integer.parseInt(new SimpleDateFormat("MM").format(now)), values.size());
        assertEquals(new SimpleDateFormat("yyyy-01").format(now), values.get(values.size() - 1));

        // Year tab at offset 0; tab 0 then has to bring back today's figures.
        String year = choose(activity, 3, 0);
        assertShown(list, expected(year, 1, 2, 3));
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).select();
        assertShown(list, expected(today, 1, 2, 3));
    }

    @Test
    public void aPickedDateKeepsEachPartItCarriesAndTodayResetsAll() {
        logIn("13800000001", "123456");
        ChainActivity activity = open(ChainActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // last year first, so a part left over from it would ask for the wrong period
        assertShown(list, expected(choose(activity, 3, 1), 1, 2, 3));
        assertShown(list, expected(choose(activity, 2, 0), 1, 2, 3));
        assertShown(list, expected(choose(activity, 1, 2), 1, 2, 3));
        // Year again, this time after a day pick, so a leftover day or month part would ask for
        // the wrong period.
        assertShown(list, expected(choose(activity, 3, 1), 1, 2, 3));
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // Tab 0 must reset every picked part back to today.
        assertShown(list, expected(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 1, 2, 3));
    }

    private ChainSettingDialog openChainSetting(ShopManagerActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        activity.findViewById(R.id.chain_setting_layout).performClick();
        // The view must exist as well as the fragment, because callers read its fields right away.
        waitFor(() -> fm.findFragmentByTag("ChainSettingDialog") != null && fm.findFragmentByTag("ChainSettingDialog").getView() != null);
        return (ChainSettingDialog) fm.findFragmentByTag("ChainSettingDialog");
    }

    private static void link(ChainSettingDialog dialog, String account, String password) {
        ((EditText) dialog.getView().findViewById(R.id.account_no)).setText(account);
        ((EditText) dialog.getView().findViewById(R.id.user_pass)).setText(password);
        // ok_btn submits the pair, and the outcome is reported by toast.
        dialog.getView().findViewById(R.id.ok_btn).performClick();
    }

    @Test
    public void aChainAccountIsUnlinkedAndAnotherLinked() {
        logIn("13800000001", "123456");
        ShopManagerActivity activity = open(ShopManagerActivity.class, null);
        ChainSettingDialog dialog = openChainSetting(activity);
        // Shop 1 starts linked to another account, which is shown prefilled.
        assertEquals("13800000003", ((EditText) dialog.getView().findViewById(R.id.account_no)).getText().toString());
        // delete_btn unlinks the account, removing shop 1's row from chains.
        dialog.getView().findViewById(R.id.delete_btn).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.find("chains", "shopId", 1));

        // The old dialog has to be gone first, otherwise findFragmentByTag would return it instead
        // of a fresh one.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ChainSettingDialog") == null);
        dialog = openChainSetting(activity);
        // With no link, the delete button is hidden and the account field is empty.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.delete_btn).getVisibility());
        assertEquals("", ((EditText) dialog.getView().findViewById(R.id.account_no)).getText().toString());
        link(dialog, "13800000004", "444444");
        waitFor(() -> "关联成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000004", server.find("chains", "shopId", 1).get("chainShopAccount").getAsString());

        // the chain is now shop 3 (whose account it is) and this shop
        ChainActivity chain = open(ChainActivity.class, null);
        // ChainActivity is expected to list only shops 1 and 3 now.
        assertShown(chain.findViewById(R.id.recyclerview), expected(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 1, 3));
    }

    @Test
    public void linkingAWrongPasswordOrTheShopsOwnAccountIsRefused() {
        logIn("13800000001", "123456");
        ShopManagerActivity activity = open(ShopManagerActivity.class, null);
        ChainSettingDialog dialog = openChainSetting(activity);
        // A wrong password and then the shop's own account are each refused with their own toast.
        link(dialog, "13800000004", "000000");
        waitFor(() -> "连锁店账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        link(dialog, "13800000001", "123456");
        waitFor(() -> "不能关联本店账号".equals(ShadowToast.getTextOfLatestToast()));
        // After both refusals the stored link is still the original account.
        assertEquals("13800000003", server.find("chains", "shopId", 1).get("chainShopAccount").getAsString());
    }
}
