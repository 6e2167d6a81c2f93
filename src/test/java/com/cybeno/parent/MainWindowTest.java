/*
 * Robolectric tests of the main window against TestBackend. Most tests log in, build MainActivity,
 * click a tab's button so that MainFragmentTabAdapter shows its fragment, then check what the tab
 * shows and which screen each entry starts. Server replies arrive asynchronously, so checks on
 * server data go through TestBackend.waitFor with a condition before the assertion. Started
 * screens are read with getNextStartedActivity, which removes one intent from the shadow's queue
 * on each call, so each click is followed by exactly one read.
 */
package com.cybeno.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.cybeno.parent.center.AboutUsActivity;
import com.cybeno.parent.center.CenterFragment;
import com.cybeno.parent.center.CenterTeacherFragment;
import com.cybeno.parent.center.ChildrenManagerActivity;
import com.cybeno.parent.center.FeedBackActivity;
import com.cybeno.parent.center.FindPasswordActivity;
import com.cybeno.parent.center.LoginActivity;
import com.cybeno.parent.center.ModifyNameActivity;
import com.cybeno.parent.center.ModifyPasswordActivity;
import com.cybeno.parent.center.RegisterActivity;
import com.cybeno.parent.center.SearchGoodsResultActivity;
import com.cybeno.parent.center.TimeAlbumActivity;
import com.cybeno.parent.community.ClassCommunityActivity;
import com.cybeno.parent.community.FriendCommunityActivity;
import com.cybeno.parent.community.FullCommunityActivity;
import com.cybeno.parent.expert.EducationExpertActivity;
import com.cybeno.parent.expert.MedicalExpertActivity;
import com.cybeno.parent.index.ActiveListActivity;
import com.cybeno.parent.index.BeforeBedTypeActivity;
import com.cybeno.parent.index.ChildrenKnowledgeTypeActivity;
import com.cybeno.parent.index.ClassApplyActivity;
import com.cybeno.parent.index.ClassInvitationActivity;
import com.cybeno.parent.index.ClassManagerActivity;
import com.cybeno.parent.index.ExportKnowledgeTypeActivity;
import com.cybeno.parent.index.IndexTeacherFragment;
import com.cybeno.parent.index.MenuActivity;
import com.cybeno.parent.index.SchoolInfoActivity;
import com.cybeno.parent.index.SchoolNewsListActivity;
import com.cybeno.parent.index.SignActivity;
import com.cybeno.parent.index.SongTypeActivity;
import com.cybeno.parent.index.TeacherListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The main window, its four tabs, and login. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

    /**
     * Logs in first, so MainActivity stays open instead of opening the login screen, as the
     * logged-out test shows; setup takes the activity through create, start, resume and visible.
     */
    private static MainActivity mainWindow() throws Exception {
        TestBackend.login();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The tab's view, once the tab of that button is shown. */
    private static View tab(MainActivity main, int button, Class<? extends Fragment> type) {
        // performClick checks the radio button, which fires onCheckedChanged. Idling the main
        // looper then runs the committed fragment transaction before the view is read.
        main.findViewById(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment(main, type).getView();
    }

    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        // Searches every fragment the manager holds, shown or hidden; if none is of the type, the
        // test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Checks the tab's carousel has the server's pictures, and that each grid entry opens its screen. */
    private static void carouselAndGrid(MainActivity main, View tab, int pictures, Class<?>... screens) throws Exception {
        // The carousel adapter is filled only when the backend's reply arrives, so the wait comes
        // before the count checks.
        ViewPager carousel = tab.findViewById(R.id.trip_index_viewpager);
        TestBackend.waitFor(() -> carousel.getAdapter() != null && carousel.getAdapter().getCount() == pictures);
        assertEquals(pictures, carousel.getAdapter().getCount());
        // One indicator dot per picture: the home tab expects 3 pages and 3 dots.
        assertEquals(pictures, ((android.view.ViewGroup) tab.findViewById(R.id.tripindex_linear_circle)).getChildCount());
        GridView grid = tab.findViewById(R.id.index_gridview);
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Each click must start exactly the activity at the same position in screens; reading
            // the intent removes it, so the next click is checked on its own.
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void startWithoutLoginOpensTheLoginScreen() throws Exception {
        TestBackend.start();
        // Clears any token left by an earlier login, so the start sees a logged-out user.
        GApplication.getInstance().getAuthConfig().removeToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesBadInputAndOpensTheMainWindow() throws Exception {
        TestBackend.start();
        // Signs the chat client out, so this login takes the full path that starts the main
        // window; the later login below runs with the chat client still signed in.
        EMClient.getInstance().logout(true);
        // Records the requests sent from here on; the list is checked after both password tries.
        List<String> sent = TestBackend.watchRequests();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView name = login.findViewById(R.id.login_et_username);
        TextView password = login.findViewById(R.id.login_et_password);
        View submit = login.findViewById(R.id.login_tv_submit);
        // With an empty name, the login is refused on the device with a toast.
        submit.performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("12345");
        password.setText("123456");
        // A name that is not an 11-digit mobile number is refused before any request is sent.
        submit.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        name.setText("13800000001");
        password.setText("000000");
        // A valid number with the wrong password reaches the backend, so the refusal toast arrives
        // asynchronously and the screen stays open.
        submit.performClick();
        TestBackend.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        password.setText("123456");
        // With the right password, the screen finishes, starts MainActivity and stores the token.
        submit.performClick();
        TestBackend.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The stored token is the account's id from the backend, "1" for this number.
        assertEquals("1", GApplication.getInstance().getAuthConfig().getToken());
        // The password goes in the body, not in the address.
        assertEquals(2, sent.size());
        // The size of 2 counts only the wrong-password and right-password tries, since the two
        // earlier refusals never left the device; the toString check covers every recorded
        // request.
        assertFalse(sent.toString(), sent.toString().contains("password"));

        // With the chat service still signed in, a new login only closes the screen.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) again.findViewById(R.id.login_et_username)).setText("13800000001");
        ((TextView) again.findViewById(R.id.login_et_password)).setText("123456");
        // The wait is on finishing, because this login starts no new screen.
        again.findViewById(R.id.login_tv_submit).performClick();
        TestBackend.waitFor(again::isFinishing);
        assertTrue(again.isFinishing());
        // Null confirms that this login started nothing.
        assertNull(shadowOf(again).getNextStartedActivity());
        // The register and find-password links still start their screens from the activity that is
        // finishing.
        again.findViewById(R.id.login_tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        again.findViewById(R.id.login_tv_find).performClick();
        assertEquals(FindPasswordActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTabShowsCarouselAndGrid() throws Exception {
        MainActivity main = mainWindow();
        // The home tab expects 3 server pictures and ten entries, listed in grid order.
        View home = tab(main, R.id.main_btn_find, com.cybeno.parent.index.IndexFragment.class);
        carouselAndGrid(main, home, 3, SchoolInfoActivity.class, SchoolNewsListActivity.class, ActiveListActivity.class,
                TeacherListActivity.class, MenuActivity.class, ChildrenKnowledgeTypeActivity.class,
                ExportKnowledgeTypeActivity.class, BeforeBedTypeActivity.class, SongTypeActivity.class, SignActivity.class);
    }

    @Test
    public void communityAndExpertTabsShowCarouselsGridsAndChat() throws Exception {
        MainActivity main = mainWindow();
        // The community tab expects 2 pictures and 3 entries, and the expert tab 2 pictures and 2
        // entries.
        View community = tab(main, R.id.main_btn_community, com.cybeno.parent.community.CommunityFragment.class);
        carouselAndGrid(main, community, 2, FullCommunityActivity.class, ClassCommunityActivity.class,
                FriendCommunityActivity.class);
        View expert = tab(main, R.id.main_btn_expert, com.cybeno.parent.expert.ExpertFragment.class);
        carouselAndGrid(main, expert, 2, MedicalExpertActivity.class, EducationExpertActivity.class);
        // The news icon on the expert tab opens the chat MainActivity; building that activity from
        // the same intent must show its empty view.
        expert.findViewById(R.id.index_iv_news).performClick();
        Intent toChat = shadowOf(main).getNextStartedActivity();
        assertEquals(com.cybeno.parent.im.ui.MainActivity.class.getName(), toChat.getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(com.cybeno.parent.im.ui.MainActivity.class, toChat).setup().get();
        assertTrue(chat.findViewById(R.id.im_tv_empty).isShown());
    }

    @Test
    public void carouselRepliesThatComeAfterTheWindowClosesChangeNothing() throws Exception {
        // Logs in before the monitor is taken, because the backend holds back its replies only
        // while this monitor is held, as the comment inside says.
        TestBackend.login();
        synchronized (TestBackend.backend()) {
            // The backend answers only once the window is gone.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            tab(controller.get(), R.id.main_btn_community, com.cybeno.parent.community.CommunityFragment.class);
            tab(controller.get(), R.id.main_btn_expert, com.cybeno.parent.expert.ExpertFragment.class);
            // Destroyed while the monitor is still held, so every carousel reply reaches a window
            // that is already gone.
            controller.pause().stop().destroy();
        }
        // Gives the held-back replies a second to arrive after the monitor is released; the test
        // has no assertion and passes if nothing throws during that time.
        long settled = System.currentTimeMillis() + 1000;
        TestBackend.waitFor(() -> System.currentTimeMillis() > settled);
    }

    @Test
    public void centreTabShowsTheUserAndItsEntriesWork() throws Exception {
        MainActivity main = mainWindow();
        View centre = tab(main, R.id.main_btn_center, CenterFragment.class);
        // The centre tab shows the logged-in user's nickname from the backend.
        assertEquals("王小明妈妈", ((TextView) centre.findViewById(R.id.center_tv_nickname)).getText().toString());

        // entries and screens pair up by index, and each click's started intent is read before the
        // next click.
        int[] entries = {R.id.center_tv_modifyname, R.id.center_tv_modifypwd, R.id.center_tv_childmanager,
                R.id.center_tv_singlechange, R.id.center_tv_photo, R.id.center_tv_feedback, R.id.center_tv_aboutus};
        Class<?>[] screens = {ModifyNameActivity.class, ModifyPasswordActivity.class, ChildrenManagerActivity.class,
                SearchGoodsResultActivity.class, TimeAlbumActivity.class, FeedBackActivity.class, AboutUsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            centre.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Storage refused: no picker opens. Then granted: a new picture is picked, uploaded and saved as the face.
        centre.findViewById(R.id.center_iv_icon).performClick();
        // Without the permission, the first tap asks for it; that intent is read here, so the
        // later reads see only what follows.
        shadowOf(main).getNextStartedActivity(); // the permission request
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // A denied answer must leave no picker started.
        fragment(main, CenterFragment.class).onRequestPermissionsResult(1000, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity());
        // With the permission granted up front, the next tap opens the picker directly, for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        centre.findViewById(R.id.center_iv_icon).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(new File("stubs/backend/media/teacher.png").getAbsolutePath());
        // The picker result carries the chosen paths under the key data, here one test image; the
        // upload and the save then run asynchronously.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
        TestBackend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        String face = GApplication.getInstance().userdb.getUserInfo().getFaceUrl();
        // The saved face URL points at the backend's upload path, and a fresh login reply returns
        // the same URL, which shows the change reached the backend.
        assertTrue(face.contains("/media/upload"));
        assertEquals(face, TestBackend.loginReply("13800000001", "123456").getJSONObject("data").getString("FaceUrl"));

        // A file placed in the yeyaudio folder on external storage must be gone after clear cache.
        File audio = new File(Environment.getExternalStorageDirectory(), "yeyaudio/a.wav");
        audio.getParentFile().mkdirs();
        assertTrue(audio.createNewFile());
        centre.findViewById(R.id.center_tv_clearcache).performClick();
        assertFalse(audio.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        // A manual version check: with nothing newer on the backend, the manual path of
        // CheckVersionUpdateUtils shows its toast.
        centre.findViewById(R.id.center_tv_checkversion).performClick();
        TestBackend.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // Logging out starts the login screen, finishes the main window and leaves IsloginUtil
        // reporting logged out.
        centre.findViewById(R.id.center_tv_loginout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(com.cybeno.parent.util.IsloginUtil.getInstance().isLogin());
    }

    /** The teacher tabs, which nothing in this app shows: each entry opens the screen it names. */
    @Test
    public void teacherTabEntriesOpenTheScreensTheyName() throws Exception {
        TestBackend.login();
        // Each row pairs a teacher fragment with the screens its grid entries should start, in
        // order; null marks an entry that starts nothing.
        Object[][] tabs = {{new IndexTeacherFragment(), new Class<?>[] {ClassManagerActivity.class, ClassApplyActivity.class,
                ClassInvitationActivity.class, SignActivity.class}},
                {new CenterTeacherFragment(), new Class<?>[] {ModifyNameActivity.class, ModifyPasswordActivity.class,
                        SearchGoodsResultActivity.class, FeedBackActivity.class, null, AboutUsActivity.class, null}}};
        for (Object[] tab : tabs) {
            // A bare FragmentActivity hosts each fragment, and commitNow adds it synchronously so
            // that its grid exists at once.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) tab[0]).commitNow();
            GridView grid = host.findViewById(R.id.index_gridview);
            Class<?>[] screens = (Class<?>[]) tab[1];
            assertEquals(screens.length, grid.getAdapter().getCount());
            for (int i = 0; i < screens.length; i++) {
                grid.performItemClick(null, i, i);
                Intent started = shadowOf(host).getNextStartedActivity();
                // The entry's title is the failure message, so a failure names the entry; a null
                // started intent must match a null screen.
                assertEquals(Screens.text(Screens.row(grid, i), R.id.index_item_tv_title),
                        screens[i] == null ? null : screens[i].getName(), started == null ? null : started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void backTwiceLeavesOnceShowsTheHint() throws Exception {
        MainActivity main = mainWindow();
        // The first back press shows only the hint toast.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // The second back press calls exit with status 0. This manager turns that exit into a
        // SecurityException so the test process survives, and it allows every other permission.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            main.onBackPressed();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally, so later tests run without the throwing manager.
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }
}
