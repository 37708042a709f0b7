/*
 * Runs a round-and-break interval timer as an Android started service. It is driven by intents
 * that carry a button state, plus the profile and the common settings as JSON. Each start command
 * rebuilds the per-round and per-break lengths, then either toggles the countdown (state 1) or
 * resets and stops the service (state 2). A run goes through an optional ready countdown, then
 * alternates round and break CountDownTimer objects. The round index i and the phase flags are
 * shared between those timers and are read again by the next command to resume where a pause left
 * off. Every tick reposts notification 1 and broadcasts the time, a background code and the round
 * number to TimerFragment.BROADCAST_ACTION, while setting strings pick the sounds for round start,
 * inside the round, before its end, its end and before a break's end.
 */
package mch.pavel.boxingtimer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class TimerService extends Service {


    final String LOG_TAG = "myLogs";
    /**
     * Fetched again by every notification method. resetTimer cancels through it, so a notification
     * must have been posted first, which onStartCommand always does before it can reach
     * resetTimer.
     */
    NotificationManager nm;
    /**
     * Both settings objects come from the last intent that carried their JSON; an intent without
     * it keeps the earlier object. The first start command must carry the profile, since sp is
     * read right after decoding.
     */
    private SettingsCommonData cd;
    private SettingsProfileData sp;

    private String timeLeftText;
    private String timeNotif;
    /**
     * Codes sent as stateButton by updateButtons: start (4) while a countdown runs, pause (5)
     * while none does; the receiver gives them their meaning.
     */
    private int start = 4, pause = 5 ;
    private CountDownTimer countDownTimer;
    /**
     * True while any countdown is live, false while paused, between phases or after reset;
     * startStop uses it to choose between pausing and starting.
     */
    private boolean timerRunning;
    /**
     * Phase flags set on every tick of their own phase, with the other two cleared, so at most one
     * is true. pauseTimer leaves them untouched, which lets the next command know which phase to
     * resume; resetTimer clears all three.
     */
    private boolean timerRunningStart;
    private boolean timerRunningBreak;
    private boolean timerRunningReady;
    /**
     * Stays true until the ready countdown has finished once, so startTimer runs the ready phase
     * only before the first round.
     */
    private boolean readyTimer = true;
    /**
     * Lengths in milliseconds that the next countdown of each phase is built from; onStartCommand
     * refills them from the profile on every command.
     */
    private long timerReadyData;
    private long timerReadyDataTemp;
    private long timeLeftMillisecondsReady;
    private long timerStartData;
    private long timerBreakData;
    private long timerStartDataRef;
    private long timerBreakDataRef;
    /**
     * Remaining times saved by pauseTimer for all three phases at once; onStartCommand copies back
     * only the one whose phase flag is set.
     */
    private long timerStartDataTemp;
    private long timerBreakDataTemp;
    private int state;
    /**
     * Latest remaining time reported by the matching onTick, formatted by the update methods and
     * saved by pauseTimer.
     */
    private long timeLeftMilliseconds;
    private long timeLeftMillisecondsBreak;
    private MediaPlayer startEndGong;
    private MediaPlayer roundsSound;
    private MediaPlayer musicInRound;
    /**
     * Round count from the profile; onFinish uses it to decide whether another break and round
     * follow.
     */
    private int rounds;
    /**
     * i is the zero-based index of the current round, raised when a round ends and set back to 0
     * by resetTimer and after the last round. count is 0 until the current round's opening sounds
     * have been handled, then 1.
     */
    private int i = 0, count = 0, mInRo = 0;
    /**
     * Round lengths and break lengths in milliseconds; entry i of timeMasB is the break that
     * follows round i, so it normally holds one entry fewer than timeMasR.
     */
    private ArrayList<Integer> timeMasR = new ArrayList<>();
    private ArrayList<Integer> timeMasB = new ArrayList<>();
    private long tempTime;

    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "сервис создан");
    }

    /**
     * Returning null makes the service start-only: all control arrives through onStartCommand, and
     * the instance's fields carry the run from one command to the next.
     */
    public IBinder onBind(Intent intent) {
        Log.d(LOG_TAG, "onBind");
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // 1 toggles start and pause and 2 resets; any other value, including the default 0 for a
        // missing extra, only refreshes settings and the notification.
        state = intent.getIntExtra("state",0); //получаем состояние кнопки
        String getJSONSettings = intent.getStringExtra("timerTopical");
        Gson gson = new Gson();
        if (getJSONSettings != null) sp = gson.fromJson(getJSONSettings,SettingsProfileData.class);
        String getJSONCommon = intent.getStringExtra("commonData");
        if (getJSONCommon != null) cd = gson.fromJson(getJSONCommon,SettingsCommonData.class);

        // The profile's round length in milliseconds, split for display: 125000 gives 2 minutes
        // and 5 seconds, formatted as 02:05.
        int minutes = sp.getRoundTime() / 60000;
        int seconds = sp.getRoundTime() % 60000 / 1000;
        timeNotif = String.format(Locale.getDefault(),"%02d:%02d",minutes,seconds);
        // Besides showing the round length, sendNotif sets nm, which resetTimer needs.
        sendNotif();

        // Flex mode takes the profile's own lists; otherwise equal lengths are built, e.g. 3
        // rounds give [R, R, R] and breaks [B, B].
        if (sp.isFlexTime()){
            timeMasR = sp.getSetIntervalsRounds();
            timeMasB = sp.getSetIntervalsBreaks();
        } else{
            timeMasR = new ArrayList<>();
            timeMasB = new ArrayList<>();
            for (int i = 0; i < sp.getRounds(); i++){
                timeMasR.add(sp.getRoundTime());
            }
            // One break fewer than rounds, so with a single round the break list is empty, a case
            // the check below turns into one-entry lists.
            for (int i = 0; i < sp.getRounds() - 1; i++){
                timeMasB.add(sp.getBreakTime());
            }
        }
        // Taken from the profile even in flex mode, so onFinish ends the run after this many
        // rounds whatever the list lengths.
        rounds = sp.getRounds();

        // If exactly one list is empty, the profile's single round and break times are used for
        // every round and break. Otherwise the first entries are taken, so both lists must then
        // hold at least one entry.
        if (timeMasR.isEmpty() ^ timeMasB.isEmpty()){
            // Worked case: 1 fixed round gives timeMasR = [R] and timeMasB = [], the exclusive-or
            // is true, and both lists become one copy each, [R] and [B].
            timerStartData = sp.getRoundTime();
            timerBreakData = sp.getBreakTime();
            timeMasR = new ArrayList<>(Collections.nCopies(rounds, sp.getRoundTime()));
            timeMasB = new ArrayList<>(Collections.nCopies(rounds, sp.getBreakTime()));
        } else {
            timerStartData = timeMasR.get(0);
            timerBreakData = timeMasB.get(0);
        }

        timerReadyData = sp.getReadyTime();
        timerStartDataRef = timerStartData;
        timerBreakDataRef = timerBreakData;

        //изменение состояния при нажатии кнопки
        switch (state) {
            case 1 : // нажатие на старт/паузу
                // Restoring must come after the fields were refilled from the profile above.
                // Otherwise the resumed countdown would restart from the full round, break or
                // ready length instead of the time saved by pauseTimer. The phase after it takes
                // the current round's entry, not the first one refilled above.
                if (timerRunningReady) timerReadyData = timerReadyDataTemp;
                if (timerRunningStart){
                    timerStartData = timerStartDataTemp;
                    // Guarded because the last round has no break entry: with 3 rounds timeMasB
                    // holds 2 entries, so at i = 2 the value set above is kept.
                    if (i < timeMasB.size()) timerBreakData = timeMasB.get(i);
                    Log.d(LOG_TAG, String.valueOf(timerStartData));
                    startStop();
                } else if (timerRunningBreak) {
                    timerBreakData = timerBreakDataTemp;
                    // i was already raised when the round ended, so here it indexes the round that
                    // follows this break.
                    timerStartData = timeMasR.get(i);
                    Log.d(LOG_TAG, String.valueOf(timerBreakData));
                    startStop();
                } else {
                    Log.d(LOG_TAG, String.valueOf(timeLeftMilliseconds));
                    startStop();
                }
                break;
            case 2: // нажатие на сброс
                resetTimer();
                break;
        }
        // Not sticky: a restart after the process was killed would bring no intent and no profile.
        return START_NOT_STICKY;
    }

    public void onDestroy() {
        super.onDestroy();
        // Only the looping music player is released here; the one-shot sound players release
        // themselves when their sound completes.
        if (musicInRound != null) musicInRound.release();
        Log.d(LOG_TAG, "сервис закончил работу");
    }

    void sendNotif(){
        // Posts notification 1 with the profile name and the round length formatted in
        // onStartCommand; tapping it opens MainActivity in a fresh task, with the extra CH_ID set
        // to 1.
        nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.putExtra("CH_ID", 1);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Android 12 and later require an explicit mutability flag on a PendingIntent; the same
        // request code and target make each post update one shared PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // Not ongoing and with a 5 s timeout where the platform supports timeouts, so this first
        // notice can vanish on its own or be swiped away.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), "CH_ID")
                .setAutoCancel(false) // уведомление не закроется по клику на него
                .setSmallIcon(R.drawable.ic_notif) // обязательно надо установить иконку, даже если это будет прозрачная иконка, она все равно обязана быть. |||| иконка уведомления
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setContentTitle(sp.getName()) // заголовок уведомления
                .setContentText(timeNotif)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setTimeoutAfter(5000)
                .setOngoing(false);
        createChanelIfNeeded(nm);
        nm.notify(1, notification.build());
        Log.d("III", "уведомление в коде");
    }

    /**
     * Called on every tick through the three update methods; reposting id 1 replaces the previous
     * text, and the 2 s timeout removes the notice soon after ticks stop, such as after a pause.
     */
    void updateNotif(String timeNotification){
        nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.putExtra("CH_ID", 1);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), "CH_ID")
                .setSmallIcon(R.drawable.ic_notif) // обязательно надо установить иконку, даже если это будет прозрачная иконка, она все равно обязана быть. |||| иконка уведомления
                .setContentTitle(sp.getName()) // заголовок уведомления
                .setContentText(timeNotification)
                .setAutoCancel(false) // уведомление не закроется по клику на него
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setTimeoutAfter(2000)
                .setOngoing(false);
        createChanelIfNeeded(nm);
        Notification noti = notification.build();
        nm.notify(1, noti);
        Log.d("III", "уведомление в коде пытается обновить");
    }

    /**
     * Needed from Android 8.0 (API 26), where a notification posted to a missing channel is not
     * shown. Creating a channel whose id already exists leaves the user's settings for it in
     * place, so calling this before every post does not reset them. The channel has no sound,
     * vibration or lights, so only the MediaPlayer sounds are heard.
     */
    public static void createChanelIfNeeded(NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("CH_ID", "CH_ID", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Pauses a running countdown; otherwise resumes the phase named by the flags, with startTimer
     * also covering the first start and the ready phase.
     */
    public void startStop() {
        if (timerRunning) {
            pauseTimer();
        } else if (timerRunningStart){
            startTimer();
        } else if (timerRunningBreak){
            startTimerBreak();
        } else {
            startTimer();
        }
    }

    /**
     * Starts a round countdown of timerStartData, unless the ready phase has not yet run and the
     * profile asks for one; readyTimer calls back here when it ends.
     */
    public void startTimer() {
        if (readyTimer && sp.getReadyTime() > 0) {
            readyTimer();
        } else {
            // Sent with no extras before the round begins; the same Intent is then reused by every
            // tick and by onFinish, so extras put on it earlier stay on later broadcasts.
            Intent intent = new Intent(TimerFragment.BROADCAST_ACTION);

            sendBroadcast(intent);

            //интерпретация из кода настроек начального звука
            // The opening gong and voice are made only when count lets them play below, so a
            // round resumed after a pause makes none.
            if (count == 0) switch (cd.getStartEndSound()) {
                case "no signal":
                    startEndGong = null;
                    break;
                case "gong 1":
                    startEndGong = MediaPlayer.create(this, R.raw.gong_1);
                    break;
                case "gong 2":
                    startEndGong = MediaPlayer.create(this, R.raw.gong_2);
                    break;
                case "gong 3":
                    startEndGong = MediaPlayer.create(this, R.raw.gong_3);
                    break;
                case "gong 4":
                    startEndGong = MediaPlayer.create(this, R.raw.gong_4);
                    break;
                case "gong 5":
                    startEndGong = MediaPlayer.create(this, R.raw.gong_5);
                    break;
                case "gong 6":
                    startEndGong = MediaPlayer.create(this, R.raw.gong_6);
                    break;
                case "gong 7":
                    startEndGong = MediaPlayer.create(this, R.raw.gong_7);
                    break;
                case "wood 1":
                    startEndGong = MediaPlayer.create(this, R.raw.wood_1);
                    break;
                case "wood 2":
                    startEndGong = MediaPlayer.create(this, R.raw.wood_2);
                    break;
                case "time out":
                    startEndGong = MediaPlayer.create(this, R.raw.time_out);
                    break;
                case "airhorn 1":
                    startEndGong = MediaPlayer.create(this, R.raw.airhorn_1);
                    break;
                case "airhorn 2":
                    startEndGong = MediaPlayer.create(this, R.raw.airhorn_2);
                    break;
            }

            //интпретация из кода настроек голоса
            if (count == 0 && cd.isVoiceNotification()) {
                if (cd.isEnM()) {
                    switch (i) {
                        case 0:
                            roundsSound = MediaPlayer.create(this, R.raw.round_1_en_m);
                            break;
                        case 1:
                            roundsSound = MediaPlayer.create(this, R.raw.round_2_en_m);
                            break;
                        case 2:
                            roundsSound = MediaPlayer.create(this, R.raw.round_3_en_m);
                            break;
                        case 3:
                            roundsSound = MediaPlayer.create(this, R.raw.round_4_en_m);
                            break;
                        case 4:
                            roundsSound = MediaPlayer.create(this, R.raw.round_5_en_m);
                            break;
                        case 5:
                            roundsSound = MediaPlayer.create(this, R.raw.round_6_en_m);
                            break;
                        case 6:
                            roundsSound = MediaPlayer.create(this, R.raw.round_7_en_m);
                            break;
                        case 7:
                            roundsSound = MediaPlayer.create(this, R.raw.round_8_en_m);
                            break;
                        case 8:
                            roundsSound = MediaPlayer.create(this, R.raw.round_9_en_m);
                            break;
                        case 9:
                            roundsSound = MediaPlayer.create(this, R.raw.round_10_en_m);
                            break;
                        case 10:
                            roundsSound = MediaPlayer.create(this, R.raw.round_11_en_m);
                            break;
                        case 11:
                            roundsSound = MediaPlayer.create(this, R.raw.round_12_en_m);
                            break;
                        default:
                            roundsSound = null;
                    }
                }
                if (cd.isRusM()) {
                    switch (i) {
                        case 0:
                            roundsSound = MediaPlayer.create(this, R.raw.round_1_ru_m);
                            break;
                        case 1:
                            roundsSound = MediaPlayer.create(this, R.raw.round_2_ru_m);
                            break;
                        case 2:
                            roundsSound = MediaPlayer.create(this, R.raw.round_3_ru_m);
                            break;
                        case 3:
                            roundsSound = MediaPlayer.create(this, R.raw.round_4_ru_m);
                            break;
                        case 4:
                            roundsSound = MediaPlayer.create(this, R.raw.round_5_ru_m);
                            break;
                        case 5:
                            roundsSound = MediaPlayer.create(this, R.raw.round_6_ru_m);
                            break;
                        case 6:
                            roundsSound = MediaPlayer.create(this, R.raw.round_7_ru_m);
                            break;
                        case 7:
                            roundsSound = MediaPlayer.create(this, R.raw.round_8_ru_m);
                            break;
                        case 8:
                            roundsSound = MediaPlayer.create(this, R.raw.round_9_ru_m);
                            break;
                        case 9:
                            roundsSound = MediaPlayer.create(this, R.raw.round_10_ru_m);
                            break;
                        case 10:
                            roundsSound = MediaPlayer.create(this, R.raw.round_11_ru_m);
                            break;
                        case 11:
                            roundsSound = MediaPlayer.create(this, R.raw.round_12_ru_m);
                            break;
                        default:
                            roundsSound = null;
                    }
                }
                if (cd.isEnF()) {
                    switch (i) {
                        case 0:
                            roundsSound = MediaPlayer.create(this, R.raw.round_1_en_w);
                            break;
                        case 1:
                            roundsSound = MediaPlayer.create(this, R.raw.round_2_en_w);
                            break;
                        case 2:
                            roundsSound = MediaPlayer.create(this, R.raw.round_3_en_w);
                            break;
                        case 3:
                            roundsSound = MediaPlayer.create(this, R.raw.round_4_en_w);
                            break;
                        case 4:
                            roundsSound = MediaPlayer.create(this, R.raw.round_5_en_w);
                            break;
                        case 5:
                            roundsSound = MediaPlayer.create(this, R.raw.round_6_en_w);
                            break;
                        case 6:
                            roundsSound = MediaPlayer.create(this, R.raw.round_7_en_w);
                            break;
                        case 7:
                            roundsSound = MediaPlayer.create(this, R.raw.round_8_en_w);
                            break;
                        case 8:
                            roundsSound = MediaPlayer.create(this, R.raw.round_9_en_w);
                            break;
                        case 9:
                            roundsSound = MediaPlayer.create(this, R.raw.round_10_en_w);
                            break;
                        case 10:
                            roundsSound = MediaPlayer.create(this, R.raw.round_11_en_w);
                            break;
                        case 11:
                            roundsSound = MediaPlayer.create(this, R.raw.round_12_en_w);
                            break;
                        default:
                            roundsSound = null;
                    }
                }
            } else if (count == 0)
                roundsSound = null;

            // интерпретация из кода настроек музыки
            if (musicInRound == null && cd.isMusicInRound()){
                switch (cd.getChooseMusic()){
                    case "vay kru fast":
                        musicInRound = MediaPlayer.create(this, R.raw.vay_kru_fast);
                        break;
                    case "vay kru slow":
                        musicInRound = MediaPlayer.create(this, R.raw.vay_kru_slow);
                        break;
                }
            }
            // Looping keeps the music going for the whole round whatever the track's length.
            if (musicInRound != null){
                musicInRound.setLooping(true);
                musicInRound.start();
            }
            // проигрывание из кода первого начального звука
            if (count == 0){
                count++;
                if (startEndGong != null){
                    startEndGong.start();
                    startEndGong.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            startEndGong.release();
                            if (roundsSound != null){
                                roundsSound.start();
                                roundsSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        roundsSound.release();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    if (roundsSound != null){
                        roundsSound.start();
                        roundsSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                roundsSound.release();
                            }
                        });
                    }
                }
            }

            // Counts timerStartData down with a tick about every 1000 ms; the anonymous class
            // keeps its own sound players for this round.
            countDownTimer = new CountDownTimer(timerStartData, 1000) {

                // при тике (изменении времени) идет проверка времени до конца раунда и выбирается соответствующий цвет фона.
                MediaPlayer tempEndRound, tempInsideRound, tempBeforeEndRound;
                // The players above are fields of this timer object, so each round's timer starts
                // with none set.
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d("TII",String.valueOf(timerStartData));
                    // Set on every tick so that a pause leaves them naming the round phase.
                    timerRunningStart = true;
                    timerRunningBreak = false;
                    timerRunningReady = false;
                    timeLeftMilliseconds = millisUntilFinished;
                    // Remaining time truncated to whole seconds: 9999 ms left gives 9.
                    final long ssTick = millisUntilFinished / 1000;

                    //отправка времени во фрагмент средствами BroadcastReceiver
                    if (ssTick > sp.getEndRound() / 1000) {
                        intent.putExtra("background", 1);
                        intent.putExtra("roundNumber", i + 1);
                        sendBroadcast(intent);
                    } else {
                        intent.putExtra("background", 3);
                        intent.putExtra("roundNumber", i+1);
                        sendBroadcast(intent);
                    }

                    //интерпретация из кода настроек конечного звука
                    // Each player below is made only on the tick that plays it, and it releases
                    // itself when its sound ends.
                    if (ssTick == 0) switch (cd.getStartEndSound()) {
                        case "no signal":
                            tempEndRound = null;
                            break;
                        case "gong 1":
                            tempEndRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_1);
                            break;
                        case "gong 2":
                            tempEndRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_2);
                            break;
                        case "gong 3":
                            tempEndRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_3);
                            break;
                        case "gong 4":
                            tempEndRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_4);
                            break;
                        case "gong 5":
                            tempEndRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_5);
                            break;
                        case "gong 6":
                            tempEndRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_6);
                            break;
                        case "gong 7":
                            tempEndRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_7);
                            break;
                        case "wood 1":
                            tempEndRound = MediaPlayer.create(getApplicationContext(), R.raw.wood_1);
                            break;
                        case "wood 2":
                            tempEndRound = MediaPlayer.create(getApplicationContext(), R.raw.wood_2);
                            break;
                        case "time out":
                            tempEndRound = MediaPlayer.create(getApplicationContext(), R.raw.time_out);
                            break;
                        case "airhorn 1":
                            tempEndRound = MediaPlayer.create(getApplicationContext(), R.raw.airhorn_1);
                            break;
                        case "airhorn 2":
                            tempEndRound = MediaPlayer.create(getApplicationContext(), R.raw.airhorn_2);
                            break;
                    }

                    // интерпретация из кода настроек звука в середине раунда
                    if (sp.getInsideRound() != 0 && ssTick == sp.getInsideRound() / 1000) {
                        switch (cd.getInsideRoundSound()){
                            case "no signal":
                                tempInsideRound = null;
                                break;
                            case "gong 1":
                                tempInsideRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_1);
                                break;
                            case "gong 2":
                                tempInsideRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_2);
                                break;
                            case "gong 3":
                                tempInsideRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_3);
                                break;
                            case "gong 4":
                                tempInsideRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_4);
                                break;
                            case "gong 5":
                                tempInsideRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_5);
                                break;
                            case "gong 6":
                                tempInsideRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_6);
                                break;
                            case "gong 7":
                                tempInsideRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_7);
                                break;
                            case "wood 1":
                                tempInsideRound = MediaPlayer.create(getApplicationContext(), R.raw.wood_1);
                                break;
                            case "wood 2":
                                tempInsideRound = MediaPlayer.create(getApplicationContext(), R.raw.wood_2);
                                break;
                            case "time out":
                                tempInsideRound = MediaPlayer.create(getApplicationContext(), R.raw.time_out);
                                break;
                            case "airhorn 1":
                                tempInsideRound = MediaPlayer.create(getApplicationContext(), R.raw.airhorn_1);
                                break;
                            case "airhorn 2":
                                tempInsideRound = MediaPlayer.create(getApplicationContext(), R.raw.airhorn_2);
                                break;
                        }
                    }

                    //интерпретация из кода настроек звука перед финишем в раунде
                    if (sp.getEndRound() != 0 && ssTick == sp.getEndRound() / 1000){
                        switch (cd.getBeforeEndRoundSound()){
                            case "no signal":
                                tempBeforeEndRound = null;
                                break;
                            case "gong 1":
                                tempBeforeEndRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_1);
                                break;
                            case "gong 2":
                                tempBeforeEndRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_2);
                                break;
                            case "gong 3":
                                tempBeforeEndRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_3);
                                break;
                            case "gong 4":
                                tempBeforeEndRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_4);
                                break;
                            case "gong 5":
                                tempBeforeEndRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_5);
                                break;
                            case "gong 6":
                                tempBeforeEndRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_6);
                                break;
                            case "gong 7":
                                tempBeforeEndRound = MediaPlayer.create(getApplicationContext(), R.raw.gong_7);
                                break;
                            case "wood 1":
                                tempBeforeEndRound = MediaPlayer.create(getApplicationContext(), R.raw.wood_1);
                                break;
                            case "wood 2":
                                tempBeforeEndRound = MediaPlayer.create(getApplicationContext(), R.raw.wood_2);
                                break;
                            case "time out":
                                tempBeforeEndRound = MediaPlayer.create(getApplicationContext(), R.raw.time_out);
                                break;
                            case "airhorn 1":
                                tempBeforeEndRound = MediaPlayer.create(getApplicationContext(), R.raw.airhorn_1);
                                break;
                            case "airhorn 2":
                                tempBeforeEndRound = MediaPlayer.create(getApplicationContext(), R.raw.airhorn_2);
                                break;
                        }
                    }

                    //вызов звуков в разное время сработки раунда
                    if (ssTick == 0 && tempEndRound != null) {
                        tempEndRound.start();
                        tempEndRound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                tempEndRound.release();
                            }
                        });
                    }

                    if (ssTick == sp.getInsideRound() / 1000 && tempInsideRound != null){
                        tempInsideRound.start();
                        tempInsideRound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                tempInsideRound.release();
                            }
                        });
                    }

                    if (ssTick == sp.getEndRound() / 1000 && tempBeforeEndRound != null){
                        tempBeforeEndRound.start();
                        tempBeforeEndRound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                tempBeforeEndRound.release();
                            }
                        });
                    }
                    // Formats the timeLeftMilliseconds just set, reposts the notification and
                    // broadcasts the time text.
                    updateTimer();}

                @Override
                public void onFinish() {
                    // With 3 rounds, i goes from 0 to 1 and from 1 to 2 through breaks; when the
                    // round at i = 2 ends the check fails and the run ends.
                    if (i < rounds - 1 ) {
                        count = 0; // сброс счетчика первого сигнала для условия в каждом раунде
                        i++;
                        if (musicInRound != null){
                            musicInRound.pause();
                        }
                        // i now names the next round, so its length is loaded before the break;
                        // the break itself uses the timerBreakData set for the round that just
                        // ended.
                        timerStartData = timeMasR.get(i);
                        startTimerBreak();
                    } else {
                        // The final broadcast reuses the tick intent, so it still carries the last
                        // background and roundNumber along with the end extras.
                        intent.putExtra("roundNumberEnd", sp.getRounds());
                        intent.putExtra("endTimerReview",1);
                        sendBroadcast(intent);
                        timerRunning = false;
                        // resetTimer cancels the notification and calls stopSelf; the lines after
                        // it still run and send the end and button updates.
                        resetTimer();
                        updateButtonReset();
                        updateButtons();
                        i = 0;
                        Log.d(LOG_TAG, "завершено");
                    }
                }
            }.start();
            timerRunning = true;
            updateButtons();
            Log.d(LOG_TAG, "startTimer");
        }
    }

    /**
     * Runs the break of timerBreakData ms that follows the round just ended, then hands over to
     * startTimer for round i.
     */
    public void startTimerBreak() {
        //отправка времени во фрагмент средствами BroadcastReceiver
        Intent intent = new Intent(TimerFragment.BROADCAST_ACTION);

        countDownTimer = new CountDownTimer(timerBreakData, 1000) {
            MediaPlayer tempEndBreak;
            @Override
            public void onTick(long millisUntilFinished) {
                timerRunningBreak = true;
                timerRunningStart = false;
                timerRunningReady = false;
                timeLeftMillisecondsBreak = millisUntilFinished;
                intent.putExtra("background",2);
                // i was raised when the round ended, so it equals the 1-based number of the round
                // just finished: after the first round it is 1.
                intent.putExtra("roundNumber",i);

                sendBroadcast(intent); //отправка экранной интенции

                //интерпретация из кода настроек звука перед финишем перерыва
                if (sp.getEndBreak() != 0 && millisUntilFinished / 1000 == sp.getEndBreak() / 1000){
                    switch (cd.getBeforeEndBreakSound()){
                        case "no signal":
                            tempEndBreak = null;
                            break;
                        case "gong 1":
                            tempEndBreak = MediaPlayer.create(getApplicationContext(), R.raw.gong_1);
                            break;
                        case "gong 2":
                            tempEndBreak = MediaPlayer.create(getApplicationContext(), R.raw.gong_2);
                            break;
                        case "gong 3":
                            tempEndBreak = MediaPlayer.create(getApplicationContext(), R.raw.gong_3);
                            break;
                        case "gong 4":
                            tempEndBreak = MediaPlayer.create(getApplicationContext(), R.raw.gong_4);
                            break;
                        case "gong 5":
                            tempEndBreak = MediaPlayer.create(getApplicationContext(), R.raw.gong_5);
                            break;
                        case "gong 6":
                            tempEndBreak = MediaPlayer.create(getApplicationContext(), R.raw.gong_6);
                            break;
                        case "gong 7":
                            tempEndBreak = MediaPlayer.create(getApplicationContext(), R.raw.gong_7);
                            break;
                        case "wood 1":
                            tempEndBreak = MediaPlayer.create(getApplicationContext(), R.raw.wood_1);
                            break;
                        case "wood 2":
                            tempEndBreak = MediaPlayer.create(getApplicationContext(), R.raw.wood_2);
                            break;
                        case "time out":
                            tempEndBreak = MediaPlayer.create(getApplicationContext(), R.raw.time_out);
                            break;
                        case "airhorn 1":
                            tempEndBreak = MediaPlayer.create(getApplicationContext(), R.raw.airhorn_1);
                            break;
                        case "airhorn 2":
                            tempEndBreak = MediaPlayer.create(getApplicationContext(), R.raw.airhorn_2);
                            break;
                    }
                }

                //вызов звуков в разное время сработки перерыва
                final long ssTick = millisUntilFinished / 1000;
                if (ssTick == sp.getEndBreak() / 1000 && tempEndBreak != null){
                    tempEndBreak.start();
                    tempEndBreak.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            tempEndBreak.release();
                        }
                    });
                }

                boolean condition = sp.getEndBreak() > 0 & ssTick == sp.getEndBreak() / 1000;
                if (condition) {
                    Log.d("TTT","условие выполнено");
                }
                // Formats timeLeftMillisecondsBreak, reposts the notification and broadcasts the
                // time text.
                updateTimerBreak();
            }

            @Override
            public void onFinish() {
                // Cleared before startTimer sets it again. With 3 rounds, the first break ends at
                // i = 1, and since 1 < 2 the break after the second round gets timeMasB.get(1);
                // when the last break ends, no entry is read.
                timerRunning = false;
                if (i < rounds - 1 ) {
                    timerBreakData = timeMasB.get(i);
                }
                // count was set back to 0 when the previous round ended, so this round plays its
                // opening gong and voice.
                startTimer();
                updateButtons();}
        }.start();
        timerRunning = true;
        updateButtons();
        Log.d(LOG_TAG, "startTimerBreak");
    }

    /**
     * Counts the ready time down before the first round, without sounds. Its ticks mark the ready
     * phase so that a pause can resume it, and each one sends only the time text and notification.
     */
    public void readyTimer() {

        countDownTimer = new CountDownTimer(timerReadyData, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerRunningBreak = false;
                timerRunningStart = false;
                timerRunningReady = true;
                timeLeftMillisecondsReady = millisUntilFinished;
                updateTimerReady();
            }

            @Override
            public void onFinish() {
                timerRunning = false;
                // Cleared so that the startTimer call below, and any later call in this instance,
                // starts a round instead of coming back here.
                readyTimer = false;
                startTimer();
                updateButtons();
            }
        }.start();
        timerRunning = true;
        updateButtons();
        Log.d(LOG_TAG, "startTimerBreak");
    }

    /**
     * Saves all three remaining times whatever phase is active, because onStartCommand decides
     * from the flags which one to restore. startStop calls it only while timerRunning is true, so
     * a countdown exists to cancel.
     */
    public void pauseTimer() {
        timerStartDataTemp = timeLeftMilliseconds;
        timerBreakDataTemp = timeLeftMillisecondsBreak;
        timerReadyDataTemp = timeLeftMillisecondsReady;
        countDownTimer.cancel();
        timerRunning = false;
        updateButtons();
        // Paused, not stopped, so the next startTimer can simply start the same player again.
        if (musicInRound != null && musicInRound.isPlaying()) musicInRound.pause();
    }

    /**
     * Clears the phase flags so the next run starts from the beginning, sends the current round
     * length as the time once more, and ends the service. The music is stopped here; its player is
     * released in onDestroy.
     */
    public void resetTimer() {
        timerRunningStart = false;
        timerRunningBreak = false;
        timerRunningReady = false;
        timeLeftMilliseconds = timerStartData;
        timeLeftMillisecondsBreak = timerBreakData;
        timeLeftMillisecondsReady = sp.getReadyTime();
        i = 0; // счетчик раундов
        if (countDownTimer != null) countDownTimer.cancel();
        updateTimer();
        timerRunning = false;
        updateButtons();
        if (musicInRound != null) musicInRound.stop();
        // nm was set by sendNotif, which onStartCommand calls before it can reach this method; the
        // last-round path comes after ticks that set it too.
        nm.cancel(1);
        // Ends the service; a later start command then runs on a new instance whose fields hold
        // their initial values, such as readyTimer true, count 0 and i 0.
        stopSelf();
        Log.d(LOG_TAG, "сервис остановлен");
    }

    public void updateTimer() {
        // The cast binds to timeLeftMilliseconds before the division: 125000 ms gives 2 minutes
        // and 5 seconds, shown as 02:05.
        int minutes = (int) timeLeftMilliseconds / 60000;
        int seconds = (int) timeLeftMilliseconds % 60000 / 1000;
        timeLeftText = String.format(Locale.getDefault(),"%02d:%02d",minutes,seconds);

        updateNotif(timeLeftText);

        Intent intent = new Intent(TimerFragment.BROADCAST_ACTION);
        intent.putExtra("time",timeLeftText);
        sendBroadcast(intent);
    }

    /**
     * Same formatting as updateTimer, applied to the break's remaining time; it also overwrites
     * timeLeftText, which updateButtons resends.
     */
    public void updateTimerBreak() {
        int minutesB = (int) timeLeftMillisecondsBreak / 60000;
        int secondsB = (int) timeLeftMillisecondsBreak % 60000 / 1000;
        timeLeftText = String.format(Locale.getDefault(),"%02d:%02d",minutesB,secondsB);

        updateNotif(timeLeftText);

        Intent intent = new Intent(TimerFragment.BROADCAST_ACTION);
        intent.putExtra("time",timeLeftText);
        sendBroadcast(intent);
    }

    /**
     * Same formatting for the ready countdown's remaining time.
     */
    public void updateTimerReady() {
        int minutes = (int) timeLeftMillisecondsReady / 60000;
        int seconds = (int) timeLeftMillisecondsReady % 60000 / 1000;
        timeLeftText = String.format(Locale.getDefault(),"%02d:%02d",minutes,seconds);

        updateNotif(timeLeftText);

        Intent intent = new Intent(TimerFragment.BROADCAST_ACTION);
        intent.putExtra("time",timeLeftText);
        sendBroadcast(intent);
    }

    public void updateButtons() {
        //отправка времени во фрагмент средствами BroadcastReceiver
        //сообщить фрагменту об изменении кнопки
        Intent intent = new Intent(TimerFragment.BROADCAST_ACTION);
        // Resends the text last formatted by any of the update methods along with the button code.
        intent.putExtra("time",timeLeftText);

        if (timerRunning) {
            intent.putExtra("stateButton", start);
            sendBroadcast(intent);
        } else {
            intent.putExtra("stateButton", pause);
            sendBroadcast(intent);
        }
    }

    /**
     * Sends only endTimer = 1, with no time or button code; onFinish calls it once, after the last
     * round.
     */
    public void updateButtonReset() {
        //сообщить фрагменту об изменении кнопки
        Intent intent = new Intent(TimerFragment.BROADCAST_ACTION);
        intent.putExtra("endTimer",1);
        Log.d(LOG_TAG,"отправлено кнопка reset");
        sendBroadcast(intent);
    }
}
