/*
 * Opens the withdrawal screen the way a user does, from the shop manager's wallet row. From there
 * it checks applying for a withdrawal and paging through the records list. The balance comes from
 * the shop record and the records from the stub server's "withdrawals" table; openShop, shop,
 * type, text and row are inherited helpers.
 */
package com.alririx.laob.view.shop;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alririx.laob.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DepositActivityTest extends ShopTest {

    /**
     * The intent started by the wallet click is reused, so whatever the shop screen puts in it
     * reaches DepositActivity.
     */
    private DepositActivity open() {
        ShopManagerActivity shop = openShop();
        shop.findViewById(R.id.wallet_layout).performClick();
        Intent intent = shadowOf(shop).getNextStartedActivity();
        return open(DepositActivity.class, intent);
    }

    /** The records list, once it shows that many withdrawals (between its refresh and load-more rows). */
    private static RecyclerView records(DepositActivity deposit, int count) {
        // The list view is waited for before its count; the count adds 2 for the two extra rows,
        // so 3 withdrawals means 5 items.
        waitFor(() -> deposit.findViewById(R.id.recyclerview) != null);
        RecyclerView list = deposit.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == count + 2);
        return list;
    }

    @Test
    public void withdrawalIsAppliedForAndListed() {
        DepositActivity deposit = open();
        View screen = deposit.getWindow().getDecorView();
        // The balance starts at 1280.5, so an amount of 2000 is refused with a toast, while 280.5
        // is accepted and leaves 1000.0.
        waitFor(() -> "￥1280.5".equals(text(screen, R.id.wallet)));
        screen.findViewById(R.id.alipay_layout).performClick();
        type(screen, R.id.recharge_number, "2000");
        type(screen, R.id.name, "陈老板");
        type(screen, R.id.blank_number, "chen@example.com");
        screen.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.recharge_number, "280.5");
        screen.findViewById(R.id.ok_btn).performClick();
        // Three records means the new application, withdrawId 3, is listed; it sits at position 1,
        // just after the refresh row.
        RecyclerView list = records(deposit, 3);
        assertEquals(1000.0, shop().get("money").getAsDouble(), 0);
        JsonObject applied = server.find("withdrawals", "withdrawId", 3);
        assertEquals("支付宝 陈老板 chen@example.com", applied.get("withdrawType").getAsString() + " "
                + applied.get("name").getAsString() + " " + applied.get("accounts").getAsString());
        // The confirmation may not be the latest dialog shown, so every shown dialog is searched
        // for its message.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.findViewById(R.id.txt_msg) != null
                && "您的取现申请已提交，第二天将为您处理，节假日顺延".equals(text(dialog.getWindow().getDecorView(), R.id.txt_msg))));
        assertEquals("280.5", text(row(list, 1), R.id.money));
        assertEquals("申请中", text(row(list, 1), R.id.status));

        DepositActivity again = open();
        waitFor(() -> "￥1000.0".equals(text(again.getWindow().getDecorView(), R.id.wallet)));
        assertEquals("陈老板", text(again.getWindow().getDecorView(), R.id.name));
    }

    @Test
    public void recordsLoadPageByPage() {
        // Adds 23 copies of record 1 with ids and amounts from 10 to 32, giving more records than
        // one page holds.
        for (int i = 0; i < 23; i++) {
            JsonObject withdrawal = server.find("withdrawals", "withdrawId", 1).deepCopy();
            withdrawal.addProperty("withdrawId", 10 + i);
            withdrawal.addProperty("money", 10 + i);
            server.table("withdrawals").add(withdrawal);
        }
        DepositActivity deposit = open();
        deposit.selectIndex(1);
        // The first page holds 20 records, and the one at position 1 is the copy with amount 32.
        RecyclerView list = records(deposit, 20);
        assertEquals("32.0", text(row(list, 1), R.id.money));
        // Scrolling near the end and idling two seconds loads the next page. It brings the total
        // to 25: the 23 copies plus 2 existing records.
        list.smoothScrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        records(deposit, 25);
        list.scrollToPosition(26);
        // Position 25 is the last record, since positions run from 1 to 25 after the refresh row,
        // and it shows 300.0.
        assertEquals("300.0", text(row(list, 25), R.id.money));
    }
}
