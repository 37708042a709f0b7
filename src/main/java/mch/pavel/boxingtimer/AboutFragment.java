/*
 * Builds the About screen. It inflates the layout and shows a banner ad only when the "subStatus"
 * flag in the "mode" preferences is false. It then underlines three link-style labels and wires
 * click handlers. Two labels open web pages through ACTION_VIEW intents, the email label copies
 * its text to the clipboard and confirms with a toast, and the rate label hands off to the hosting
 * MainActivity's review prompt. getStatusBarHeight is a separate helper that reads a platform
 * dimension size.
 */
package mch.pavel.boxingtimer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AboutFragment extends Fragment {

    private TextView tvPolitic, email, subCenter, rate, support;
    private AdView mAdView;
    SharedPreferences spref;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootAbout = inflater.inflate(R.layout.fragment_about, container, false);

        tvPolitic = rootAbout.findViewById(R.id.politic);
        rate = rootAbout.findViewById(R.id.rate);
        support = rootAbout.findViewById(R.id.support);
        email = rootAbout.findViewById(R.id.email);
        subCenter = rootAbout.findViewById(R.id.subCenter);

        // The "mode" file is the same store the profile adapter saves into; a missing "subStatus"
        // entry reads as false, so ads show unless that flag was stored as true.
        spref = requireContext().getSharedPreferences("mode", Context.MODE_PRIVATE);
        if (!spref.getBoolean("subStatus", false)){
            // The ad view is looked up and made visible only inside this branch, so mAdView stays
            // null whenever the subscription flag is set.
            mAdView = rootAbout.findViewById(R.id.adAbout);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }

        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and only adds an underline,
        // so these labels look like links.
        tvPolitic.setPaintFlags(tvPolitic.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        email.setPaintFlags(tvPolitic.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        subCenter.setPaintFlags(tvPolitic.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        email.setText("help@timer-support.example");


        subCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/googleplay/answer/7018481?hl=ru&co=GENIE.Platform%3DAndroid"));
                startActivity(browserIntent);
            }
        });

        tvPolitic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/privacy-policy"));
                startActivity(browserIntent);
            }
        });


        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read from the label at click time, so the clipboard gets whatever
                // setText last put there.
                ClipboardManager clipboard = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", email.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
            }
        });

        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException when the label is tapped.
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) requireContext()).showReview(true, false);
            }
        });


        return rootAbout;
    }



    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform defines no such dimension, and the method then
        // returns 0 instead of failing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
