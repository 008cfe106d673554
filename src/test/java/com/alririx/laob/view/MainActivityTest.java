/*
 * Exercises the main order screen, an expandable list of orders, against the stub server while
 * logged in as the shop or as one of its employees. Helpers open the screen, find a row by group
 * and child, read states and dishes back from the server's orders table, and press the app's
 * confirm and reason dialogs. Tests cover the side menu and the menus saved for each login, and
 * reloads on a new intent, a pull or a bus event. They also cover filtering, accepting, seating,
 * finishing and returning orders and dishes, calling the customer, the update offer, and the
 * refusals a shop login or a changed order gets.
 */
package com.alririx.laob.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alririx.laob.AppTest;
import com.alririx.laob.R;
import com.alririx.laob.beans.MenuBean;
import com.alririx.laob.beans.bus.MainRefreshBus;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.utils.XmlDb;
import com.alririx.laob.view.chain.ChainActivity;
import com.alririx.laob.view.complaint.ComplaintActivity;
import com.alririx.laob.view.login.XieYiActivcity;
import com.alririx.laob.view.order.ShopBackOrderFragment;
import com.alririx.laob.view.product.ProductManagerActivity;
import com.alririx.laob.view.qrcode.QrCodeActivity;
import com.alririx.laob.view.setting.SettingActivity;
import com.alririx.laob.view.shop.ShopManagerActivity;
import com.alririx.laob.view.shop.TabRoomBeanDialog;
import com.alririx.laob.view.staff.EmployeeListActivity;
import com.alririx.laob.view.turnover.TurnoverQueryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall screen, so the rows the tests reach are laid out as children of the list and row() can
 * find them.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class MainActivityTest extends AppTest {
    /**
     * The shop and employee accounts; open() logs them in with 123456 and 654321.
     */
    private static final String SHOP = "13800000001", EMP = "1380000000102";
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private ExpandableListView list;

    private void open(String account) {
        logIn(account, SHOP.equals(account) ? "123456" : "654321");
        // Keeps the controller so tests can pause, resume or send a new intent.
        screen = start(MainActivity.class, null);
        main = screen.get();
        list = main.findViewById(R.id.list_view);
        // Each test that calls this starts with the three orders loaded.
        waitFor(() -> groups() == 3);
    }

    private int groups() {
        return list.getExpandableListAdapter().getGroupCount();
    }

    /** The row on screen of an order (child -1) or of its rows (child 0 the head, then its dishes). */
    private View row(int group, int child) {
        // Idles first so pending updates have rebuilt the list before a row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // child -1 means the order's own row; other values name a row under it.
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child);
        // Turns the flat position into a child index by subtracting the first visible position;
        // getChildAt gives null for a row that is not laid out.
        return list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
    }

    private List<String> savedMenus() {
        List<String> codes = new ArrayList<>();
        // Reads the menus saved under app_menu as MenuBean codes in saved order; with nothing
        // saved the loop fails, so tests wait for the key first.
        for (Object m : (List<?>) XmlDb.getObject(main, "app_menu")) {
            codes.add(((MenuBean) m).menuCode);
        }
        return codes;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private JsonObject order(int orderId) {
        return server.find("orders", "orderId", orderId);
    }

    private JsonObject dish(int orderId, int opId) {
        // Finds the dish by opId in the order's products; returns null if none matches.
        for (Object e : order(orderId).getAsJsonArray("products")) {
            if (((JsonObject) e).get("opId").getAsInt() == opId) {
                return (JsonObject) e;
            }
        }
        return null;
    }

    private String state(int orderId) {
        return order(orderId).get("orderState").getAsString();
    }

    /** Presses the latest dialog's confirm button, after checking its message. */
    private void confirm(String msg) {
        // Fails if the latest dialog's message differs, so a wrong prompt is never confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(msg, ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
    }

    /** Whether one of the app's confirm dialogs is showing (the progress dialog is not one). */
    private boolean askedToConfirm() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs with a txt_msg view count, and a showing progress dialog has none.
            if (dialog.isShowing() && dialog.findViewById(R.id.txt_msg) != null) {
                return true;
            }
        }
        return false;
    }

    /** Types the reason in ShopBackOrderFragment and sends it. */
    private void giveReason(String reason) {
        // The form is looked up by tag on each call, so the helper also works when called again
        // after a refused reason.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ShopBackOrderFragment") != null);
        View form = main.getSupportFragmentManager().findFragmentByTag("ShopBackOrderFragment").getView();
        ((EditText) form.findViewById(R.id.des)).setText(reason);
        form.findViewById(R.id.ok_btn).performClick();
    }

    private void longPressGroup(int group) {
        // Calls the long-click listener directly, passing the group's flat position as both
        // position and id; that position shifts when a group above is expanded.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.getOnItemLongClickListener().onItemLongClick(list, row(group, -1), flat, flat);
    }

    @Test
    public void headerAndEachMenuEntryOpenTheirScreens() {
        open(SHOP);
        RecyclerView menu = main.findViewById(R.id.recyclerview_menu);
        // A header plus ten menu entries.
        waitFor(() -> menu.getAdapter().getItemCount() == 11);
        View header = menu.getChildAt(0);
        assertEquals("老街小馆", text(header, R.id.user_phone));
        assertEquals(SHOP, text(header, R.id.login_account));
        List<String> opened = new ArrayList<>();
        // Each click is checked only through the next started activity, recorded as null when an
        // entry starts none.
        for (int i = 1; i < 11; i++) {
            // Idles between clicks so the previous click's work is done.
            shadowOf(Looper.getMainLooper()).idle();
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            opened.add(next == null ? null : next.getComponent().getClassName());
        }
        // Entry 1 opens no screen; entries 2 to 10 map in order to these activities.
        List<Class<?>> screens = Arrays.asList(null, TurnoverQueryActivity.class, ProductManagerActivity.class,
                EmployeeListActivity.class, ComplaintActivity.class, ShopManagerActivity.class, ChainActivity.class,
                QrCodeActivity.class, SettingActivity.class, XieYiActivcity.class);
        for (int i = 0; i < screens.size(); i++) {
            assertEquals(screens.get(i) == null ? null : screens.get(i).getName(), opened.get(i));
        }
    }

    @Test
    public void anEmployeeKeepsTheMenusOfItsJob() {
        open(EMP);
        RecyclerView menu = main.findViewById(R.id.recyclerview_menu);
        waitFor(() -> XmlDb.getObject(main, "app_menu") != null);
        assertEquals(EMP, text(menu.getChildAt(0), R.id.login_account));
        // The employee's saved menus are these three codes.
        assertEquals(Arrays.asList("SY", "YYCX", "TS"), savedMenus());
    }

    @Test
    public void theScreenReturnedToAsksTheMenusOfTheLoginNowStored() {
        open(SHOP);
        waitFor(() -> XmlDb.getObject(main, "app_menu") != null);
        // logIn stores the employee's login while the shop's screen stays open; pausing and
        // resuming it makes it ask for the menus again.
        logIn(EMP, "654321");
        screen.pause().resume();
        waitFor(() -> savedMenus().equals(Arrays.asList("SY", "YYCX", "TS")));
    }

    @Test
    public void aNewIntentEmptiesTheListThenReloadsItAndLeavesNoListenerBehind() {
        open(SHOP);
        list.expandGroup(0);
        // as when settings switch the account: the screen pauses, gets the intent, resumes
        screen.pause().newIntent(new Intent(main, MainActivity.class)).resume();
        // The reload brings the three orders back, the third still showing 打3.
        waitFor(() -> groups() == 3);
        assertEquals("打3", text(row(2, -1), R.id.tab_count));
        // Closes the screen and clears the dialogs; a refresh event posted afterwards must not
        // make any dialog appear.
        closeScreens();
        ShadowDialog.reset();
        RxBus.getDefault().post(new MainRefreshBus());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theFilterShowsOneConsumePattern() {
        open(SHOP);
        main.findViewById(R.id.scan_image).performClick();
        // The filter popup lists five patterns; item 2 leaves only the order showing 打3, and item
        // 0 brings all three back.
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(5, popup.getAdapter().getCount());
        popup.performItemClick(null, 2, 2);
        waitFor(() -> groups() == 1);
        assertEquals("打3", text(row(0, -1), R.id.tab_count));
        main.findViewById(R.id.scan_image).performClick();
        popup.performItemClick(null, 0, 0);
        waitFor(() -> groups() == 3);
    }

    @Test
    public void pullToRefreshAndTheRefreshBusReloadTheOrders() throws Exception {
        open(SHOP);
        // As 已支付, order 104 appears on the list as a fourth group; as 已完成 it leaves it again.
        order(104).addProperty("orderState", "已支付");
        // the pull gesture ends in the layout's spinner animation, which is never drawn here: call its listener
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.refresh_layout))).onRefresh();
        waitFor(() -> groups() == 4);
        order(104).addProperty("orderState", "已完成");
        // A posted MainRefreshBus also reloads the list.
        RxBus.getDefault().post(new MainRefreshBus());
        waitFor(() -> groups() == 3);
    }

    @Test
    public void acceptingStartsAnOrderOrHoldsAReservation() {
        open(SHOP);
        // Tapping option on the first order starts it (进行中); on the second, a reservation, it only
        // accepts it (已接单) and shows arrive_shop.
        assertEquals(View.VISIBLE, row(0, -1).findViewById(R.id.option).getVisibility());
        row(0, -1).findViewById(R.id.option).performClick();
        waitFor(() -> "进行中".equals(state(101)));
        row(1, -1).findViewById(R.id.option).performClick();
        waitFor(() -> row(1, -1).findViewById(R.id.arrive_shop).getVisibility() == View.VISIBLE);
        assertEquals("已接单", state(102));
        // The started order's option button is hidden.
        assertEquals(View.GONE, row(0, -1).findViewById(R.id.option).getVisibility());
    }

    @Test
    public void aReservationIsSeatedAtTheChosenTable() {
        // The reservation is already accepted before the screen opens, so arrive_shop is showing.
        order(102).addProperty("orderState", "已接单");
        open(EMP);
        // the first tap loads the tables; a tap once they are in opens the dialog
        waitFor(() -> {
            // Taps again on each poll until the table dialog is the latest one.
            row(1, -1).findViewById(R.id.arrive_shop).performClick();
            return ShadowDialog.getLatestDialog() instanceof TabRoomBeanDialog;
        });
        // Confirms the dialog's default choice, which seats the order at 大厅,A01.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        waitFor(() -> "预2转A01".equals(text(row(1, -1), R.id.tab_count)));
        assertEquals("大厅,A01", order(102).get("tableInfo").getAsString());
        assertEquals("进行中", state(102));
        assertEquals(View.GONE, row(1, -1).findViewById(R.id.arrive_shop).getVisibility());
    }

    @Test
    public void aDishIsMarkedDoneAndSetBack() {
        open(EMP);
        list.expandGroup(0);
        // row(0, 1) is the first dish, opId 1001, below the head at child 0.
        row(0, 1).findViewById(R.id.option).performClick();
        // Once done, the dish's status ends with the employee's name.
        waitFor(() -> text(row(0, 1), R.id.order_status).endsWith("\n王小明"));
        assertEquals("已完成", dish(101, 1001).get("opstate").getAsString());
        assertEquals(View.GONE, row(0, 1).findViewById(R.id.option).getVisibility());
        // A long press on a done dish asks whether to set it back to 未完成.
        row(0, 1).performLongClick();
        confirm("确定要改为未做吗?");
        waitFor(() -> row(0, 1).findViewById(R.id.option).getVisibility() == View.VISIBLE);
        assertEquals("未完成", dish(101, 1001).get("opstate").getAsString());
    }

    @Test
    public void aDishIsReturnedWithAReason() {
        open(EMP);
        list.expandGroup(0);
        row(0, 2).performLongClick();
        confirm("确定要退该产品吗?");
        // A reason of only whitespace is refused with a toast and the form stays open.
        giveReason(" ");
        assertEquals("请输入退单理由", ShadowToast.getTextOfLatestToast());
        giveReason("客人不要了");
        waitFor(() -> text(row(0, 2), R.id.order_status).endsWith("\n已取消"));
        assertEquals("王小明\n客人不要了", text(row(0, 2), R.id.status_des));
        JsonObject dish = dish(101, 1002);
        assertEquals("已取消", dish.get("opstate").getAsString());
        assertEquals("客人不要了", dish.get("remark").getAsString());
        // The order's actualMoney drops to 38 once dish 1002 is returned.
        assertEquals(38.0, order(101).get("actualMoney").getAsDouble(), 0.001);
    }

    @Test
    public void aWholeOrderIsReturnedWithAReason() {
        open(EMP);
        // with the first order open, the flat position of the second order is no longer 1
        list.expandGroup(0);
        longPressGroup(1);
        confirm("确定要退单吗?");
        giveReason("客人取消预约");
        // The returned order leaves the list, so the former third order becomes group 1.
        waitFor(() -> groups() == 2);
        assertEquals("已退单", state(102));
        assertEquals("客人取消预约", order(102).get("orderMark").getAsString());
        assertEquals("王小明", order(102).get("operators").getAsString());
        assertEquals("打3", text(row(1, -1), R.id.tab_count));
    }

    @Test
    public void anOrderWithEveryDishDoneIsFinished() {
        open(EMP);
        // The first order's finish button is hidden; the third order, 103, offers one.
        assertEquals(View.GONE, row(0, -1).findViewById(R.id.finish).getVisibility());
        row(2, -1).findViewById(R.id.finish).performClick();
        waitFor(() -> groups() == 2);
        assertEquals("已完成", state(103));
        assertEquals("王小明", order(103).get("operators").getAsString());
    }

    @Test
    public void theCustomerIsCalledAfterTheConfirmDialog() {
        // Granted first, so the call starts right after the confirm dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        open(EMP);
        list.expandGroup(0);
        row(0, 0).findViewById(R.id.mobile).performClick();
        confirm("确定要拨打电话吗?");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void aNewerVersionIsOfferedForDownload() {
        try {
            // With pgyer.version at 241 no update is offered; at 242 the confirm dialog appears
            // and confirming opens pgyer.url.
            System.setProperty("pgyer.version", "241");
            open(SHOP);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(askedToConfirm());
            closeScreens();
            System.setProperty("pgyer.version", "242");
            System.setProperty("pgyer.url", "http://127.0.0.1/laob-242.apk");
            open(SHOP);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            confirm("检查到有新版本，是否下载?");
            Intent download = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("http://127.0.0.1/laob-242.apk", download.getDataString());
        } finally {
            // Cleared in finally, so the properties do not carry over into other tests even when
            // an assertion fails.
            System.clearProperty("pgyer.version");
            System.clearProperty("pgyer.url");
        }
    }

    @Test
    public void aShopLoginIsRefusedTheStaffActions() {
        open(SHOP);
        list.expandGroup(0);
        row(2, -1).findViewById(R.id.finish).performClick();
        // Each staff action is refused with the same toast; the toast is reset between actions so
        // each check sees a new one.
        assertEquals("只要员工才能操作", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        row(0, 1).findViewById(R.id.option).performClick();
        assertEquals("只要员工才能操作", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        row(0, 1).performLongClick();
        assertEquals("只要员工才能操作", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        longPressGroup(1);
        assertEquals("只要员工才能操作", ShadowToast.getTextOfLatestToast());
        // No confirm dialog opened, and the server's order and dish are unchanged.
        assertFalse(askedToConfirm());
        assertEquals("已支付", state(103));
        assertEquals("未完成", dish(101, 1001).get("opstate").getAsString());
    }

    @Test
    public void anOrderChangedMeanwhileIsRefusedWithTheServersMessage() {
        open(EMP);
        // The server changes the order behind the loaded list, and the tap is refused with the
        // server's message.
        order(101).addProperty("orderState", "已取消");
        row(0, -1).findViewById(R.id.option).performClick();
        waitFor(() -> "订单已取消，不能接单".equals(ShadowToast.getTextOfLatestToast()));
        list.expandGroup(1);
        // Dish 1003 is marked done on the server only.
        dish(102, 1003).addProperty("opstate", "已完成");
        row(1, 1).findViewById(R.id.option).performClick();
        waitFor(() -> "该产品已完成，不能做完".equals(ShadowToast.getTextOfLatestToast()));
        // The refused tap writes no empName on the dish.
        assertFalse(dish(102, 1003).has("empName"));
    }

    @Test
    public void aTypeWithoutTablesKeepsNoTableOfTheTypeBefore() {
        order(102).addProperty("orderState", "已接单");
        // Table type 2 loses its tables list.
        server.find("tableTypes", "typeId", 2).remove("tables");
        open(EMP);
        waitFor(() -> {
            row(1, -1).findViewById(R.id.arrive_shop).performClick();
            return ShadowDialog.getLatestDialog() instanceof TabRoomBeanDialog;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idles so the dialog is laid out and has a height to drag in.
        shadowOf(Looper.getMainLooper()).idle();
        // drags the type picker one row up, from 大厅 to 包间
        View types = dialog.findViewById(R.id.table);
        // Drags from the middle upward by a fifth of the height; at a height of 500 px that is
        // from y 250 to 150.
        float middle = types.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float y = action == MotionEvent.ACTION_DOWN ? middle : middle - types.getHeight() / 5f;
            types.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, types.getWidth() / 2f, y, 0));
        }
        dialog.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> "进行中".equals(state(102)));
        // The chosen type comes with no table, not the 大厅 table picked before the drag.
        assertEquals("包间,null", order(102).get("tableInfo").getAsString());
    }
}
