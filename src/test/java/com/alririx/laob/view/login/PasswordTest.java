package com.alririx.laob.view.login;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alririx.laob.AppTest;
import com.alririx.laob.R;
import com.alririx.laob.view.setting.SettingActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static laob.server.StubServer.same;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTest {

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private ResetPassActivity reset(String code) {
        ResetPassActivity activity = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
        type(activity, R.id.bind_mobile, "13800000001");
        type(activity, R.id.sms_code, code);
        type(activity, R.id.login_no, "13800000001");
        type(activity, R.id.new_password, "abc123");
        type(activity, R.id.new_repeat_password, "abc123");
        activity.findViewById(R.id.ok_btn).performClick();
        return activity;
    }

    private String issuedCode() {
        for (JsonElement e : server.table("smsCodes")) {
            if (same(e.getAsJsonObject(), "phone", "13800000001") && same(e.getAsJsonObject(), "type", "4")) {
                return e.getAsJsonObject().get("code").getAsString();
            }
        }
        return null;
    }

    @Test
    public void resetWithTheSentCodeThenTheNewPasswordLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.reset_pass).performClick();
        assertEquals(ResetPassActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        ResetPassActivity activity = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
        type(activity, R.id.bind_mobile, "13800000001");
        Button send = activity.findViewById(R.id.send_code);
        send.performClick();
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isClickable());
        waitFor(() -> "59".equals(send.getText().toString()));

        activity = reset(issuedCode());
        waitFor(activity::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        logIn("13800000001", "abc123");
    }

    @Test
    public void resetRefusesEmptyFieldsAndAWrongCode() {
        ResetPassActivity activity = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
        activity.findViewById(R.id.send_code).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ok_btn).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        reset("");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        ResetPassActivity wrong = reset("000000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertEquals("123456", server.find("accounts", "loginAccount", "13800000001").get("loginPwd").getAsString());
    }

    private UpdatePasswordActivity update(String old, String pass, String repeat) {
        UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(activity, R.id.old_password, old);
        type(activity, R.id.new_password, pass);
        type(activity, R.id.new_repeat_password, repeat);
        activity.findViewById(R.id.ok_btn).performClick();
        return activity;
    }

    @Test
    public void changeFromSettingsThenTheNewPasswordLogsIn() {
        logIn("13800000001", "123456");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.midify_pass_layout).performClick();
        assertEquals(UpdatePasswordActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        UpdatePasswordActivity activity = update("123456", "new888", "new888");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        assertEquals("密码修改成功,是否重新登录?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        logIn("13800000001", "new888");
    }

    @Test
    public void changeRefusesEmptyFieldsAMismatchAndAWrongOldPassword() {
        logIn("13800000001", "123456");
        update(" ", "a", "a");
        assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
        update("123456", "a", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        update("123456", "a", "b");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        update("111111", "a", "a");
        waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", server.find("accounts", "loginAccount", "13800000001").get("loginPwd").getAsString());
    }
}
