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

import org.robolectric.Robolectric;


import static org.robolectric.Shadows.shadowOf;

/** What the product screens' tests share: the shop logged in, rows of lists laid out. */
abstract class ProductScreens extends AppTest {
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

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
