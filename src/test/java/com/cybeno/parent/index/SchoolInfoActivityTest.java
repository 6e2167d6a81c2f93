/*
 * One Robolectric test that logs in with TestBackend and opens the school-info screen. It checks
 * the name, address, phone, website, rounded picture and HTML introduction that the screen
 * renders. The test waits for both the name and the rounded drawable, because text and picture
 * arrive separately.
 */
package com.cybeno.parent.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;
import com.cybeno.parent.R;
import com.cybeno.parent.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolInfoActivityTest {

    @Test
    public void showsTheSchool() throws Exception {
        TestBackend.login();
        SchoolInfoActivity a = Robolectric.buildActivity(SchoolInfoActivity.class).setup().get();
        TextView name = a.findViewById(R.id.schoolinfo_tv_name);
        ImageView picture = a.findViewById(R.id.schoolinfo_iv_bg);
        TestBackend.waitFor(() -> name.getText().length() > 0 && picture.getDrawable() instanceof RoundedDrawable);
        assertEquals("阳光幼儿园", name.getText().toString());
        assertEquals("花园路 8 号", ((TextView) a.findViewById(R.id.schoolinfo_tv_address)).getText().toString());
        assertEquals("010-12345678", ((TextView) a.findViewById(R.id.schoolinfo_tv_phone)).getText().toString());
        assertEquals("www.example.org", ((TextView) a.findViewById(R.id.schoolinfo_tv_website)).getText().toString());
        // The loaded picture is drawn rounded; the placeholders are not.
        assertTrue(picture.getDrawable() instanceof RoundedDrawable);
        WebView web = a.findViewById(R.id.webView);
        // The introduction reaches the WebView through loadDataWithBaseURL; the shadow records the
        // data string of the last such call, and that string is compared verbatim.
        assertEquals("<p>阳光幼儿园创办于 2001 年，有 12 个班级，100% 的老师持证上岗。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
