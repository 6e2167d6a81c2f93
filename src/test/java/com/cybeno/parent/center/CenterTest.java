/*
 * Runs the personal-centre screens end to end against the shared TestBackend. It covers
 * registration and password reset with codes read from the backend, name and password changes
 * confirmed by logging in again, the children manager's add, modify, default and class-apply
 * flows, the points mall's paging and sorting, feedback, and the time album. Rows are read through
 * Screens so assertions see what is laid out. Each activity a screen starts is built by hand from
 * its recorded intent, and results are handed back with receiveResult. Tests change server data
 * and rely on seeded rows and counts.
 */
package com.cybeno.parent.center;

import static com.cybeno.parent.Screens.list;
import static com.cybeno.parent.Screens.row;
import static com.cybeno.parent.Screens.rows;
import static com.cybeno.parent.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cybeno.parent.GApplication;
import com.cybeno.parent.R;
import com.cybeno.parent.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The personal centre's account, children, points mall, feedback and album screens. */
@RunWith(RobolectricTestRunner.class)
public class CenterTest {

    /**
     * Works for any TextView, EditText inputs included. A wrong id fails with a
     * NullPointerException or a ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void waitForToast(String text) throws Exception {
        // If the toast never matches, waitFor times out and assertEquals reports the last toast
        // actually shown.
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerWithTheCodeThenLogIn() throws Exception {
        TestBackend.start();
        // Records requests from here on, so the end can check that none carries the word password
        // in its URI or token.
        List<String> sent = TestBackend.watchRequests();
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(r, R.id.register_et_username, "13900000009");
        r.findViewById(R.id.register_tv_getcode).performClick();
        waitForToast("验证码已发送");
        type(r, R.id.register_et_password, "sun&moon+7");
        // A made-up code comes first, so the server's rejection is seen and the screen must stay
        // open. The real code is then read from the backend for this phone under reg.
        type(r, R.id.register_et_code, "000000");
        r.findViewById(R.id.register_tv_submit).performClick();
        waitForToast("验证码错误");
        assertFalse(r.isFinishing());
        type(r, R.id.register_et_code, TestBackend.backend().lastCode("reg", "13900000009"));
        r.findViewById(R.id.register_tv_submit).performClick();
        TestBackend.waitFor(r::isFinishing);
        assertTrue(r.isFinishing());
        assertTrue(TestBackend.loginReply("13900000009", "sun&moon+7").getBoolean("status"));
        // The message argument prints every recorded request if the check fails.
        assertFalse(sent.toString(), sent.toString().contains("password"));
    }

    @Test
    public void findPasswordResetsIt() throws Exception {
        TestBackend.start();
        List<String> sent = TestBackend.watchRequests();
        FindPasswordActivity f = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(f, R.id.findpassword_et_phone, "13800000003");
        f.findViewById(R.id.findpassword_tv_getcode).performClick();
        waitForToast("验证码已发送");
        type(f, R.id.findpassword_et_code, TestBackend.backend().lastCode("reset", "13800000003"));
        type(f, R.id.findpassword_et_name, "赵小兰奶奶");
        type(f, R.id.findpassword_et_password, "new pass&1");
        f.findViewById(R.id.findpassword_tv_submit).performClick();
        TestBackend.waitFor(f::isFinishing);
        assertTrue(TestBackend.loginReply("13800000003", "new pass&1").getBoolean("status"));
        // The old password must now be refused, showing the reset replaced it.
        assertFalse(TestBackend.loginReply("13800000003", "123456").getBoolean("status"));
        assertFalse(sent.toString(), sent.toString().contains("password"));
    }

    @Test
    public void modifyNameAndPassword() throws Exception {
        // Uses its own parent account. The password change below leaves that account refusing the
        // original password for any later test in the same run.
        TestBackend.login("13800000002", "123456");
        ModifyNameActivity n = Robolectric.buildActivity(ModifyNameActivity.class).setup().get();
        type(n, R.id.modifyname_et_name, "李大华");
        n.getBtn_right().performClick();
        TestBackend.waitFor(n::isFinishing);
        // Checked both in the local user store and in a fresh login reply, so a change saved only
        // locally would fail.
        assertEquals("李大华", GApplication.getInstance().userdb.getUserInfo().getName());
        assertEquals("李大华", TestBackend.loginReply("13800000002", "123456").getJSONObject("data").getString("Name"));

        ModifyPasswordActivity p = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(p, R.id.modifypassword_et_oldpwd, "123456");
        type(p, R.id.modifypassword_et_newpwd, "Blue+sky7");
        // The confirmation differs, so saving must be refused at once. That is why finishing is
        // checked straight after the click, with no wait.
        type(p, R.id.modifypassword_et_renewpwd, "Blue+sky8");
        p.findViewById(R.id.modifypassword_tv_save).performClick();
        assertFalse(p.isFinishing());
        type(p, R.id.modifypassword_et_renewpwd, "Blue+sky7");
        p.findViewById(R.id.modifypassword_tv_save).performClick();
        TestBackend.waitFor(p::isFinishing);
        assertTrue(p.isFinishing());
        assertFalse(TestBackend.loginReply("13800000002", "123456").getBoolean("status"));
        assertTrue(TestBackend.loginReply("13800000002", "Blue+sky7").getBoolean("status"));
    }

    @Test
    public void childrenAddModifyDefaultAndApply() throws Exception {
        TestBackend.login();
        ActivityController<ChildrenManagerActivity> controller = Robolectric.buildActivity(ChildrenManagerActivity.class).setup();
        ChildrenManagerActivity m = controller.get();
        // Seeded data gives three children. rows counts only adapter items, so the entry at
        // position 3 clicked below for adding lies outside this count.
        TestBackend.waitFor(() -> rows(m) == 3);
        assertEquals("王小明", text(row(m, 0), R.id.childrenmanager_tv_name));
        assertEquals("未入班", text(row(m, 1), R.id.childrenmanager_tv_status));

        // Add: the last row opens the add screen.
        list(m).performItemClick(null, 3, 3);
        Intent toAdd = shadowOf(m).getNextStartedActivity();
        ChildrenManager_AddChildActivity add = Robolectric.buildActivity(ChildrenManager_AddChildActivity.class, toAdd).setup().get();
        add.findViewById(R.id.childrenmanager_iv_icon).performClick();
        // Popping the recorded request keeps it from being mistaken for the picker intent read
        // below.
        shadowOf(add).getNextStartedActivity(); // the permission request
        // Request code 1000 must match the one the add screen used. After a denial nothing may
        // start, as the next line checks.
        add.onRequestPermissionsResult(1000, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(add).getNextStartedActivity());
        // With the permission granted on the application, the second click goes straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        add.findViewById(R.id.childrenmanager_iv_icon).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        // The path is relative to the working directory. The picker result carries absolute paths
        // as a string list under the extra named data.
        chosen.add(new File("stubs/backend/media/face1.png").getAbsolutePath());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
        add.findViewById(R.id.rel_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 5 shows as 06 in the label checked below.
        date.updateDate(2022, 5, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> !date.isShowing());
        assertEquals("2022-06-01", ((TextView) add.findViewById(R.id.childrenmanager_tv_birthday)).getText().toString());
        // The sex asserted on the new row later depends on this click.
        add.findViewById(R.id.childrenmanager_nv).performClick();
        type(add, R.id.childrenmanager_et_name, "王小丽");
        add.getBtn_right().performClick();
        TestBackend.waitFor(add::isFinishing);
        assertTrue(add.isFinishing());
        // Pausing and resuming stands in for coming back from the add screen; the test relies on
        // the list reloading from the server on resume.
        controller.pause().resume();
        TestBackend.waitFor(() -> rows(m) == 4);
        // Expected as item 2 of four, which pins the list order as the server returns it rather
        // than the order of adding.
        assertEquals("王小丽", text(row(m, 2), R.id.childrenmanager_tv_name));
        assertEquals("女", text(row(m, 2), R.id.childrenmanager_tv_sex));

        // Modify the new child.
        list(m).performItemClick(null, 3, 3);
        Intent toModify = shadowOf(m).getNextStartedActivity();
        // Checks that the birthday saved above comes back from the server and is passed on in the
        // modify intent.
        assertEquals("2022-06-01", toModify.getStringExtra("birthday"));
        ChildrenManager_ModifyChildActivity modify = Robolectric.buildActivity(ChildrenManager_ModifyChildActivity.class, toModify).setup().get();
        type(modify, R.id.childrenmanager_et_name, "王小莉");
        modify.getBtn_right().performClick();
        TestBackend.waitFor(modify::isFinishing);
        controller.pause().resume();
        // Polled through row(), which idles and rescrolls on each try, until the reloaded list
        // shows the new name.
        TestBackend.waitFor(() -> text(row(m, 2), R.id.childrenmanager_tv_name).equals("王小莉"));
        assertEquals("王小莉", text(row(m, 2), R.id.childrenmanager_tv_name));

        // Default child.
        row(m, 1).findViewById(R.id.childrenmanager_default).performClick();
        // The latest dialog closing is taken as the default-child request having finished.
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        controller.pause().resume();
        // Read from the reloaded rows: item 1 must be checked and, as the next asserts show, item
        // 0 no longer is.
        TestBackend.waitFor(() -> ((android.widget.RadioButton) row(m, 1).findViewById(R.id.childrenmanager_default)).isChecked());
        assertTrue(((android.widget.RadioButton) row(m, 1).findViewById(R.id.childrenmanager_default)).isChecked());
        assertFalse(((android.widget.RadioButton) row(m, 0).findViewById(R.id.childrenmanager_default)).isChecked());

        // Apply the child to a class picked from the lists.
        row(m, 1).findViewById(R.id.childrenmanager_tv_apply).performClick();
        ChildrenManager_ApplyClassActivity apply = Robolectric.buildActivity(ChildrenManager_ApplyClassActivity.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
        apply.findViewById(R.id.childrenmanager_et_name).performClick();
        // The kindergarten field starts a picker for a result. The picker is built from that
        // intent, and its result is passed back by hand with receiveResult.
        Intent toNurseries = shadowOf(apply).getNextStartedActivityForResult().intent;
        YeyListActivity nurseries = Robolectric.buildActivity(YeyListActivity.class, toNurseries).setup().get();
        ListView nurseryList = nurseries.findViewById(R.id.keylist_listview);
        TestBackend.waitFor(() -> nurseryList.getAdapter() != null);
        // The picker sets its result on click, so the result read next is for item 0, which leads
        // to nurid 1 on the class picker.
        nurseryList.performItemClick(null, 0, 0);
        shadowOf(apply).receiveResult(toNurseries, shadowOf(nurseries).getResultCode(), shadowOf(nurseries).getResultIntent());
        apply.findViewById(R.id.childrenmanager_et_class).performClick();
        Intent toClasses = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals("1", toClasses.getStringExtra("nurid"));
        ClassListActivity classes = Robolectric.buildActivity(ClassListActivity.class, toClasses).setup().get();
        ListView classList = classes.findViewById(R.id.keylist_listview);
        // Waiting for two laid-out rows means text1 of item 1 can be read.
        TestBackend.waitFor(() -> rows(classList) == 2);
        assertEquals("中二班", text(row(classList, 1), android.R.id.text1));
        classList.performItemClick(null, 1, 1);
        shadowOf(apply).receiveResult(toClasses, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        assertEquals("中二班", ((TextView) apply.findViewById(R.id.childrenmanager_et_class)).getText().toString());
        // Another kindergarten clears that class; then the first again, with its class.
        nurseryList.performItemClick(null, 1, 1);
        shadowOf(apply).receiveResult(toNurseries, shadowOf(nurseries).getResultCode(), shadowOf(nurseries).getResultIntent());
        apply.getBtn_right().performClick();
        // Read straight after the click, because the missing class is reported by toast before any
        // request.
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        nurseryList.performItemClick(null, 0, 0);
        shadowOf(apply).receiveResult(toNurseries, shadowOf(nurseries).getResultCode(), shadowOf(nurseries).getResultIntent());
        // Going back to the first kindergarten and redelivering the class picker's earlier result
        // restores the class without reopening that list.
        shadowOf(apply).receiveResult(toClasses, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        apply.getBtn_right().performClick();
        TestBackend.waitFor(apply::isFinishing);
        controller.pause().resume();
        // Polls until the reloaded item 1 shows 申请中 as its status.
        TestBackend.waitFor(() -> text(row(m, 1), R.id.childrenmanager_tv_status).equals("申请中"));
        assertEquals("申请中", text(row(m, 1), R.id.childrenmanager_tv_status));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pointsMallPagesAndOpensAnItem() throws Exception {
        TestBackend.login();
        SearchGoodsResultActivity mall = Robolectric.buildActivity(SearchGoodsResultActivity.class).setup().get();
        // The first page gives five goods; the pull-up load-more below adds two more, for seven.
        TestBackend.waitFor(() -> rows(mall) == 5);
        assertEquals("彩色铅笔", text(row(mall, 0), R.id.item_tv_goodsname));
        assertTrue(((TextView) mall.findViewById(R.id.tv_totalpoint)).getText().toString().matches("可用积分：\\d+"));
        ((PullToRefreshBase.OnRefreshListener2<GridView>) mall).onPullUpToRefresh(null);
        TestBackend.waitFor(() -> rows(mall) == 7);
        assertEquals(7, rows(mall));
        // The detail name loads asynchronously, so it is awaited before comparing.
        list(mall).performItemClick(null, 1, 1);
        IntegralShoppingMallDetailActivity detail = Robolectric.buildActivity(IntegralShoppingMallDetailActivity.class,
                shadowOf(mall).getNextStartedActivity()).setup().get();
        TextView name = detail.findViewById(R.id.item_tv_goodsname);
        TestBackend.waitFor(() -> name.getText().length() > 0);
        assertEquals("绘本", name.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pointsHeaderSortsTheMallFromTheFirstPage() throws Exception {
        TestBackend.login();
        SearchGoodsResultActivity mall = Robolectric.buildActivity(SearchGoodsResultActivity.class).setup().get();
        TestBackend.waitFor(() -> rows(mall) == 5);
        // The linear_two header sorts by points and reloads from the first page.
        mall.findViewById(R.id.linear_two).performClick();
        TestBackend.waitFor(() -> "书包".equals(text(row(mall, 0), R.id.item_tv_goodsname)));
        assertEquals("积木", text(row(mall, 1), R.id.item_tv_goodsname));
        ((PullToRefreshBase.OnRefreshListener2<GridView>) mall).onPullUpToRefresh(null);
        TestBackend.waitFor(() -> rows(mall) == 7);
        // A second click switches the order and starts again from the first page, so the count
        // drops from seven to five. The header label then shows the upward arrow.
        mall.findViewById(R.id.linear_two).performClick();
        TestBackend.waitFor(() -> rows(mall) == 5 && "贴纸".equals(text(row(mall, 0), R.id.item_tv_goodsname)));
        assertEquals("彩色铅笔", text(row(mall, 1), R.id.item_tv_goodsname));
        assertEquals("积分值 ↑", ((TextView) mall.findViewById(R.id.rb_tuesday)).getText().toString());
    }

    @Test
    public void feedbackIsSentAndTheAlbumShowsThePicture() throws Exception {
        TestBackend.login();
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Empty content is refused with a toast, read at once with no wait.
        f.findViewById(R.id.feedback_tv_save).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        type(f, R.id.feedback_et_content, "希望增加 作业 提醒");
        f.findViewById(R.id.feedback_tv_save).performClick();
        TestBackend.waitFor(f::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());

        TimeAlbumActivity album = Robolectric.buildActivity(TimeAlbumActivity.class).setup().get();
        GridView pictures = album.findViewById(R.id.timealbum_gridview);
        // Waiting for at least one laid-out cell means the picture list has loaded.
        TestBackend.waitFor(() -> rows(pictures) >= 1);
        // The adapter items are picture URLs held as strings. Only the ending is checked, since
        // the part before it depends on the backend's address.
        assertTrue(((String) pictures.getAdapter().getItem(0)).endsWith("/media/news.png"));
    }
}
