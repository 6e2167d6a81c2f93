/*
 * Drives the app from its launch intent through login to the home screen, printing and
 * photographing each screen on the way. Under Robolectric nothing launches activities by itself,
 * so each next activity is built from the intent the previous one recorded. TestBackend supplies
 * the server and waitFor drives the looper while replies arrive. show() walks the visible view
 * tree for texts and renders the decor view into a PNG, which needs the native graphics mode for
 * real pixels.
 */
package com.cybeno.parent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cybeno.parent.center.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (the README's start command, not part of the plain test run): starts the backend
 * replacement, launches the launcher activity as a user does, logs the seeded parent in, and
 * prints what each screen shows, with a screenshot of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        TestBackend.start();
        // The package manager's launch intent is the one a home-screen tap sends, so MainActivity
        // sees the same action and categories as on a real start.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        show(main, "start-main");
        // The intent MainActivity started is built as LoginActivity, following the app's first hop
        // without a real activity stack.
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        show(login, "start-login");

        ((EditText) login.findViewById(R.id.login_et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("123456");
        login.findViewById(R.id.login_tv_submit).performClick();
        // The login request is asynchronous; the screen finishing marks success, and only after
        // that is its next started intent there to read.
        TestBackend.waitFor(login::isFinishing);
        Activity home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ViewPager carousel = home.findViewById(R.id.trip_index_viewpager);
        TestBackend.waitFor(() -> carousel.getAdapter() != null);
        // The deadline is fixed once, outside the lambda, so waitFor keeps idling for about a
        // second and a half after the carousel adapter appears, letting the home screen settle
        // before the screenshot. waitFor's own ten-second limit still applies.
        long settled = System.currentTimeMillis() + 1500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > settled);
        show(home, "start-home");
    }

    /** Prints the texts the screen shows, in order, and saves its picture as target/<name>.png. */
    private static void show(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + a.getClass().getSimpleName() + ":" + texts);
        // The size comes from the laid-out decor view, so show must run after setup(). A zero
        // width or height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // FileOutputStream does not create directories, so target/ must already exist.
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: target/" + name + ".png");
    }

    private static void collect(View v, StringBuilder texts) {
        // Returning on a hidden view drops its whole subtree, so texts inside a gone container are
        // not printed.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            // An empty field falls back to its hint, so an empty input still prints its
            // placeholder. Views with neither text nor hint add nothing.
            CharSequence t = ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                texts.append(" [").append(t).append(']');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
