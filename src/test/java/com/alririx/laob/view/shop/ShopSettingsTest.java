/*
 * Checks the four choices the shop profile page launches: business area, shop types, opening hours
 * and region. Most go through openFrom, which taps a profile row, records the started request in
 * the request field and builds the target screen; returnTo then waits for that screen to finish
 * and sends its result code and intent back to the profile page, so each returnTo needs request
 * set first. Results are checked in the server's shop record and again on the page or a reopened
 * one. The touch helpers build gestures for the time wheels and the letter index.
 */
package com.alririx.laob.view.shop;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alririx.laob.R;
import com.alririx.laob.view.address.CityActivity;
import com.alririx.laob.widget.LetterListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business area, the shop types, the opening hours and the region, chosen from the profile page. */
public class ShopSettingsTest extends ShopTest {

    /**
     * Shared by openFrom and returnTo: the request whose intent the result is delivered against.
     * It is set by hand where a screen is started with a controller.
     */
    private ShadowActivity.IntentForResult request;

    /** Taps the profile page's row and opens the screen it asks for. */
    private <T extends Activity> T openFrom(ShopManagerActivity shop, int row, Class<T> type) {
        shop.findViewById(row).performClick();
        request = shadowOf(shop).getNextStartedActivityForResult();
        return open(type, request.intent);
    }

    /** Hands the finished screen's result back to the profile page. */
    private void returnTo(ShopManagerActivity shop, Activity finished) {
        // The screen must be finishing before its result code and intent are read.
        waitFor(finished::isFinishing);
        shadowOf(shop).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds a single pointer event at the horizontal centre and height y, with down time and
        // event time both set to the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0));
    }

    /** Drags a picker wheel up by that many rows (it shows five). */
    private static void drag(View picker, int rows) {
        // Each row is a fifth of the wheel's height, so 9 rows on a 500 px wheel move the finger
        // from 250 to 250 - 900 = -650; the up event repeats the move's point so the gesture ends
        // where it moved.
        float middle = picker.getHeight() / 2f;
        touch(picker, MotionEvent.ACTION_DOWN, middle);
        touch(picker, MotionEvent.ACTION_MOVE, middle - rows * picker.getHeight() / 5f);
        touch(picker, MotionEvent.ACTION_UP, middle - rows * picker.getHeight() / 5f);
    }

    @Test
    public void businessAreaIsChosenInTheShopsCounty() {
        ShopManagerActivity shop = openShop();
        BusinessareaActivity areas = openFrom(shop, R.id.trading_area_layout, BusinessareaActivity.class);
        RecyclerView list = areas.findViewById(R.id.recyclerview);
        // The area list holds three entries, and the row at position 1 must show the expected name
        // before it is tapped.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("外滩", text(row(list, 1), R.id.title));
        row(list, 1).performClick();
        returnTo(shop, areas);
        assertEquals("外滩", shop().get("businessAreaName").getAsString());
        waitFor(() -> "外滩".equals(text(shop.getWindow().getDecorView(), R.id.trading_area)));
    }

    @Test
    public void atMostTwoShopTypesAreKept() {
        ShopManagerActivity shop = openShop();
        shop.findViewById(R.id.shop_type_layout).performClick();
        // Shop types use a plain start, not one for a result; the first level lists two groups,
        // and tapping one opens a second ShopTypeActivity with that group's types.
        ShopTypeActivity groups = open(ShopTypeActivity.class, shadowOf(shop).getNextStartedActivity());
        RecyclerView groupList = groups.findViewById(R.id.recyclerview);
        waitFor(() -> groupList.getAdapter().getItemCount() == 2);
        row(groupList, 0).performClick();
        ShopTypeActivity types = open(ShopTypeActivity.class, shadowOf(groups).getNextStartedActivity());
        RecyclerView list = types.findViewById(R.id.recyclerview);
        // Trace of the taps: 0 and 1 choose both; 2 drops 0, giving {1, 2}; 3 drops 1, giving {2,
        // 3}; 2 again leaves {3}.
        for (int position : new int[]{0, 1, 2, 3, 2}) {
            row(list, position).performClick();
        }
        // a third choice drops the oldest; tapping a chosen one again unchooses only that one
        boolean[] shown = new boolean[4];
        for (int i = 0; i < 4; i++) {
            shown[i] = row(list, i).findViewById(R.id.right_icon).getVisibility() == View.VISIBLE;
        }
        assertEquals("[false, false, false, true]", java.util.Arrays.toString(shown));
        // Row 1 makes a second choice, and both names are saved comma-joined in the order checked
        // below.
        row(list, 1).performClick();
        types.findViewById(R.id.ok_tbn).performClick();
        waitFor(types::isFinishing);
        assertEquals("小吃快餐,西餐", shop().get("shopTypeNames").getAsString());
        assertEquals("小吃快餐,西餐", text(openShop().getWindow().getDecorView(), R.id.shop_type));
    }

    @Test
    public void openingHoursAreSavedAndShownAgain() {
        ShopManagerActivity shop = openShop();
        WorkTimeActivity hours = openFrom(shop, R.id.work_time_layout, WorkTimeActivity.class);
        RecyclerView list = hours.findViewById(R.id.recyclerview);
        // The list has eight rows while seven days are saved, and row 1 edits the first saved day.
        assertEquals(8, list.getAdapter().getItemCount());
        row(list, 1).findViewById(R.id.start_time).performClick();
        View picker = dialog(hours, "settingTimeFragment");
        // 9 rows on the first wheel and 30 on the second set the start to 09:30; the end is left
        // alone and saved as 00:00.
        drag(picker.findViewById(R.id.start_time), 9);
        drag(picker.findViewById(R.id.end_time), 30);
        picker.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> "09:30".equals(text(row(list, 1), R.id.start_time)));
        hours.findViewById(R.id.ok_btn).performClick();
        returnTo(shop, hours);
        JsonArray saved = shop().getAsJsonArray("serviceTimes");
        // Seven days are saved, the first being the day whose start was edited.
        assertEquals(7, saved.size());
        JsonObject monday = saved.get(0).getAsJsonObject();
        assertEquals("一 09:30 00:00", monday.get("week").getAsString() + " " + monday.get("beginTime").getAsString()
                + " " + monday.get("endTime").getAsString());

        // opened again it shows the saved week, and saving again keeps the same seven rows
        ShopManagerActivity again = openShop();
        again.findViewById(R.id.work_time_layout).performClick();
        WorkTimeActivity reopened = open(WorkTimeActivity.class, shadowOf(again).getNextStartedActivity());
        assertEquals("09:30", text(row(reopened.findViewById(R.id.recyclerview), 1), R.id.start_time));
        reopened.findViewById(R.id.ok_btn).performClick();
        waitFor(reopened::isFinishing);
        // Saving unchanged must replace the week, not add to it, so the count stays at 7.
        assertEquals(7, shop().getAsJsonArray("serviceTimes").size());
    }

    @Test
    public void regionIsChosenFromTheLetteredCityList() {
        ShopManagerActivity shop = openShop();
        CityActivity city = openFrom(shop, R.id.detail_address_layout, CityActivity.class);
        ListView cities = city.findViewById(R.id.city_container);
        // Waits for the adapter and for four laid-out city rows.
        waitFor(() -> cities.getAdapter() != null && cities.getChildCount() == 4);
        // 北京 B, 杭州 H, 宁波 N, 上海 S, each under its letter
        assertEquals("B", text(cities.getChildAt(0), R.id.city_letter));
        assertEquals("上海市", text(cities.getChildAt(3), R.id.city_name));
        LetterListView letters = city.findViewById(R.id.letter_container);
        // The index spans 26 letters, so 18.5 / 26 of its height is the middle of the slot at
        // index 18, S, which moves the selection to position 3.
        touch(letters, MotionEvent.ACTION_DOWN, letters.getHeight() * 18.5f / 26);
        assertEquals(3, cities.getSelectedItemPosition());
        // A city with counties shows the county list instead of finishing.
        cities.performItemClick(cities.getChildAt(3), 3, 3);
        RecyclerView counties = city.findViewById(R.id.city_container_child);
        assertTrue(counties.isShown());
        assertEquals("徐汇", text(row(counties, 1), R.id.name));
        row(counties, 1).performClick();
        returnTo(shop, city);
        waitFor(() -> "徐汇区".equals(shop().get("county").getAsString()));
        // One pick saves county, city and province with their ids, and the address text joins the
        // province, city and county names.
        assertEquals(310104, shop().get("countyId").getAsInt());
        assertEquals("上海市 310000", shop().get("province").getAsString() + " " + shop().get("provinceId").getAsString());
        assertEquals("上海市上海市徐汇区", text(openShop().getWindow().getDecorView(), R.id.address));
    }

    @Test
    public void aCityWithoutCountiesIsChosenItselfAndAFailedListLeavesNoSpinner() throws Exception {
        ShopManagerActivity shop = openShop();
        // While the handle is open the city list request fails, and the screen must show the
        // network toast and close its progress dialog.
        try (AutoCloseable refused = refusing("cityarea/list.do")) {
            openFrom(shop, R.id.detail_address_layout, CityActivity.class);
            waitFor(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Adds a province with one city that has no children; listed under D, it lands at position
        // 1.
        server.table("cityAreas").add(new JsonParser().parse("{areaId: '440000', name: '广东省', first: 'G', children: "
                + "[{areaId: '441900', name: '东莞市', shortName: '东莞', first: 'D'}]}"));
        shop.findViewById(R.id.detail_address_layout).performClick();
        request = shadowOf(shop).getNextStartedActivityForResult();
        // Started with a controller so it can be destroyed later; request is set by hand because
        // openFrom is not used.
        ActivityController<CityActivity> controller = start(CityActivity.class, request.intent);
        CityActivity city = controller.get();
        ListView cities = city.findViewById(R.id.city_container);
        // Five adapter entries: the four cities seen before plus the new one.
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 5 && cities.getChildCount() > 1);
        // The letter overlay is the first TextView added straight to the window manager, found
        // through its shadow.
        View overlay = ((ShadowWindowManagerImpl) Shadow.extract(city.getSystemService(Context.WINDOW_SERVICE))).getViews()
                .stream().filter(window -> window instanceof TextView).findFirst().get();
        assertEquals("东莞市", text(cities.getChildAt(1), R.id.city_name));
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        returnTo(shop, city);
        waitFor(() -> "东莞市".equals(shop().get("city").getAsString()));
        // A city without counties is itself the pick: county is saved empty and countyId as 0.
        assertEquals("广东省 440000 441900 [] 0", shop().get("province").getAsString() + " " + shop().get("provinceId").getAsString() + " "
                + shop().get("cityId").getAsString() + " [" + shop().get("county").getAsString() + "] " + shop().get("countyId").getAsString());
        // the letter overlay's window goes with the screen
        assertTrue(overlay.isAttachedToWindow());
        controller.pause().stop().destroy();
        waitFor(() -> !overlay.isAttachedToWindow());
    }
}
