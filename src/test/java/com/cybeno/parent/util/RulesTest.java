/*
 * Robolectric tests of the request rules beneath the screens, each starting logged in. The first
 * checks that the auth token header stops being sent once the login is more than fourteen days
 * old, or once the token is removed. The second checks that an HTTP error status reaches the
 * handler's onFailure. The third checks that a download failing at once, or partway through, posts
 * a "下载失败" notification and leaves no file. The token test scans the request texts collected by
 * TestBackend.watchRequests. The download test points the HTTP proxy port at a local socket that
 * cuts the response short.
 */
package com.cybeno.parent.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.loopj.android.http.BlackholeHttpResponseHandler;
import com.cybeno.parent.GApplication;
import com.cybeno.parent.TestBackend;
import com.cybeno.parent.bean.UrlType;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the screens: token age, failed requests, failed downloads. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.login();
    }

    @Test
    public void aTokenOlderThanFourteenDaysOrRemovedIsNoLongerSent() throws Exception {
        List<String> sent = TestBackend.watchRequests();
        HttpUtil.getClient();
        assertTrue(IsloginUtil.getInstance().isLogin());
        // 15 × 24 × 3600 × 1000 = 1,296,000,000 ms; the 15L keeps the arithmetic in long.
        long fifteenDays = 15L * 24 * 3600 * 1000;
        // Back-dates the stored login time to one day past the fourteen-day limit; commit writes
        // synchronously, so the next request already sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("auth", Context.MODE_PRIVATE).edit()
                .putLong("loginTime", System.currentTimeMillis() - fifteenDays).commit();
        // The first request after back-dating must go out without the token, and isLogin must then
        // report false.
        send(sent);
        assertFalse(IsloginUtil.getInstance().isLogin());

        // Logged in again (the login itself is request 2), then logged out.
        TestBackend.login();
        send(sent);
        GApplication.getInstance().getAuthConfig().removeToken();
        send(sent);
        List<Boolean> withToken = new ArrayList<>();
        for (String request : sent) {
            // Matches the literal header text "x-auth-token: 1", so each recorded request must
            // carry its headers in that form.
            withToken.add(request.contains("x-auth-token: 1"));
        }
        assertEquals(Arrays.asList(false, false, true, false), withToken);
    }

    /**
     * Fires one GET whose response is thrown away, then waits until one more request is recorded,
     * so the entries line up with the calls in order.
     */
    private static void send(List<String> sent) throws Exception {
        int before = sent.size();
        HttpUtil.getClient().get("http://203.0.113.1:200/api/VersionInfo", new BlackholeHttpResponseHandler());
        TestBackend.waitFor(() -> sent.size() > before);
    }

    @Test
    public void aFailedRequestGoesToOnFailure() throws Exception {
        // A one-element array lets the anonymous handler write the result. 0 means no callback has
        // come yet, and -1 marks an unexpected success.
        final int[] status = {0};
        HttpUtil.getClient().get("http://203.0.113.1:200/api/NoSuchPath", new GsonHttpResponseHandler(
                GApplication.getInstance(), new JsonResponseInter() {
                    @Override
                    public void onFailure(int statusCode, String errmsg) {
                        status[0] = statusCode;
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        status[0] = -1;
                    }
                }, false));
        TestBackend.waitFor(() -> status[0] != 0);
        // Expects the HTTP status of the response itself to be handed to onFailure.
        assertEquals(404, status[0]);
    }

    @Test
    public void aFailedDownloadIsReportedAndLeavesNoFile() throws Exception {
        // Makes Environment.getExternalStorageState report mounted for the download code.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A name expected not to be served, so this download fails before any data arrives.
        download("gone.wav", nm);
        // The network drops after 10 of the 100 bytes.
        try (ServerSocket drop = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                // Accepts one connection and reads one chunk of the request. It then promises 100
                // bytes but sends 10, and closing the socket ends the body early.
                try (Socket s = drop.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n0123456789".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            String port = System.getProperty("http.proxyPort");
            // Repoints the proxy port so the download's connection lands on this socket; the
            // finally block restores the old port for the tests that follow.
            System.setProperty("http.proxyPort", String.valueOf(drop.getLocalPort()));
            try {
                download("cut.wav", nm);
            } finally {
                System.setProperty("http.proxyPort", port);
            }
        }
        // The partly written file must not be left in the yeyaudio folder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "yeyaudio/cut.wav").exists());
    }

    private static void download(String name, NotificationManager nm) throws Exception {
        // Clears earlier notifications, so the check below sees only this download's notification.
        nm.cancelAll();
        // Builds the UrlType from JSON with Type, UrlString, Length 100 and UrlName, in the same
        // shape the server's data uses.
        UrlType file = new Gson().fromJson("{\"Type\":1,\"UrlString\":\"http://203.0.113.1/jeefw/api/public/media/" + name
                + "\",\"Length\":100,\"UrlName\":\"" + name + "\"}", UrlType.class);
        new DownLoadToNotify(RuntimeEnvironment.getApplication(), file).toDownLoad();
        TestBackend.waitFor(() -> nm.getActiveNotifications().length > 0 && "下载失败".equals(text(nm)));
        assertEquals("下载失败", text(nm));
    }

    private static String text(NotificationManager nm) {
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // String.valueOf turns a missing text into "null" rather than throwing, so the waitFor
        // condition keeps polling.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
