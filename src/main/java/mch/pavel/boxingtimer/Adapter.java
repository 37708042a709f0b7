/*
 * Drives the settings screen as a RecyclerView adapter in which each fixed list position is one
 * setting row. getItemViewType maps a position to a row kind, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills the row from the topical timer profile
 * and the shared common settings, then attaches its click handlers. Edits made in dialogs or
 * switches change those objects in place, serialize them with Gson into the private "mode"
 * SharedPreferences under "settingCommonData" or "settingProfilesData", and then ask the adapter
 * to redraw. The adapter, its inner holders and MainActivity share the profile list, the topical
 * profile and the common settings object, so the context passed in must be a MainActivity. A
 * "subStatus" flag in the same preferences gates several options.
 */
package mch.pavel.boxingtimer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import petrov.kristiyan.colorpicker.ColorPicker;

/**
 * Row positions are hard-coded throughout. The same numbers appear in getItemViewType,
 * onBindViewHolder and the holders' click handlers, so inserting or moving a row means shifting
 * every one of them together.
 */
public class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One entry per row. getItemCount uses its size and each bind reads the row's label from it by
     * position, so it must hold at least 36 entries for position 35 to be reachable.
     */
    private List<SettingItem1> listItems1;
    private List<SettingItem2> listItems2;
    /**
     * Cast to MainActivity in binds and dialogs, so the adapter must be built with that activity
     * as its context.
     */
    final Context mContext;
    /**
     * Shared common settings. It is replaced by MainActivity.getCommonData() whenever a color row
     * binds, and save() writes whichever object it holds at that moment.
     */
    private SettingsCommonData settingsCommonData;
    /**
     * Profile list. It is refreshed from MainActivity at every bind and when the add dialog opens,
     * and it is serialized whole by savePD and the holders' save methods.
     */
    private List<SettingsProfileData> spd = new ArrayList<>();
    /**
     * The profile whose isTopical() is true. When several are topical, the loops that set it keep
     * the last one; when none is, it keeps its previous value.
     */
    private SettingsProfileData sp;
    /**
     * Player for the voice sample started when a voice checkbox is clicked; each player releases
     * itself when playback completes.
     */
    private MediaPlayer roundSound;
    /**
     * Handle to the private "mode" preferences, reassigned before each read or write.
     */
    SharedPreferences spref;
    /**
     * Stores the given references as they are. The profile list passed here is replaced on the
     * first bind by the one MainActivity returns.
     */
    public Adapter(List<SettingItem1> listItems1, List<SettingItem2> listItems2, Context mContext, SettingsCommonData settingsCommonData, List<SettingsProfileData>spd) {

        this.listItems1 = listItems1;
        this.listItems2 = listItems2;
        this.mContext = mContext;
        this.settingsCommonData = settingsCommonData;
        this.spd = spd;

    }


    /**
     * Maps each view type from getItemViewType to a layout and holder class. Type numbers and
     * layout numbers differ: for example type 1 inflates setting_item_5 into ViewHolder5, and type
     * 7 inflates setting_item_2 into ViewHolder2.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                view = layoutInflater.inflate(R.layout.setting_item_1, parent, false);
                holder= new ViewHolder1(view);
                break;
            case 1:
                view = layoutInflater.inflate(R.layout.setting_item_5, parent, false);
                holder= new ViewHolder5(view);
                break;
            case 2:
                view = layoutInflater.inflate(R.layout.setting_item_3, parent, false);
                holder= new ViewHolder3(view);
                break;
            case 3:
                view = layoutInflater.inflate(R.layout.setting_item_4, parent, false);
                holder= new ViewHolder4(view);
                break;
            case 4:
                view = layoutInflater.inflate(R.layout.setting_item_6, parent, false);
                holder= new ViewHolder6(view);
                break;
            case 5:
                view = layoutInflater.inflate(R.layout.setting_item_7, parent, false);
                holder= new ViewHolder7(view);
                break;
            case 6:
                view = layoutInflater.inflate(R.layout.setting_item_8, parent, false);
                holder= new ViewHolder8(view);
                break;
            case 7:
                view = layoutInflater.inflate(R.layout.setting_item_2, parent, false);
                holder= new ViewHolder2(view);
                break;
            case 8:
                view = layoutInflater.inflate(R.layout.setting_item_9, parent, false);
                holder= new ViewHolder9(view);
                break;

            // Unknown types fall back to the plain value row.
            default: view = layoutInflater.inflate(R.layout.setting_item_1, parent, false);
                holder= new ViewHolder1(view);
        }
        return holder;
    }


    /**
     * Binds by view type first and then by position, because several positions share a holder
     * kind. Each branch sets the label from listItems1, then the value and listeners that belong
     * to that exact position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SettingItem1 sItem = listItems1.get(position);
            // Re-reads the profiles and the topical profile at every bind, before sp is read
            // below. This way rows show changes that reached MainActivity since the last bind.
            spd = ((MainActivity)mContext).getProfileData();
            for (SettingsProfileData profileData : spd) {if (profileData.isTopical()) sp = profileData;}


        switch (holder.getItemViewType()){
            case 0:
                ViewHolder1 holder1 = (ViewHolder1) holder;
                holder1.profile.setText(sItem.getProfile());
                // Restores the shared row listener at every bind because position 0 may swap it
                // for a subscription handler. A recycled holder would otherwise keep that handler
                // at another position.
                holder1.itemView.setOnClickListener(holder1.rowListener);
                switch (position){
                    case 0:

                            // Position 0 reflects the subscription flag. With it set, the row only
                            // shows text. Without it, the row text asks to pay and a click opens
                            // the subscription dialog.
                            spref = mContext.getSharedPreferences("mode", Context.MODE_PRIVATE);
                            boolean subsStatus = spref.getBoolean("subStatus", false);
                            if (subsStatus){
                                holder1.profile.setText(R.string.noAds);
                                holder1.name.setText(R.string.noAdsDescription);
                            }else {

                                holder1.name.setText(R.string.pay);

                                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ((MainActivity) mContext).showSubscriptionDialog(holder1.itemView.getResources().getString(R.string.mes3));
                                    }
                                });
                            }
                        break;
                    case 3:
                        // Position 3 shows the round count; a click on it opens showNumberPicker.
                        holder1.name.setText(Integer.toString(sp.getRounds()));
                        break;
                    case 4:
                        // Times are stored in milliseconds and shown as m:ss. For example, 185000
                        // gives 185000/1000/60 = 3 minutes and 185000%60000/1000 = 5 seconds,
                        // which the padding below turns into 3:05.
                        String minRnd = Integer.toString((sp.getRoundTime()/1000)/60);
                        String secRnd = Integer.toString((sp.getRoundTime()%60000)/1000);
                        if ((sp.getRoundTime()%60000)/1000 < 10){
                            secRnd = "0"+ secRnd;
                        }
                        holder1.name.setText(minRnd+":"+secRnd);
                        break;
                    case 5:
                        // Same m:ss conversion for the break time; for example, 60000 gives 1:00.
                        String minBr = Integer.toString((sp.getBreakTime()/1000)/60);
                        String secBr = Integer.toString((sp.getBreakTime()%60000)/1000);
                        if ((sp.getBreakTime()%60000)/1000 < 10){
                            secBr = "0"+ secBr;
                        }
                        holder1.name.setText(minBr+":"+secBr);
                        break;
                    case 6:
                        // Positions 6 to 9 repeat the conversion for the ready, end-of-round,
                        // end-of-break and inside-round times. showTimePicker edits these same six
                        // fields at positions 4 to 9.
                        String minCount = Integer.toString((sp.getReadyTime()/1000)/60);
                        String secCount = Integer.toString((sp.getReadyTime()%60000)/1000);
                        if ((sp.getReadyTime()%60000)/1000 < 10){
                            secCount = "0"+ secCount;
                        }
                        holder1.name.setText(minCount+":"+secCount);
                        break;
                    case 7:
                        String minEndRnd = Integer.toString((sp.getEndRound()/1000)/60);
                        String secEndRnd = Integer.toString((sp.getEndRound()%60000)/1000);
                        if ((sp.getEndRound()%60000)/1000 < 10){
                            secEndRnd = "0"+ secEndRnd;
                        }
                        holder1.name.setText(minEndRnd + ":" + secEndRnd);
                        break;
                    case 8:
                        String minEndBr = Integer.toString((sp.getEndBreak()/1000)/60);
                        String secEndBr = Integer.toString((sp.getEndBreak()%60000)/1000);
                        if ((sp.getEndBreak()%60000)/1000 < 10){
                            secEndBr = "0"+ secEndBr;
                        }
                        holder1.name.setText(minEndBr + ":" + secEndBr);
                        break;
                    case 9:
                        String minInsRnd = Integer.toString((sp.getInsideRound()/1000)/60);
                        String secInsRnd = Integer.toString((sp.getInsideRound()%60000)/1000);
                        if ((sp.getInsideRound()%60000)/1000 < 10){
                            secInsRnd = "0"+ secInsRnd;
                        }
                        holder1.name.setText(minInsRnd + ":" + secInsRnd);
                        break;

                    case 13:
                        // Sound rows 13 to 16 and music row 18 show the stored name string, which
                        // is also exactly what showCustomListPicker saves.
                        holder1.name.setText(settingsCommonData.getStartEndSound());
                        break;

                    case 14:
                        holder1.name.setText(settingsCommonData.getBeforeEndRoundSound());
                        break;

                    case 15:
                        holder1.name.setText(settingsCommonData.getBeforeEndBreakSound());
                        break;

                    case 16:
                        holder1.name.setText(settingsCommonData.getInsideRoundSound());
                        break;

                    case 18:
                       holder1.name.setText(settingsCommonData.getChooseMusic());
                        break;

                }
                break;
            case 1:
                // Both switches read the common settings. Their click logic lives in ViewHolder5's
                // constructor, so only state is set here.
                ViewHolder5 holder5 = (ViewHolder5) holder;
                holder5.profile.setText(sItem.getProfile());
                switch (position) {
                    case 20:
                        holder5.name.setText(R.string.sensorName);
                        holder5.switch_check.setChecked(settingsCommonData.isProximitySensor());
                        break;
                    case 21:
                        holder5.switch_check.setChecked(settingsCommonData.isResetOnRepeat());
                        holder5.name.setText(R.string.sensorNameReset);
                        break;

                }
                break;
            case 2:
                // Position 35 needs only its label here; the holder's own listener handles the
                // click.
                ViewHolder3 holder3 = (ViewHolder3) holder;
                holder3.profile.setText(sItem.getProfile());
                break;
            case 3:
                ViewHolder4 holder4 = (ViewHolder4) holder;
                holder4.profile.setText(sItem.getProfile());
                // The flex-time list opens only when the topical profile has flex time on, which
                // the switch at position 10 controls; otherwise a long toast is shown.
                holder4.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                           if (sp.isFlexTime()){
                               Intent intent = new Intent(mContext, TimeListActivity.class);
                               holder4.itemView.getContext().startActivity(intent);
                           }else{
                               Toast.makeText(mContext, R.string.noFlexTime, Toast.LENGTH_LONG).show();
                           }
                    }
                });
                break;
            case 4:
                ViewHolder6 holder6 = (ViewHolder6) holder;
                holder6.profile.setText(sItem.getProfile());

                // Refetched before reading the custom-color flag because ViewHolder6 saves colors
                // through the object it holds itself. The object fetched here also becomes the one
                // that later save() calls write.
                settingsCommonData = ((MainActivity)mContext).getCommonData();
                // With custom colors on, rows 24 to 26 show their stored color and forward a row
                // click to the color panel.
                if (settingsCommonData.isUseMyselfColors()) {

                    switch (position) {
                        case 24:

                            holder6.picker.setColor(settingsCommonData.getColorInRound());
                            holder6.picker.setAlpha(255);
                            holder6.itemView.setAlpha(255);
                            holder6.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder6.picker.performClick();
                                }
                            });
                            break;

                        case 25:

                            holder6.picker.setColor(settingsCommonData.getColorInBreak());
                            holder6.picker.setAlpha(255);
                            holder6.itemView.setAlpha(255);
                            holder6.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder6.picker.performClick();
                                }
                            });
                            break;

                        case 26:

                            holder6.picker.setColor(settingsCommonData.getColorInEndRound());
                            holder6.picker.setAlpha(255);
                            holder6.itemView.setAlpha(255);
                            holder6.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder6.picker.performClick();
                                }
                            });
                            break;
                    }

                }else {

                    // With custom colors off, the rows are dimmed to half alpha and made
                    // unclickable, but they still show the stored colors. The switch at position
                    // 23 resets those colors to the green, red and yellow defaults.
                    holder6.itemView.setClickable(false);
                    holder6.picker.setClickable(false);
                    holder6.itemView.setAlpha(0.5f);
                    holder6.picker.setAlpha(0.5f);
                    switch (position){
                        case 24:
                            holder6.picker.setColor(settingsCommonData.getColorInRound());
                            break;
                        case 25:
                            holder6.picker.setColor(settingsCommonData.getColorInBreak());
                            break;
                        case 26:
                            holder6.picker.setColor(settingsCommonData.getColorInEndRound());
                            break;

                    }

                }

                break;

            case 5:
                 final ViewHolder7 holder7 = (ViewHolder7) holder;
                holder7.profile.setText(sItem.getProfile());

                // Voice rows 30 to 33 act like radio buttons. Checking one sets its flag and
                // clears the other three, saves, and redraws every row so the old choice unchecks.
                // Unchecking the current choice checks it again, so a click never leaves that row
                // unchecked.
                if (settingsCommonData.isVoiceNotification()){
                    holder7.itemView.setAlpha(1f);
                    switch (position){
                        case 30:
                            holder7.chb.setChecked(settingsCommonData.isEnM());
                            holder7.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder7.chb.performClick();
                                }
                            });

                            holder7.chb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder7.chb.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

                                    // A sample of the voice plays on every click, even when the
                                    // click only re-checks the box.
                                    roundSound = MediaPlayer.create(mContext, R.raw.round_1_en_m);
                                    roundSound.start();
                                    roundSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.release();
                                        }
                                    });
                                    if (holder7.chb.isChecked()){
                                        settingsCommonData.setEnM(true);
                                        settingsCommonData.setRusM(false);
                                        settingsCommonData.setEnF(false);
                                        settingsCommonData.setLenneH(false);
                                        save();
                                        notifyDataSetChanged();

                                    }else {

                                        // Reached when the user unticks the current choice;
                                        // re-ticking it keeps one voice selected.
                                        holder7.chb.setChecked(true);

                                    }
                                }
                            });

                            break;
                        case 31:
                            holder7.chb.setChecked(settingsCommonData.isRusM());
                            holder7.chb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder7.chb.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                                    roundSound = MediaPlayer.create(mContext, R.raw.round_1_ru_m);
                                    roundSound.start();
                                    roundSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.release();
                                        }
                                    });
                                    if (holder7.chb.isChecked()){
                                        settingsCommonData.setEnM(false);
                                        settingsCommonData.setRusM(true);
                                        settingsCommonData.setEnF(false);
                                        settingsCommonData.setLenneH(false);
                                        save();
                                        notifyDataSetChanged();

                                    }else {
                                        holder7.chb.setChecked(true);
                                    }
                                }
                            });
                            holder7.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder7.chb.performClick();
                                }
                            });
                            break;
                        case 32:

                            // Without a subscription, a stored EnF choice is dropped at bind time
                            // and EnM is chosen and saved instead, so this row is never shown as
                            // chosen for a non-subscriber.
                            spref = mContext.getSharedPreferences("mode", Context.MODE_PRIVATE);
                            if (!spref.getBoolean("subStatus", false)) {
                                if (settingsCommonData.isEnF()) {
                                    settingsCommonData.setEnF(false);
                                    holder7.chb.setChecked(settingsCommonData.isEnF());
                                    settingsCommonData.setEnM(true);
                                    save();
                                }
                            }
                            holder7.chb.setChecked(settingsCommonData.isEnF());

                            holder7.chb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder7.chb.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                                    roundSound = MediaPlayer.create(mContext, R.raw.round_1_en_w);
                                    roundSound.start();
                                    roundSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.release();
                                        }
                                    });
                                    // The subscription check runs after the sample has started. A
                                    // non-subscriber therefore hears the voice, but the box is
                                    // unticked and the subscription dialog opens instead of
                                    // saving.
                                    spref = mContext.getSharedPreferences("mode", Context.MODE_PRIVATE);
                                    if (!spref.getBoolean("subStatus", false)) {
                                        holder7.chb.setChecked(false);
                                        ((MainActivity) holder7.itemView.getContext()).showSubscriptionDialog(holder7.itemView.getResources().getString(R.string.mes4));
                                    } else {
                                        if (holder7.chb.isChecked()) {
                                            settingsCommonData.setEnM(false);
                                            settingsCommonData.setRusM(false);
                                            settingsCommonData.setEnF(true);
                                            settingsCommonData.setLenneH(false);
                                            save();
                                            notifyDataSetChanged();

                                        } else {
                                            holder7.chb.setChecked(true);
                                        }
                                    }
                                }
                            });
                            holder7.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder7.chb.performClick();
                                }
                            });
                            break;
                        case 33:
                            // Same fallback to EnM as position 32, applied to the LenneH flag when
                            // there is no subscription.
                            spref = mContext.getSharedPreferences("mode", Context.MODE_PRIVATE);
                            if (!spref.getBoolean("subStatus", false)){
                                if (settingsCommonData.isLenneH()){
                                    settingsCommonData.setLenneH(false);
                                    holder7.chb.setChecked(settingsCommonData.isLenneH());
                                    settingsCommonData.setEnM(true);
                                    save();
                                }
                            }
                            holder7.chb.setChecked(settingsCommonData.isLenneH());
                            holder7.chb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder7.chb.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                                    // Unlike positions 30 to 32, this click plays no sample and
                                    // does not read the subscription flag; the bind-time fallback
                                    // above is the check this row has.
                                    if (holder7.chb.isChecked()){
                                        settingsCommonData.setEnM(false);
                                        settingsCommonData.setRusM(false);
                                        settingsCommonData.setEnF(false);
                                        settingsCommonData.setLenneH(true);
                                        save();
                                        notifyDataSetChanged();

                                    }else {
                                        holder7.chb.setChecked(true);
                                    }
                                }
                            });
                            holder7.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder7.chb.performClick();
                                }
                            });
                            break;
                    }
                }else {
                    // With voice notification off, all four rows are dimmed and made unclickable
                    // but keep showing the stored choice. The switch at position 29 redraws them
                    // when it changes.
                    holder7.itemView.setAlpha(0.5f);
                    holder7.itemView.setClickable(false);
                    holder7.chb.setClickable(false);
                    Log.d("TTTTT", "пропадает");
                    switch (position){
                        case 30:
                            holder7.chb.setChecked(settingsCommonData.isEnM());
                            break;
                        case 31:
                            holder7.chb.setChecked(settingsCommonData.isRusM());
                            break;
                        case 32:
                            holder7.chb.setChecked(settingsCommonData.isEnF());
                            break;
                        case 33:
                            holder7.chb.setChecked(settingsCommonData.isLenneH());
                            break;
                    }
                }

                break;
            case 6:
                ViewHolder8 holder8 = (ViewHolder8) holder;
                holder8.profile.setText(sItem.getProfile());
                break;
            case 7:
                // All five switch rows follow one pattern: a row click forwards to the switch, and
                // the switch listener writes the new state and saves at once.
                final ViewHolder2 holder2 = (ViewHolder2) holder;
                holder2.profile.setText(sItem.getProfile());
                switch (position){
                    case 10:
                        holder2.switch_check.setChecked(sp.isFlexTime());
                        holder2.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder2.switch_check.performClick();
                            }
                        });
                        holder2.switch_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder2.switch_check.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                                // When a click listener runs, isChecked() already holds the
                                // toggled state, so it is the new value to store.
                                if (holder2.switch_check.isChecked()) {

                                    holder2.switch_check.setChecked(true);
                                    sp.setFlexTime(true);
                                    // savePD writes the whole profile list, which contains sp, so
                                    // the flex-time flag is stored with its profile.
                                    savePD();


                                } else {
                                    holder2.switch_check.setChecked(false);
                                    sp.setFlexTime(false);
                                    savePD();
                                }

                            }
                        });
                        break;
                    case 17:
                        // This switch decides whether row 18 opens its music picker.
                        holder2.switch_check.setChecked(settingsCommonData.isMusicInRound());
                        holder2.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder2.switch_check.performClick();
                            }
                        });
                        holder2.switch_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder2.switch_check.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                                if (holder2.switch_check.isChecked()) {

                                    holder2.switch_check.setChecked(true);
                                    settingsCommonData.setMusicInRound(true);
                                    save();

                                } else {
                                    holder2.switch_check.setChecked(false);
                                    settingsCommonData.setMusicInRound(false);
                                    save();
                                }

                            }
                        });
                        break;
                    case 23:

                        // As with the premium voices, for a non-subscriber the bind turns custom
                        // colors off and resets the three colors to the default color resources.
                        spref = mContext.getSharedPreferences("mode", Context.MODE_PRIVATE);
                        if (!spref.getBoolean("subStatus", false)){
                            if (settingsCommonData.isUseMyselfColors()){
                                holder2.switch_check.setChecked(false);
                                settingsCommonData.setUseMyselfColors(false);
                                settingsCommonData.setColorInRound(ContextCompat.getColor(mContext, R.color.timer_background_green));
                                settingsCommonData.setColorInBreak(ContextCompat.getColor(mContext, R.color.timer_background_red));
                                settingsCommonData.setColorInEndRound(ContextCompat.getColor(mContext, R.color.timer_background_yellow));
                                save();
                            }
                        }
                        holder2.switch_check.setChecked(settingsCommonData.isUseMyselfColors());
                        holder2.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder2.switch_check.performClick();
                            }
                        });
                        holder2.switch_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder2.switch_check.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                                // Turning the switch on needs a subscription. Without one, it
                                // snaps back off and the subscription dialog opens. With one, only
                                // rows 24 to 26 are redrawn.
                                if (holder2.switch_check.isChecked()) {

                                    spref = mContext.getSharedPreferences("mode", Context.MODE_PRIVATE);
                                    boolean subsStatus = spref.getBoolean("subStatus", false);
                                    if (subsStatus){
                                        holder2.switch_check.setChecked(true);
                                        settingsCommonData.setUseMyselfColors(true);
                                        save();

                                        notifyItemChanged(24);
                                        notifyItemChanged(25);
                                        notifyItemChanged(26);
                                    } else {

                                        holder2.switch_check.setChecked(false);
                                        String textMessage = holder2.itemView.getResources().getString(R.string.mes1);
                                        ((MainActivity)holder2.itemView.getContext()).showSubscriptionDialog(textMessage);
                                    }

                                } else {
                                    // Turning it off resets the three colors and redraws
                                    // everything, so the color rows show the defaults, dimmed.
                                    holder2.switch_check.setChecked(false);
                                    settingsCommonData.setUseMyselfColors(false);
                                    settingsCommonData.setColorInRound(ContextCompat.getColor(mContext, R.color.timer_background_green));
                                    settingsCommonData.setColorInBreak(ContextCompat.getColor(mContext, R.color.timer_background_red));
                                    settingsCommonData.setColorInEndRound(ContextCompat.getColor(mContext, R.color.timer_background_yellow));
                                    save();

                                    notifyDataSetChanged();

                                }

                            }
                        });
                        break;
                    case 28:
                        // Stores the screen-darkening preference; no other row is redrawn.
                        holder2.switch_check.setChecked(settingsCommonData.isNotDarkenScreen());
                        holder2.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder2.switch_check.performClick();
                            }
                        });
                        holder2.switch_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder2.switch_check.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                                if (holder2.switch_check.isChecked()) {

                                    holder2.switch_check.setChecked(true);
                                    settingsCommonData.setNotDarkenScreen(true);
                                    save();

                                } else {
                                    holder2.switch_check.setChecked(false);
                                    settingsCommonData.setNotDarkenScreen(false);
                                    save();
                                }

                            }
                        });
                        break;
                    case 29:

                        // Toggling voice notifications redraws rows 30 to 33 so they switch
                        // between the enabled and dimmed states.
                        holder2.switch_check.setChecked(settingsCommonData.isVoiceNotification());
                        holder2.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder2.switch_check.performClick();
                            }
                        });
                        holder2.switch_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder2.switch_check.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

                                if (holder2.switch_check.isChecked()) {

                                    holder2.switch_check.setChecked(true);
                                    settingsCommonData.setVoiceNotification(true);
                                    save();

                                    notifyItemChanged(30);
                                    notifyItemChanged(31);
                                    notifyItemChanged(32);
                                    notifyItemChanged(33);

                                } else {
                                    holder2.switch_check.setChecked(false);
                                    settingsCommonData.setVoiceNotification(false);
                                    save();
                                    notifyDataSetChanged();
                                    notifyItemChanged(30);
                                    notifyItemChanged(31);
                                    notifyItemChanged(32);
                                    notifyItemChanged(33);
                                }

                            }
                        });
                        break;
                }
                break;
            case 8:
                // The profile row shows the topical profile's name. A row click opens
                // ListActivity, and the add button opens the new-profile dialog.
                final ViewHolder9 holder9 = (ViewHolder9) holder;
                holder9.profile.setText(sItem.getProfile());
                holder9.name.setText(sp.getName());
                holder9.buttonAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        spref = mContext.getSharedPreferences("mode", Context.MODE_PRIVATE);
                        boolean subsStatus = spref.getBoolean("subStatus", false);
                        if (subsStatus){
                            holder9.addTimer();
                        } else {

                            // Without a subscription, adding is refused once the list holds 4 or
                            // more profiles. For example, 3 profiles allow one more, while 4 open
                            // the subscription dialog.
                            if (spd.size()>=4){
                                String textMessage = holder9.itemView.getResources().getString(R.string.mes2);
                                ((MainActivity)holder9.itemView.getContext()).showSubscriptionDialog(textMessage);
                            }else {
                                holder9.addTimer();
                            }
                        }
                    }
                });

                holder9.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ListActivity.class);
                        holder9.itemView.getContext().startActivity(intent);
                    }
                });

                break;
        }
    }

    /**
     * One row per listItems1 entry.
     */
    @Override
    public int getItemCount() {
        return listItems1.size();
    }

    /**
     * Maps fixed positions to the view types decoded in onCreateViewHolder. For example, position
     * 2 becomes type 8, the profile row. Positions not listed, such as 0 and 3, keep type 0 and
     * become plain value rows.
     */
    @Override
    public int getItemViewType(int position){
        int type = 0;
        switch (position){

            case 2:
                type = 8;
            break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
                type = 0;
            break;
            case 1:
            case 12:
            case 19:
            case 22:
            case 27:
            case 34:
                type = 6;
            break;
            case 11:
                type = 3;
                break;
            case 20:
            case 21:
                type = 1;
                break;
            case 10:
            case 17:
            case 23:
            case 28:
            case 29:
                type = 7;
                break;
            case 24:
            case 25:
            case 26:
                type = 4;
                break;
            case 30:
            case 31:
            case 32:
            case 33:
                type = 5;
                break;
            // Position 35 is the highest mapped row; any higher position would get type 0.
            case 35:
                type = 2;
        }

        return type;
    }

    /**
     * Holder for the profile row at position 2. It is an inner class, so its dialog works on the
     * adapter's profile list and topical profile directly.
     */
    public class ViewHolder9 extends RecyclerView.ViewHolder{
        public TextView name;
        public TextView profile;
        public ImageButton buttonAdd;

        public ViewHolder9(@NonNull View itemView) {
            super(itemView);
            profile = itemView.findViewById(R.id.profile9);
            name = itemView.findViewById(R.id.nameProfile9);
            buttonAdd = itemView.findViewById(R.id.addButton);

        }

        /**
         * Opens a dialog for naming a new profile and validates the name against the existing ones
         * as it is typed. On save, it adds a new profile, persists the list and redraws.
         */
        public void addTimer(){

                // Inflated without a parent because the dialog supplies the window.
                View v = LayoutInflater.from(mContext).inflate(R.layout.add_timer, null);
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
                alertBuilder.setView(v);
                final Button save = v.findViewById(R.id.save);
                Button cancel = v.findViewById(R.id.cancel);
                final EditText editText = v.findViewById(R.id.editText);
                final TextView validation = v.findViewById(R.id.validation);

                // Fetched once when the dialog opens; both the name check and the save step use
                // this list.
                spd = ((MainActivity)mContext).getProfileData();

                alertBuilder.setCancelable(true);
                final AlertDialog alertDialog1 = alertBuilder.create();
                // Removes the default window background so that only the inflated layout is drawn.
                Objects.requireNonNull(alertDialog1.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Rebuilds the list of existing names on each change. Any added character
                        // first enables save; then the loop below can disable it again.
                        List<String> allProfNames = new ArrayList<>();
                        for (SettingsProfileData data : spd) {allProfNames.add(data.getName());}
                        if (i2 > 0) {
                            validation.setText("");
                            save.setAlpha(255);
                            save.setClickable(true);
                        }
                        // Stops at the first name equal to the trimmed text, showing the duplicate
                        // message with save disabled. For example, typing "Main " when "Main"
                        // exists matches. Before a match, the else branch keeps save enabled.
                        for (String s : allProfNames) {


                            if (charSequence.toString().trim().equals(s)) {
                                validation.setText(R.string.isEmpty);
                                save.setAlpha(0.5f);
                                save.setClickable(false);
                                break;
                            } else {
                                validation.setText("");
                                save.setAlpha(255);
                                save.setClickable(true);
                            }

                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Runs after onTextChanged, so an empty or all-space entry overrides any
                        // enabling done there.
                        if (editable.toString().trim().equals("")) {
                            validation.setText(R.string.wrongEdit);
                            save.setAlpha(0.5f);
                            save.setClickable(false);
                        }
                    }
                });

                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // Keeps the soft keyboard shown while the name field has focus.
                        if (b) {
                            alertDialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                });

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String prof = editText.getText().toString();
                        // Only an exactly empty string is rejected here; spaces around a name are
                        // trimmed when the profile is built.
                        if (prof.equals("")) {
                            save.setAlpha(0.5f);
                            save.setClickable(false);
                            validation.setText(R.string.wrongEdit);
                        } else {
                            ArrayList<Integer> setIntervalsRound = new ArrayList<>();
                            ArrayList<Integer> setIntervalsBreak = new ArrayList<>();
                            // New profiles start with 5 rounds of 180000 ms (3:00) and 60000 ms
                            // (1:00) breaks, with five round entries and four break entries in the
                            // interval lists.
                            for (int j = 0; j < 5; j++) {
                                setIntervalsRound.add(180000);
                            }
                            for (int j = 0; j < 4; j++) {
                                setIntervalsBreak.add(60000);
                            }
                            // Clears the topical flag on every existing profile before the new one
                            // is added.
                            for (SettingsProfileData profileData : spd) {profileData.setTopical(false);}
                            sp = new SettingsProfileData(prof.trim(), 5, 180000, setIntervalsRound, 60000, setIntervalsBreak, 0, 10000, 0, 0,false, setIntervalsRound, setIntervalsBreak, true);
                           spd.add(sp);
                            // Serializes the whole list, so the new profile and the cleared flags
                            // are stored together.
                            saveNewProf();

                            // The label is set directly as well as by the redraw below.
                            name.setText(sp.getName());
                            notifyDataSetChanged();
                            alertDialog1.cancel();
                        }

                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog1.cancel();
                    }
                });
                alertDialog1.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                    }
                });
                alertDialog1.show();
                // Width is fixed at 900 pixels after show(); height follows the content.
                Objects.requireNonNull(alertDialog1.getWindow()).setLayout(900, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        /**
         * Writes the adapter's whole profile list as JSON under "settingProfilesData", the key
         * that savePD and saveProfileData also use. apply() returns before the write reaches disk.
         */
        public void saveNewProf(){
            spref = mContext.getSharedPreferences("mode", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = spref.edit();
            Gson gson = new Gson();
            String json = gson.toJson(spd);
            prefEditor.putString("settingProfilesData", json);
            prefEditor.apply();
        }

    }
    /**
     * Plain value row holder used for position 0, the round count, the six times and the sound
     * rows. Its click listener picks the editor from the row's current position.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView profile;
        /**
         * Preview player for the sound picker. It is replaced on each wheel change and released on
         * save, cancel and dismiss.
         */
        private MediaPlayer soundTemp;
        /**
         * Last time saved by showTimePicker, in milliseconds.
         */
        private int time;
        /**
         * Names loaded for the current sound picker; save reads the chosen entry from it by index.
         */
        private List<String> sounds;
        /**
         * Kept so that onBindViewHolder can reattach it after position 0 has replaced it.
         */
        private View.OnClickListener rowListener;

        public ViewHolder1(@NonNull View itemView) {
            super(itemView);
            profile = itemView.findViewById(R.id.profile);
            name = itemView.findViewById(R.id.nameProfile);
            // Sets the adapter's sp from the list as it stands when the holder is created; binds
            // refresh it later.
            for (SettingsProfileData profileData: spd){if (profileData.isTopical()) sp = profileData;}
            itemView.setOnClickListener(rowListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so a recycled holder opens the editor
                    // for the row it currently shows. Positions without a case, such as 0, do
                    // nothing here.
                    switch (getBindingAdapterPosition()) {
                        case 3:
                            showNumberPicker();
                            break;

                        case 4:
                            showTimePicker();
                            break;

                        case 5:
                            showTimePicker();
                            break;

                        case 6:
                            showTimePicker();
                            break;

                        case 7:
                            showTimePicker();
                            break;

                        case 8:
                            showTimePicker();
                            break;

                        case 9:
                            showTimePicker();
                            break;

                        case 13:
                           showCustomListPicker();
                            break;

                        case 14:
                            showCustomListPicker();
                            break;

                        case 15:
                            showCustomListPicker();
                            break;

                        case 16:
                            showCustomListPicker();
                            break;
                        case 18:
                            // The music picker opens only when music in round is on at row 17;
                            // otherwise a short toast is shown.
                            if (settingsCommonData.isMusicInRound()) {
                                showCustomListPicker();
                            }else {
                                Toast.makeText(mContext, R.string.onMusic, Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            });
        }
        /**
         * Same write as saveNewProf: the adapter's whole profile list as JSON under
         * "settingProfilesData".
         */
        public void saveProfileData() {
             spref = mContext.getSharedPreferences("mode", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = spref.edit();
            Gson gson = new Gson();
            String json = gson.toJson(spd);
            prefEditor.putString("settingProfilesData", json);
            prefEditor.apply();
        }

        /**
         * Edits the topical profile's round count within 1 to 99 and keeps the per-round interval
         * lists in step with it.
         */
        public void showNumberPicker() {

            View v = LayoutInflater.from(mContext).inflate(R.layout.number_picker, null);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
            alertBuilder.setView(v);
            final NumberPicker np = v.findViewById(R.id.numberPicker);
            Button save = v.findViewById(R.id.save);
            Button cancel = v.findViewById(R.id.cancel);
            // Range is 1 to 99 without wrap-around, starting on the stored count.
            np.setMinValue(1);
            np.setMaxValue(99);
            np.setValue(sp.getRounds());
            np.setWrapSelectorWheel(false);
            np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    numberPicker.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
            });
            // Cancelable, so the back key or a touch outside closes the dialog without saving.
            alertBuilder.setCancelable(true);
            final AlertDialog alertDialog = alertBuilder.create();
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // oldRounds must capture the old round count before setRounds runs, because
                    // the grow and shrink steps below work from the difference. It stays 0 only if
                    // no profile is marked topical.
                    int oldRounds = 0;
                    for (SettingsProfileData profileData : spd) {
                        if (profileData.isTopical()) {
                            oldRounds = sp.getRounds();//изначально выбранное кол-во раундов
                            sp.setRounds(np.getValue());//сохраняем выбранное кол-во раундов

                        }
                    }
                    int timeTemp = sp.getRoundTime();
                    int breakTemp = sp.getBreakTime();
                    // The lists are taken from the profile, edited, and then passed back through
                    // the setters.
                    ArrayList<Integer> intervalTemp = sp.getSetIntervalsRounds();
                    ArrayList<Integer> breakIntervalTemp = sp.getSetIntervalsBreaks();
                    // Growing appends one entry per added round to both lists. For example, going
                    // from 5 to 7 rounds adds two roundTime entries and two breakTime entries, so
                    // lists of 5 and 4 become 7 and 6. Shrinking removes the same number from each
                    // list's end. An equal count changes nothing.
                    if (np.getValue() > oldRounds) {
                        int difference = np.getValue() - oldRounds;
                        for (int i = 0; i < difference; i++) {
                            intervalTemp.add(timeTemp);
                        }
                        for (int i = 0; i < difference; i++) {
                            breakIntervalTemp.add(breakTemp);
                        }
                        sp.setSetIntervalsRounds(intervalTemp);
                        sp.setSetIntervalsBreaks(breakIntervalTemp);
                    } else if (np.getValue() < oldRounds) {
                        int difference = oldRounds - np.getValue();
                        for (int i = 0; i < difference; i++) {
                            intervalTemp.remove(intervalTemp.size() - 1);
                        }
                        for (int i = 0; i < difference; i++) {
                            breakIntervalTemp.remove(breakIntervalTemp.size() - 1);
                        }

                        sp.setSetIntervalsRounds(intervalTemp);
                        sp.setSetIntervalsBreaks(breakIntervalTemp);
                    }

                    // Persists the whole list and redraws, so row 3 shows the new count.
                    saveProfileData();
                    notifyDataSetChanged();
                    alertDialog.cancel();

                }
            });
            // Cancel closes the dialog without changing the profile.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.cancel();
                }
            });
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                }
            });
            alertDialog.show();
            // The number and sound pickers use a fixed width of 800 pixels.
            Objects.requireNonNull(alertDialog.getWindow()).setLayout(800, WindowManager.LayoutParams.WRAP_CONTENT);

        }

        /**
         * Lets the user choose a sound by name for rows 13 to 16, or a music track for row 18.
         * Each entry plays as the wheel reaches it, and the chosen name string is stored in the
         * common settings.
         */
        public void showCustomListPicker(){
            View v = LayoutInflater.from(mContext).inflate(R.layout.number_picker, null);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
            alertBuilder.setView(v);
            // Releases the preview whenever the dialog goes away, including a cancel by back key
            // or outside touch.
            alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (soundTemp != null) {
                        soundTemp.release();
                    }
                }
            });
            final NumberPicker np = v.findViewById(R.id.numberPicker);
            Button save = v.findViewById(R.id.save);
            Button cancel = v.findViewById(R.id.cancel);
            // Captured once, so the value and save handlers below act on the row that opened the
            // dialog.
            final int poz = getBindingAdapterPosition();
            sounds = new ArrayList<>();
            String [] strings;

            // Row 18 picks from the music array; every other row picks from the sounds array.
            if(poz == 18) {
                sounds = Arrays.asList(itemView.getResources().getStringArray(R.array.music));
                strings = new String[sounds.size()];
            }else {
                sounds = Arrays.asList(itemView.getResources().getStringArray(R.array.sounds));
                strings = new String[sounds.size()];
            }
            for (int i = 0; i < sounds.size(); i++) {
                strings[i] = sounds.get(i);
            }
            // Indices run from 0 to size-1, each shown by its name.
            np.setMinValue(0);
            np.setMaxValue(sounds.size() - 1);
            np.setWrapSelectorWheel(false);
            np.setDisplayedValues(strings);

            // Starts the wheel on the stored name. The index given to each name must match its
            // place in the array resource for the wheel to land on it. A name with no case leaves
            // the wheel at 0.
            switch (poz){
                case 13:
                    int val = 0;
                    switch (settingsCommonData.getStartEndSound()) {
                        case  "no signal":
                            val = 0;
                            break;
                        case "gong 1":
                            val = 1;
                            break;
                        case "gong 2":
                            val = 2;
                            break;
                        case "gong 3":
                            val = 3;
                            break;
                        case "gong 4":
                            val = 4;
                            break;
                        case "gong 5":
                            val = 5;
                            break;
                        case "gong 6":
                            val = 6;
                            break;
                        case "gong 7":
                            val = 7;
                            break;
                        case "wood 1":
                            val = 8;
                            break;
                        case "wood 2":
                            val = 9;
                            break;
                        case "time out":
                            val = 10;
                            break;
                        case "airhorn 1":
                            val = 11;
                            break;
                        case "airhorn 2":
                            val = 12;
                            break;
                    }
                    np.setValue(val);
                break;
                case 14:
                    int val1 = 0;
                    switch (settingsCommonData.getBeforeEndRoundSound()) {
                        case  "no signal":
                            val1 = 0;
                            break;
                        case "gong 1":
                            val1 = 1;
                            break;
                        case "gong 2":
                            val1 = 2;
                            break;
                        case "gong 3":
                            val1 = 3;
                            break;
                        case "gong 4":
                            val1 = 4;
                            break;
                        case "gong 5":
                            val1 = 5;
                            break;
                        case "gong 6":
                            val1 = 6;
                            break;
                        case "gong 7":
                            val1 = 7;
                            break;
                        case "wood 1":
                            val1 = 8;
                            break;
                        case "wood 2":
                            val1 = 9;
                            break;
                        case "time out":
                            val1 = 10;
                            break;
                        case "airhorn 1":
                            val1 = 11;
                            break;
                        case "airhorn 2":
                            val1 = 12;
                            break;
                    }
                    np.setValue(val1);
                break;
                case 15:
                    int val2 = 0;
                    switch (settingsCommonData.getBeforeEndBreakSound()) {
                        case  "no signal":
                            val2 = 0;
                            break;
                        case "gong 1":
                            val2 = 1;
                            break;
                        case "gong 2":
                            val2 = 2;
                            break;
                        case "gong 3":
                            val2 = 3;
                            break;
                        case "gong 4":
                            val2 = 4;
                            break;
                        case "gong 5":
                            val2 = 5;
                            break;
                        case "gong 6":
                            val2 = 6;
                            break;
                        case "gong 7":
                            val2 = 7;
                            break;
                        case "wood 1":
                            val2 = 8;
                            break;
                        case "wood 2":
                            val2 = 9;
                            break;
                        case "time out":
                            val2 = 10;
                            break;
                        case "airhorn 1":
                            val2 = 11;
                            break;
                        case "airhorn 2":
                            val2 = 12;
                            break;
                    }
                    np.setValue(val2);
                    break;
                case 16:
                    int val3 = 0;
                    switch (settingsCommonData.getInsideRoundSound()) {
                        case  "no signal":
                            val3 = 0;
                            break;
                        case "gong 1":
                            val3 = 1;
                            break;
                        case "gong 2":
                            val3 = 2;
                            break;
                        case "gong 3":
                            val3 = 3;
                            break;
                        case "gong 4":
                            val3 = 4;
                            break;
                        case "gong 5":
                            val3 = 5;
                            break;
                        case "gong 6":
                            val3 = 6;
                            break;
                        case "gong 7":
                            val3 = 7;
                            break;
                        case "wood 1":
                            val3 = 8;
                            break;
                        case "wood 2":
                            val3 = 9;
                            break;
                        case "time out":
                            val3 = 10;
                            break;
                        case "airhorn 1":
                            val3 = 11;
                            break;
                        case "airhorn 2":
                            val3 = 12;
                            break;
                    }
                    np.setValue(val3);
                break;
                // Music names map to indices 0 and 1 the same way.
                case 18:
                    int val4 = 0;
                    switch (settingsCommonData.getChooseMusic()) {
                        case  "vay kru fast":
                            val4 = 0;
                            break;
                        case "vay kru slow":
                            val4 = 1;
                            break;
                    }
                    np.setValue(val4);
                break;
            }
            np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    numberPicker.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    // Any earlier preview is stopped and released first, so only one plays at a
                    // time. Exceptions thrown while stopping or releasing are ignored.
                    try {
                        if (soundTemp != null) {
                            if (soundTemp.isPlaying()) {
                                soundTemp.stop();
                            }
                            soundTemp.release();
                        }
                    } catch (Exception ignored) {}

                    if (poz == 18) {
                        switch (i1) {
                            case 0:
                                soundTemp = MediaPlayer.create(mContext, R.raw.vay_kru_fast);
                                soundTemp.start();
                                break;
                            case 1:
                                soundTemp = MediaPlayer.create(mContext, R.raw.vay_kru_slow);
                                soundTemp.start();
                                break;
                        }
                    }else {
                        // Index 0 of the sounds list has no case, so choosing it plays nothing;
                        // the bind-time mapping places "no signal" at that index.
                        switch (i1) {
                            case 1:
                                soundTemp = MediaPlayer.create(mContext, R.raw.gong_1);
                                soundTemp.start();
                                break;
                            case 2:
                                soundTemp = MediaPlayer.create(mContext, R.raw.gong_2);
                                soundTemp.start();
                                break;
                            case 3:
                                soundTemp = MediaPlayer.create(mContext, R.raw.gong_3);
                                soundTemp.start();
                                break;
                            case 4:
                                soundTemp = MediaPlayer.create(mContext, R.raw.gong_4);
                                soundTemp.start();
                                break;
                            case 5:
                                soundTemp = MediaPlayer.create(mContext, R.raw.gong_5);
                                soundTemp.start();
                                break;
                            case 6:
                                soundTemp = MediaPlayer.create(mContext, R.raw.gong_6);
                                soundTemp.start();
                                break;
                            case 7:
                                soundTemp = MediaPlayer.create(mContext, R.raw.gong_7);
                                soundTemp.start();
                                break;
                            case 8:
                                soundTemp = MediaPlayer.create(mContext, R.raw.wood_1);
                                soundTemp.start();
                                break;
                            case 9:
                                soundTemp = MediaPlayer.create(mContext, R.raw.wood_2);
                                soundTemp.start();
                                break;
                            case 10:
                                soundTemp = MediaPlayer.create(mContext, R.raw.time_out);
                                soundTemp.start();
                                break;
                            case 11:
                                soundTemp = MediaPlayer.create(mContext, R.raw.airhorn_1);
                                soundTemp.start();
                                break;
                            case 12:
                                soundTemp = MediaPlayer.create(mContext, R.raw.airhorn_2);
                                soundTemp.start();
                                break;

                        }
                    }
                }
            });

            alertBuilder.setCancelable(true);
            final AlertDialog alertDialog = alertBuilder.create();
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the chosen name, not its index, so the value rows and the mapping
                    // above see the same strings as the resource array.
                    Toast.makeText(mContext, sounds.get(np.getValue()), Toast.LENGTH_SHORT).show();
                    String sound = sounds.get(np.getValue());
                    switch (poz){
                        case 13:
                            settingsCommonData.setStartEndSound(sound);
                            break;
                        case 14:
                            settingsCommonData.setBeforeEndRoundSound(sound);
                            break;
                        case 15:
                            settingsCommonData.setBeforeEndBreakSound(sound);
                            break;
                        case 16:
                            settingsCommonData.setInsideRoundSound(sound);
                            break;
                        case 18:
                            settingsCommonData.setChooseMusic(sound);
                            break;
                    }

                    // Saves the common settings, releases the preview and redraws so the row shows
                    // the new name.
                    saveCommonData();
                    if (soundTemp != null) {
                        soundTemp.release();
                    }
                    notifyDataSetChanged();
                    alertDialog.cancel();

                }
            });
            // Cancel releases the preview as well, then closes the dialog, which also runs the
            // dismiss listener.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (soundTemp != null) {
                        soundTemp.release();
                    }
                    alertDialog.cancel();
                }
            });
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                }
            });
            alertDialog.show();
            Objects.requireNonNull(alertDialog.getWindow()).setLayout(800, WindowManager.LayoutParams.WRAP_CONTENT);

        }

        /**
         * Edits one of the topical profile's six millisecond times as minutes 0 to 99 and seconds
         * 0 to 59. Which time is edited depends on the row position that opened the dialog.
         */
        public void showTimePicker() {
            View v = LayoutInflater.from(mContext).inflate(R.layout.time_picker, null);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
            alertBuilder.setView(v);
            final NumberPicker timePickerMin = v.findViewById(R.id.timeMin);
            final NumberPicker timePickerSec = v.findViewById(R.id.timeSec);
            Button save = v.findViewById(R.id.save);
            Button cancel = v.findViewById(R.id.cancel);
            final int position = getAdapterPosition();
            // The 1:00 defaults apply only if the position has no case below.
            int minTemp = 1;
            int secTemp = 0;

            // Re-selects the topical profile, since the holder may have been created before the
            // profile changed.
            for (SettingsProfileData profileData: spd){if (profileData.isTopical()) sp = profileData;}
            switch (position) {
                case 4:
                    // Splits the stored milliseconds for the two wheels; for example, 185000 gives
                    // 3 and 5.
                    minTemp = (sp.getRoundTime()/1000)/60;
                    secTemp = (sp.getRoundTime()%60000)/1000;

                    break;
                case 5:

                    minTemp = (sp.getBreakTime()/1000)/60;
                    secTemp = (sp.getBreakTime()%60000)/1000;
                    break;

                case 6:

                    minTemp = (sp.getReadyTime()/1000)/60;
                    secTemp = (sp.getReadyTime()%60000)/1000;
                    break;

                case 7:

                    minTemp = (sp.getEndRound()/1000)/60;
                    secTemp = (sp.getEndRound()%60000)/1000;
                    break;

                case 8:

                    minTemp = (sp.getEndBreak()/1000)/60;
                    secTemp = (sp.getEndBreak()%60000)/1000;
                    break;

                case 9:

                    minTemp = (sp.getInsideRound()/1000)/60;
                    secTemp = (sp.getInsideRound()%60000)/1000;
                    break;


            }
            timePickerMin.setMinValue(0);
            timePickerMin.setMaxValue(99);
            timePickerMin.setValue(minTemp);
            timePickerSec.setMinValue(0);
            timePickerSec.setMaxValue(59);
            timePickerSec.setValue(secTemp);
            // These value listeners only give haptic feedback; the values are read when save is
            // pressed.
            timePickerMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    numberPicker.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
            });
            timePickerSec.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    numberPicker.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
            });
            alertBuilder.setCancelable(true);
            final AlertDialog alertDialog = alertBuilder.create();
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mContext, timePickerMin.getValue() + ":" + timePickerSec.getValue(), Toast.LENGTH_SHORT).show();
                    String timeM = Integer.toString(timePickerMin.getValue());
                    String timeS = Integer.toString(timePickerSec.getValue());
                    // Combines the wheels back into milliseconds. For example, 3 and 5 give
                    // 3*60000 + 5*1000 = 185000, and 0:00 gives 0.
                    time = timePickerMin.getValue() * 60000 + timePickerSec.getValue() * 1000;
                    if (timePickerSec.getValue() < 10) {
                        timeS = "0" + timeS;
                    }
                    // The label is updated at once with m:ss padding, such as 3:05, before the
                    // redraw.
                    name.setText(timeM + ":" + timeS);

                    // Each position writes its own field of sp and persists the whole profile
                    // list.
                    switch (position) {
                        case 4:

                            sp.setRoundTime(time);
                            saveProfileData();
                            notifyDataSetChanged();
                            break;

                        case 5:

                            sp.setBreakTime(time);
                            saveProfileData();
                            notifyDataSetChanged();
                            break;

                        case 6:

                            sp.setReadyTime(time);
                            saveProfileData();
                            notifyDataSetChanged();
                            break;

                        case 7:

                            sp.setEndRound(time);
                            saveProfileData();
                            notifyDataSetChanged();
                            break;

                        case 8:

                            sp.setEndBreak(time);
                            saveProfileData();
                            notifyDataSetChanged();
                            break;

                        case 9:

                            sp.setInsideRound(time);
                            saveProfileData();
                            notifyDataSetChanged();
                            break;

                    }
                    alertDialog.cancel();

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.cancel();
                }
            });
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                }
            });
            alertDialog.show();
            Objects.requireNonNull(alertDialog.getWindow()).setLayout(800, WindowManager.LayoutParams.WRAP_CONTENT);

        }

        /**
         * Writes the adapter's common settings as JSON under "settingCommonData", the same key and
         * format as save().
         */
        public void saveCommonData(){
            spref = itemView.getContext().getSharedPreferences("mode", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = spref.edit();
            Gson gson = new Gson();
            String json = gson.toJson(settingsCommonData);
            prefEditor.putString("settingCommonData", json);
            prefEditor.apply();
        }

    }
    /**
     * Switch row holder. It is static, so the listeners set in onBindViewHolder call the adapter's
     * save() and savePD() rather than the methods here.
     */
    public static class ViewHolder2 extends RecyclerView.ViewHolder {
        public TextView profile;
        public Switch switch_check;
        /**
         * These fields are separate from the adapter's fields of the same names.
         */
        private SettingsCommonData settingsCommonData;
        private SettingsProfileData sp;
        SharedPreferences spref;
        private List<SettingsProfileData> spd = new ArrayList<>();
        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            profile = itemView.findViewById(R.id.profile2);
            switch_check = itemView.findViewById(R.id.switch_check);
        }
        /**
         * Serializes this holder's own spd list, which starts as an empty list, under
         * "settingProfilesData".
         */
        public void savePD() {
            spref = itemView.getContext().getSharedPreferences("mode", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = spref.edit();
            Gson gson = new Gson();
            String json = gson.toJson(spd);
            prefEditor.putString("settingProfilesData", json);
            prefEditor.apply();
        }
        /**
         * Serializes this holder's own settingsCommonData field under "settingCommonData".
         */
        public void saveCommonData(){
            spref = itemView.getContext().getSharedPreferences("mode", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = spref.edit();
            Gson gson = new Gson();
            String json = gson.toJson(settingsCommonData);
            prefEditor.putString("settingCommonData", json);
            prefEditor.apply();
        }
    }
    /**
     * Holder for the row at position 35, whose click opens an app store listing.
     */
    public static class ViewHolder3 extends RecyclerView.ViewHolder {
        public TextView profile;
        public ImageView image;
        public ViewHolder3(@NonNull final View itemView) {
            super(itemView);
            profile = itemView.findViewById(R.id.profile);
            image = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == 35) {
                        try {
                            // With no active or connecting network, a long toast is shown instead
                            // of opening the page.
                            if (isConnected(itemView.getContext())) {


                                Intent callMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "mch.pavel.randomizer"));
                                itemView.getContext().startActivity(callMarket);
                            } else {
                                Toast.makeText(itemView.getContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
                            }
                        } catch (
                                ActivityNotFoundException e) {
                            // If no activity handles the web page, a market-scheme intent is
                            // tried; an exception from this second start is not caught here.
                            Intent callMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "mch.pavel.randomizer"));
                            itemView.getContext().startActivity(callMarket);
                        }
                    }
                }

            });
        }
    }
    /**
     * Label-only holder for position 11; its click listener is attached at bind time.
     */
    public static class ViewHolder4 extends RecyclerView.ViewHolder {
        public TextView profile;

        public ViewHolder4(@NonNull View itemView) {
            super(itemView);
            profile = itemView.findViewById(R.id.profile4);
        }
    }
    /**
     * Color row holder for positions 24 to 26. It keeps its own reference to the common settings,
     * fetched from MainActivity, and writes colors through that reference.
     */
    public static class ViewHolder6 extends RecyclerView.ViewHolder implements ColorPickerDialogListener {
        public TextView profile;
        public ColorPanelView picker;
        private SettingsCommonData settingsCommonData;
        private List<String> colors;
       /**
        * Row position recorded at click time, so the OK handler, which runs later, knows which
        * color to set.
        */
       int positionAdapter;
        SharedPreferences spref;
        public ViewHolder6(@NonNull View itemView) {
            super(itemView);

            profile = itemView.findViewById(R.id.profile);
            picker = itemView.findViewById(R.id.picker);

            // Fetched at construction and again before each use, so a change of the custom-color
            // switch since then is seen.
            settingsCommonData = ((MainActivity)itemView.getContext()).getCommonData();

            picker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    picker.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                    positionAdapter = getBindingAdapterPosition();
                        switch (positionAdapter) {
                            case 24:

                                settingsCommonData = ((MainActivity)itemView.getContext()).getCommonData();
                                // The flag is re-checked here as well as at bind, so a click on a
                                // row bound before the switch changed still follows the current
                                // setting.
                                if (settingsCommonData.isUseMyselfColors()) {
                                    colorPicker();
                                } else {
                                    Toast.makeText(itemView.getContext(), R.string.acsesDenide, Toast.LENGTH_SHORT).show();
                                }
                                break;

                            case 25:

                                settingsCommonData = ((MainActivity)itemView.getContext()).getCommonData();
                                if (settingsCommonData.isUseMyselfColors()) {
                                    colorPicker();
                                }else {
                                    Toast.makeText(itemView.getContext(), R.string.acsesDenide, Toast.LENGTH_SHORT).show();
                                }
                                break;

                            case 26:

                                settingsCommonData = ((MainActivity)itemView.getContext()).getCommonData();
                                if (settingsCommonData.isUseMyselfColors()) {
                                    colorPicker();
                                }else {
                                    Toast.makeText(itemView.getContext(), R.string.acsesDenide, Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }

                }
            });

        }

        public void colorPicker(){

            // Shows a 5-column grid of round color buttons from the array_colors resource, with
            // the current panel color preselected, and replaces the default buttons with cancel
            // and OK.
            final ColorPicker colorPicker = new ColorPicker((Activity) itemView.getContext());
            colors = new ArrayList<>();
            List<String> tempColos = Arrays.asList(itemView.getResources().getStringArray(R.array.array_colors));
            colors.addAll(tempColos);
            settingsCommonData = ((MainActivity)itemView.getContext()).getCommonData();
            colorPicker.setColors((ArrayList) colors).setColumns(5).setRoundColorButton(true)
                    .setDefaultColorButton(picker.getColor()).setTitle(itemView.getResources().getString(R.string.chooseColor))
                    .setTitlePadding(0, 10, 10, 10).disableDefaultButtons(true)
                    .addListenerButton(itemView.getResources().getString(R.string.cancel), new ColorPicker.OnButtonListener() {
                        @Override
                        public void onClick(View v, int position, int color) {

                            colorPicker.dismissDialog();
                        }
                    }).addListenerButton(itemView.getResources().getString(R.string.ok), new ColorPicker.OnButtonListener() {
                @Override
                public void onClick(View v, int position, int color) {
                    // An OK press with color 0 only closes the dialog.
                    if (color != 0) {
                        picker.setColor(color);
                        // Position 24 sets the round color, 25 the break color and 26 the
                        // end-of-round color.
                        switch (positionAdapter) {
                            case 24:

                               settingsCommonData.setColorInRound(color);
                                break;

                            case 25:

                                settingsCommonData.setColorInBreak(color);
                                break;

                            case 26:

                                settingsCommonData.setColorInEndRound(color);
                                break;
                        }
                        // Only the common settings object held by this holder is written. The row
                        // is then bound again, so the adapter fetches it again from MainActivity
                        // before its next save().
                        spref = itemView.getContext().getSharedPreferences("mode", Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefEditor = spref.edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(settingsCommonData);
                        prefEditor.putString("settingCommonData", json);
                        prefEditor.apply();
                        // Rebinds only this row.
                        getBindingAdapter().notifyItemChanged(positionAdapter);

                        colorPicker.dismissDialog();
                    }else {
                        colorPicker.dismissDialog();
                    }
                }
            }).show();

        }
        /**
         * The picker actually shown reports through the button listeners in colorPicker, so these
         * interface callbacks hold no logic.
         */
        @Override
        public void onColorSelected(int dialogId, int color) {

        }

        @Override
        public void onDialogDismissed(int dialogId) {

        }
    }
    /**
     * Checkbox row holder for the voice rows 30 to 33; all its listeners are attached in
     * onBindViewHolder.
     */
    public class ViewHolder7 extends RecyclerView.ViewHolder {
        public TextView profile;
        public CheckBox chb;

        public ViewHolder7(@NonNull View itemView) {
            super(itemView);
            profile = itemView.findViewById(R.id.profile);
            chb = itemView.findViewById(R.id.chb);
            getBindingAdapterPosition();
        }

        /**
         * Writes the adapter's common settings under "settingCommonData", as save() does.
         */
        public void saveCommonData(){
            spref = itemView.getContext().getSharedPreferences("mode", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = spref.edit();
            Gson gson = new Gson();
            String json = gson.toJson(settingsCommonData);
            prefEditor.putString("settingCommonData", json);
            prefEditor.apply();
        }
    }
    /**
     * Label-only holder used for positions 1, 12, 19, 22, 27 and 34.
     */
    public static class ViewHolder8 extends RecyclerView.ViewHolder {
        public TextView profile;

        public ViewHolder8(@NonNull View itemView) {
            super(itemView);
            profile = itemView.findViewById(R.id.profile8);
        }
    }
    /**
     * Returns true when the system reports an active network that is connected or connecting; a
     * null network info returns false.
     */
    public static boolean isConnected(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return (info != null && info.isConnectedOrConnecting());
        }
    /**
     * Serializes the adapter's current common settings object to JSON and stores it under
     * "settingCommonData". apply() returns before the disk write finishes.
     */
    public void save(){
        spref = mContext.getSharedPreferences("mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = spref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(settingsCommonData);
        prefEditor.putString("settingCommonData", json);
        prefEditor.apply();
    }
    /**
     * Same as save(), but for the whole profile list under "settingProfilesData"; the topical
     * profile is saved as part of that list.
     */
    public void savePD() {
        spref = mContext.getSharedPreferences("mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = spref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(spd);
        prefEditor.putString("settingProfilesData", json);
        prefEditor.apply();
    }
    /**
     * Switch row holder for the proximity-sensor row 20 and the reset-on-repeat row 21. Its
     * listeners are set once in the constructor and read the row position at click time.
     */
    public class ViewHolder5 extends RecyclerView.ViewHolder {
        public TextView profile;
        public TextView name;
        public Switch switch_check;
        int position;

        public ViewHolder5(@NonNull View itemView) {
            super(itemView);
            profile = itemView.findViewById(R.id.profile);
            name = itemView.findViewById(R.id.name);
            switch_check = itemView.findViewById(R.id.switch_check);
           itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch_check.performClick();
                }
            });

            switch_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    position = getBindingAdapterPosition();
                    switch_check.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

                    // Reset on repeat depends on the proximity sensor. At row 21 with the sensor
                    // off, the switch is forced off and both flags are saved as false; the toast
                    // appears only when the user tried to turn it on.
                    if (position == 21 && !settingsCommonData.isProximitySensor()){
                        if (switch_check.isChecked()) Toast.makeText(mContext, R.string.onTop, Toast.LENGTH_LONG).show();
                        switch_check.setChecked(false);
                        settingsCommonData.setProximitySensor(false);
                        settingsCommonData.setResetOnRepeat(false);
                        save();
                    }else {
                        if (switch_check.isChecked()) {
                            switch_check.setChecked(true);
                        } else {
                            switch_check.setChecked(false);
                        }

                        switch (position) {

                            case 20:

                                // Turning the sensor off also clears reset on repeat and redraws
                                // all rows, so row 21 unchecks. In both cases the new sensor state
                                // is saved.
                                settingsCommonData.setProximitySensor(switch_check.isChecked());

                                if (!switch_check.isChecked() && settingsCommonData.isResetOnRepeat()) {
                                    settingsCommonData.setResetOnRepeat(false);
                                    save();
                                    notifyDataSetChanged();
                                }
                                save();
                                break;

                            case 21:

                                // Reached only when the sensor is on, so the chosen state is
                                // stored as it is.
                                settingsCommonData.setResetOnRepeat(switch_check.isChecked());
                                save();
                                break;
                        }
                    }
                }
            });
        }
    }
}
