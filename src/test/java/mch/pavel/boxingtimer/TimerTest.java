/*
 * Drives the timer screen end to end under Robolectric. Each test may first write JSON settings
 * into shared preferences, then calls start(), and only then presses buttons, feeds proximity
 * readings or changes the spinner. It advances time in seconds and checks the texts, background
 * colours, notification, dialogs and whether the service object is still there. Preferences have
 * to be written before start(), because the screen reads them as it is built. Helpers that fire an
 * event run the pending services afterwards, so the service's answer reaches the screen before the
 * asserts.
 */
package mch.pavel.boxingtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The timer screen: MainActivity, TimerFragment and TimerService as the app joins them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimerTest extends AppTest {

    /**
     * The cast assumes the timer root's background is a plain ColorDrawable; any other drawable
     * would throw ClassCastException, so this only works while the screen paints a flat colour.
     */
    int background() {
        return ((ColorDrawable) view(R.id.timerF).getBackground()).getColor();
    }

    /**
     * Resolves a colour resource to the same ARGB int that ColorDrawable.getColor returns, so the
     * two can be compared with assertEquals.
     */
    int color(int id) {
        return ContextCompat.getColor(app, id);
    }

    /**
     * runServices after the click lets the service start, pause or stop before the caller asserts
     * on the screen.
     */
    void press(int id) {
        view(id).performClick();
        runServices();
    }

    /** The start; also README's start command: writes a picture of the screen to target/screen.png. */
    @Test
    public void startsOnTimerScreenWithTopicalProfile() throws Exception {
        // With default settings the first profile is selected and its values are shown; the reset
        // button stays hidden until a run begins.
        start();
        assertEquals("boxing", ((Spinner) view(R.id.spinner)).getSelectedItem());
        assertEquals("Rounds: 10", text(R.id.timerTv2));
        assertEquals("Work: 03:00", text(R.id.timerTv4));
        assertEquals("Break: 01:00", text(R.id.timerTv3));
        assertEquals("03:00", text(R.id.timerTv));
        assertEquals(View.VISIBLE, view(R.id.adTimer).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.buttonReset).getVisibility());

        // The decor view is drawn into a bitmap of its own size; NATIVE graphics mode makes this
        // draw real pixels rather than an empty image.
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of the started app: " + png);
        assertTrue(png.length() > 0);
    }

    @Test
    public void startRunsTheRoundWithNotification() throws Exception {
        start();
        press(R.id.buttonStart);
        advance(1);
        // 03:00 becomes 02:59 after one second, so the default profile starts round 1 at once,
        // with no ready countdown.
        assertEquals("02:59", text(R.id.timerTv));
        assertEquals("Round 1 of 10", text(R.id.timerTv2));
        assertEquals(color(R.color.timer_background_green), background());
        assertEquals(View.VISIBLE, view(R.id.buttonReset).getVisibility());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 1; if it was never posted this returns null and the
        // next line throws.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("boxing", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("02:59", n.extras.getString(Notification.EXTRA_TEXT));
        // Not sticky: after the process is killed the system does not restart it with no intent.
        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(new Intent(), 0, 2));
    }

    /** A run's signals, voice and music, also across a pause: each player is released once it ends. */
    @Test
    public void soundPlayersAreReleasedOnceTheyEnd() throws Exception {
        ArrayList<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates from here on is recorded, so the final check covers
        // signals, voice and music alike.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        SettingsCommonData cd = new SettingsCommonData("gong 1", "wood 1", "gong 2", "gong 3", true, "vay kru fast",
                false, false, false, 0, 0, 0, true, true, true, false, false, false);
        ArrayList<SettingsProfileData> spd = new ArrayList<>();
        spd.add(new SettingsProfileData("signals", 2, 5000, new ArrayList<>(), 3000, new ArrayList<>(), 0, 2000, 2000, 3000,
                false, new ArrayList<>(), new ArrayList<>(), true));
        prefs().edit().putString("settingCommonData", new Gson().toJson(cd)).putString("settingProfilesData", new Gson().toJson(spd)).commit();
        start();
        press(R.id.buttonStart);
        // Nine seconds reach round 2 of 2; the two presses that follow pause and resume, and six
        // more seconds end the run.
        advance(9);
        assertEquals("Round 2 of 2", text(R.id.timerTv2));
        press(R.id.buttonStart);
        press(R.id.buttonStart);
        advance(6);
        assertNull(service);
        // Every recorded player must have reached END; if no player was created, the loop checks
        // nothing.
        for (ShadowMediaPlayer p : players) assertEquals(ShadowMediaPlayer.State.END, p.getState());
    }

    @Test
    public void startAgainPausesAndResumesWithTimeLeft() throws Exception {
        start();
        press(R.id.buttonStart);
        advance(5);
        assertEquals("02:55", text(R.id.timerTv));
        // A press while running pauses: five seconds pass and 02:55 stays, then the next press
        // resumes from the same time left.
        press(R.id.buttonStart);
        advance(5);
        assertEquals("02:55", text(R.id.timerTv));
        press(R.id.buttonStart);
        advance(1);
        assertEquals("02:54", text(R.id.timerTv));
    }

    @Test
    public void resetStopsServiceAndRestoresScreen() throws Exception {
        start();
        press(R.id.buttonStart);
        advance(3);
        press(R.id.buttonReset);
        assertNull(service);
        assertEquals("Rounds: 10", text(R.id.timerTv2));
        assertEquals(View.INVISIBLE, view(R.id.buttonReset).getVisibility());
        assertEquals(color(R.color.timer_background_green), background());
        // Two more seconds with the display still at 03:00 show that nothing keeps ticking after
        // reset.
        advance(2);
        assertEquals("03:00", text(R.id.timerTv));
    }

    /** End of run and the order of a run: the ready time only before round 1, then rounds and breaks. */
    @Test
    public void runGoesReadyRoundBreakRoundThenAsksForReview() throws Exception {
        // Trace with 2 rounds of 4 s, 3 s breaks and 2 s ready: at 1 s ready shows 00:01; at 3 s
        // round 1 is 1 s in (00:03, green); at 5 s yellow; at 7 s the break is 1 s in (00:02,
        // red); at 10 s round 2 is 1 s in with no second ready time; at 14 s the run has ended.
        saveProfile(2, 4000, 3000, 2000, false, new int[0], new int[0]);
        start();
        press(R.id.buttonStart);
        advance(1);
        assertEquals("00:01", text(R.id.timerTv));
        assertEquals("Rounds: 2", text(R.id.timerTv2));
        advance(2);
        assertEquals("Round 1 of 2", text(R.id.timerTv2));
        assertEquals("00:03", text(R.id.timerTv));
        assertEquals(color(R.color.timer_background_green), background());
        advance(2);
        assertEquals(color(R.color.timer_background_yellow), background());
        advance(2);
        assertEquals(color(R.color.timer_background_red), background());
        assertEquals("00:02", text(R.id.timerTv));
        advance(3);
        assertEquals("Round 2 of 2", text(R.id.timerTv2));
        assertEquals("00:03", text(R.id.timerTv));
        // No dialog may appear before the last round ends.
        assertNull(ShadowDialog.getLatestDialog());
        advance(4);
        assertNull(service);
        assertEquals(View.INVISIBLE, view(R.id.buttonReset).getVisibility());
        assertEquals(color(R.color.timer_background_green), background());
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        assertNotNull(review.findViewById(R.id.st5));
    }

    /** End of run once a review was saved: no review dialog (the interstitial stand-in has no ad). */
    @Test
    public void endOfRunAfterSavedReviewShowsNoDialog() throws Exception {
        // saveRev is set before start so the screen reads it when the run ends.
        prefs().edit().putInt("saveRev", 1).commit();
        // One 2 s round and no ready time, so four seconds are well past the end of the run.
        saveProfile(1, 2000, 1000, 0, false, new int[0], new int[0]);
        start();
        press(R.id.buttonStart);
        advance(4);
        assertNull(service);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A flexible-time run: flexible time counts each round's and break's own length, also after a pause. */
    @Test
    public void flexibleTimeRunsEachOwnLength() throws Exception {
        // Trace: round 1 of 3 s shows 00:02 at 1 s; break 1 of 2 s is at 00:01 at 4 s; round 2 of
        // 5 s is at 00:04 at 6 s. After pause and resume, 6 s finish round 2 and reach 2 s into
        // the 6 s break (00:04). After another pause, 5 s reach 1 s into round 3 of 4 s (00:03).
        // The 9 s profile times are never used.
        saveProfile(3, 9000, 9000, 0, true, new int[]{3000, 5000, 4000}, new int[]{2000, 6000});
        start();
        press(R.id.buttonStart);
        advance(1);
        assertEquals("00:02", text(R.id.timerTv));
        advance(3);
        assertEquals("00:01", text(R.id.timerTv));
        advance(2);
        assertEquals("Round 2 of 3", text(R.id.timerTv2));
        assertEquals("00:04", text(R.id.timerTv));
        press(R.id.buttonStart);
        press(R.id.buttonStart);
        advance(6);
        assertEquals("00:04", text(R.id.timerTv));
        press(R.id.buttonStart);
        press(R.id.buttonStart);
        advance(5);
        assertEquals("Round 3 of 3", text(R.id.timerTv2));
        assertEquals("00:03", text(R.id.timerTv));
    }

    /** A run with flexible time and one list empty: every round and break takes the profile's times. */
    @Test
    public void flexibleTimeWithAnEmptyListRunsTheProfileTimes() throws Exception {
        // With the round list empty, the break list's 4 s are ignored too: at 3 s the 2 s profile
        // break is 1 s in (00:02), and at 5 s round 2 starts at its full 3 s.
        saveProfile(3, 3000, 2000, 0, true, new int[0], new int[]{4000, 4000});
        start();
        press(R.id.buttonStart);
        advance(3);
        assertEquals("00:02", text(R.id.timerTv));
        advance(2);
        assertEquals("Round 2 of 3", text(R.id.timerTv2));
        assertEquals("00:03", text(R.id.timerTv));
    }

    @Test
    public void choosingProfileResetsRunAndMakesItTopical() throws Exception {
        start();
        press(R.id.buttonStart);
        advance(2);
        ((Spinner) view(R.id.spinner)).setSelection(2);
        // runServices lets the stop caused by the new selection reach the service before the
        // asserts.
        runServices();
        assertNull(service);
        assertEquals("Rounds: 3", text(R.id.timerTv2));
        assertEquals("Work: 05:00", text(R.id.timerTv4));
        assertEquals("05:00", text(R.id.timerTv));
        // The topical flag moves to the chosen profile and leaves the one that was topical before.
        assertTrue(main.getProfileData().get(2).isTopical());
        assertFalse(main.getProfileData().get(0).isTopical());
    }

    void cover(Sensor sensor) {
        ShadowSensorManager sm = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // A reading of 0, below the 5 maximum range set in proximity(), is handled by the app as a
        // cover, as the tests show.
        sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0f}).build());
        runServices();
    }

    /**
     * Writes the settings and registers the sensor; it must run before start() so the screen finds
     * both when it is built.
     */
    Sensor proximity(boolean resetOnRepeat) {
        SettingsCommonData cd = new SettingsCommonData("gong 1", "wood 1", "no signal", "no signal", false, "vay kru fast",
                true, resetOnRepeat, false, color(R.color.timer_background_green), color(R.color.timer_background_red),
                color(R.color.timer_background_yellow), true, true, true, false, false, false);
        prefs().edit().putString("settingCommonData", new com.google.gson.Gson().toJson(cd)).commit();
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // A nonzero maximum range is given so that a reading of 0 falls inside it.
        shadowOf(sensor).setMaximumRange(5f);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    @Test
    public void coveringSensorStartsAndPauses() throws Exception {
        // The first cover starts the run (02:58 after 2 s); the second pauses it, so 2 more
        // seconds leave 02:58.
        Sensor sensor = proximity(false);
        start();
        cover(sensor);
        advance(2);
        assertEquals("02:58", text(R.id.timerTv));
        cover(sensor);
        advance(2);
        assertEquals("02:58", text(R.id.timerTv));
    }

    /** Proximity sensor with reset on repeat: two covers within 2 s reset. */
    @Test
    public void twoQuickCoversReset() throws Exception {
        Sensor sensor = proximity(true);
        start();
        // Static field, so building a new activity does not clear it; it is set to 0 so the two
        // covers start from a known state.
        TimerFragment.press_proximity = 0;
        cover(sensor);
        // The first cover starts the run; the second, with no time advanced, falls inside the 2 s
        // window and resets.
        assertNotNull(service);
        cover(sensor);
        assertNull(service);
        assertEquals(View.INVISIBLE, view(R.id.buttonReset).getVisibility());
        assertEquals(app.getString(R.string.timer_reset), ShadowToast.getTextOfLatestToast());
    }

    /** Proximity sensor setting without a sensor */
    @Test
    public void sensorSettingWithoutSensorToasts() throws Exception {
        // Proximity is enabled in these settings but no proximity sensor is registered, so start()
        // should warn with a toast.
        SettingsCommonData cd = new SettingsCommonData("gong 1", "wood 1", "no signal", "no signal", false, "vay kru fast",
                true, false, false, 0, 0, 0, false, true, true, false, false, false);
        prefs().edit().putString("settingCommonData", new com.google.gson.Gson().toJson(cd)).commit();
        start();
        assertEquals(app.getString(R.string.noProx), ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.timerF).getKeepScreenOn());
    }

    @Test
    public void timerScreenKeepsScreenOn() throws Exception {
        // With the default settings the timer root keeps the screen on.
        start();
        assertTrue(view(R.id.timerF).getKeepScreenOn());
    }

    /** Bottom navigation: the timer screen's receiver leaves with it, and the new screen has its own. */
    @Test
    public void leavingTheTimerScreenUnregistersItsReceiver() throws Exception {
        start();
        clickBottom(R.id.bottom_settings);
        clickBottom(R.id.bottom_timer);
        // Exactly one receiver after leaving and returning: the old screen's receiver is gone and
        // the new screen has registered its own.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(TimerFragment.BROADCAST_ACTION)).size());
    }

    @Test
    public void notificationTapOpensTimerWithReset() throws Exception {
        start();
        press(R.id.buttonStart);
        advance(1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's content PendingIntent is opened up to read the Intent it would send.
        Intent tap = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // main is reassigned to the activity the tap opens; the visible reset button shows the
        // running state is shown there.
        main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals(View.VISIBLE, view(R.id.buttonReset).getVisibility());
    }
}
