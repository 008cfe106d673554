package com.alririx.laob.view.shop;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alririx.laob.AppTest;
import com.alririx.laob.R;
import com.google.gson.JsonObject;

import org.junit.Before;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The shop's screens, logged in as the shop. */
abstract class ShopTest extends AppTest {

    @Before
    public void logInAsShop() {
        logIn("13800000001", "123456");
    }

    protected JsonObject shop() {
        return server.find("shops", "shopId", 1);
    }

    /** The shop's profile page, once loaded. */
    protected ShopManagerActivity openShop() {
        ShopManagerActivity activity = open(ShopManagerActivity.class, null);
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.wallet).length() > 0);
        return activity;
    }

    /** The row at the position, once the list has laid itself out (so its paging sees a screenful). */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> {
            // a new layout waits for the next frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The view of the dialog fragment shown under the tag. */
    protected static View dialog(FragmentActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Waits until the dialog fragment under the tag has closed. */
    protected static void closed(FragmentActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }
}
