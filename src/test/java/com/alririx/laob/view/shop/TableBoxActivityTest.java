/*
 * Tests the table screen in both modes: opened with no intent it lists table types, and opened
 * with the intent a type row starts it lists that type's tables. Adding, editing and deleting go
 * through the dialog tagged AddTableBoxDialog and are checked against the server's tableTypes
 * rows. Saving an edit finishes the screen, so later steps open a new one.
 */
package com.alririx.laob.view.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alririx.laob.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TableBoxActivityTest extends ShopTest {
    private static final String DIALOG = "AddTableBoxDialog";

    /**
     * Opens the screen and waits until the list holds the given number of rows, which marks the
     * end of its load.
     */
    private TableBoxActivity open(Intent intent, int rows) {
        TableBoxActivity activity = open(TableBoxActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return activity;
    }

    private static RecyclerView list(TableBoxActivity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    private JsonObject tableType(String name) {
        return server.find("tableTypes", "typeName", name);
    }

    @Test
    public void tableTypesAreAddedEditedAndDeleted() {
        TableBoxActivity types = open(null, 2);
        types.findViewById(R.id.image_right).performClick();
        View add = dialog(types, DIALOG);
        // The sort field of a new type comes filled with 10, and that value is saved.
        assertEquals("10", text(add, R.id.sort));
        type(add, R.id.name, "露台");
        add.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> list(types).getAdapter().getItemCount() == 3);
        assertEquals("10", tableType("露台").get("sortNo").getAsString());
        closed(types, DIALOG);

        row(list(types), 2).performLongClick();
        View edit = dialog(types, DIALOG);
        assertEquals("露台", text(edit, R.id.name));
        type(edit, R.id.name, "花园");
        edit.findViewById(R.id.ok_btn).performClick();
        // Saving an edit finishes the screen, and no server row may keep the old name.
        waitFor(types::isFinishing);
        assertNull(tableType("露台"));

        TableBoxActivity again = open(null, 3);
        assertEquals("花园", text(row(list(again), 2), R.id.job));
        row(list(again), 2).performLongClick();
        // Deleting from the edit dialog removes the row from both the list and the server.
        dialog(again, DIALOG).findViewById(R.id.delete_btn).performClick();
        waitFor(() -> list(again).getAdapter().getItemCount() == 2);
        assertNull(tableType("花园"));
    }

    @Test
    public void tablesAreAddedEditedAndDeleted() {
        TableBoxActivity types = open(null, 2);
        row(list(types), 0).performClick();
        Intent hall = shadowOf(types).getNextStartedActivity();
        TableBoxActivity tables = open(hall, 2);
        tables.findViewById(R.id.image_right).performClick();
        View add = dialog(tables, DIALOG);
        type(add, R.id.name, "A03");
        type(add, R.id.table_count, "6");
        add.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> list(tables).getAdapter().getItemCount() == 3);
        // The later checks reuse this array object, so they rely on the server changing it in
        // place.
        JsonArray hallTables = tableType("大厅").getAsJsonArray("tables");
        assertEquals("A03", hallTables.get(2).getAsJsonObject().get("tableName").getAsString());
        assertEquals(6, hallTables.get(2).getAsJsonObject().get("seatNumber").getAsInt());
        // The types screen behind shows the hall's count updated to 3.
        assertEquals("3", text(row(list(types), 0), R.id.count));
        closed(tables, DIALOG);

        row(list(tables), 2).performClick();
        View edit = dialog(tables, DIALOG);
        assertEquals("6", text(edit, R.id.table_count));
        type(edit, R.id.table_count, "8");
        edit.findViewById(R.id.ok_btn).performClick();
        waitFor(tables::isFinishing);
        assertEquals(8, hallTables.get(2).getAsJsonObject().get("seatNumber").getAsInt());

        row(list(types), 0).performClick();
        TableBoxActivity again = open(shadowOf(types).getNextStartedActivity(), 3);
        assertEquals("A03", text(row(list(again), 2), R.id.name));
        // A long press on the first table asks for confirmation; deleting it moves the second
        // table, A02, to index 0.
        row(list(again), 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(again::isFinishing);
        assertEquals(2, hallTables.size());
        assertEquals("A02", hallTables.get(0).getAsJsonObject().get("tableName").getAsString());
    }
}
