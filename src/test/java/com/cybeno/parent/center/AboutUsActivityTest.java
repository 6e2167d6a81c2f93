/*
 * Opens the about-us screen and checks its title, that its content view shows the about_us string
 * resource, and that the left title-bar button finishes it.
 */
package com.cybeno.parent.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cybeno.parent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTitleAndContentAndLeftButtonCloses() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("关于我们", activity.getTv_title().getText().toString());
        TextView content = (TextView) activity.getLyContentView();
        assertEquals(activity.getString(R.string.about_us), content.getText().toString());
        // isFinishing turns true once finish() is called, so the click can be checked without
        // destroying the activity.
        activity.getBtn_left().performClick();
        assertTrue(activity.isFinishing());
    }
}
