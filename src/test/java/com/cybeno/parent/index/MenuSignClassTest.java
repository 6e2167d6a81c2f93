/*
 * Robolectric tests for three screens, each run after TestBackend.login: the weekly menu's day
 * tabs, the shake-to-sign-in flow with its once-a-day limit, and the class manager's tabs. Each
 * test builds an activity through its whole lifecycle. Asynchronous results are awaited with
 * TestBackend.waitFor. After every click the main looper is idled, so fragment switches have run
 * before anything is asserted. Two helpers are shared: one reads the visible fragment's menu text,
 * and one fires a single synthetic accelerometer shake and then advances the clock.
 */
package com.cybeno.parent.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.cybeno.parent.R;
import com.cybeno.parent.TestBackend;
import com.cybeno.parent.index.fragment.ClassManager_AllFragment;
import com.cybeno.parent.index.fragment.ClassManager_WomanFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Weekly menu, daily sign-in, and the class-manager screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuSignClassTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.login();
    }

    @Test
    public void menuOpensOnMondayAndShowsTheChosenDay() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Waits for the menu data to arrive; both dishes must be in the fragment that is visible
        // before any tab is clicked.
        TestBackend.waitFor(() -> text(menu).contains("小米粥"));
        assertTrue(text(menu).contains("番茄牛肉饭"));
        menu.findViewById(R.id.rb_tuesday).performClick();
        // Runs the fragment transaction queued by the click; without it the previous day's
        // fragment could still be the visible one when the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(menu).contains("清蒸鱼"));
    }

    /**
     * Gives the content text of the first visible fragment, or "" while none is visible, so a
     * waitFor condition stays false during loading instead of failing.
     */
    private static String text(MenuActivity menu) {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return ((TextView) f.getView().findViewById(R.id.menu_tv_content)).getText().toString();
            }
        }
        return "";
    }

    @Test
    public void shakeSignsInOnceADay() throws Exception {
        // Gives every media data source a 300 ms duration and no preparation delay, so the shadow
        // player can prepare whatever sound the screen plays instead of rejecting an unknown
        // source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The accelerometer must be registered with the shadow manager before the activity is
        // built, so getDefaultSensor finds it when the activity registers its listener.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        TextView total = sign.findViewById(R.id.sign_tv_integral);
        TextView today = sign.findViewById(R.id.sign_tv_integraled);
        TestBackend.waitFor(() -> total.getText().length() > 0);
        int before = Integer.parseInt(total.getText().toString());

        shake(shadowSensors, sensors);
        // A changed total means the sign-in was answered. The today label holds the award with a
        // "积分" suffix; for example, "7积分" parses to 7, and a total of 20 before must then read
        // "27".
        TestBackend.waitFor(() -> !total.getText().toString().equals(before + ""));
        int added = Integer.parseInt(today.getText().toString().replace("积分", ""));
        assertTrue(added >= 1 && added <= 10);
        assertEquals(before + added + "", total.getText().toString());
        // A fresh activity loads the total again, which shows the sum was kept beyond the first
        // screen's own display.
        SignActivity again = Robolectric.buildActivity(SignActivity.class).setup().get();
        TextView serverTotal = again.findViewById(R.id.sign_tv_integral);
        TestBackend.waitFor(() -> serverTotal.getText().length() > 0);
        assertEquals(before + added + "", serverTotal.getText().toString());

        // A second shake on the same day must be refused, and the refusal must surface as this
        // toast.
        shake(shadowSensors, sensors);
        TestBackend.waitFor(() -> "今天已领过了，明天再来领吧！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今天已领过了，明天再来领吧！", ShadowToast.getTextOfLatestToast());
    }

    private static void shake(ShadowSensorManager sensors, SensorManager manager) {
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // An x value of 30 is far above gravity, so the event counts as a strong shake; the
        // timestamp of 1 makes it a well-formed event.
        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] {30f, 5f, 9.8f}).setTimestamp(1).build();
        sensors.sendSensorEventToListeners(event);
        // Advances the main looper clock by two seconds, which runs anything the activity posted
        // with a delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void classManagerShowsItsTabs() throws Exception {
        ClassManagerActivity a = Robolectric.buildActivity(ClassManagerActivity.class).setup().get();
        // The first fragment added is the All tab.
        assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof ClassManager_AllFragment);
        // The button with id rb_wednesday is the tab expected to bring up
        // ClassManager_WomanFragment.
        a.findViewById(R.id.rb_wednesday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        // If several fragments are visible, the last one in the manager's list is kept.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        assertEquals(ClassManager_WomanFragment.class, shown.getClass());
        // isShown is true only when the list view and every ancestor are visible and attached, so
        // this checks the tab's list is really on screen.
        assertTrue(shown.getView().findViewById(R.id.listview).isShown());
    }
}
