/*
 * Shows a round-based timer whose counting runs in TimerService. The fragment only sends that
 * service start and reset intents, and it redraws itself from the broadcasts it receives.
 * onCreateView loads ads unless the "subStatus" preference is set, fills the profile spinner from
 * MainActivity, draws the topical profile's times, registers the broadcast receiver and wires the
 * two buttons. Start and reset serialize the topical profile (and, for start, the common settings)
 * to JSON with Gson and send it as intent extras along with a "state" code. The common settings in
 * cd are fetched only in onStart, so the receiver and the click handlers rely on onStart having
 * run first. The "mode" preferences carry the reset button's visibility across pauses ("ree",
 * "hideRes"), the review flag ("saveRev") and the saved profile list.
 */
package mch.pavel.boxingtimer;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lifecycle order matters here: onCreateView sets the default labels, onViewStateRestored
 * overwrites them when a bundle exists, onStart loads cd and builds the sensor listener, and
 * onResume registers that listener and applies the stored reset-button flags last.
 */
public class TimerFragment extends Fragment {
    /**
     * Handle to the "mode" preferences file; several methods fetch it again before writing, but
     * every assignment opens that same file.
     */
    SharedPreferences spref;
    private TextView timerTv;
    private TextView tvRoundTime;
    private TextView tvBreakTime;
    private TextView tvRounds;
    private ImageButton buttonStart;
    private ImageButton buttonReset;
    private Spinner spinner;
    private ConstraintLayout constraintLayout;
    private SettingsFragment settingsFragment;
    /**
     * Profile used for labels and intents; the spinner reassigns it, and start and reset reassign
     * it to the last profile flagged topical.
     */
    private SettingsProfileData sp;
    /**
     * Common settings from MainActivity, loaded in onStart; colors, the sensor option and the
     * screen option are read from it.
     */
    private SettingsCommonData cd;
    private int backRestore;
    private String mes;
    NotificationManager nm;
    private SensorManager sensorManager;
    private Sensor sensor;
    private SensorEventListener listener;
    private InterstitialAd mInterstitialAd;
    private BroadcastReceiver br;
    /**
     * Last "stateButton" extra; 4 selects the pause icon, 5 the play icon.
     */
    private int stateButton;
    private int endTimer;
    private int endTimerReview;
    private AdView mAdView;
    private int re;
    private long endTime;
    public long breakTime;
    public long roundTime;
    private CountDownTimer countDownTimer;
    private long timeLeftMilliseconds = 5000;
    private boolean timerRunning;
    /**
     * Only intents with this action reach the receiver registered in onCreateView.
     */
    public static String BROADCAST_ACTION = "servicebroadcast";
    /**
     * Sent as the "state" extra: bStartState with the start button, bResetState with reset.
     */
    public int bStartState = 1;
    public int bResetState = 2;
    final String LOG_TAG = "myLogs";
    /**
     * Time in milliseconds of the last proximity reading that pressed start, or 0 after a
     * proximity reset; because it is static, it outlives a single fragment instance.
     */
    public static long press_proximity;
    /**
     * Profiles shown in the spinner, in the same order, so a spinner position indexes this list
     * directly.
     */
    private ArrayList<SettingsProfileData> spd = new ArrayList<>();
    /**
     * Index of the last topical profile; stays 0 if none is flagged.
     */
    int spinerDefPoz;
    /**
     * Counts onPause calls; onResume uses a non-zero count to tell a return from the first resume.
     */
    private int countt = 0;
    int va = 0;
    String tvrt = null;
    private List<SettingsProfileData> settingsProfileData = new ArrayList<>();
    private List<SettingsCommonData> settingsCommonData = new ArrayList<>();

    public TimerFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timer, container, false);
        spref = requireContext().getSharedPreferences("mode", Context.MODE_PRIVATE);

        // The interstitial is requested only for non-subscribers; a failed load leaves
        // mInterstitialAd null, which the receiver checks before showing it.
        if (!spref.getBoolean("subStatus", false)) {
            //Loading interstitial
            AdRequest adRequest2 = new AdRequest.Builder().build();

            InterstitialAd.load(requireContext(), getResources().getString(R.string.inter), adRequest2, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    mInterstitialAd = null;
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    mInterstitialAd = interstitialAd;
                }
            });
        }

        buttonStart = view.findViewById(R.id.buttonStart);
        timerTv = view.findViewById(R.id.timerTv);
        tvRoundTime = view.findViewById(R.id.timerTv4);
        tvBreakTime = view.findViewById(R.id.timerTv3);
        tvRounds = view.findViewById(R.id.timerTv2);
        buttonReset = view.findViewById(R.id.buttonReset);
        spinner = view.findViewById(R.id.spinner);
        constraintLayout = view.findViewById(R.id.timerF);
        //показ рекламы
        if (!spref.getBoolean("subStatus", false)) {
            mAdView = view.findViewById(R.id.adTimer);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest ad = new AdRequest.Builder().build();
            mAdView.loadAd(ad);
        }

        // Obtained here even when the proximity option is off, because onResume and onPause use
        // sensorManager unconditionally.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        MainActivity main = (MainActivity) getActivity();

        // A notifOpen result of 0 hides reset and 1 shows it; any other value leaves the layout's
        // visibility.
        re = main.notifOpen();
        switch (re) {
            case 0:
                buttonReset.setVisibility(View.INVISIBLE);
                break;
            case 1:
                buttonReset.setVisibility(View.VISIBLE);
                break;
        }
        spd = main.getProfileData();

        List<String> names = new ArrayList<String>();
        for (SettingsProfileData lst : spd) {
            names.add(lst.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireContext(), R.layout.spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The scan keeps the last topical match, so with several flagged profiles the later one
        // wins.
        for (SettingsProfileData tp : spd) {
            if (tp.isTopical() == true) {
                spinerDefPoz = spd.indexOf(tp);
            }
        }
        // Passing false selects the preset profile without animation.
        spinner.setSelection(spinerDefPoz, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into spd because the adapter was built from spd in the
                // same order.
                sp = spd.get(position);
                // After the loop only sp is flagged topical; every pass writes the full list to
                // preferences and redraws the labels from sp.
                for (SettingsProfileData tp : spd) {
                    tp.setTopical(false);
                    sp.setTopical(true);
                    saveProfileData();
                    String rounds = Integer.toString(sp.getRounds());
                    int roundTime = sp.getRoundTime();
                    int breakTime = sp.getBreakTime();
                    // Times are milliseconds. For example, 185000 gives 185 s, which is 3 minutes
                    // and 5 seconds, drawn as "03:05"; %02d pads but does not cut, so 100 minutes
                    // shows "100:00".
                    int roundTimeMin = (roundTime / 1000 / 60);
                    int roundTimeSec = ((roundTime / 1000) % 60);
                    int breakTimeMin = (breakTime / 1000 / 60);
                    int breakTimeSec = ((breakTime / 1000) % 60);
                    tvRoundTime.setText(getResources().getString(R.string.work) + String.format(Locale.getDefault(), "%02d:%02d", roundTimeMin, roundTimeSec));
                    tvBreakTime.setText(getResources().getString(R.string.brek) + String.format(Locale.getDefault(), "%02d:%02d", breakTimeMin, breakTimeSec));
                    timerTv.setText(String.format(Locale.getDefault(), "%02d:%02d", roundTimeMin, roundTimeSec));
                    tvRounds.setText(getResources().getString(R.string.rounds) + rounds);
                }
                // Changing profile during a run resets the service, so it does not keep counting
                // with the old profile's times. Reset sends the new topical profile, whose round
                // time the service then shows.
                if (buttonReset.getVisibility() == View.VISIBLE) {
                    buttonReset.performClick();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The lines below read sp, so at least one profile must be flagged topical when the view
        // is created.
        for (SettingsProfileData tp : spd) {
            if (tp.isTopical() == true) {
                sp = tp;
            }
        }
        String rounds = Integer.toString(sp.getRounds());
        int roundTime = sp.getRoundTime();
        int breakTime = sp.getBreakTime();

        int roundTimeMin = (roundTime / 1000 / 60);
        int roundTimeSec = ((roundTime / 1000) % 60);
        int breakTimeMin = (breakTime / 1000 / 60);
        int breakTimeSec = ((breakTime / 1000) % 60);

        tvRoundTime.setText(getResources().getString(R.string.work) + String.format(Locale.getDefault(), "%02d:%02d", roundTimeMin, roundTimeSec));
        tvBreakTime.setText(getResources().getString(R.string.brek) + String.format(Locale.getDefault(), "%02d:%02d", breakTimeMin, breakTimeSec));
        timerTv.setText(String.format(Locale.getDefault(), "%02d:%02d", roundTimeMin, roundTimeSec));
        tvRounds.setText(getResources().getString(R.string.rounds) + rounds);

        // Each extra is read separately with its own default, so one broadcast may update any
        // subset of the round label, background, time text, button icon and end-of-run state.
        br = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // With round 2 of 5, the label becomes the round string, 2, the from string and 5
                // joined together.
                int roundNumber = intent.getIntExtra("roundNumber", 0);
                if (roundNumber > 0) {
                    String text = context.getString(R.string.round);
                    String from = context.getString(R.string.from);
                    String rounds2 = String.valueOf(sp.getRounds());
                    tvRounds.setText(text+ roundNumber + from + rounds2);
                }
                // When this extra equals the profile's round count, the label returns to the plain
                // rounds text, for example the rounds string followed by 5.
                int roundNumberEnd = intent.getIntExtra("roundNumberEnd", 0);
                if (roundNumberEnd == sp.getRounds()) {
                    String text = context.getString(R.string.rounds);
                    tvRounds.setText(text + roundNumberEnd);
                }
                // 1 applies the in-round color and 2 the break color, while 3 may apply the
                // end-of-round color; backRestore keeps the last color applied.
                int background = intent.getIntExtra("background", 0);

                switch (background) {
                    case 1:
                        constraintLayout.setBackgroundColor(cd.getColorInRound());
                        backRestore = cd.getColorInRound();
                        Log.d("VVVZCNJ", "зеленый");
                        break;
                    case 2:
                        constraintLayout.setBackgroundColor(cd.getColorInBreak());
                        backRestore = cd.getColorInBreak();
                        Log.d("VVVZCNJ", "красный");
                        break;
                    case 3:
                        // The cast holds once setBackgroundColor has run, since View keeps a color
                        // background as a ColorDrawable.
                        ColorDrawable viewColor = (ColorDrawable) constraintLayout.getBackground();
                        int colorId = viewColor.getColor();

                        if (colorId != background) {
                            constraintLayout.setBackgroundColor(cd.getColorInEndRound());
                            backRestore = cd.getColorInEndRound();
                            Log.d("VVVZCNJ", "желтый");
                        }
                        break;
                }
                // A broadcast without a "time" extra leaves the displayed time untouched.
                mes = intent.getStringExtra("time");
                if (mes != null) {
                    Log.d("VVVZCZXCGNJ", mes);
                    timerTv.setText(mes);
                }

                // A broadcast without this extra falls back to 4 and so shows the pause icon.
                stateButton = intent.getIntExtra("stateButton", 4);

                switch (stateButton) {
                    case 4:
                        buttonStart.setImageResource(R.drawable.pause);
                        break;
                    case 5:
                        buttonStart.setImageResource(R.drawable.play);
                        break;
                }
                // End of the whole run: "hideRes" is stored so onResume keeps reset hidden after
                // the app returns, and the background goes back to the in-round color.
                endTimer = intent.getIntExtra("endTimer", 0);
                if (endTimer == 1) {
                    SharedPreferences.Editor resetOnMute = spref.edit();
                    resetOnMute.putBoolean("hideRes", true);
                    resetOnMute.apply();
                    Log.d("VBNM", "таймер закончился");
                    Log.d("VBNM", String.valueOf(spref.getBoolean("hideRes", false)));
                    buttonReset.setVisibility(View.INVISIBLE);
                    backRestore = cd.getColorInRound();
                    constraintLayout.setBackgroundColor(cd.getColorInRound());
                }
                endTimerReview = intent.getIntExtra("endTimerReview", 0);
                Log.d("VBNMMM", String.valueOf(endTimerReview));
                // On the end-of-review signal, a "saveRev" value other than 1 asks MainActivity
                // for a review. With 1, a loaded interstitial is shown instead, and only for
                // non-subscribers. isAdded guards requireActivity, which throws when the fragment
                // is detached.
                if (loadRev() != 1) {
                    if (endTimerReview == 1 && isAdded()) {
                        //Review manager
                        ((MainActivity) requireActivity()).showReview(true, true);
                    }
                }
                else if (isAdded() && endTimerReview == 1 && !spref.getBoolean("subStatus", false)){
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(requireActivity());
                        Log.d("POKAX", "показано типа");
                    }
                }
            }
        };
        // Registered on the host activity, which is why onDestroy unregisters through
        // requireActivity.
        IntentFilter intFilt = new IntentFilter(BROADCAST_ACTION);
        getActivity().registerReceiver(br, intFilt);

        buttonStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing "hideRes" lets onResume show reset again after a finished run is
                // started anew.
                spref = requireContext().getSharedPreferences("mode", Context.MODE_PRIVATE);
                SharedPreferences.Editor resetOnMute = spref.edit();
                resetOnMute.putBoolean("hideRes", false);
                resetOnMute.apply();
                buttonStart.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                //старт сервиса
                Intent intent = new Intent(getContext(), TimerService.class);
                // Picks the last topical profile again, since the spinner may have changed the
                // flags after the view was built.
                for (SettingsProfileData tp : spd) {
                    if (tp.isTopical() == true) {
                        sp = tp;
                    }
                }
                // Gson turns both objects into JSON strings under "timerTopical" and "commonData",
                // and startService delivers them with state 1.
                Gson gsonTopicalProfile = new Gson();
                String json = gsonTopicalProfile.toJson(sp);
                Gson gsonCommon = new Gson();
                String json2 = gsonCommon.toJson(cd);
                intent.putExtra("timerTopical", json);
                intent.putExtra("commonData", json2);
                intent.putExtra("state", bStartState);
                getActivity().startService(intent);

                // Reset becomes available once a run is started; onPause records this as "ree".
                buttonReset.setVisibility(View.VISIBLE);
            }
        });

        buttonReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonStart.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

                // The background returns to the in-round color before the service is told to
                // reset.
                constraintLayout.setBackgroundColor(cd.getColorInRound());
                backRestore = cd.getColorInRound();
                //остановка таймера
                Intent intent = new Intent(getContext(), TimerService.class);
                // roundTime is sent as a long extra, widened from the profile's int milliseconds;
                // this value and the round label come from sp as it stands before the topical
                // profile is scanned again.
                TimerFragment.this.roundTime = sp.getRoundTime();
                intent.putExtra("state", bResetState);
                intent.putExtra("roundTime", TimerFragment.this.roundTime);
                tvRounds.setText(getResources().getString(R.string.rounds) + sp.getRounds());
                for (SettingsProfileData tp : spd) {
                    if (tp.isTopical() == true) {
                        sp = tp;
                    }
                }
                Gson gsonTopicalProfile = new Gson();
                String json = gsonTopicalProfile.toJson(sp);
                intent.putExtra("timerTopical", json);
                getActivity().startService(intent);

                // Hides reset and shows the play icon without waiting for a broadcast; storing
                // "ree" as false keeps onResume from showing reset again.
                buttonReset.setVisibility(View.INVISIBLE);
                buttonStart.setImageResource(R.drawable.play);
                spref = requireContext().getSharedPreferences("mode", Context.MODE_PRIVATE);
                SharedPreferences.Editor resetOnMute = spref.edit();
                resetOnMute.putBoolean("ree", false);
                resetOnMute.apply();
            }
        });
        return view;
    }

    /**
     * Serializes the whole spd list, not just the selected profile, under "settingProfilesData";
     * apply writes in the background and reports no failure.
     */
    public void saveProfileData() {

        spref = requireContext().getSharedPreferences("mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = spref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(spd);
        prefsEditor.putString("settingProfilesData", json);
        prefsEditor.apply();
    }

    /**
     * Only builds the listener; onResume registers it and onPause unregisters it. Without a
     * proximity sensor a short toast appears and listener keeps its previous value.
     */
    public void proxSensor() {
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
            listener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    // A reading below the sensor's maximum range counts as near; far readings do
                    // nothing.
                    if (event.values[0] < event.sensor.getMaximumRange()) {
                        if (cd.isResetOnRepeat()) {
                            // With reset-on-repeat, two near readings within 2000 ms trigger a
                            // reset. A start at t=10000 stores 10000; a reading at 11500 sees
                            // 12000 > 11500, so it resets and stores 0. Had that second reading
                            // come at 12500, 12000 is not greater, so start would be pressed
                            // again.
                            if ((press_proximity + 2000) > System.currentTimeMillis()) {
                                Toast.makeText(getContext(), R.string.timer_reset, Toast.LENGTH_LONG).show();
                                buttonReset.callOnClick();
                                press_proximity = 0;
                            } else {
                                buttonStart.callOnClick();
                                press_proximity = System.currentTimeMillis();
                            }
                        } else {
                            // Without reset-on-repeat, every near reading presses start.
                            buttonStart.callOnClick();
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
        } else {
            Toast.makeText(getContext(), R.string.noProx, Toast.LENGTH_SHORT).show();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreateView, so a screen that was left updates nothing.
        requireActivity().unregisterReceiver(br);
        Log.d("DDD", "onDestroy");
    }

    /**
     * cd is fetched from MainActivity on every start, so settings changed elsewhere apply when the
     * screen becomes visible again.
     */
    public void onStart() {
        super.onStart();
        MainActivity main = (MainActivity) requireActivity();
        cd = main.getCommonData();
        // Keep-screen-on is set in both branches, so switching the option off also takes effect.
        if (cd.isNotDarkenScreen()) {
            getView().setKeepScreenOn(true);
        } else {
            getView().setKeepScreenOn(false);
        }
        // With the sensor option off, the listener is cleared before onResume registers it.
        if (cd.isProximitySensor()) {
            proxSensor();
        } else {
            listener = null;
        }
    }

    public void onResume() {
        super.onResume();
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        //проверка была ли таймер на паузе во время выхода, и если да сделать кнопку видимой
        spref = requireContext().getSharedPreferences("mode", Context.MODE_PRIVATE);
        spref.edit();
        // "ree" is read only after an earlier pause of this instance; "hideRes" is checked
        // afterwards and hides reset even if "ree" had shown it.
        if (countt != 0) {
            boolean resetWasVisible = spref.getBoolean("ree", false);
            if (resetWasVisible == true) {
                buttonReset.setVisibility(View.VISIBLE);
                Log.d("VBNM", "кнопка видима");
                Log.d("VBNM", String.valueOf(spref.getBoolean("hideRes", false)));
            }
        }
        if (spref.getBoolean("hideRes", false)){
            buttonReset.setVisibility(View.INVISIBLE);
            Log.d("VBNM", "кнопка невидима");
        }
    }

    public void onPause() {
        super.onPause();
        // Marks that the fragment has paused, so the next onResume reads "ree".
        countt += 1;
        sensorManager.unregisterListener(listener);
        spref = requireContext().getSharedPreferences("mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor rest = spref.edit();
        ColorDrawable viewColor = (ColorDrawable) constraintLayout.getBackground();
        int colorId = viewColor.getColor();
        // Reset's visibility is stored as "ree" for the next onResume.
        if (buttonReset.getVisibility()== View.VISIBLE) {
            rest.putBoolean("ree", true);
        }
        else{
            rest.putBoolean("ree", false);
        }
        rest.apply();
    }

    /**
     * Saves the background color, the time text, the round label and, only when reset is visible,
     * a "reset" flag; an absent flag later reads as false.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.d("QQQ", "onSaveInstanceState");
        ColorDrawable viewColor = (ColorDrawable) constraintLayout.getBackground();
        int colorId = viewColor.getColor();
        Log.d("BBB", String.valueOf(colorId));
        savedInstanceState.putInt("backk", colorId);
        savedInstanceState.putString("mes", (String) timerTv.getText());
        savedInstanceState.putString("rounds", String.valueOf(tvRounds.getText()));
        if (buttonReset != null) {
            if (buttonReset.getVisibility() == View.VISIBLE) {
                savedInstanceState.putBoolean("reset", true);
            }
        }
    }

    /**
     * Runs after onCreateView, so restored values replace the labels drawn from the profile;
     * onResume may still change reset's visibility afterwards.
     */
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d("QQQ", "onViewStateRestored");
        if (savedInstanceState != null) {
            mes = savedInstanceState.getString("mes");
            timerTv.setText(mes);
            String rounds = savedInstanceState.getString("rounds", "0");
            tvRounds.setText(rounds);

            int backk = savedInstanceState.getInt("backk");
            constraintLayout.setBackgroundColor(backk);
            boolean reset = savedInstanceState.getBoolean("reset", false);
            Log.d("QQQ", String.valueOf(reset));
            if (reset) {
                buttonReset.setVisibility(View.VISIBLE);
            } else {
                buttonReset.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Reads "saveRev", 0 when never stored, into va; the receiver compares the result with 1.
     */
    public int loadRev() {
        va = spref.getInt("saveRev", 0);
        return va;
    }
}
