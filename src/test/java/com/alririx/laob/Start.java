/*
 * Starts the StubServer, brings LoginActivity through setup to a visible state, then draws its
 * decor view into an ARGB bitmap and writes it as a PNG under target. The test asserts nothing and
 * passes unless one of these steps throws.
 */
package com.alririx.laob;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alririx.laob.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import laob.server.StubServer;

/** The start: the stand-in server on loopback, the launcher activity, and a PNG of its window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        StubServer.start();
        // visible() attaches the window so the decor view is laid out; without it the width and
        // height below could be zero, and createBitmap throws on a zero size.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/start.png");
    }
}
