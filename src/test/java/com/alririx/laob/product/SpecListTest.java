/*
 * Tests the spec screen, which lists spec groups and, when opened again from a group's row, that
 * group's values. Choices made in a value screen come back as a result and appear in the group's
 * row text. Adding, renaming and deleting go through dialog fragments found by tag and are saved
 * in the server's specs table, where a group has pid 0 and a value carries its group's id, 1 for
 * 份量. The tests also check that choices survive reloads, that taken names are refused, and that a
 * refused save leaves no loading dialog showing.
 */
package com.alririx.laob.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alririx.laob.R;
import com.alririx.laob.beans.SpecDetailBean;
import com.alririx.laob.view.product.SpecListActivity;
import com.elnora.base.widget.LoadingProgressDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P4: choose spec groups and values; add, edit and delete a group and a value. */
public class SpecListTest extends ProductScreens {
    private SpecListActivity groups;
    private RecyclerView list;

    @Before
    public void openSpecs() {
        // Logs in first, so the screen opened without an intent shows the two groups once they are
        // loaded.
        logIn("13800000001", "123456");
        groups = open(SpecListActivity.class, null);
        list = groups.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    /** The dialog the screen shows (by tag), filled and confirmed; null leaves a field as it is. */
    private static View dialog(SpecListActivity screen, String tag) {
        // Showing a DialogFragment is posted to the main looper; idling first makes the fragment
        // findable by tag, and getView gives its content to fill.
        idle();
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static void fill(View dialog, String name, String sort) {
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        ((EditText) dialog.findViewById(R.id.sort)).setText(sort);
    }

    @Test
    public void choosesValuesOfTwoGroupsButNotASingleValue() {
        // Confirming with a single value in only one group is refused with a toast, and the screen
        // stays open.
        choose(groups, 0, 1);
        assertEquals("份量(小份)", text(row(list, 0), R.id.name));
        groups.findViewById(R.id.btn_ok).performClick();
        assertEquals("一种规格可不选", ShadowToast.getTextOfLatestToast());
        assertFalse(groups.isFinishing());

        // With two 辣度 values added, confirming finishes the screen, and the result holds the
        // chosen groups under specBeans, with 辣度 at index 1.
        choose(groups, 1, 1, 0);
        assertEquals("辣度(特辣 微辣)", text(row(list, 1), R.id.name));
        groups.findViewById(R.id.btn_ok).performClick();
        assertTrue(groups.isFinishing());
        List<?> chosen = (List<?>) shadowOf(groups).getResultIntent().getSerializableExtra("specBeans");
        assertEquals("辣度", ((SpecDetailBean) chosen.get(1)).specName);
    }

    private static boolean checked(RecyclerView values, int position) {
        return ((CheckBox) row(values, position).findViewById(R.id.check_box)).isChecked();
    }

    @Test
    public void chosenValuesStayChosenWhenTheListsReload() {
        // Both 份量 values are chosen; adding the 温度 group then reloads the groups, and the row text
        // still lists both values.
        choose(groups, 0, 0, 1);
        groups.findViewById(R.id.image_right).performClick();
        View add = dialog(groups, "AddSpecDialog");
        fill(add, "温度", "3");
        add.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("份量(大份 小份)", text(row(list, 0), R.id.name));

        // A value added in front moves the checked ones down; a deleted one is chosen no more.
        row(list, 0).performClick();
        Intent intent = shadowOf(groups).getNextStartedActivity();
        SpecListActivity values = open(SpecListActivity.class, intent);
        RecyclerView valueList = values.findViewById(R.id.recyclerview);
        values.findViewById(R.id.image_right).performClick();
        View addValue = dialog(values, "SpecChooseAddDialog");
        // Sort 0 puts 中份 at position 0 of the values, so the earlier choices move down a place yet
        // stay checked.
        fill(addValue, "中份", "0");
        ((EditText) addValue.findViewById(R.id.stack)).setText("20");
        addValue.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> valueList.getAdapter().getItemCount() == 3);
        assertFalse(checked(valueList, 0));
        assertTrue(checked(valueList, 2));
        values.findViewById(R.id.btn_ok).performClick();
        // Returning the values screen's result keeps the group's text, since the same two values
        // are checked.
        shadowOf(groups).receiveResult(intent, Activity.RESULT_OK, shadowOf(values).getResultIntent());
        assertEquals("份量(大份 小份)", text(row(list, 0), R.id.name));

        row(list, 0).performClick();
        values = open(SpecListActivity.class, shadowOf(groups).getNextStartedActivity());
        // Position 1 now holds 大份, because 中份 sorts first; deleting it removes it from the choice.
        row(values.findViewById(R.id.recyclerview), 1).performLongClick();
        dialog(values, "SpecChooseAddDialog").findViewById(R.id.delete_btn).performClick();
        // No result is handed back here; the group's row drops the deleted value after the delete
        // goes through.
        waitFor(() -> "份量(小份)".equals(text(row(list, 0), R.id.name)));
    }

    @Test
    public void addsEditsAndDeletesAGroup() {
        groups.findViewById(R.id.image_right).performClick();
        View add = dialog(groups, "AddSpecDialog");
        fill(add, "份量", "3");
        add.findViewById(R.id.ok_btn).performClick();
        // 份量 already exists, so the server refuses it with a toast.
        waitFor(() -> "规格名称已存在".equals(ShadowToast.getTextOfLatestToast()));

        groups.findViewById(R.id.image_right).performClick();
        add = dialog(groups, "AddSpecDialog");
        fill(add, "温度", "3");
        add.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("温度", text(row(list, 2), R.id.name));
        // A new group is stored with pid 0.
        assertEquals(0, server.find("specs", "specName", "温度").get("pid").getAsInt());

        row(list, 2).performLongClick();
        View edit = dialog(groups, "AddSpecDialog");
        assertEquals("温度", ((EditText) edit.findViewById(R.id.name)).getText().toString());
        // Sort 0 moves the renamed group to the top of the list, hence the wait on row 0.
        fill(edit, "冷热", "0");
        edit.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> "冷热".equals(text(row(list, 0), R.id.name)));

        // Row 2 is now 辣度, since 冷热 sorted to the top; deleting the group also removes its values,
        // 微辣 among them.
        row(list, 2).performLongClick();
        dialog(groups, "AddSpecDialog").findViewById(R.id.delete_btn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertNull(server.find("specs", "specId", 4));
        assertNull(server.find("specs", "specName", "微辣"));
    }

    /** Confirms the filled dialog; once the server refuses the name, no loading spinner is left showing. */
    private static void refused(View dialog) {
        // Resetting the toasts first keeps a toast from an earlier refusal from satisfying the
        // wait.
        ShadowToast.reset();
        dialog.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> "规格名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        // Every dialog shown during the test is scanned; any LoadingProgressDialog must have been
        // dismissed by now.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof LoadingProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void aRefusedSaveOfAGroupOrAValueLeavesNoSpinner() {
        groups.findViewById(R.id.image_right).performClick();
        View add = dialog(groups, "AddSpecDialog");
        fill(add, "辣度", "3");
        refused(add);
        // Row 0 is 份量, so renaming it to 辣度 clashes just as adding a second 辣度 did.
        row(list, 0).performLongClick();
        View rename = dialog(groups, "AddSpecDialog");
        fill(rename, "辣度", "0");
        refused(rename);

        row(list, 0).performClick();
        SpecListActivity values = open(SpecListActivity.class, shadowOf(groups).getNextStartedActivity());
        RecyclerView valueList = values.findViewById(R.id.recyclerview);
        waitFor(() -> valueList.getAdapter().getItemCount() == 2);
        values.findViewById(R.id.image_right).performClick();
        View addValue = dialog(values, "SpecChooseAddDialog");
        // 大份 and 小份 already exist under 份量, so adding 大份 and renaming row 0 to 小份 are both
        // refused.
        fill(addValue, "大份", "3");
        ((EditText) addValue.findViewById(R.id.stack)).setText("20");
        refused(addValue);
        row(valueList, 0).performLongClick();
        View renameValue = dialog(values, "SpecChooseAddDialog");
        fill(renameValue, "小份", "0");
        refused(renameValue);
    }

    @Test
    public void addsEditsAndDeletesAValue() {
        row(list, 0).performClick();
        SpecListActivity values = open(SpecListActivity.class, shadowOf(groups).getNextStartedActivity());
        RecyclerView valueList = values.findViewById(R.id.recyclerview);
        values.findViewById(R.id.image_right).performClick();
        View add = dialog(values, "SpecChooseAddDialog");
        fill(add, "中份", "3");
        ((EditText) add.findViewById(R.id.stack)).setText("20");
        add.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> valueList.getAdapter().getItemCount() == 3);
        // Sort 3 places 中份 after the two existing values, at position 2, with its stock shown as
        // 库存：20.
        assertEquals("库存：20", text(row(valueList, 2), R.id.stack));
        JsonObject saved = server.find("specs", "specName", "中份");
        // The new value's pid is its group's id, 1 for 份量.
        assertEquals(1, saved.get("pid").getAsInt());

        row(valueList, 2).performLongClick();
        View edit = dialog(values, "SpecChooseAddDialog");
        assertEquals("20", ((EditText) edit.findViewById(R.id.stack)).getText().toString());
        // Flipping stack_swich makes the stock unlimited, stored as inventory -1 and shown as
        // 库存：无限.
        edit.findViewById(R.id.stack_swich).performClick();
        edit.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> "库存：无限".equals(text(row(valueList, 2), R.id.stack)));
        assertEquals(-1, saved.get("inventory").getAsInt());

        row(valueList, 2).performLongClick();
        dialog(values, "SpecChooseAddDialog").findViewById(R.id.delete_btn).performClick();
        // Deleting a value finishes the values screen rather than refreshing its list.
        waitFor(values::isFinishing);
        assertNull(server.find("specs", "specName", "中份"));
    }
}
