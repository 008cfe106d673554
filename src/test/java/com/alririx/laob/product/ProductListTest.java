/*
 * Opens the first category's product list after log-in and checks its title and two rows, where
 * the sub-title shows the stock, or 已下架 for a product off the shelf. A long click and the dialog's
 * confirm button then delete the second product, which leaves both the list and the server's table
 * while the first product stays.
 */
package com.alririx.laob.product;

import android.support.v7.widget.RecyclerView;

import com.alririx.laob.R;
import com.alririx.laob.view.product.ProductManagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** P2: a category's products; delete a product. */
public class ProductListTest extends ProductScreens {

    @Test
    public void listsACategorysProductsAndDeletesOne() {
        ProductManagerActivity products = products(0);
        RecyclerView list = products.findViewById(R.id.product_type);
        assertEquals("热菜", text(products.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("红烧肉", text(row(list, 0), R.id.name));
        assertEquals("库存：20", text(row(list, 0), R.id.sub_title));
        assertEquals("清蒸鱼", text(row(list, 1), R.id.name));
        assertEquals("已下架", text(row(list, 1), R.id.sub_title));

        // The long click opens a confirmation dialog whose btn_pos confirms; the list reloads only
        // after the server answers, hence the wait.
        row(list, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("红烧肉", text(row(list, 0), R.id.name));
        assertNull(server.find("products", "productId", 2));
        assertNotNull(server.find("products", "productId", 1));
    }
}
