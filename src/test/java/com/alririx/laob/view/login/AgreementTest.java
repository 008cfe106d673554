package com.alririx.laob.view.login;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alririx.laob.AppTest;
import com.alririx.laob.R;
import com.alririx.laob.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AgreementTest extends AppTest {

    private static void assertOpensAgreement(Intent next) {
        assertEquals(XieYiActivcity.class.getName(), next.getComponent().getClassName());
        XieYiActivcity agreement = Robolectric.buildActivity(XieYiActivcity.class, next).setup().get();
        ArrayList<View> found = new ArrayList<>();
        agreement.getWindow().getDecorView().findViewsWithText(found, "用户协议与隐私政策", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void theLoginScreensAgreementRowOpensIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.llxieyi).performClick();
        assertOpensAgreement(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theMenusPrivacyEntryOpensIt() {
        logIn("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.recyclerview_menu);
        waitFor(() -> menu.getAdapter().getItemCount() == 11);
        menu.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertOpensAgreement(shadowOf(main).getNextStartedActivity());
    }
}
