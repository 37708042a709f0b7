package mch.pavel.boxingtimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Starts the app as Android does and plays the host's part that Robolectric leaves out: it runs
 * the services the app starts and knows the length of each sound in res/raw.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Application app;
    MainActivity main;
    ServiceController<TimerService> service;

    @Before
    public void registerSounds() throws IllegalAccessException {
        app = RuntimeEnvironment.getApplication();
        for (Field f : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + f.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("mode", 0);
    }

    /** Saves one topical profile, as the settings screen would, with each round's and break's own times. */
    void saveProfile(int rounds, int roundTime, int breakTime, int readyTime, boolean flexTime, int[] roundTimes, int[] breakTimes) {
        ArrayList<Integer> r = new ArrayList<>(), b = new ArrayList<>();
        for (int t : roundTimes) r.add(t);
        for (int t : breakTimes) b.add(t);
        ArrayList<SettingsProfileData> spd = new ArrayList<>();
        spd.add(new SettingsProfileData("short", rounds, roundTime, r, breakTime, b, readyTime, 2000, 0, 0, flexTime, r, b, true));
        prefs().edit().putString("settingProfilesData", new Gson().toJson(spd)).commit();
    }

    /** Launches the activity that the manifest's launcher intent names. */
    MainActivity start() throws ClassNotFoundException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> activity = Class.forName(launch.getComponent().getClassName());
        main = (MainActivity) Robolectric.buildActivity(activity.asSubclass(MainActivity.class), launch).setup().get();
        return main;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands each intent the app started a service with to TimerService, as Android would. */
    void runServices() {
        Intent intent;
        do {
            idle();
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
            intent = shadowOf(app).getNextStartedService();
            if (intent != null) {
                if (service == null) {
                    service = Robolectric.buildService(TimerService.class).create();
                }
                service.withIntent(intent).startCommand(0, 1);
            }
        } while (intent != null);
    }

    /** Lets seconds pass on the clock, one tick at a time. */
    void advance(int seconds) {
        for (int s = 0; s < seconds; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            runServices();
        }
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    void clickBottom(int id) {
        main.findViewById(id).performClick();
        idle();
    }
}
