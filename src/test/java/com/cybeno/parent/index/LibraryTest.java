/*
 * Checks four library areas: children's knowledge, medical knowledge, bedtime stories and songs.
 * Each area goes from a category grid to a paged list to a detail whose body is read from its web
 * view. Search goes from a type screen's box to that area's results screen. Likes and comments are
 * sent from each detail, and each comment screen gets the detail's own type. A song's attachments
 * are downloaded to mounted external storage, announced by a notification, and then opened in the
 * audio or video player.
 */
package com.cybeno.parent.index;

import static com.cybeno.parent.Screens.list;
import static com.cybeno.parent.Screens.row;
import static com.cybeno.parent.Screens.rows;
import static com.cybeno.parent.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cybeno.parent.R;
import com.cybeno.parent.TestBackend;
import com.cybeno.parent.bean.UrlType;
import com.cybeno.parent.comon.AudioPlayActivity;
import com.cybeno.parent.comon.CommentListDetailActivity;
import com.cybeno.parent.comon.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** Knowledge, medical knowledge, bedtime stories and songs: categories, lists, search, details, attachments. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.login();
    }

    /**
     * Drives the whole chain for one area. The grid must hold two categories, and the first opens
     * a list of five. A failed load-more followed by a retry must give six rows. The second list
     * position must open the first item, whose web view data is its title followed by "：内容。".
     */
    @SuppressWarnings("unchecked")
    private void categoryListDetail(Class<? extends Activity> typeClass, Class<? extends Activity> listClass,
            Class<? extends Activity> detailClass, String category, String firstTitle) throws Exception {
        Activity types = Robolectric.buildActivity(typeClass).setup().get();
        GridView grid = types.findViewById(R.id.gridview);
        TestBackend.waitFor(() -> rows(grid) == 2);
        assertEquals(category, text(row(grid, 0), R.id.index_item_tv_title));
        // A GridView has no header, so position 0 is the first category.
        grid.performItemClick(null, 0, 0);
        Intent toList = shadowOf(types).getNextStartedActivity();
        assertEquals(listClass.getName(), toList.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(listClass, toList).setup().get();
        TestBackend.waitFor(() -> rows(list) == 5);
        assertEquals(firstTitle, text(row(list, 0), R.id.schoolnewslist_item_tv_title));
        TestBackend.failedLoadMore(list);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) list).onPullUpToRefresh(null);
        // The second page holds one item, so 5 + 1 = 6 rows.
        TestBackend.waitFor(() -> rows(list) == 6);
        assertEquals(6, rows(list));

        // As in the other lists, position 1 is the first item, so the detail title must equal the
        // first row's title.
        list(list).performItemClick(null, 1, 1);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(detailClass.getName(), toDetail.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(detailClass, toDetail).setup().get();
        TextView title = detail.findViewById(R.id.schoolnewsdetail_tv_title);
        TestBackend.waitFor(() -> title.getText().length() > 0);
        assertEquals(firstTitle, title.getText().toString());
        assertEquals(firstTitle + "：内容。", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void childrenKnowledge() throws Exception {
        categoryListDetail(ChildrenKnowledgeTypeActivity.class, ChildrenKnowledgeListActivity.class,
                ChildrenKnowledgeDetailActivity.class, "生活习惯", "早睡早起");
    }

    @Test
    public void medicalKnowledge() throws Exception {
        categoryListDetail(ExportKnowledgeTypeActivity.class, ExportKnowledgeListActivity.class,
                ExportKnowledgeDetailActivity.class, "常见疾病", "感冒的护理");
    }

    @Test
    public void bedtimeStories() throws Exception {
        categoryListDetail(BeforeBedTypeActivity.class, BeforeBedListActivity.class, BeforeBedDetailActivity.class,
                "童话故事", "小红帽");
    }

    @Test
    public void songs() throws Exception {
        categoryListDetail(SongTypeActivity.class, SongListActivity.class, SongDetailActivity.class, "经典儿歌", "小星星");
    }

    /**
     * Types the query, presses search, and builds whichever screen the search intent names. It
     * waits for at least one row, so it suits only queries that match something.
     */
    private Activity search(Class<? extends Activity> typeClass, String query) throws Exception {
        Activity types = Robolectric.buildActivity(typeClass).setup().get();
        ((EditText) types.findViewById(R.id.et_search)).setText(query);
        types.findViewById(R.id.type_tv_search).performClick();
        Intent started = shadowOf(types).getNextStartedActivity();
        Activity results = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        TestBackend.waitFor(() -> rows(results) > 0);
        return results;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchShowsMatchingTitlesAndEmptySearchShowsAll() throws Exception {
        // The query "小" must find exactly three songs, and each title must start with that
        // character.
        Activity found = search(SongTypeActivity.class, "小");
        assertEquals(SongSearchActivity.class, found.getClass());
        assertEquals(3, rows(found));
        for (int i = 0; i < 3; i++) {
            assertEquals('小', text(row(found, i), R.id.schoolnewslist_item_tv_title).charAt(0));
        }
        // A query padded with spaces must still find the medical title it contains.
        assertEquals("感冒的护理", text(row(search(ExportKnowledgeTypeActivity.class, " 感冒 "), 0), R.id.schoolnewslist_item_tv_title));
        // An empty query lists everything: 5 rows on the first page, and 7 after the failed
        // load-more is retried.
        Activity all = search(BeforeBedTypeActivity.class, "");
        assertEquals(5, rows(all));
        TestBackend.failedLoadMore(all);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) all).onPullUpToRefresh(null);
        TestBackend.waitFor(() -> rows(all) == 7);
        assertEquals(7, rows(all));
        // The query contains '+', and it must still match the title that contains "1+1".
        assertEquals("1+1=2 数学启蒙", text(row(search(ChildrenKnowledgeTypeActivity.class, "1+1"), 0), R.id.schoolnewslist_item_tv_title));
    }

    @Test
    public void likesAndCommentsReachTheServer() throws Exception {
        // Each detail screen is paired with the type it must pass to the comment screen.
        Object[][] areas = {{ChildrenKnowledgeDetailActivity.class, 3}, {BeforeBedDetailActivity.class, 4},
                {SongDetailActivity.class, 5}, {ExportKnowledgeDetailActivity.class, 12}};
        for (Object[] area : areas) {
            Activity detail = Robolectric.buildActivity(((Class<?>) area[0]).asSubclass(Activity.class),
                    new Intent().putExtra("id", "2")).setup().get();
            TextView likes = detail.findViewById(R.id.schoolnewsdetail_tv_zancount);
            TestBackend.waitFor(() -> likes.getText().length() > 0);
            int before = Integer.parseInt(likes.getText().toString());
            likes.performClick();
            TestBackend.waitFor(() -> !likes.getText().toString().equals(before + ""));
            assertEquals(before + 1 + "", likes.getText().toString());

            TextView commentCount = detail.findViewById(R.id.schoolnewsdetail_tv_pingcount);
            // The comment count can be read at once, because the like count filling in already
            // showed that the detail had loaded.
            int count = Integer.parseInt(commentCount.getText().toString());
            commentCount.performClick();
            Intent toComments = shadowOf(detail).getNextStartedActivity();
            assertEquals(area[1], toComments.getIntExtra("type", -1));
            CommentListDetailActivity c = Robolectric.buildActivity(CommentListDetailActivity.class, toComments).setup().get();
            ListView comments = c.findViewById(R.id.commentlist_listview);
            // The test waits on the adapter's count. It must equal the detail's label before a
            // comment is posted.
            TestBackend.waitFor(() -> comments.getAdapter().getCount() == count);
            ((EditText) c.findViewById(R.id.commentlist_et_content)).setText("很有用 & 谢谢");
            c.findViewById(R.id.commentlist_btn_send).performClick();
            TestBackend.waitFor(() -> rows(comments) == count + 1);
            assertEquals("很有用 & 谢谢", text(row(comments, count), android.R.id.text2));
        }
    }

    @Test
    public void attachmentDownloadsThenPlays() throws Exception {
        // Marks external storage as mounted, so the download has a place to be written under
        // getExternalStorageDirectory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SongDetailActivity detail = Robolectric.buildActivity(SongDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
        TextView title = detail.findViewById(R.id.schoolnewsdetail_tv_title);
        TestBackend.waitFor(() -> title.getText().length() > 0);

        // Pass 0 takes the first attachment, audio, saved under yeyaudio; pass 1 takes the second,
        // video, saved under yeyvideo.
        for (int i = 0; i < 2; i++) {
            byte[] served = Files.readAllBytes(new File("stubs/backend/media", i == 0 ? "audio1.wav" : "video1.mp4").toPath());
            File saved = new File(Environment.getExternalStorageDirectory(), (i == 0 ? "yeyaudio/audio1.wav" : "yeyvideo/video1.mp4"));
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification count is taken before the click, so the wait can read the newest
            // notification at index notified.
            int notified = shadowOf(nm).getAllNotifications().size();

            detail.findViewById(R.id.iv_media).performClick();
            findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, i, i);
            // The download is done when the new notification's text is "下载完成". Adding "" turns a
            // null text into "null", so equals never sees null.
            TestBackend.waitFor(() -> shadowOf(nm).getAllNotifications().size() > notified
                    && "下载完成".equals(shadowOf(nm).getAllNotifications().get(notified).extras.getCharSequence(Notification.EXTRA_TEXT) + ""));
            // The saved file must be byte-for-byte the stub the backend served.
            assertArrayEquals(served, Files.readAllBytes(saved.toPath()));

            // The same entry is picked again; with the file now saved, it must start a player
            // instead of downloading.
            detail.findViewById(R.id.iv_media).performClick();
            findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, i, i);
            Intent play = shadowOf(detail).getNextStartedActivity();
            UrlType file = (UrlType) play.getSerializableExtra("type");
            if (i == 0) {
                assertEquals(AudioPlayActivity.class.getName(), play.getComponent().getClassName());
                // ShadowMediaPlayer needs media info registered for this path, here a duration of
                // 500 ms and no preparation delay, before the player can prepare it.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
                AudioPlayActivity audio = Robolectric.buildActivity(AudioPlayActivity.class, play).setup().get();
                // The player must show the attachment name carried by the UrlType extra.
                assertEquals(file.getUrlName(), ((TextView) audio.findViewById(R.id.audioplay_tv_name)).getText().toString());
            } else {
                assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
                // Played when saved; when not saved (the cache cleared), downloaded first.
                for (int j = 0; j < 2; j++) {
                    // A fresh player is built on each pass. On j = 0 the file is present; on j = 1
                    // it has just been deleted, so the player must download it again before
                    // playing.
                    VideoView view = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get().findViewById(R.id.videoview);
                    TestBackend.waitFor(() -> shadowOf(view).getVideoURIString() != null);
                    assertEquals(saved.getPath(), shadowOf(view).getVideoURIString());
                    assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
                    // Deleting the file after each pass is what makes the second pass download
                    // again, and the test leaves no saved video behind.
                    saved.delete();
                }
            }
        }
    }

    /**
     * Searches the view tree depth first and returns the first ListView found, or null if there is
     * none. It is used to reach the list inside the attachment dialog.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
