/*
 * Drives the product editor end to end against the StubServer. A new product in the second
 * category gets a picked picture and two spec groups, whose value combinations fill a grid of
 * price and stock cells; the test then checks the saved record and a reopened editor. Other tests
 * edit an existing product's name, price, stock and listing, check each combination's stock and
 * the header's tap, clear all specs, and refuse a save while a combination lacks a price. Helpers
 * chain screens by taking each started intent from the shadow and handing results back with
 * receiveResult, since no real activity transitions run here.
 */
package com.alririx.laob.product;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.alririx.laob.R;
import com.alririx.laob.view.product.ProductEditActivity;
import com.alririx.laob.view.product.ProductManagerActivity;
import com.alririx.laob.view.product.SpecListActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ch.ielse.view.SwitchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P3: create a product with a picture and specs, and edit one; the edit screen shows what was saved. */
public class ProductEditTest extends ProductScreens {
    /**
     * Set by newProduct so the first test can later hand the product list a result for the same
     * request it started; it is null until newProduct runs.
     */
    private Intent addIntent;

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads a SwitchView's on state, used for the shelves_swich and dz_swich toggles.
     */
    private static boolean opened(Activity activity, int id) {
        return ((SwitchView) activity.findViewById(id)).isOpened();
    }

    /** The texts of the spec grid's row (0 is the header). */
    private static List<String> gridRow(Activity editor, int position) {
        // Each grid row is itself a RecyclerView of cells, one per spec group plus price and
        // stock, so two groups yield four texts. row lays the outer list out first so the holder
        // at the position exists.
        RecyclerView cells = (RecyclerView) row(editor.findViewById(R.id.recyclerview), position);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < cells.getAdapter().getItemCount(); i++) {
            texts.add(text(cells.findViewHolderForAdapterPosition(i).itemView, R.id.name));
        }
        return texts;
    }

    /** The new product's form in the 主食 category, filled but for price, stock and specs. */
    private ProductEditActivity newProduct(ProductManagerActivity products) {
        // image_right on the product list starts the editor for a new product; the started intent
        // is taken from the shadow and opened by hand.
        products.findViewById(R.id.image_right).performClick();
        addIntent = shadowOf(products).getNextStartedActivity();
        ProductEditActivity editor = open(ProductEditActivity.class, addIntent);
        type(editor, R.id.product_name, "葱油拌面");
        // One click on each switch turns it on, as the reopened editor in the first test confirms.
        editor.findViewById(R.id.shelves_swich).performClick();
        editor.findViewById(R.id.dz_swich).performClick();
        type(editor, R.id.dz_edit, "3");
        type(editor, R.id.product_des, "葱油现熬。");
        return editor;
    }

    /** The values at the positions of 份量 and of 辣度, chosen in the spec list and handed back to the form. */
    private void chooseSpecs(ProductEditActivity editor, int[]... values) {
        // spec_layout starts the spec list for a result; the same intent goes back to
        // receiveResult so the editor can match the returned data to its request.
        editor.findViewById(R.id.spec_layout).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        SpecListActivity groups = open(SpecListActivity.class, intent);
        // The spec list loads its groups from the server off the main thread; two groups exist, so
        // two rows means the list is ready to tap.
        waitFor(() -> ((RecyclerView) groups.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
        // values[g] lists positions within group g, tapped in that order; with no arguments
        // nothing is chosen, which choosingNoSpecsLeavesAProductWithoutThem relies on.
        for (int group = 0; group < values.length; group++) {
            choose(groups, group, values[group]);
        }
        groups.findViewById(R.id.btn_ok).performClick();
        // Hands the spec list's result back to the editor, which rebuilds its grid from the chosen
        // values.
        shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
    }

    /** Taps the price cell of the grid's row. */
    private static void tapPrice(ProductEditActivity editor, int position) {
        // The price cell is the second to last cell of a row, just before stock; in a four-cell
        // row that is index 2.
        RecyclerView cells = (RecyclerView) row(editor.findViewById(R.id.recyclerview), position);
        cells.findViewHolderForAdapterPosition(cells.getAdapter().getItemCount() - 2).itemView.findViewById(R.id.name).performClick();
    }

    private static void price(ProductEditActivity editor, int position, String price) {
        tapPrice(editor, position);
        // getLatestDialog finds the price dialog only because nothing else is shown between the
        // tap and this line.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(price);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void createsAProductWithPictureAndSpecsThatTheEditScreenShows() throws Exception {
        // Opens the second category's products; the saved typeId of 2 below shows the new product
        // is filed under it.
        ProductManagerActivity products = products(1);
        ProductEditActivity editor = newProduct(products);

        // The storage permission is granted up front so the click starts the ACTION_PICK intent
        // asserted next.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.add_product_image).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A square 400 by 400 PNG in the cache dir serves as the picked photo; the server later
        // receives a 400 by 225 bitmap, so the editor reshapes it to 16:9 at the same width.
        File photo = new File(editor.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // One 份量 value and two 辣度 values give two combinations, so the grid holds a header and two
        // rows, and the single price field is hidden.
        chooseSpecs(editor, new int[]{1}, new int[]{1, 0});
        assertEquals(View.GONE, editor.findViewById(R.id.price_layout).getVisibility());
        assertEquals(Arrays.asList("份量", "辣度", "价格", "库存"), gridRow(editor, 0));
        assertEquals(Arrays.asList("小份", "特辣", "", "10"), gridRow(editor, 1));
        assertEquals(Arrays.asList("小份", "微辣", "", "30"), gridRow(editor, 2));
        // Row 1 gets 16 and row 2 gets 15; the record's top-level price checked below comes out as
        // 15.
        price(editor, 1, "16");
        price(editor, 2, "15");
        assertEquals(Arrays.asList("小份", "特辣", "16", "10"), gridRow(editor, 1));
        editor.findViewById(R.id.btn_ok).performClick();
        // The save is answered off the main thread, and the editor finishes only once the server
        // has answered, so the record is read after that.
        waitFor(editor::isFinishing);

        JsonObject saved = server.find("products", "productName", "葱油拌面");
        assertEquals(2, saved.get("typeId").getAsInt());
        // An inventory of -1 is how unlimited stock is stored, shown in the product list as 库存：无限.
        assertEquals(-1, saved.get("inventory").getAsInt());
        assertEquals(1, saved.get("productState").getAsInt());
        assertEquals(3, saved.get("figureMoney").getAsInt());
        assertEquals(15.0, saved.get("price").getAsDouble(), 0);
        // The picture travels as Base64 text in productPicData; decoding it back into a bitmap
        // lets the test check its size.
        byte[] picture = Base64.decode(saved.get("productPicData").getAsString(), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        assertEquals(400, sent.getWidth());
        assertEquals(225, sent.getHeight());
        // productSpec is a JSON string nested inside the record, so it is parsed again to reach
        // the first group's first value.
        JsonObject spec = new JsonParser().parse(saved.get("productSpec").getAsString()).getAsJsonObject();
        assertEquals("小份", spec.getAsJsonArray("productSpec").get(0).getAsJsonObject()
                .getAsJsonArray("subProductSpec").get(0).getAsJsonObject().get("specName").getAsString());

        // Handing RESULT_OK back to the product list makes it reload, after which the category
        // holds two products.
        shadowOf(products).receiveResult(addIntent, Activity.RESULT_OK, null);
        RecyclerView list = products.findViewById(R.id.product_type);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("库存：无限", text(row(list, 1), R.id.sub_title));
        row(list, 1).performClick();
        // A tap on a product row starts the editor for that product, which loads the record from
        // the server, so the test waits for the name before reading the other fields.
        ProductEditActivity shown = open(ProductEditActivity.class, shadowOf(products).getNextStartedActivity());
        waitFor(() -> "葱油拌面".equals(field(shown, R.id.product_name)));
        assertTrue(opened(shown, R.id.shelves_swich));
        assertTrue(opened(shown, R.id.dz_swich));
        assertEquals("3", field(shown, R.id.dz_edit));
        assertEquals("葱油现熬。", field(shown, R.id.product_des));
        // The reopened editor rebuilds the grid with the saved prices in place and again hides the
        // single price field.
        assertEquals(View.GONE, shown.findViewById(R.id.price_layout).getVisibility());
        assertEquals(Arrays.asList("份量", "辣度", "价格", "库存"), gridRow(shown, 0));
        assertEquals(Arrays.asList("小份", "特辣", "16", "10"), gridRow(shown, 1));
        assertEquals(Arrays.asList("小份", "微辣", "15", "30"), gridRow(shown, 2));
    }

    @Test
    public void editsAProductsNamePriceAndListing() {
        ProductManagerActivity products = products(0);
        row(products.findViewById(R.id.product_type), 0).performClick();
        ProductEditActivity editor = open(ProductEditActivity.class, shadowOf(products).getNextStartedActivity());
        waitFor(() -> "红烧肉".equals(field(editor, R.id.product_name)));
        // With no specs the single price field is visible and shows the stored price with a
        // decimal, as 38.0.
        assertEquals("38.0", field(editor, R.id.price));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.price_layout).getVisibility());
        type(editor, R.id.product_name, "红烧肉(大)");
        type(editor, R.id.price, "42");
        type(editor, R.id.stack, "12");
        // One click turns the listing switch off; productState 2 below and the unchecked switch
        // after the reload show it.
        editor.findViewById(R.id.shelves_swich).performClick();
        editor.findViewById(R.id.btn_ok).performClick();
        // A successful edit of an existing product keeps the screen open and shows the toast 修改成功
        // instead of finishing.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject saved = server.find("products", "productId", 1);
        assertEquals("红烧肉(大)", saved.get("productName").getAsString());
        assertEquals(42.0, saved.get("price").getAsDouble(), 0);
        assertEquals(2, saved.get("productState").getAsInt());
        assertEquals(12, saved.get("inventory").getAsInt());
        // The editor reloads the product after saving; waiting for 42.0 makes the switch check
        // read the reloaded state.
        waitFor(() -> "42.0".equals(field(editor, R.id.price)));
        assertFalse(opened(editor, R.id.shelves_swich));
    }

    @Test
    public void aCombinationHasTheLeastLimitedStockOfItsValuesAndTheHeaderNoPrice() {
        // Sets 微辣's stock to 0 in the server's table before the editor loads it, so every
        // combination with 微辣 shows 0.
        server.find("specs", "specName", "微辣").addProperty("inventory", 0);
        ProductEditActivity editor = newProduct(products(1));
        // Two 份量 values by two 辣度 values give four combinations, listed with the first group's
        // values outermost.
        chooseSpecs(editor, new int[]{0, 1}, new int[]{1, 0});
        // Each combination shows the least limited stock of its values: 大份 with 特辣 gives 10, and
        // either size with 微辣 gives 0.
        assertEquals(Arrays.asList("大份", "特辣", "", "10"), gridRow(editor, 1));
        assertEquals(Arrays.asList("大份", "微辣", "", "0"), gridRow(editor, 2));
        assertEquals(Arrays.asList("小份", "特辣", "", "10"), gridRow(editor, 3));
        assertEquals(Arrays.asList("小份", "微辣", "", "0"), gridRow(editor, 4));

        // Clearing the dialog record first means any dialog found next was opened by the header
        // tap; none is expected.
        ShadowDialog.reset();
        tapPrice(editor, 0);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("份量", "辣度", "价格", "库存"), gridRow(editor, 0));
    }

    @Test
    public void choosingNoSpecsLeavesAProductWithoutThem() {
        ProductManagerActivity products = products(1);
        row(products.findViewById(R.id.product_type), 0).performClick();
        ProductEditActivity editor = open(ProductEditActivity.class, shadowOf(products).getNextStartedActivity());
        waitFor(() -> "炒面".equals(field(editor, R.id.product_name)));
        // Confirming the spec list with nothing chosen empties the grid and shows the single price
        // field again.
        chooseSpecs(editor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.price_layout).getVisibility());
        assertEquals(0, ((RecyclerView) editor.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        editor.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = server.find("products", "productName", "炒面");
        // The saved record has no productSpec field at all and keeps its price of 18.
        assertFalse(saved.has("productSpec"));
        assertEquals(18.0, saved.get("price").getAsDouble(), 0);
    }

    @Test
    public void refusesSpecsWithoutAPriceForEachCombination() {
        ProductEditActivity editor = newProduct(products(1));
        chooseSpecs(editor, new int[]{1}, new int[]{1, 0});
        price(editor, 1, "16");
        // Only one of the two combinations has a price, so saving is refused with a toast and the
        // editor stays open.
        editor.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "请输入每种规格的价格".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        // The products table still holds three rows, so nothing was added.
        assertEquals(3, server.table("products").size());
    }
}
