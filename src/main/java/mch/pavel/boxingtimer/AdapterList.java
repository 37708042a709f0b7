/*
 * Shows the stored timer profiles in a RecyclerView and lets the user pick the active one. Each
 * row shows name, rounds, and work, break and total time as mm:ss built from millisecond values,
 * plus a check mark on the profile marked topical. Tapping a row makes that profile the only
 * topical one, writes the whole list as JSON to the "mode" preferences and redraws. getProfileData
 * loads that JSON back, or seeds three default profiles when nothing is stored. The field sp
 * serves as a scratch reference for binding, clicking and seeding alike.
 */
package mch.pavel.boxingtimer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

class AdapterList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    final Context mContext;
    SharedPreferences spref;
    /**
     * Backing list read by binding, clicking and save; getProfileData replaces this reference
     * rather than filling the existing list.
     */
    private ArrayList<SettingsProfileData> spd;
    private SettingsProfileData sp;

    SettingsFragment sf;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView profList, roundsList, workList, breakList, allTimeList;
        public ImageView checkk;

        int position;


        public ViewHolder(View itemView) {
            super(itemView);

            profList = itemView.findViewById(R.id.profile);
            roundsList = itemView.findViewById(R.id.rounds);
            workList = itemView.findViewById(R.id.workTime);
            breakList = itemView.findViewById(R.id.breakTime);
            allTimeList = itemView.findViewById(R.id.allTime);
            checkk = itemView.findViewById(R.id.checkk);

        }
    }

    public AdapterList(ArrayList<SettingsProfileData> dataa, Context mContext) {
        super();
        spd = dataa;
        this.mContext = mContext;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        sp = spd.get(position);


        // The total counts one break fewer than rounds, since breaks sit between rounds. For
        // example, 10 rounds of 180000 ms with 60000 ms breaks give 1800000 + 540000 = 2340000 ms,
        // shown below as 39:00. With zero rounds the break term turns negative.
        int allMillis = sp.getRoundTime() * sp.getRounds() + sp.getBreakTime() * (sp.getRounds() - 1);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.profList.setText(sp.getName());
        viewHolder.roundsList.setText(mContext.getResources().getString(R.string.rounds) + sp.getRounds());
        // Minutes are millis / 60000 and seconds are the leftover millis / 1000, so 300000 shows
        // as 05:00; 100 minutes or more print with three digits.
        viewHolder.workList.setText(mContext.getResources().getString(R.string.work) + String.format(Locale.getDefault(),"%02d:%02d", (sp.getRoundTime() / (1000 * 60)), (sp.getRoundTime() % (1000 * 60) / 1000)));
        viewHolder.breakList.setText(mContext.getResources().getString(R.string.brek) + String.format(Locale.getDefault(),"%02d:%02d", (sp.getBreakTime() / (1000 * 60)), (sp.getBreakTime() % (1000 * 60) / 1000)));
        viewHolder.allTimeList.setText(mContext.getResources().getString(R.string.allTime) + String.format(Locale.getDefault(),"%02d:%02d", (allMillis / (1000 * 60)), (allMillis % (1000 * 60) / 1000)));

        // Both branches set visibility because recycled holders keep whatever visibility the row
        // they showed before had.
        if (sp.isTopical()){
            viewHolder.checkk.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkk.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound, so the click acts on the
                // entry at that index.
                sp = spd.get(position);
                
                // Each pass clears one entry and then re-marks the clicked profile, so after the
                // loop only that profile is topical, even though its own pass clears it first.
                // save and notifyDataSetChanged run on every pass, once per profile.
                for (SettingsProfileData data: spd){
                    data.setTopical(false);
                    sp.setTopical(true);

                    save();
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return spd.size();
    }

    public void save() {
        spref = mContext.getSharedPreferences("mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = spref.edit();
        // Gson serialises the full list, so the stored JSON covers every profile, not just the one
        // that changed.
        e.putString("settingProfilesData", new Gson().toJson(spd));
        e.apply();
    }



    public void getProfileData() {
        spref = mContext.getSharedPreferences("mode", Context.MODE_PRIVATE);
        // The defaults are built only when the key is absent; once save has run, the stored JSON
        // is parsed instead.
        if (!spref.contains("settingProfilesData")) {
            spd = new ArrayList<>();

            ArrayList<Integer> rndT = new ArrayList<>();
            ArrayList<Integer> brkT = new ArrayList<>();

            // Round lists hold one entry per round and break lists one fewer, matching the rounds
            // count passed to the constructor (10 and 9 here).
            for (int i = 0; i < 10; i++) {
                rndT.add(180000);
            }

            for (int i = 0; i < 10 - 1; i++) {
                brkT.add(60000);
            }

            sp = new SettingsProfileData("boxing", 10, 180000, rndT, 60000, brkT, 10000, 10000, 10000, 0, false, rndT, brkT,
                     true);
            spd.add(sp);

            rndT = new ArrayList<>();
            brkT = new ArrayList<>();

            for (int i = 0; i < 3; i++) {
                rndT.add(180000);
            }

            for (int i = 0; i < 3 - 1; i++) {
                brkT.add(60000);
            }

            sp = new SettingsProfileData("amateur boxing", 3, 180000,rndT , 60000, brkT, 10000, 10000, 10000, 0, false, rndT, brkT, false);
            spd.add(sp);

            rndT = new ArrayList<>();
            brkT = new ArrayList<>();

            for (int i = 0; i < 3; i++) {
                rndT.add(300000);
            }

            for (int i = 0; i < 3 - 1; i++) {
                brkT.add(60000);
            }

            sp = new SettingsProfileData("MMA", 3, 300000, rndT, 60000, brkT, 10000, 10000, 10000, 0, false, rndT, brkT, false);
            spd.add(sp);

        } else {
            // The TypeToken keeps the generic ArrayList<SettingsProfileData> type, so Gson
            // rebuilds profile objects rather than untyped maps.
            spd = new Gson().fromJson(spref.getString("settingProfilesData", ""), new TypeToken<ArrayList<SettingsProfileData>>() {
            }.getType());
        }
    }

}
