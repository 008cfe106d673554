package com.alririx.laob;

import android.os.Looper;

import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.LoginPresenter;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.utils.XmlDb;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import laob.server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a freshly loaded stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // A fresh event bus: the screens of earlier tests are never destroyed and stay subscribed, and
        // one that throws on an event ends the bus for good.
        Field bus = RxBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Lets the main looper run until the condition holds (network answers arrive from io threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** Logs in through the app's own presenter and stores the session as LoginActivity does. */
    protected LoginBean logIn(String account, String password) {
        LoginBean[] result = new LoginBean[1];
        RequestBean requestBean = new RequestBean();
        requestBean.loginAccount = account;
        requestBean.loginPwd = password;
        new LoginPresenter().login(new RequestListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                result[0] = bean;
            }

            @Override
            public void onFail(String msg) {
                fail(msg);
            }
        }, requestBean);
        waitFor(() -> result[0] != null);
        XmlDb.saveObject(RuntimeEnvironment.getApplication(), "login_bean", result[0]);
        XmlDb.saveBoolean(RuntimeEnvironment.getApplication(), "login_status", true);
        return result[0];
    }
}
