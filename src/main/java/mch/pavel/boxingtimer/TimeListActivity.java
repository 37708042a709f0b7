/*
 * Reads the whole profile list from the "mode" preferences once in onCreate and keeps the topical
 * profile in sp, which is an element of spd and not a copy. The adapter draws its rows straight
 * from sp's two interval lists. A picker save changes one entry of one of those lists, writes all
 * of spd back as JSON, and redraws only the row that changed.
 */
package mch.pavel.boxingtimer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The topical profile's own length of each round and break, in run order: round 1, break 1,
 * round 2, ..., the last round. A tap opens the minutes/seconds picker, and save writes the length
 * into setIntervalsRounds or setIntervalsBreaks and stores the whole profile list. TimerService
 * runs these lengths while flexible time is on.
 */
public class TimeListActivity extends AppCompatActivity {

    SharedPreferences spref;
    private ArrayList<SettingsProfileData> spd;
    private SettingsProfileData sp;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_list);

        spref = getSharedPreferences("mode", Context.MODE_PRIVATE);
        // The TypeToken subclass carries the generic type ArrayList<SettingsProfileData> to Gson,
        // which a plain ArrayList.class could not, so each element comes back as a
        // SettingsProfileData.
        spd = new Gson().fromJson(spref.getString("settingProfilesData", ""), new TypeToken<ArrayList<SettingsProfileData>>() {
        }.getType());
        // The loop does not stop at the first match, so if several profiles were topical, the last
        // one in list order would be kept.
        for (SettingsProfileData profileData : spd) {if (profileData.isTopical()) sp = profileData;}

        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new TimeAdapter());
    }

    /**
     * Even rows are rounds and odd rows are breaks; row / 2 is the index in that list.
     */
    private ArrayList<Integer> intervals(int row) {
        return row % 2 == 0 ? sp.getSetIntervalsRounds() : sp.getSetIntervalsBreaks();
    }

    private class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView profile, name;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                profile = itemView.findViewById(R.id.profile);
                name = itemView.findViewById(R.id.nameProfile);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the row is clicked, not captured when it is
                        // bound, so a holder reused for another row opens the picker for the row
                        // it shows now.
                        showTimePicker(getBindingAdapterPosition());
                    }
                });
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int row) {
            String label = getString(row % 2 == 0 ? R.string.round : R.string.breakNumber);
            // Row 3 is a break with index 3 / 2 = 1 and is labelled "Break 2"; row 4 is round 3.
            // The label string ends in its own separator, as "Break 1" in SettingsTest shows.
            holder.profile.setText(label + (row / 2 + 1));
            int time = intervals(row).get(row / 2);
            // Minutes are not wrapped into hours: 125000 ms gives 125000 / 60000 = 2 and 5000 /
            // 1000 = 5, shown as "2:05".
            holder.name.setText(String.format(Locale.getDefault(), "%d:%02d", time / 60000, time % 60000 / 1000));
        }

        @Override
        public int getItemCount() {
            // Every round but the last is followed by a break, so 2 rounds give 3 rows and 10
            // rounds give 19. Binding reads round indexes up to rounds - 1 and break indexes up to
            // rounds - 2, so the two lists need rounds and rounds - 1 entries.
            return sp.getRounds() * 2 - 1;
        }
    }

    /**
     * The same minutes/seconds picker as the settings' time rows, for one round or break.
     */
    public void showTimePicker(int row) {
        View v = LayoutInflater.from(this).inflate(R.layout.time_picker, null);
        final NumberPicker timePickerMin = v.findViewById(R.id.timeMin);
        final NumberPicker timePickerSec = v.findViewById(R.id.timeSec);
        Button save = v.findViewById(R.id.save);
        Button cancel = v.findViewById(R.id.cancel);
        final ArrayList<Integer> times = intervals(row);
        int time = times.get(row / 2);
        timePickerMin.setMinValue(0);
        timePickerMin.setMaxValue(99);
        timePickerMin.setValue(time / 60000);
        timePickerSec.setMinValue(0);
        timePickerSec.setMaxValue(59);
        timePickerSec.setValue(time % 60000 / 1000);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(v).create();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2 minutes and 5 seconds store 2 * 60000 + 5 * 1000 = 125000. times is the list
                // inside sp, and sp sits inside spd, so the save below writes the new value.
                times.set(row / 2, timePickerMin.getValue() * 60000 + timePickerSec.getValue() * 1000);
                save();
                // The save runs first, then only this row is rebound; onBindViewHolder reads the
                // updated entry through intervals.
                recyclerView.getAdapter().notifyItemChanged(row);
                alertDialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    public void save() {
        spref = getSharedPreferences("mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spref.edit();
        editor.putString("settingProfilesData", new Gson().toJson(spd));
        // apply writes in the background; spd in memory already holds the change, so the redraw
        // does not wait for the disk.
        editor.apply();
    }
}
