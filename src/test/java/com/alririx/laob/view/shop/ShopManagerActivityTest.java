/*
 * Drives the shop profile screen as the logged-in shop and checks each change twice: in the shop's
 * server record read through shop(), and on a freshly built screen. The consume patterns, invoice,
 * open state and position save at once and are awaited with waitFor before the form is typed and
 * saved with the title button, and leaving the page saves what is left. The picture tests feed
 * gallery results through pickPicture and count server images by business code. The SMS tests read
 * the code the server stored, try a wrong one first, and check the record changes only after the
 * right one.
 */
package com.alririx.laob.view.shop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alririx.laob.R;
import com.alririx.laob.constant.IConstans;
import com.alririx.laob.view.image.BigImageActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopManagerActivityTest extends ShopTest {

    /**
     * Looks the id up in the whole decor view, so views outside the content area are found too.
     */
    private static String text(ShopManagerActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void profileSavesAndShowsOnReopening() {
        ShopManagerActivity activity = openShop();
        // consume patterns, invoice and the open state save as soon as they change
        ((CheckBox) activity.findViewById(R.id.type_waimai)).setChecked(false);
        // Unchecking one box must save at once; the saved string lists the three remaining
        // choices, comma-joined.
        waitFor(() -> "店消,打包,预约".equals(shop().get("consumePattern").getAsString()));
        activity.findViewById(R.id.bill_no_has).performClick();
        waitFor(() -> "无".equals(shop().get("invoice").getAsString()));
        activity.findViewById(R.id.status_layout).performClick();
        // Tapping the status row only asks for confirmation; nothing is saved until the positive
        // button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前状态处于营业状态?是否修改为暂停营业？", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
        // After confirmation the saved state is 2, which the reopened page shows as paused.
        waitFor(() -> shop().get("shopState").getAsInt() == 2);

        // the position comes from the location stand-in
        System.setProperty("laob.lat", "31.25");
        System.setProperty("laob.lng", "121.5");
        try {
            activity.findViewById(R.id.coordinate_layout).performClick();
            // Only latitude is awaited; longitude is saved with it and checked after the
            // properties are cleared.
            waitFor(() -> shop().get("lat").getAsDouble() == 31.25);
        } finally {
            System.clearProperty("laob.lat");
            System.clearProperty("laob.lng");
        }
        assertEquals(121.5, shop().get("lng").getAsDouble(), 0);

        // the form saves with the button
        View page = activity.getWindow().getDecorView();
        type(page, R.id.shop_name, "新街小馆");
        type(page, R.id.contact, "陈经理");
        type(page, R.id.discount, "8.8");
        // An empty pack fee is typed on purpose: the save turns it into "0", checked below.
        type(page, R.id.pack_cost, "");
        type(page, R.id.label, "川菜");
        type(page, R.id.introduce, "新店开张。");
        activity.findViewById(R.id.tv_right_title).performClick();
        waitFor(() -> "新街小馆".equals(shop().get("shopName").getAsString()));
        assertEquals("陈经理", shop().get("contacts").getAsString());
        assertEquals("8.8", shop().get("discount").getAsString());
        assertEquals("0", shop().get("packFee").getAsString());

        // A second controller builds a new instance, so the checks below prove the values come
        // back from the server and not from the old views; a filled wallet field marks the end of
        // its load.
        ActivityController<ShopManagerActivity> controller = start(ShopManagerActivity.class, null);
        ShopManagerActivity again = controller.get();
        waitFor(() -> text(again, R.id.wallet).length() > 0);
        assertEquals("新街小馆", text(again, R.id.shop_name));
        assertEquals("陈经理", text(again, R.id.contact));
        assertEquals("川菜", text(again, R.id.label));
        assertEquals("新店开张。", text(again, R.id.introduce));
        assertEquals("暂停营业(不能下单)", text(again, R.id.status));
        // The coordinate text puts longitude before latitude, each with its label.
        assertEquals("经度：121.5纬度：31.25", text(again, R.id.coordinate));
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.bill_no_has)).isChecked());
        assertTrue(!((CheckBox) again.findViewById(R.id.type_waimai)).isChecked());

        // leaving the page saves what was typed
        type(again.findViewById(android.R.id.content), R.id.detail_address, "新街1号");
        // Counts the shown dialogs before leaving, so the check below can prove the save on
        // destroy opened none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Destroying the page triggers the save of the typed address, awaited next.
        controller.pause().stop().destroy();
        waitFor(() -> "新街1号".equals(shop().get("detailAddress").getAsString()));
        // and shows no progress dialog on the closed page
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void leavingAfterAFailedLoadClosesThePage() {
        // Removing the shop row makes the profile load fail; once its progress dialog closes,
        // pause, stop and destroy must still finish the activity.
        server.table("shops").remove(shop());
        ActivityController<ShopManagerActivity> controller = start(ShopManagerActivity.class, null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }

    /**
     * Counts server image rows whose businessCode equals the given code; a row without that field
     * would make the loop throw.
     */
    private int pictures(String businessCode) {
        int count = 0;
        for (JsonElement e : server.table("images")) {
            count += businessCode.equals(e.getAsJsonObject().get("businessCode").getAsString()) ? 1 : 0;
        }
        return count;
    }

    /** Taps the upload button and hands back a picture from the gallery, as the picker would. */
    private void pickPicture(ShopManagerActivity activity, int button) {
        activity.findViewById(button).performClick();
        // The button must start a pick for a result with ACTION_PICK, and the result is sent back
        // against that same intent.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 320 x 180 bitmap, wider than tall, so the square crop of the logo can be checked.
        Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URI ends with the button id, so each button's pick has its own registered stream.
        Uri uri = Uri.parse("content://media/external/images/media/" + button);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void picturesUploadShowLargeAndDelete() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShopManagerActivity activity = openShop();
        pickPicture(activity, R.id.shop_log);
        // The logo path moves off its starting value once the upload is saved, and the stored
        // image data must be more than a token payload.
        waitFor(() -> !"img/logo.png".equals(shop().get("logo").getAsString()));
        assertTrue(server.find("images", "img", shop().get("logo").getAsString()).get("data").getAsString().length() > 100);
        // the new logo, the square crop of the 320 x 180 pick, is fetched back from where the app loads it
        BufferedImage logo = ImageIO.read(new URL(IConstans.Http.IMAGE_HOST + shop().get("logo").getAsString()));
        // The square side is the shorter edge: min(320, 180) = 180.
        assertEquals(180, logo.getWidth());
        assertEquals(180, logo.getHeight());
        pickPicture(activity, R.id.shops_icon);
        // The count reaches 2 because the shop starts with one picture under this code and the
        // upload adds one.
        waitFor(() -> pictures("B0001") == 2);
        RecyclerView photos = activity.findViewById(R.id.shops_recycler_view);
        waitFor(() -> photos.getAdapter().getItemCount() == 2);
        pickPicture(activity, R.id.shop_certificates);
        waitFor(() -> pictures("B0002") == 2);

        // Clicking the row at position 1 opens the large image viewer, whose counter reads "1/2"
        // over the two shop photos.
        row(photos, 1).performClick();
        Intent big = shadowOf(activity).getNextStartedActivity();
        BigImageActivity image = open(BigImageActivity.class, big);
        assertEquals("1/2", ((TextView) image.findViewById(R.id.count_title)).getText().toString());

        // A long press on a licence picture asks for confirmation; only the positive button
        // removes its server row, taking the count from 2 to 1.
        row(activity.findViewById(R.id.license_recycler_view), 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> pictures("B0002") == 1);

        // A reopened page proves the delete and the uploads persisted: one licence and two shop
        // photos.
        ShopManagerActivity again = openShop();
        RecyclerView licences = again.findViewById(R.id.license_recycler_view);
        assertEquals(1, licences.getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.shops_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aSeventhShopPhotoIsRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Five extra shop pictures under B0001, imgIds 10 to 14, join the one the shop already
        // has, so the limit of six is reached and the next tap would add a seventh.
        for (int i = 0; i < 5; i++) {
            JsonObject image = new JsonObject();
            image.addProperty("imgId", 10 + i);
            image.addProperty("img", "img/shop" + i + ".png");
            image.addProperty("businessCode", "B0001");
            image.addProperty("businessId", "1");
            server.table("images").add(image);
        }
        ShopManagerActivity activity = openShop();
        activity.findViewById(R.id.shops_icon).performClick();
        assertEquals("商铺图片不能大于6张", ShadowToast.getTextOfLatestToast());
        // The refusal comes before the picker, so no activity is started for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Waits for the sent toast, then returns the first stored code matching both the phone and the
     * type string the caller passes.
     */
    private String smsCode(String phone, String type) {
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        for (JsonElement e : server.table("smsCodes")) {
            JsonObject sms = e.getAsJsonObject();
            if (phone.equals(sms.get("phone").getAsString()) && type.equals(sms.get("type").getAsString())) {
                return sms.get("code").getAsString();
            }
        }
        // Reached only when the server stored no code for that phone and type.
        throw new AssertionError("no code sent");
    }

    /** Confirms with a wrong code, which is refused, then types the right one. */
    private static void wrongCodeFirst(View dialog, String code) {
        // Picks a code sure to differ: "000000", or "111111" when the real code is "000000".
        type(dialog, R.id.sms_code, code.equals("000000") ? "111111" : "000000");
        dialog.findViewById(R.id.ok_btn).performClick();
        // The refusal toast must show before the right code is typed; the caller then presses OK
        // again.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(dialog, R.id.sms_code, code);
    }

    @Test
    public void phoneChangesWithTheCodeSentToTheOldPhone() {
        ShopManagerActivity activity = openShop();
        activity.findViewById(R.id.mobile_layout).performClick();
        View dialog = dialog(activity, "MobifyShopMobileFragment");
        dialog.findViewById(R.id.send_code).performClick();
        // The code goes to the old number, 13800000001, not to the new one typed after it.
        String code = smsCode("13800000001", "6");
        type(dialog, R.id.mobile, "13900009999");
        wrongCodeFirst(dialog, code);
        // The refused code left the saved number unchanged.
        assertEquals("13800000001", shop().get("mobilePhone").getAsString());
        dialog.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900009999", shop().get("mobilePhone").getAsString());
        waitFor(() -> "13900009999".equals(text(activity, R.id.mobile)));
        // A newly opened page shows the new number too, so it comes from the server.
        assertEquals("13900009999", text(openShop(), R.id.mobile));
    }

    @Test
    public void refundPasswordIsSetThenResetWithACode() {
        // An empty refundPwd makes the dialog open with its set title, where no code is asked for.
        shop().addProperty("refundPwd", "");
        ShopManagerActivity activity = openShop();
        activity.findViewById(R.id.refund_layout).performClick();
        View dialog = dialog(activity, "RefundPassDialog");
        assertEquals("设置退款密码", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        type(dialog, R.id.pass1, "123123");
        type(dialog, R.id.pass2, "123123");
        dialog.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123123", shop().get("refundPwd").getAsString());

        // With a password saved, the dialog opens with its reset title, shows the shop's phone and
        // needs an SMS code.
        ShopManagerActivity again = openShop();
        again.findViewById(R.id.refund_layout).performClick();
        View reset = dialog(again, "RefundPassDialog");
        assertEquals("重设退款密码", ((TextView) reset.findViewById(R.id.title)).getText().toString());
        assertEquals("13800000001", ((TextView) reset.findViewById(R.id.mobile)).getText().toString());
        reset.findViewById(R.id.send_code).performClick();
        String code = smsCode("13800000001", "5");
        type(reset, R.id.pass1, "456456");
        type(reset, R.id.pass2, "456456");
        wrongCodeFirst(reset, code);
        // The wrong code must leave the first password in place.
        assertEquals("123123", shop().get("refundPwd").getAsString());
        reset.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> "456456".equals(shop().get("refundPwd").getAsString()));
    }
}
