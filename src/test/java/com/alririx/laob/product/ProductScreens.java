package com.alririx.laob.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alririx.laob.AppTest;
import com.alririx.laob.R;
import com.alririx.laob.view.product.ProductManagerActivity;
import com.alririx.laob.view.product.SpecListActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the product screens' tests share: the shop logged in, rows of lists laid out. */
abstract class ProductScreens extends AppTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts the screen as the intent asks; it is closed after the test, as leaving it would. */
    <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : screens) {
            controller.close();
        }
    }

    /** The category list after log-in, loaded with the three categories and the reward row. */
    ProductManagerActivity categories() {
        logIn("13800000001", "123456");
        ProductManagerActivity manager = open(ProductManagerActivity.class, null);
        RecyclerView list = manager.findViewById(R.id.product_type);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        return manager;
    }

    /** The product list of the category at the position, opened by a tap on its row. */
    ProductManagerActivity products(int position) {
        ProductManagerActivity manager = categories();
        row(manager.findViewById(R.id.product_type), position).performClick();
        Intent intent = shadowOf(manager).getNextStartedActivity();
        return open(ProductManagerActivity.class, intent);
    }

    /** In the spec list: taps the group, ticks the values in its own screen and confirms them. */
    void choose(SpecListActivity groups, int group, int... values) {
        row(groups.findViewById(R.id.recyclerview), group).performClick();
        Intent intent = shadowOf(groups).getNextStartedActivity();
        SpecListActivity child = open(SpecListActivity.class, intent);
        for (int value : values) {
            row(child.findViewById(R.id.recyclerview), value).performClick();
        }
        child.findViewById(R.id.btn_ok).performClick();
        shadowOf(groups).receiveResult(intent, Activity.RESULT_OK, shadowOf(child).getResultIntent());
    }

    /** The list laid out (Robolectric draws no frames by itself), then the row at the position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
