/*
 * Drives the turnover screens against the stub server's tables and checks each list against totals
 * worked out from those same tables. The turnover helper groups a shop's completed orders by a
 * createTime prefix and subtracts refunds; expectedRows turns those groups into the row text the
 * year, month and day lists must show. Tests go from the today list, and from the year tab down
 * through month and day screens, then open an order's detail and file refunds through its dialog.
 * Helpers such as rows, footer and pull lay lists out or feed them gestures so their rows can be
 * read back.
 */
package com.alririx.laob.turnover;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alririx.laob.AppTest;
import com.alririx.laob.R;
import com.alririx.laob.view.turnover.TurSurfaceActivity;
import com.alririx.laob.view.turnover.TurnoverQueryActivity;
import com.alririx.laob.view.turnover.fragment.AllYearQueryFragment;
import com.alririx.laob.view.turnover.fragment.DayQueryFragment;
import com.alririx.laob.view.turnover.fragment.MonthQueryFragment;
import com.alririx.laob.view.turnover.fragment.QueryDetailFragment;
import com.alririx.laob.view.turnover.fragment.RefundFragmengt;
import com.alririx.laob.view.turnover.fragment.ToDayQueryFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import laob.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TurnoverTest extends AppTest {
    /**
     * Returns the first fragment of the given type that the manager holds; isInstance guards the
     * cast, and a missing fragment fails the test with the type's simple name.
     */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static String text(View root, int id) {
        // If no view under root has the id, getText is called on null and this throws a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the given views in each laid-out row of the list that has the first of them. */
    static List<String> rows(RecyclerView list, int... ids) {
        // Lays the list out first, so its children are the rows laid out now; rows outside the
        // layout are not read.
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Children without the first id, such as the refresh header and footers, are skipped;
            // the texts of the other ids are joined with '|', e.g. title|money|time.
            if (row.findViewById(ids[0]) != null) {
                StringBuilder sb = new StringBuilder(text(row, ids[0]));
                for (int j = 1; j < ids.length; j++) {
                    sb.append('|').append(text(row, ids[j]));
                }
                rows.add(sb.toString());
            }
        }
        return rows;
    }

    /**
     * From the data: a shop's completed orders placed in the period (a createTime prefix), grouped
     * by the first keyLength characters of createTime, latest first: {orders, money less refunds}.
     */
    static Map<String, double[]> turnover(StubServer server, int shopId, String period, int keyLength) {
        // A reverse-ordered TreeMap: createTime prefixes compare as text, so for the date-style
        // keys used here the latest period comes first.
        Map<String, double[]> groups = new TreeMap<>(Comparator.reverseOrder());
        for (JsonElement e : server.table("orders")) {
            JsonObject order = e.getAsJsonObject();
            String time = order.get("createTime").getAsString();
            // An empty period matches every order, since startsWith("") is true; the year list
            // relies on that.
            if (order.get("shopId").getAsInt() == shopId && "已完成".equals(order.get("orderState").getAsString()) && time.startsWith(period)) {
                // keyLength picks the grouping: the first 10, 7 or 4 characters of createTime give
                // a day, month or year. sum[0] counts orders and sum[1] adds their money.
                double[] sum = groups.computeIfAbsent(time.substring(0, keyLength), k -> new double[2]);
                sum[0]++;
                sum[1] += order.get("actualMoney").getAsDouble();
                // A refund on the order, if the stub has one, is subtracted from its money; an
                // order without one loses nothing.
                JsonObject refund = server.find("refunds", "orderId", order.get("orderId").getAsInt());
                sum[1] -= refund == null ? 0 : refund.get("refundMoney").getAsDouble();
            }
        }
        return groups;
    }

    static double money(double[] sum) {
        // Rounds to cents, so a sum such as 807.5999999 becomes Math.round(80759.99999) / 100 =
        // 807.6; a null group, from a period with no orders, gives 0.0.
        return sum == null ? 0.0 : Math.round(sum[1] * 100) / 100.0;
    }

    /** The rows a turnover list must show for the period, by day (10), month (7) or year (4). */
    private List<String> expectedRows(String period, int keyLength) {
        List<String> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : turnover(server, 1, period, keyLength).entrySet()) {
            // Day keys drop the year and its dash: substring(5) of a yyyy-MM-dd key leaves MM-dd.
            // Month and year keys are used whole.
            String title = keyLength == 10 ? e.getKey().substring(5) : e.getKey();
            // Built to match the title|time|money text read from the list; for example 3 orders
            // with 12.5 net give "…|3笔|￥：12.5".
            rows.add(title + "|" + (int) e.getValue()[0] + "笔|￥：" + money(e.getValue()));
        }
        return rows;
    }

    /**
     * The footer fields in the order footer() joins them: dine-in, booking, take-away, delivery
     * and fast-pay counts, the refund count, then the total.
     */
    private static final int[] FOOTER = {R.id.shop_sales_count, R.id.bespoke_count, R.id.pack_count, R.id.take_out_count,
            R.id.fast_pay_count, R.id.refound_count, R.id.order_total_money};

    private static String footer(RecyclerView list) {
        // Called only to lay the list out; its result is dropped.
        rows(list, FOOTER[0]);
        StringBuilder sb = new StringBuilder();
        for (int id : FOOTER) {
            // text searches the whole list, so each id resolves to the first view that has it, the
            // one in the counts footer.
            sb.append(text(list, id)).append(' ');
        }
        return sb.toString().trim();
    }

    /** Pulls the list down from its top, as a finger does to refresh it. */
    static void pull(RecyclerView list) {
        list.scrollToPosition(0);
        // Idles a second so the scroll settles before the gesture starts at the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drag ends 100 dp below its start at 10 px; at density 1.5, y is 10 + 150 = 160.
        float y = 10 + 100 * list.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp and go straight to the list.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Scrolls to the list's end, which asks for the next page. */
    static void loadMore(RecyclerView list) {
        // Targets the adapter's last position, then idles three seconds for the scroll and the
        // page request it triggers.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String today(String format) {
        // Formats the current time with the default locale and time zone.
        return new SimpleDateFormat(format).format(new Date());
    }

    @Test
    public void todaysTurnoverListsTheDaysCompletedOrdersWithItsCountsAndLoadsTheNextPage() {
        logIn("13800000001", "123456");
        // fifteen more take-away orders today, so that the day runs past a page of 20
        for (int i = 0; i < 15; i++) {
            // deepCopy keeps order 106 itself unchanged when the id is rewritten; the copies get
            // ids 900 to 914 and keep 106's time, state and money of 18.
            JsonObject copy = server.find("orders", "orderId", 106).deepCopy();
            copy.addProperty("orderId", 900 + i);
            server.table("orders").add(copy);
        }
        TurnoverQueryActivity activity = open(TurnoverQueryActivity.class, null);
        ToDayQueryFragment today = fragment(activity.getSupportFragmentManager(), ToDayQueryFragment.class);
        RecyclerView list = today.getView().findViewById(R.id.recyclerview);
        // refresh header, 20 rows, the counts footer, load-more footer
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        // Position 22 is the last item; reaching it asks for the second page, which adds the one
        // remaining order, 105.
        list.smoothScrollToPosition(22);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> list.getAdapter().getItemCount() == 24);

        List<String> rows = rows(list, R.id.title, R.id.money, R.id.time);
        // 21 rows: the day's six original orders, 105 to 110, plus the 15 copies.
        assertEquals(21, rows.size());
        // latest placed first: 110 (dine-in, table 2,牡丹厅), 108 (delivery, seq 7), 107 (fast pay, seq 6) ...
        assertEquals("2,牡丹厅|￥：214.0|" + today("yyyy-MM-dd") + " 12:40:00", rows.get(0));
        assertEquals("外7|￥：66.0|" + today("yyyy-MM-dd") + " 11:50:00", rows.get(1));
        assertTrue(rows.get(2).startsWith("快6|￥：100.0|"));
        // ... and from the second page the earliest, 105
        assertEquals("1,A01|￥：32.0|" + today("yyyy-MM-dd") + " 08:50:00", rows.get(20));
        // dine-in 105 and 110, booking 109, take-away 106 and its copies, delivery 108, fast pay 107,
        // the refund of 110; 32 + 214 + 121.6 + 16 * 18 + 66 + 100 less the refund of 14
        assertEquals("2 1 16 1 1 1 ￥：807.6", footer(list));
        // Cross-checks the footer total against the same sum worked out from the data.
        assertEquals(money(turnover(server, 1, today("yyyy-MM-dd"), 10).get(today("yyyy-MM-dd"))), 807.6, 0);

        // Position 1 is the first order row after the refresh header at 0, which is order 110, the
        // latest.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TurSurfaceActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("detail", detail.getStringExtra("type"));
        assertEquals(110, detail.getIntExtra("orderId", 0));

        // meanwhile order 101 is finished: a refresh shows it after 110
        server.find("orders", "orderId", 101).addProperty("orderState", "已完成");
        pull(list);
        // Index 1 because 101 sorts right after 110; only its title and money are compared, not
        // its time.
        waitFor(() -> "1,A01|￥：56.0".equals(rows(list, R.id.title, R.id.money).get(1)));
    }

    @Test
    public void turnoverByYearDrillsDownThroughMonthsAndDaysToTheDaysOrders() {
        logIn("13800000001", "123456");
        TurnoverQueryActivity activity = open(TurnoverQueryActivity.class, null);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Item 3 of the pager is the year tab, selected before its fragment is looked up.
        RecyclerView years = fragment(activity.getSupportFragmentManager(), AllYearQueryFragment.class).getView().findViewById(R.id.recyclerview);
        // An empty period takes every completed order, grouped by year.
        List<String> expected = expectedRows("", 4);
        // this year's, last year's and an older one
        assertEquals(3, expected.size());
        // One item more than the rows; that item holds the total read below.
        waitFor(() -> years.getAdapter().getItemCount() == expected.size() + 1);
        assertEquals(expected, rows(years, R.id.title, R.id.time, R.id.money));
        double[] all = {0, 0};
        // Adds each year's net money; the count slot stays 0, since money() reads only the second
        // slot.
        turnover(server, 1, "", 4).values().forEach(v -> all[1] += v[1]);
        assertEquals("￥：" + money(all), text(years, R.id.order_total_money));

        // The first row is the latest year, so the intent carries this year and the month list
        // expects only this year's months.
        Intent intent = clickFirst(activity, years);
        assertEquals("year", intent.getStringExtra("type"));
        assertEquals(today("yyyy"), intent.getStringExtra("year"));
        TurSurfaceActivity yearScreen = open(TurSurfaceActivity.class, intent);
        RecyclerView months = list(yearScreen, MonthQueryFragment.class, expectedRows(today("yyyy"), 7));

        intent = clickFirst(yearScreen, months);
        assertEquals("month", intent.getStringExtra("type"));
        assertEquals(today("MM"), intent.getStringExtra("month"));
        TurSurfaceActivity monthScreen = open(TurSurfaceActivity.class, intent);
        RecyclerView days = list(monthScreen, DayQueryFragment.class, expectedRows(today("yyyy-MM"), 10));
        // The day list's footer spans from the first of the month to today.
        assertEquals(today("yyyy-MM") + "-01~" + today("yyyy-MM-dd") + "营业统计", text(days, R.id.flooer_title));

        intent = clickFirst(monthScreen, days);
        assertEquals("day", intent.getStringExtra("type"));
        assertEquals(today("dd"), intent.getStringExtra("day"));
        TurSurfaceActivity dayScreen = open(TurSurfaceActivity.class, intent);
        RecyclerView orders = fragment(dayScreen.getSupportFragmentManager(), ToDayQueryFragment.class).getView().findViewById(R.id.recyclerview);
        // Six items for today's orders plus three other items.
        waitFor(() -> orders.getAdapter().getItemCount() == 6 + 3);
        // Same counts as the first test without its 15 copies: 807.6 less 15 * 18 gives 537.6.
        assertEquals("2 1 1 1 1 1 ￥：537.6", footer(orders));
    }

    /**
     * Waits for one item per expected row plus one more, then compares the title|time|money text
     * of each row.
     */
    private RecyclerView list(TurSurfaceActivity screen, Class<? extends Fragment> type, List<String> expected) {
        RecyclerView list = fragment(screen.getSupportFragmentManager(), type).getView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == expected.size() + 1);
        assertEquals(expected, rows(list, R.id.title, R.id.time, R.id.money));
        return list;
    }

    private static Intent clickFirst(FragmentActivity activity, RecyclerView list) {
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click only records the start; the intent is returned after checking that it targets
        // TurSurfaceActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TurSurfaceActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private RecyclerView detail(int orderId) {
        // Builds the detail intent directly, with the same extras a row click puts in it.
        Intent intent = new Intent().putExtra("type", "detail").putExtra("orderId", orderId);
        TurSurfaceActivity screen = open(TurSurfaceActivity.class, intent);
        RecyclerView list = fragment(screen.getSupportFragmentManager(), QueryDetailFragment.class).getView().findViewById(R.id.recyclerview);
        // The adapter is set once the detail loads; rows() then lays the list out so its views can
        // be found.
        waitFor(() -> list.getAdapter() != null);
        rows(list, R.id.order_no);
        return list;
    }

    @Test
    public void anOrdersDetailShowsItsDishesAndAmounts() {
        logIn("13800000001", "123456");
        RecyclerView list = detail(109);
        assertEquals("O109", text(list, R.id.order_no));
        assertEquals("冯一/位", text(list, R.id.name));
        assertEquals("[清蒸鱼|x1份|已完成\n王小明, 红烧肉|x1份|已完成\n王小明, 米饭|x1份|退单, 可乐|x1份|已完成\n王小明]",
                rows(list, R.id.product_name, R.id.count, R.id.order_status).toString());
        // the dishes not sent back: 88 + 38 + 2; a discount of 9.5 shows the commission, not the discount row
        assertEquals("￥：128.0", text(list, R.id.money));
        assertEquals("￥：3.04", text(list, R.id.commission));
        assertEquals(View.GONE, list.findViewById(R.id.dis_count_layout).getVisibility());
        // 121.6 is the 128 total at the 9.5 discount: 128 * 0.95.
        assertEquals("￥121.6", text(list, R.id.pay_money));
        // go_back opens the refund dialog (see refund()); it is visible while the order has no
        // refund.
        assertEquals(View.VISIBLE, list.findViewById(R.id.go_back).getVisibility());
    }

    private RefundFragmengt refund(RecyclerView detail, String money, String password) {
        // Opens the dialog and finds it by tag once shown; its name, sort and pass fields take the
        // money, the reason and the password.
        detail.findViewById(R.id.go_back).performClick();
        FragmentManager fm = ((FragmentActivity) detail.getContext()).getSupportFragmentManager();
        waitFor(() -> fm.findFragmentByTag("RefundFragmengt") != null);
        RefundFragmengt dialog = (RefundFragmengt) fm.findFragmentByTag("RefundFragmengt");
        ((EditText) dialog.getView().findViewById(R.id.name)).setText(money);
        ((EditText) dialog.getView().findViewById(R.id.sort)).setText("菜凉了");
        ((EditText) dialog.getView().findViewById(R.id.pass)).setText(password);
        // Returns the dialog so a test can retype and resend after a refusal.
        dialog.getView().findViewById(R.id.ok_btn).performClick();
        return dialog;
    }

    @Test
    public void aRefundWithTheRefundPasswordShowsInTheReloadedDetail() {
        logIn("13800000001", "123456");
        RecyclerView list = detail(105);
        // 888888 is the refund password this test expects to be accepted; the reason comes from
        // refund().
        refund(list, "10", "888888");
        waitFor(() -> "退款成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject refund = server.find("refunds", "orderId", 105);
        assertEquals(10.0, refund.get("refundMoney").getAsDouble(), 0);
        assertEquals("13800000001", refund.get("refundPerson").getAsString());
        // After the reload the refund button is invisible; rows() then lays the list out again so
        // the refund text is read fresh.
        waitFor(() -> list.findViewById(R.id.go_back).getVisibility() == View.INVISIBLE);
        rows(list, R.id.order_no);
        assertEquals("退款金额：10.0\n操作人：13800000001\n处理时间：" + refund.get("refundTime").getAsString() + "\n原因：菜凉了",
                text(list, R.id.text_view));
        // the day's turnover now counts it: 537.6 less 10
        assertEquals(527.6, money(turnover(server, 1, today("yyyy-MM-dd"), 10).get(today("yyyy-MM-dd"))), 0);
    }

    @Test
    public void aRefundWithAWrongPasswordOrMoreThanWasPaidIsRefused() {
        logIn("13800000001", "123456");
        RecyclerView list = detail(105);
        // A wrong password is refused first; the dialog stays open so it can be retried.
        RefundFragmengt dialog = refund(list, "10", "123123");
        waitFor(() -> "退款密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) dialog.getView().findViewById(R.id.name)).setText("33");
        ((EditText) dialog.getView().findViewById(R.id.pass)).setText("888888");
        dialog.getView().findViewById(R.id.ok_btn).performClick();
        // 33 is more than the 32 paid for order 105, so the refund is refused even though the
        // password is now right.
        waitFor(() -> "退款金额不能大于实付金额".equals(ShadowToast.getTextOfLatestToast()));
        // Neither attempt stores a refund, and the refund button stays visible.
        assertNull(server.find("refunds", "orderId", 105));
        assertEquals(View.VISIBLE, list.findViewById(R.id.go_back).getVisibility());
    }
}
