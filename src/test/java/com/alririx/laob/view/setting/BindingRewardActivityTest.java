/*
 * Tests binding a reward account to an employee login. The settings row opens
 * BindingRewardActivity, whose form, picture picker and picture list change the stub server's
 * "rewardAccounts" and "images" tables. The first test runs a bind, an update and two picture
 * deletes in that order, each step relying on what the previous one left on the server. The second
 * test checks the refusals, including that a shop login cannot open the screen at all.
 */
package com.alririx.laob.view.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alririx.laob.AppTest;
import com.alririx.laob.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindingRewardActivityTest extends AppTest {

    /**
     * Each opening shows a dialog, so this waits until it is dismissed before callers read or fill
     * the form.
     */
    private BindingRewardActivity open() {
        BindingRewardActivity activity = open(BindingRewardActivity.class, null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /**
     * Fills the four form fields, keeping the user number fixed at "13900000009" while the
     * password and signature vary per case, then submits.
     */
    private static void fill(Activity activity, String pass, String sign) {
        ((EditText) activity.findViewById(R.id.pass)).setText(pass);
        ((EditText) activity.findViewById(R.id.user_no)).setText("13900000009");
        ((EditText) activity.findViewById(R.id.sign)).setText(sign);
        ((EditText) activity.findViewById(R.id.introduce)).setText("服务员");
        activity.findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Writes a 40x30 PNG into the cache dir and grants the storage read permission before clicking
     * upload. It then answers the picker request with RESULT_OK and the file's Uri, as if the user
     * had chosen that file.
     */
    private static void pickPicture(BindingRewardActivity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.upload_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void anEmployeeBindsThenUpdatesWithPictures() throws Exception {
        logIn("1380000000102", "654321");
        SettingActivity setting = open(SettingActivity.class, null);
        setting.findViewById(R.id.binding_layout).performClick();
        assertEquals(BindingRewardActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        BindingRewardActivity activity = open();
        // The employee number field comes prefilled with the logged-in account.
        assertEquals("1380000000102", ((EditText) activity.findViewById(R.id.employee_no)).getText().toString());
        pickPicture(activity);
        fill(activity, "654321", "谢谢打赏");
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject bind = server.find("rewardAccounts", "empAccount", "1380000000102");
        assertEquals("13900000009", bind.get("userLoginAccount").getAsString());
        // The picture is stored under businessCode "rewardaccount"; a non-empty data field shows
        // its bytes were uploaded.
        JsonObject image = server.find("images", "businessCode", "rewardaccount");
        assertTrue(image.get("data").getAsString().length() > 0);

        // Reopening loads the saved binding, so the signature typed before and exactly one
        // uploaded picture appear.
        activity = open();
        assertEquals("谢谢打赏", ((EditText) activity.findViewById(R.id.sign)).getText().toString());
        RecyclerView pictures = activity.findViewById(R.id.recyclerview);
        assertEquals(1, pictures.getAdapter().getItemCount());
        fill(activity, "654321", "多谢");
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("多谢", bind.get("signature").getAsString());

        // Idling lays out the list so position 0 has a view holder to long-click.
        shadowOf(Looper.getMainLooper()).idle();
        pictures.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, pictures.getAdapter().getItemCount());
        assertNull(server.find("images", "businessCode", "rewardaccount"));

        // a picture picked after that is only removed from the screen, with no delete sent
        pickPicture(activity);
        shadowOf(Looper.getMainLooper()).idle();
        pictures.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(0, pictures.getAdapter().getItemCount());
    }

    @Test
    public void refusesTheShopAnEmptyFieldAndAWrongPassword() {
        logIn("13800000001", "123456");
        SettingActivity setting = open(SettingActivity.class, null);
        setting.findViewById(R.id.binding_layout).performClick();
        // A shop login is stopped on the settings screen with a toast, and no activity is started.
        assertEquals("只要员工才能操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setting).getNextStartedActivity());

        logIn("1380000000102", "654321");
        BindingRewardActivity activity = open();
        // An empty password fails on the screen; a wrong one reaches the server, and afterwards no
        // reward account row exists at all.
        fill(activity, "", "谢谢打赏");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        fill(activity, "111111", "谢谢打赏");
        waitFor(() -> "员工号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.table("rewardAccounts").size());
    }
}
