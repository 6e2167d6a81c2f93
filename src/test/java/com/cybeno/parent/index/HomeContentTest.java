/*
 * Checks the school news, activity and teacher screens against the test backend. A shared helper
 * drives each list: it loads a first page of five, forces a failed load-more, then retries to
 * reach the full total. It then opens the first post's detail and compares that detail's title and
 * counts with the row. Other tests give detail screens an id with no data, like from both a row
 * and a detail, and drive the comment screen, including its refusal of blank input.
 */
package com.cybeno.parent.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cybeno.parent.R;
import com.cybeno.parent.TestBackend;
import com.cybeno.parent.comon.CommentListDetailActivity;

import static com.cybeno.parent.Screens.list;
import static com.cybeno.parent.Screens.row;
import static com.cybeno.parent.Screens.rows;
import static com.cybeno.parent.Screens.text;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** School news, activities and teachers: lists with paging, details, likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class HomeContentTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.login();
    }

    /**
     * Shared by the three list tests; it returns the built detail so each caller can check its own
     * extra field. total is the count after the second page; for news, 7 means a second page of
     * two.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T listPagesAndOpensDetail(Class<? extends Activity> listClass, Class<T> detailClass, int total,
            String title) throws Exception {
        Activity a = Robolectric.buildActivity(listClass).setup().get();
        TestBackend.waitFor(() -> rows(a) == 5);
        assertEquals(5, rows(a));
        assertEquals(title, text(row(a, 0), R.id.schoolnewslist_item_tv_title));
        // The like and comment counts are kept as strings, so they can be compared verbatim with
        // the detail's labels later.
        String likes = text(row(a, 0), R.id.schoolnewslist_item_tv_zancount);
        String comments = text(row(a, 0), R.id.schoolnewslist_item_tv_pingcount);

        // A load-more that fails gives its page back, so the next one loads it.
        TestBackend.failedLoadMore(a);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) a).onPullUpToRefresh(null);
        // After the failed load-more, the next pull-up must bring the held page, so the rows reach
        // total.
        TestBackend.waitFor(() -> rows(a) == total);
        assertEquals(total, rows(a));

        // ListView position 1 must be the first post. Its intent carries id "1", and its detail
        // must match the values read from row 0.
        list(a).performItemClick(null, 1, 1);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(detailClass.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("id"));

        // The detail is built from the very intent the list started, so it receives the same id
        // extra.
        T detail = Robolectric.buildActivity(detailClass, started).setup().get();
        TextView tvTitle = detail.findViewById(R.id.schoolnewsdetail_tv_title);
        // A non-empty title marks the detail response as handled. Only after that are the counts
        // compared.
        TestBackend.waitFor(() -> tvTitle.getText().length() > 0);
        assertEquals(title, tvTitle.getText().toString());
        // text() takes a view root, so the detail labels are read through the window's decor view.
        assertEquals(likes, text(detail.getWindow().getDecorView(), R.id.schoolnewsdetail_tv_zancount));
        assertEquals(comments, text(detail.getWindow().getDecorView(), R.id.schoolnewsdetail_tv_pingcount));
        return detail;
    }

    @Test
    public void newsListPagesAndOpensDetail() throws Exception {
        SchoolNewsDetailActivity d = listPagesAndOpensDetail(SchoolNewsListActivity.class, SchoolNewsDetailActivity.class, 7,
                "冬季运动会圆满结束");
        assertEquals("2026-12-14", text(d.getWindow().getDecorView(), R.id.schoolnewsdetail_tv_date));
        // The news body is checked as the data the detail passed to loadDataWithBaseURL.
        assertEquals("冬季运动会圆满结束，#1 班获得第一名。",
                shadowOf((android.webkit.WebView) d.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void activityListPagesAndOpensDetail() throws Exception {
        ActiveDetailActivity d = listPagesAndOpensDetail(ActiveListActivity.class, ActiveDetailActivity.class, 6, "亲子手工活动");
        // In each detail, the field in the date slot must be filled from the item.
        assertEquals("2026-12-11", text(d.getWindow().getDecorView(), R.id.schoolnewsdetail_tv_date));
    }

    @Test
    public void teacherListPagesAndOpensDetail() throws Exception {
        TeacherDetailActivity d = listPagesAndOpensDetail(TeacherListActivity.class, TeacherDetailActivity.class, 6, "李老师");
        // For teachers, the date slot holds the teacher's role instead of a date.
        assertEquals("班主任", text(d.getWindow().getDecorView(), R.id.schoolnewsdetail_tv_date));
    }

    /** An item gone from the server (its detail answers no data) leaves its detail screen empty. */
    @Test
    public void aMissingItemLeavesItsDetailEmpty() throws Exception {
        // Every detail screen, each opened with id "99", which has no data.
        Class<?>[] details = {SchoolNewsDetailActivity.class, ActiveDetailActivity.class, TeacherDetailActivity.class,
                ChildrenKnowledgeDetailActivity.class, ExportKnowledgeDetailActivity.class, BeforeBedDetailActivity.class,
                SongDetailActivity.class};
        for (Class<?> c : details) {
            // The shown-dialog count is taken before building, so the wait can spot the new dialog
            // appearing and then closing.
            int dialogs = ShadowDialog.getShownDialogs().size();
            Activity d = Robolectric.buildActivity(c.asSubclass(Activity.class), new Intent().putExtra("id", "99")).setup().get();
            // A newer dialog that is no longer showing marks the request as over. The title must
            // still be empty after that.
            TestBackend.waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(c.getSimpleName(), "", text(d.getWindow().getDecorView(), R.id.schoolnewsdetail_tv_title));
        }
    }

    @Test
    public void likeFromRowAndFromDetailCountsUp() throws Exception {
        Activity a = Robolectric.buildActivity(ActiveListActivity.class).setup().get();
        TestBackend.waitFor(() -> rows(a) == 5);
        // Here the like count is a plain number with no label prefix, and clicking it is the like.
        int before = Integer.parseInt(text(row(a, 1), R.id.schoolnewslist_item_tv_zancount));
        row(a, 1).findViewById(R.id.schoolnewslist_item_tv_zancount).performClick();
        // The test waits for any change, then requires exactly one more. For example, 3 must
        // become 4.
        TestBackend.waitFor(() -> !text(row(a, 1), R.id.schoolnewslist_item_tv_zancount).equals(before + ""));
        assertEquals(before + 1 + "", text(row(a, 1), R.id.schoolnewslist_item_tv_zancount));

        // The second path likes from a detail screen, and the count must rise by one there too.
        TeacherDetailActivity d = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent().putExtra("id", "2")).setup().get();
        TextView likes = d.findViewById(R.id.schoolnewsdetail_tv_zancount);
        TestBackend.waitFor(() -> likes.getText().length() > 0);
        int shown = Integer.parseInt(likes.getText().toString());
        likes.performClick();
        TestBackend.waitFor(() -> !likes.getText().toString().equals(shown + ""));
        assertEquals(shown + 1 + "", likes.getText().toString());
    }

    @Test
    public void commentsListPostAndRefuseEmpty() throws Exception {
        SchoolNewsDetailActivity d = Robolectric.buildActivity(SchoolNewsDetailActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        TextView count = d.findViewById(R.id.schoolnewsdetail_tv_pingcount);
        TestBackend.waitFor(() -> count.getText().length() > 0);
        // Clicking the comment count opens the comment list with type 0 for news.
        count.performClick();
        Intent started = shadowOf(d).getNextStartedActivity();
        assertEquals(CommentListDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("type", -1));

        CommentListDetailActivity c = Robolectric.buildActivity(CommentListDetailActivity.class, started).setup().get();
        ListView comments = c.findViewById(R.id.commentlist_listview);
        TestBackend.waitFor(() -> rows(comments) > 0);
        int before = rows(comments);
        // The comment screen must load exactly as many comments as the detail's count shows.
        assertEquals(Integer.parseInt(count.getText().toString()), before);
        // The input bar sits at the foot of the screen, below the list.
        View bar = (View) c.findViewById(R.id.commentlist_et_content).getParent();
        // The bar's bottom equal to the height of the content view's parent means nothing sits
        // below the bar.
        assertEquals(((View) c.getLyContentView().getParent()).getHeight(), bar.getBottom());

        TextView input = c.findViewById(R.id.commentlist_et_content);
        // Blank input counts as empty: the send is refused with a toast, and no row is added.
        input.setText("  ");
        c.findViewById(R.id.commentlist_btn_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        // The text contains spaces and an ampersand, and the new row must show it unchanged after
        // the round trip through the backend.
        input.setText("老师 辛苦了 & 谢谢");
        c.findViewById(R.id.commentlist_btn_send).performClick();
        TestBackend.waitFor(() -> rows(comments) == before + 1);
        View last = row(comments, before);
        assertEquals("老师 辛苦了 & 谢谢", text(last, android.R.id.text2));
        // The author line in text1 must begin with the logged-in user's display name from the
        // backend seed.
        assertTrue(text(last, android.R.id.text1).startsWith("王小明妈妈"));
    }
}
