package mch.pavel.boxingtimer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen: one list whose 36 rows Adapter shows and handles, titled from
 * R.array.settings_titles. Adapter casts its context to MainActivity, so the activity itself is
 * handed on.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        MainActivity main = (MainActivity) requireActivity();

        List<SettingItem1> listItems1 = new ArrayList<>();
        for (String title : getResources().getStringArray(R.array.settings_titles)) {
            listItems1.add(new SettingItem1(title));
        }
        List<SettingItem2> listItems2 = new ArrayList<>();

        RecyclerView recyclerView = view.findViewById(R.id.recycler_settings);
        recyclerView.setLayoutManager(new LinearLayoutManager(main));
        recyclerView.setAdapter(new Adapter(listItems1, listItems2, main, main.getCommonData(), main.getProfileData()));
        return view;
    }
}
