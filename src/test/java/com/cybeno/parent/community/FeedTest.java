/*
 * Drives the community and expert feed screens under Robolectric against a test backend that every
 * test logs into first. Each test builds a screen, waits on the backend until the first page of
 * posts is listed, then acts through the activity's own refresh listener or the row views. Because
 * each load finishes asynchronously, every action is followed by another wait before anything is
 * asserted. Publishing goes from the class feed's chooser dialog to the release screen and back,
 * so the reload after resuming can be checked. Two helpers are shared: one builds a feed and waits
 * for its first page, the other copies stub media into temp files that stand in as picked files.
 */
package com.cybeno.parent.community;

import static com.cybeno.parent.Screens.list;
import static com.cybeno.parent.Screens.row;
import static com.cybeno.parent.Screens.rows;
import static com.cybeno.parent.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cybeno.parent.R;
import com.cybeno.parent.TestBackend;
import com.cybeno.parent.comon.CommentListDetailActivity;
import com.cybeno.parent.comon.ReleaseWeiBoActivity;
import com.cybeno.parent.expert.EducationExpertActivity;
import com.cybeno.parent.expert.MedicalExpertActivity;
import com.cybeno.parent.view.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The community and expert feeds: posts, paging, likes, favourites, comments, publishing, pictures. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Before
    public void setUp() throws Exception {
        // Every feed, like, favourite and publish call goes to the backend as the logged-in user,
        // so the session must exist before any screen is built.
        TestBackend.login();
    }

    /**
     * Runs the activity through setup(), which takes it from create to resume, and blocks until at
     * least five rows exist. After it returns, callers can read the first page without racing the
     * load.
     */
    private static Activity feed(Class<? extends Activity> c) throws Exception {
        Activity a = Robolectric.buildActivity(c).setup().get();
        TestBackend.waitFor(() -> rows(a) >= 5);
        return a;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyFeedShowsItsPostsAndPages() throws Exception {
        // Each pair holds a feed screen and the label its seeded posts start with. For example,
        // the class feed's oldest post reads "班级动态 6".
        Object[][] feeds = {{FullCommunityActivity.class, "全园"}, {ClassCommunityActivity.class, "班级"},
                {FriendCommunityActivity.class, "朋友"}, {MedicalExpertActivity.class, "医疗专家"},
                {EducationExpertActivity.class, "教育专家"}};
        for (Object[] f : feeds) {
            // The Class comes from an Object array, so asSubclass checks it is an Activity; a
            // wrong entry throws ClassCastException here.
            Activity a = feed(((Class<?>) f[0]).asSubclass(Activity.class));
            // The first page holds exactly five posts, so the page size and the seed both have to
            // stay at five.
            assertEquals(5, rows(a));
            // A pull-up that fails gives its page back, so the next pull-up loads it.
            TestBackend.failing(() -> ((PullToRefreshBase.OnRefreshListener2<ListView>) a).onPullUpToRefresh(null));
            // The empty view showing is the sign that the failed request has come back; the retry
            // is only issued after that.
            TestBackend.waitFor(() -> a.findViewById(R.id.weibo_tv_empty).isShown());
            ((PullToRefreshBase.OnRefreshListener2<ListView>) a).onPullUpToRefresh(null);
            // The retried pull-up must add rows past the first five. This shows the failed page
            // was handed back rather than skipped.
            TestBackend.waitFor(() -> rows(a) > 5);
            // The seeded posts, oldest last; a post published by another test may come first.
            assertEquals(f[1] + "动态 6", text(row(a, rows(a) - 1), R.id.status_item_tv_content));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theFeedReloadsOnReturnOnlyAfterACommentOrAPost() throws Exception {
        Class<?>[] feeds = {ClassCommunityActivity.class, FriendCommunityActivity.class, MedicalExpertActivity.class,
                EducationExpertActivity.class};
        for (Class<?> feed : feeds) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(feed.asSubclass(Activity.class)).setup();
            Activity a = controller.get();
            // The wait is for exactly five rows, not at least five, because the reload checked
            // later must also come back to exactly one page.
            TestBackend.waitFor(() -> rows(a) == 5);
            ((PullToRefreshBase.OnRefreshListener2<ListView>) a).onPullUpToRefresh(null);
            TestBackend.waitFor(() -> rows(a) > 5);
            int loaded = rows(a);
            // A pause and resume with no comment or post in between must not reload. The list is
            // given one second to change.
            controller.pause().resume();
            long settled = System.currentTimeMillis() + 1000;
            // The wait ends on a change or on the timeout, so the assertion on the next line is
            // what fails if an unwanted reload happened.
            TestBackend.waitFor(() -> rows(a) != loaded || System.currentTimeMillis() > settled);
            assertEquals(loaded, rows(a));
            // Clicking a row's comment label is what marks the feed for a reload on its next
            // resume. The comment screen itself is never built here.
            row(a, 0).findViewById(R.id.status_item_tv_comment).performClick();
            controller.pause().resume();
            // The reload is seen when the count moves off the paged count, which was more than
            // five, and back to one page.
            TestBackend.waitFor(() -> rows(a) != loaded);
            // The reload starts again from the first page.
            assertEquals(feed.getSimpleName(), 5, rows(a));
        }
    }

    @Test
    public void likeFavouriteAndCommentOnAPost() throws Exception {
        // Row 3 is used for every step, so the like, the favourite and the comment all act on the
        // same post.
        Activity a = feed(FriendCommunityActivity.class);
        String likes = text(row(a, 3), R.id.status_item_tv_zan);
        row(a, 3).findViewById(R.id.status_item_tv_zan).performClick();
        TestBackend.waitFor(() -> !text(row(a, 3), R.id.status_item_tv_zan).equals(likes));
        // The like label is "赞 " followed by the count, and substring(2) drops those two
        // characters. For example, "赞 4" parses to 4, and after the click the label must read "赞
        // 5".
        assertEquals("赞 " + (Integer.parseInt(likes.substring(2)) + 1), text(row(a, 3), R.id.status_item_tv_zan));

        // Favouriting toggles. Each wait is on the toast text, which shows the server has answered
        // before the label is read.
        row(a, 3).findViewById(R.id.status_item_tv_store).performClick();
        TestBackend.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", text(row(a, 3), R.id.status_item_tv_store));
        row(a, 3).findViewById(R.id.status_item_tv_store).performClick();
        TestBackend.waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", text(row(a, 3), R.id.status_item_tv_store));

        // The comment label carries a three-character prefix before its number, and substring(3)
        // keeps only the count. That count must equal the number of comments the comment screen
        // loads.
        int before = Integer.parseInt(text(row(a, 3), R.id.status_item_tv_comment).substring(3));
        row(a, 3).findViewById(R.id.status_item_tv_comment).performClick();
        Intent toComments = shadowOf(a).getNextStartedActivity();
        // The friend feed passes type 8 to the comment screen. The comment screen is then built
        // from this same intent, so it loads this post's comments.
        assertEquals(8, toComments.getIntExtra("type", -1));
        CommentListDetailActivity c = Robolectric.buildActivity(CommentListDetailActivity.class, toComments).setup().get();
        ListView comments = c.findViewById(R.id.commentlist_listview);
        TestBackend.waitFor(() -> rows(comments) == before);
        ((EditText) c.findViewById(R.id.commentlist_et_content)).setText("说得好");
        c.findViewById(R.id.commentlist_btn_send).performClick();
        // The new comment is appended at index before, which is one past the old last row. Its
        // text sits in android.R.id.text2.
        TestBackend.waitFor(() -> rows(comments) == before + 1);
        assertEquals("说得好", text(row(comments, before), android.R.id.text2));
    }

    /** Publishes from the class feed with the chooser's button, and returns the feed with its new first row. */
    private View publish(int button, String text, File file) throws Exception {
        // The controller is kept so that, once the release screen finishes, the feed can be paused
        // and resumed; the resume triggers the reload that puts the new post first.
        ActivityController<ClassCommunityActivity> controller = Robolectric.buildActivity(ClassCommunityActivity.class).setup();
        ClassCommunityActivity a = controller.get();
        TestBackend.waitFor(() -> rows(a) >= 5);
        // The title bar's right button opens a chooser dialog. The button id passed in picks
        // photo, audio or video.
        a.getBtn_right().performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Intent toRelease = shadowOf(a).getNextStartedActivity();
        // The class feed opens the release screen with type 1 and typeid 2. The empty-post test
        // builds the release screen by hand with these same extras.
        assertEquals(1, toRelease.getIntExtra("type", -1));
        assertEquals(2, toRelease.getIntExtra("typeid", -1));
        // The release class is read from the intent's component instead of being named in the
        // test, so whatever screen the chooser opened is built with its extras.
        Activity release = Robolectric.buildActivity(
                Class.forName(toRelease.getComponent().getClassName()).asSubclass(Activity.class), toRelease).setup().get();
        // A null file publishes text only. Otherwise the choose button starts an activity for a
        // result, and the test answers it with the file's URI the way a picker would.
        if (file != null) {
            release.findViewById(R.id.release_btn_choose).performClick();
            Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
            shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        ((EditText) release.findViewById(R.id.release_et_content)).setText(text);
        ((ReleaseWeiBoActivity) release).getBtn_right().performClick();
        // The test treats the release screen finishing as the end of the publish.
        TestBackend.waitFor(release::isFinishing);
        assertTrue(release.isFinishing());
        controller.pause().resume();
        // Waits until row 0 carries the published text; the new post must come first after the
        // reload.
        TestBackend.waitFor(() -> text(row(a, 0), R.id.status_item_tv_content).equals(text));
        return row(a, 0);
    }

    @Test
    public void publishPicturesAudioAndVideoAndRefuseAnEmptyPost() throws Exception {
        // With the same extras as a real launch plus ftype 0 but no content typed, publishing must
        // be refused with a toast, and the screen stays open.
        Activity empty = Robolectric.buildActivity(ReleaseWeiBoActivity.class,
                new Intent().putExtra("type", 1).putExtra("typeid", 2).putExtra("ftype", 0)).setup().get();
        ((ReleaseWeiBoActivity) empty).getBtn_right().performClick();
        assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!empty.isFinishing());

        File picture = copy("news.png");
        View post = publish(R.id.media_btn_photo, "今天的手工", picture);
        // One picked picture must give exactly one child view in the row's picture flow layout.
        assertEquals(1, ((FlowLayout) post.findViewById(R.id.status_item_flow)).getChildCount());
        String id = (String) ((FlowLayout) post.findViewById(R.id.status_item_flow)).getChildAt(0).getTag();
        // The picture view's tag holds the image id, and the "upload" prefix marks it as the file
        // just sent rather than a seeded picture.
        assertTrue(id.startsWith("upload"));

        post = publish(R.id.media_btn_audio, "儿歌一首", copy("audio1.wav"));
        // Audio and video posts show the file label. The same check covers both.
        assertEquals(View.VISIBLE, post.findViewById(R.id.status_item_tv_file).getVisibility());
        post = publish(R.id.media_btn_video, "视频一段", copy("video1.mp4"));
        assertEquals(View.VISIBLE, post.findViewById(R.id.status_item_tv_file).getVisibility());
    }

    /**
     * Copies a stub into a new temp file that keeps the stub's extension; for example,
     * "audio1.wav" becomes a "pick…wav" file. The stub path is relative, so it resolves against
     * the working directory the tests run in.
     */
    private static File copy(String media) throws Exception {
        File f = File.createTempFile("pick", media.substring(media.lastIndexOf('.')));
        // createTempFile has already made the empty target, so without REPLACE_EXISTING,
        // Files.copy would throw FileAlreadyExistsException.
        Files.copy(new File("stubs/backend/media", media).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    @Test
    public void pictureOpensTheImagePagerAtThatPicture() throws Exception {
        Activity a = feed(ClassCommunityActivity.class);
        // Scans down the loaded rows for the first post with at least two pictures. The loop has
        // no bound of its own, so the seed must place such a post among them.
        int i = 0;
        while (((FlowLayout) row(a, i).findViewById(R.id.status_item_flow)).getChildCount() < 2) {
            i++;
        }
        FlowLayout pictures = row(a, i).findViewById(R.id.status_item_flow);
        // Clicking the second picture must start the pager with all of the post's image names, in
        // order, and on index 1.
        pictures.getChildAt(1).performClick();
        Intent toPager = shadowOf(a).getNextStartedActivity();
        assertArrayEquals(new String[] {"news.png", "action.png"}, toPager.getStringArrayExtra("image_urls"));
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, toPager).setup().get();
        // The pager's ViewPager is taken as the first child of the content root, so this cast
        // depends on that layout.
        ViewPager shown = (ViewPager) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, shown.getCurrentItem());
    }
}
