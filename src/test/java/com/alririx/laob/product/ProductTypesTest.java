/*
 * Tests the category list and the category editor against the StubServer, starting each test from
 * a logged-in list of three categories followed by the reward row. Adding a category picks a
 * colour with three sliders in a dialog, then saves a name and sort number; a long click on a row
 * opens the same editor for renaming or deleting. Saves are answered off the main thread, so the
 * tests wait for the editor to finish or for a toast, check the server's table, and hand RESULT_OK
 * back so the list reloads.
 */
package com.alririx.laob.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alririx.laob.R;
import com.alririx.laob.view.product.AddProductTypeActivity;
import com.alririx.laob.view.product.ProductManagerActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** P1: the categories with the weekly reward row; add, edit and delete a category. */
public class ProductTypesTest extends ProductScreens {
    /**
     * Set in openCategories before each test; list is the manager's RecyclerView of category rows.
     */
    private ProductManagerActivity manager;
    private RecyclerView list;

    @Before
    public void openCategories() {
        manager = categories();
        list = manager.findViewById(R.id.product_type);
    }

    private void save(AddProductTypeActivity editor, String name, String sort) {
        ((EditText) editor.findViewById(R.id.name)).setText(name);
        ((EditText) editor.findViewById(R.id.sort_type)).setText(sort);
        // ok_btn checks the form before asking the server: without a colour it only shows a toast,
        // as refusesATakenNameAndDeletingACategoryWithProducts checks.
        editor.findViewById(R.id.ok_btn).performClick();
    }

    @Test
    public void listsCategoriesWithTheirProductsAndTheWeeklyReward() {
        // Row 0 shows 热菜 with 2 products and 5元/周; the reward row sits last, at position 3 after
        // the three categories.
        assertEquals("热菜", text(row(list, 0), R.id.name));
        assertEquals("2", text(row(list, 0), R.id.sub_title));
        assertEquals("5元/周", text(row(list, 0), R.id.text_dz));
        assertEquals("图评赏金:2/周", text(row(list, 3), R.id.name));
    }

    @Test
    public void addsACategoryWithThePickedColour() {
        manager.findViewById(R.id.image_right).performClick();
        Intent started = shadowOf(manager).getNextStartedActivity();
        AddProductTypeActivity editor = open(AddProductTypeActivity.class, started);
        editor.findViewById(R.id.color_layout).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The sliders come back in layout order, taken as red, green and blue, so 0x12, 0x34 and
        // 0x56 yield #123456.
        int[] rgb = {0x12, 0x34, 0x56};
        int i = 0;
        for (SeekBar bar : seekBars(picker.getWindow().getDecorView())) {
            bar.setProgress(rgb[i++]);
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picked colour reach color_value before it is read.
        idle();
        assertEquals("#123456", ((TextView) editor.findViewById(R.id.color_value)).getText().toString());
        save(editor, "汤羹", "4");
        waitFor(editor::isFinishing);
        JsonObject saved = server.find("productTypes", "typeName", "汤羹");
        assertEquals("#123456", saved.get("typeColor").getAsString());
        assertEquals(4, saved.get("sortNo").getAsInt());

        // The list reloads only after the result; the new category lands at position 3, after the
        // three existing ones and before the reward row, which moves to 4.
        shadowOf(manager).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("汤羹", text(row(list, 3), R.id.name));
    }

    @Test
    public void editsAndDeletesACategory() {
        // A long click opens the editor for an existing category; a tap opens its products
        // instead.
        row(list, 2).performLongClick();
        Intent started = shadowOf(manager).getNextStartedActivity();
        AddProductTypeActivity editor = open(AddProductTypeActivity.class, started);
        assertEquals("凉菜", ((EditText) editor.findViewById(R.id.name)).getText().toString());
        assertEquals("#37d2ca", ((TextView) editor.findViewById(R.id.color_value)).getText().toString());
        save(editor, "冷盘", "3");
        waitFor(editor::isFinishing);
        // The rename keeps typeId 3, so the record is found by id with its new name.
        assertEquals("冷盘", server.find("productTypes", "typeId", 3).get("typeName").getAsString());
        shadowOf(manager).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(() -> "冷盘".equals(text(row(list, 2), R.id.name)));

        row(list, 2).performLongClick();
        editor = open(AddProductTypeActivity.class, shadowOf(manager).getNextStartedActivity());
        // The delete goes through here and the editor finishes, unlike for 热菜 below, which still
        // holds products.
        editor.findViewById(R.id.delete_btn).performClick();
        waitFor(editor::isFinishing);
        assertNull(server.find("productTypes", "typeId", 3));
    }

    @Test
    public void refusesATakenNameAndDeletingACategoryWithProducts() {
        manager.findViewById(R.id.image_right).performClick();
        AddProductTypeActivity editor = open(AddProductTypeActivity.class, shadowOf(manager).getNextStartedActivity());
        save(editor, "汤羹", "4");
        // The colour is checked before the server is asked, so this toast appears at once, with no
        // wait.
        assertEquals("输入选择颜色", ShadowToast.getTextOfLatestToast());
        // Confirming the picker with its sliders untouched still sets a colour, which is enough to
        // pass the local check.
        editor.findViewById(R.id.color_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        save(editor, "主食", "4");
        // 主食 already exists, so the server refuses it and the table keeps its three categories.
        waitFor(() -> "分类名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, server.table("productTypes").size());

        row(list, 0).performLongClick();
        editor = open(AddProductTypeActivity.class, shadowOf(manager).getNextStartedActivity());
        editor.findViewById(R.id.delete_btn).performClick();
        // Row 0 is 热菜, whose products block its deletion, so the category stays in the table.
        waitFor(() -> "该分类下还有商品，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.find("productTypes", "typeId", 1));
    }

    /** The picker's red, green and blue sliders. */
    private static List<SeekBar> seekBars(View view) {
        // Walks the view tree depth first and collects SeekBars in child order; the caller relies
        // on that order matching red, green and blue.
        List<SeekBar> bars = new ArrayList<>();
        if (view instanceof SeekBar) {
            bars.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bars.addAll(seekBars(((ViewGroup) view).getChildAt(i)));
            }
        }
        return bars;
    }
}
