/*
 * Shares one in-process Backend across tests and gives them ways to log in, to watch or break the
 * app's HTTP client, and to wait for asynchronous work. start() must run before anything talks to
 * the server. It routes plain HTTP through the Backend's port by way of the proxy properties.
 * Every wait goes through waitFor, which keeps draining the Robolectric main looper so that
 * response callbacks posted there actually run. The interceptors attach to the client returned by
 * HttpUtil.getClient(), so they see every request the app sends through that client.
 */
package com.cybeno.parent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cybeno.backend.Backend;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.IndexModel;
import com.cybeno.parent.http.JsonResponseInter;
import com.cybeno.parent.util.HttpUtil;

import org.apache.http.Header;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Starts the backend replacement once, points the proxy setting at it, and logs in. */
public class TestBackend {
    /**
     * Created on the first start() and reused by every later call in the same JVM.
     */
    private static Backend backend;

    public static synchronized void start() throws IOException {
        if (backend == null) {
            // The port passed is 0; the port actually used is read back through getPort below.
            backend = new Backend(0);
        }
        // Set on every call, which repeats the same values once the Backend exists.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
    }

    public static Backend backend() {
        return backend;
    }

    /** Starts the backend and logs the seeded parent in, keeping the user and token as login does. */
    public static void login() throws Exception {
        login("13800000001", "123456");
    }

    public static void login(String phone, String password) throws Exception {
        // The whole data object is stored as the user record. The token is then the id read back
        // from that stored record, so the id must parse out of the reply's data.
        String user = loginReply(phone, password).getJSONObject("data").toString();
        GApplication.getInstance().userdb.setUserInfo(user);
        GApplication.getInstance().getAuthConfig().setToken(GApplication.getInstance().userdb.getUserInfo().getId());
    }

    /** The server's reply to a login, through IndexModel.login. */
    public static JSONObject loginReply(String phone, String password) throws Exception {
        start();
        // The one-element array lets the anonymous callback hand back the reply, since captured
        // locals must be effectively final.
        final String[] reply = new String[1];
        new IndexModel().login(phone, password, new GsonHttpResponseHandler(GApplication.getInstance(), new JsonResponseInter() {
            @Override
            public void onFailure(int statusCode, String errmsg) {
                // Only a failed request throws. A refused login that the server answers with
                // status false still reaches onSuccess, which is how tests read a false status.
                throw new AssertionError(errmsg);
            }

            @Override
            public void onSuccess(int code, String result) {
                reply[0] = result;
            }
        }, false));
        // If no reply comes within ten seconds, waitFor returns anyway and reply[0] stays null, so
        // building the JSONObject fails.
        waitFor(() -> reply[0] != null);
        return new JSONObject(reply[0]);
    }

    /** Each request the shared client sends from now on: its URI, then its x-auth-token when it has one. */
    public static List<String> watchRequests() {
        // A copy-on-write list, because interceptors may run on the client's worker threads while
        // the test reads the list.
        List<String> sent = new CopyOnWriteArrayList<>();
        ((DefaultHttpClient) HttpUtil.getClient().getHttpClient()).addRequestInterceptor((request, context) -> {
            Header token = request.getFirstHeader("x-auth-token");
            // Each entry is the URI alone, or the URI followed by the token header. Tests search
            // the joined text, so only URIs and tokens are covered, not request bodies.
            sent.add(request.getRequestLine().getUri() + (token == null ? "" : " x-auth-token: " + token.getValue()));
        });
        return sent;
    }

    /** Runs the action with the shared client's requests timing out, as on a lost network, until one has failed. */
    public static void failing(Runnable action) throws InterruptedException {
        AtomicInteger failed = new AtomicInteger();
        // Throwing a SocketTimeoutException from an interceptor fails the request as an I/O error
        // before it is sent. The counter tells waitFor that at least one request was tried.
        HttpRequestInterceptor fail = (request, context) -> {
            failed.incrementAndGet();
            throw new SocketTimeoutException("no network");
        };
        DefaultHttpClient client = (DefaultHttpClient) HttpUtil.getClient().getHttpClient();
        client.addRequestInterceptor(fail);
        action.run();
        // Waits on the failure count, not on the action, so an action that sends no request runs
        // into the ten-second limit.
        waitFor(() -> failed.get() > 0);
        // Each lambda expression has its own class, so removing by class takes off this
        // interceptor but leaves those added by watchRequests.
        client.removeRequestInterceptorByClass(fail.getClass());
    }

    /** A load-more of a list screen that fails, waited for until the screen's loading dialog closes. */
    @SuppressWarnings("unchecked")
    public static void failedLoadMore(Activity list) throws InterruptedException {
        // Counting first makes the wait ignore earlier dialogs. It ends only once a new dialog has
        // been shown and the latest one is closed.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The list screen is its own pull listener. Calling onPullUpToRefresh directly stands in
        // for the gesture, and passing null works only where the screen ignores that argument.
        failing(() -> ((PullToRefreshBase.OnRefreshListener2<ListView>) list).onPullUpToRefresh(null));
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A wall-clock deadline; at timeout the method returns quietly and leaves the caller's
        // assertion to report it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background HTTP threads time to deliver and post their results
            // before the next idle.
            Thread.sleep(10);
        }
        // One last idle runs work posted just as the condition turned true, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
