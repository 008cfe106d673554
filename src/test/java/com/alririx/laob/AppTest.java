package com.alririx.laob;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.LoginPresenter;
import com.alririx.laob.utils.XmlDb;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import laob.server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a freshly loaded stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    /** Closes the test's screens, so that none of them hears a later test's bus events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : screens) {
            controller.close();
        }
    }

    /** Starts the screen as the intent (or none) asks, up to resumed. */
    protected <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return start(screen, intent).get();
    }

    /** Lays the list out tall enough for all its rows (nothing draws frames here). */
    protected static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
    }

    /** The row at the adapter position, the list laid out. */
    protected static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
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

    /** Until closed, the server refuses the path with "网络不可用", as when the network is down. */
    protected AutoCloseable refusing(String path) {
        StubServer.Route served = server.route(path, request -> {
            throw new StubServer.Fail("网络不可用");
        });
        return () -> server.route(path, served);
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
