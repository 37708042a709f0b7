/*
 * Hosts the boxing timer's bottom-navigation screen: it swaps the timer, settings and about
 * fragments, loads common settings and timer profiles from the "mode" preferences file, and runs
 * the subscription and review dialogs. A BillingProcessor is created in onCreate, and its
 * callbacks fetch the subscription price, check ownership and write the "subStatus" flag. That
 * flag is read on the next launch to decide whether ads are initialised and how many saved
 * profiles are kept. Fragments call back into the activity for settings data, the notification
 * channel id and the dialogs.
 */
package mch.pavel.boxingtimer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the billing handler itself, so the four IBillingHandler callbacks below are driven by
 * the BillingProcessor created in onCreate.
 */
public class MainActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    /**
     * Id of the menu item whose fragment is showing; compared against the tapped item to ignore
     * reselection and to detect leaving the timer.
     */
    private int currentPageId = R.id.bottom_timer;
    private int count = 1;
    private int count2 = 0;
    /**
     * Remembers whether the timer (1) or about (3) page was last chosen, so moving to settings can
     * slide in from the matching side; selecting settings leaves it unchanged.
     */
    int tempFragment = 1;
    /**
     * Holds the last value returned by notifOpen.
     */
    int re = 0;
    BillingClient billingClient;
    BillingProcessor bp;
    private PurchaseInfo pi;
    /**
     * Price text shown in the subscription dialog until onBillingInitialized replaces it with the
     * store's formatted price.
     */
    private String price = "2,49$";

    /**
     * Single "mode" preferences file holding the subscription flag, both settings blobs and the
     * review marker.
     */
    SharedPreferences spref;

    private SettingsProfileData sp;
    private SettingsCommonData cd;
    private ArrayList<SettingsProfileData> spd;
    /**
     * Rating picked in the review dialog, 0 until a star is tapped; reset each time the dialog
     * opens.
     */
    int stars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Billing must be initialised before onBillingInitialized can run the price and ownership
        // checks.
        bp = new BillingProcessor(this, "YOUR_PLAY_LICENSE_KEY", this);
        bp.initialize();
        spref = getSharedPreferences("mode", MODE_PRIVATE);
        // Ads are only initialised when the stored flag says no subscription; a fresh install has
        // no flag and so gets ads.
        if (!spref.getBoolean("subStatus", false)) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) { }
            });
        }
        BottomNavigationView bnv = findViewById(R.id.bottom_view);
        // Called for its side effect of filling cd; spref must already be assigned above or this
        // would fail.
        getCommonData();
        // Only on a fresh start: after recreation the fragment manager restores the previous
        // fragment, and adding a TimerFragment here would replace it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new TimerFragment()).commit();
        }
        bnv.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment selectedFragment = null;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                switch (item.getItemId()){
                    case R.id.bottom_timer:
                        selectedFragment = new TimerFragment();
                        tempFragment = 1;
                        transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right);
                        break;
                    case R.id.bottom_settings:
                        selectedFragment = new SettingsFragment();

                        // The settings page slides one way when coming from the timer and the
                        // other way when coming from about, since it sits between them in the bar.
                        if(tempFragment == 1){
                            transaction.setCustomAnimations(R.animator.slide_from_right, R.animator.slide_from_left);
                        } else if(tempFragment == 3){
                            transaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_in_right);
                        }
                        break;
                    case R.id.bottom_about:
                        tempFragment = 3;
                        selectedFragment = new AboutFragment();
                        transaction.setCustomAnimations(R.animator.slide_from_right, R.animator.slide_from_left );
                        break;
                }
                // Tapping the item already shown returns false and commits nothing, so the
                // fragment is not rebuilt; the transaction begun above is simply dropped.
                if(currentPageId == item.getItemId()){
                    currentPageId = item.getItemId();
                    count++;
                    return false;
                } else if(currentPageId == R.id.bottom_timer){
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    if(fragment.requireView().findViewById(R.id.buttonReset).getVisibility() == View.VISIBLE) {
                        fragment.requireView().findViewById(R.id.buttonReset).performClick();
                    }
                }
                count++;
                // Updated before the commit so the next tap compares against the page now showing.
                currentPageId = item.getItemId();
                transaction.replace(R.id.fragment_container, selectedFragment);
                transaction.commit();
                return true;
            }
        });
    }
    @Override
    protected void onSaveInstanceState (Bundle outState){
        super.onSaveInstanceState(outState);
        // Saves the selected page so the reselection check and timer-leaving check still work
        // after rotation.
        outState.putInt("curr", currentPageId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the page id saved above; the fallback applies only if the key is absent.
        currentPageId = savedInstanceState.getInt("curr", 1);
    }

    /**
     * Returns the "CH_ID" extra of the launching intent once; count2 makes every later call return
     * 0, so a fragment reacting to a notification tap does so a single time. Example: launched
     * with CH_ID=2, first call gives 2, second call gives 0.
     */
    public int notifOpen(){
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null && intent.getExtras().containsKey("CH_ID") && count2 == 0) {
            count2++;
            re = Objects.requireNonNull(getIntent().getExtras()).getInt("CH_ID", 0);
            Log.d("LOL", String.valueOf(re));
        } else {
            re = 0;
            Log.d("LOL", "не выполнено условие");
        }
        return re;
    }

    /**
     * Returns common settings: built-in defaults when nothing is stored, otherwise the
     * Gson-decoded JSON saved under "settingCommonData". Defaults are not written back here, so
     * each call without stored data builds a new default object.
     */
    public SettingsCommonData getCommonData(){
        if(!spref.contains("settingCommonData")){
            // Default timer background colours are read from resources so they follow the app's
            // colour definitions.
            int green = ContextCompat.getColor(this, R.color.timer_background_green);
            int red = ContextCompat.getColor(this, R.color.timer_background_red);
            int yellow = ContextCompat.getColor(this, R.color.timer_background_yellow);
            cd = new SettingsCommonData("gong 1", "wood 1", "no signal", "no signal",
                    false, "vay kru fast", false, false, false,
                    green, red, yellow, true, true, true,
                    false, false, false);
        } else {
            String json = spref.getString("settingCommonData", "");
            cd = new Gson().fromJson(json, SettingsCommonData.class);
        }
        return cd;
    }
    @Override
    protected void onUserLeaveHint (){
        super.onUserLeaveHint();
    }

    /**
     * Returns the timer profiles list: three built-in profiles when nothing is stored, otherwise
     * the stored JSON list, trimmed for non-subscribers. Built-in profiles are returned but not
     * saved here.
     */
    public ArrayList<SettingsProfileData> getProfileData(){
        if(!spref.contains("settingProfilesData")) {
            spd = new ArrayList<>();
            ArrayList<Integer> rLengths = new ArrayList<>();
            ArrayList<Integer> sLengths = new ArrayList<>();
            // Ten round lengths and nine rest lengths, one rest between each pair of rounds; the
            // same two lists are passed twice to the constructor.
            for(int i = 0; i < 10; i++){
                rLengths.add(180000);
            }
            for(int i = 0; i < 9; i++){
                sLengths.add(60000);
            }
            sp = new SettingsProfileData("boxing", 10, 180000, rLengths, 60000,
                    sLengths, 0, 10000, 0, 0,
                    false, rLengths, sLengths, true);
            spd.add(sp);

            // each default profile gets its own round and rest lists
            rLengths = new ArrayList<>();
            sLengths = new ArrayList<>();
            for(int i = 0; i < 3; i++){
                rLengths.add(180000);
            }
            for(int i = 0; i < 2; i++){
                sLengths.add(60000);
            }
            sp = new SettingsProfileData("amateur boxing", 3, 180000, rLengths, 60000,
                    sLengths, 0, 10000, 0, 0,
                    false, rLengths, sLengths, false);
            spd.add(sp);

            rLengths = new ArrayList<>();
            sLengths = new ArrayList<>();
            for(int i = 0; i < 3; i++){
                rLengths.add(300000);
            }
            for(int i = 0; i < 2; i++){
                sLengths.add(60000);
            }
            sp = new SettingsProfileData("MMA", 3, 300000, rLengths, 60000,
                    sLengths, 0, 10000, 0, 0,
                    false, rLengths, sLengths, false);
            spd.add(sp);
        } else {
            String json = spref.getString("settingProfilesData", "");
            // TypeToken is needed so Gson restores a list of SettingsProfileData rather than
            // generic maps.
            spd = new Gson().fromJson(json, new TypeToken<ArrayList<SettingsProfileData>>(){}.getType());
            // Non-subscribers keep at most four profiles. Example: six stored profiles, no
            // subscription, the loop removes indices 5 and 4, marks only profile 0 topical and
            // saves the four back, so the extra profiles are lost permanently. Lists of four or
            // fewer are left untouched and not rewritten.
            if(!spref.getBoolean("subStatus", false)) {
                if (spd.size() > 4) {
                    do {
                        spd.remove(spd.size() - 1);
                    } while (spd.size() > 4);
                    // Resetting the flags ensures the topical profile is one that survived the
                    // trim.
                    spd.get(0).setTopical(true);
                    spd.get(1).setTopical(false);
                    spd.get(2).setTopical(false);
                    spd.get(3).setTopical(false);
                    SharedPreferences.Editor e = spref.edit();
                    e.putString("settingProfilesData", new Gson().toJson(spd));
                    e.apply();
                }
            }
        }
        return spd;
    }

    @Override
    public void onDestroy() {
        // Releases the billing connection; the null check covers an activity destroyed before
        // onCreate assigned bp.
        if (bp != null) {
            bp.release();
        }

        super.onDestroy();
    }

    @Override
    public void onProductPurchased(@NonNull String productId, PurchaseInfo purchaseInfo) {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                    }
                })
                .build();
        // Builds acknowledgement parameters from the token of the purchase just reported by
        // BillingProcessor.
        AcknowledgePurchaseParams p = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseInfo.purchaseData.purchaseToken).build();

        billingClient.acknowledgePurchase(p, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    }
                });
        // Flag is written with apply(), which is asynchronous, before the relaunch reads it.
        SharedPreferences.Editor e = spref.edit();
        e.putBoolean("subStatus", true);
        e.apply();
        Toast.makeText(this, R.string.subApply, Toast.LENGTH_LONG).show();
        restartApp(this);
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
        bp.getSubscriptionListingDetailsAsync("mch.boxingtimer.monthlysub", new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(List<SkuDetails> skuDetails) {
                // With several entries the last price wins; with an empty list price keeps its
                // previous text.
                for (SkuDetails d : skuDetails) {
                    price = d.priceText;
                    Log.d("SUBSS", price);
                }
                // Read before loading owned purchases, so pi reflects BillingProcessor's cached
                // state at this moment.
                pi = bp.getSubscriptionPurchaseInfo("mch.boxingtimer.monthlysub");
                bp.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener() {
                    @Override
                    public void onPurchasesSuccess() {
                        hasSubscription();
                    }

                    @Override
                    public void onPurchasesError() {
                        Log.d("SUBSSS", "не вошло");
                    }
                });
            }

            @Override
            public void onSkuDetailsError(String error) {
                Toast.makeText(MainActivity.this, R.string.skError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes subStatus from pi, but only when a network is available; offline the stored flag
     * stays as it was and a toast is shown, so a previous premium state survives offline launches.
     */
    private void hasSubscription() {
        SharedPreferences.Editor e = spref.edit();
        if (isConnected()) {
            if (pi != null) {
                e.putBoolean("subStatus", true);
                e.apply();
                Log.d("SUBSSS", "премиум версия");
            } else {
                e.putBoolean("subStatus", false);
                e.apply();
                Log.d("SUBSSS", "бесплатная версия");
            }
        } else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    public void subscribe(){
        bp.subscribe(this, "mch.boxingtimer.monthlysub");
    }

    /**
     * True when an active network exists and is connected or connecting; no active network gives
     * false.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Starts the app's launch activity with CLEAR_TOP, so activities above it in the task are
     * cleared and the main screen is recreated.
     */
    void restartApp(Context c){
        Intent i = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        c.startActivity(i);
    }

    /**
     * Shows a non-cancelable purchase dialog: back and outside taps do nothing, only the close or
     * buy button dismisses it. The bottom text is built from two string resources around the
     * current price field.
     */
    public void showSubscriptionDialog(String title) {
        View v = LayoutInflater.from(this).inflate(R.layout.subscription, null);
        AlertDialog.Builder mbuilder = new AlertDialog.Builder(this);
        mbuilder.setView(v);
        ImageButton closeButton = v.findViewById(R.id.close_sub);
        Button buy_sub = v.findViewById(R.id.button_sub);
        TextView textBottom = v.findViewById(R.id.bottomText_sub);
        TextView subTitle = v.findViewById(R.id.title_sub);
        subTitle.setText(title);

        String begin = getResources().getString(R.string.bottomSubText);
        String end = getResources().getString(R.string.bottomSubTextMonth);

        textBottom.setText(begin + price + end);
        mbuilder.setCancelable(false);
        final AlertDialog alertDialog = mbuilder.create();
        // Transparent window background lets the inflated layout supply the dialog's visible
        // shape.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        buy_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the purchase flow, whose success arrives in onProductPurchased; the
                // dialog closes immediately either way.
                subscribe();
                alertDialog.cancel();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
            }
        });
        alertDialog.show();
        // Window size is applied after show() so the dialog wraps its content instead of the
        // default dialog width.
        Objects.requireNonNull(alertDialog.getWindow()).setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows a five-star rating dialog; cancelable controls whether back or outside taps dismiss
     * it, and saveReview decides whether submitting records that a review was given.
     */
    public void showReview(boolean cancelable, boolean saveReview) {
        View v = LayoutInflater.from(this).inflate(R.layout.review, null);
        AlertDialog.Builder mbuilder = new AlertDialog.Builder(this);
        mbuilder.setView(v);
        ImageButton closeButton = v.findViewById(R.id.close_rev);
        Button send_rev = v.findViewById(R.id.button_rev);
        TextView title_rev = v.findViewById(R.id.title_rev);
        ImageButton st1 = v.findViewById(R.id.st1);
        ImageButton st2 = v.findViewById(R.id.st2);
        ImageButton st3 = v.findViewById(R.id.st3);
        ImageButton st4 = v.findViewById(R.id.st4);
        ImageButton st5 = v.findViewById(R.id.st5);
        // Send stays inactive until a star is chosen, so a submission always carries a rating from
        // 1 to 5.
        send_rev.setClickable(false);
        stars = 0;
        mbuilder.setCancelable(cancelable);
        final AlertDialog alertDialog = mbuilder.create();
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        st1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                st1.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                // Each star handler colours itself and all lower stars green and resets higher
                // ones, so the row always shows the current rating. Example: tapping star 3 after
                // star 5 turns stars 4 and 5 back to plain.
                st1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star_green));

                st2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star));
                st3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star));
                st4.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star));
                st5.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star));

                title_rev.setText(R.string.revTitle1);
                send_rev.setClickable(true);
                stars = 1;
            }
        });
        st2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                st2.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                st1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star_green));
                st2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star_green));

                st3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star));
                st4.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star));
                st5.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star));

                title_rev.setText(R.string.revTitle2);
                send_rev.setClickable(true);
                stars = 2;
            }
        });
        st3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                st3.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                st1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star_green));
                st2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star_green));
                st3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star_green));

                st4.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star));
                st5.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star));

                title_rev.setText(R.string.revTitle3);
                send_rev.setClickable(true);
                stars = 3;
            }
        });
        st4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                st4.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                st1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star_green));
                st2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star_green));
                st3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star_green));
                st4.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star_green));

                st5.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star));

                title_rev.setText(R.string.revTitle4);
                send_rev.setClickable(true);
                stars = 4;
            }
        });
        st5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                st5.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                st1.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star_green));
                st2.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star_green));
                st3.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star_green));
                st4.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star_green));
                st5.setImageDrawable(getResources().getDrawable(R.drawable.ic_rev_star_green));

                title_rev.setText(R.string.revTitle5);
                send_rev.setClickable(true);
                stars = 5;
            }
        });

        send_rev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 5 opens the app's store page; ratings 1 to 4 only thank the user.
                // Every rating optionally records the review and closes the dialog.
                switch (stars){
                    case 5:
                        String appPackageName = getPackageName(); // package name of the app
                        // Store URL is built from the package name at run time.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                        startActivity(intent);
                        if(saveReview && stars != 0) {
                            saveRev();
                        }
                        alertDialog.cancel();
                        break;
                    case 4:
                        Toast.makeText(MainActivity.this, R.string.tnx, Toast.LENGTH_SHORT).show();
                        if(saveReview && stars != 0) {
                            saveRev();
                        }
                        alertDialog.cancel();
                        break;
                    case 3:
                        Toast.makeText(MainActivity.this, R.string.tnx, Toast.LENGTH_SHORT).show();
                        if(saveReview && stars != 0) {
                            saveRev();
                        }
                        alertDialog.cancel();
                        break;
                    case 2:
                        Toast.makeText(MainActivity.this, R.string.tnx, Toast.LENGTH_SHORT).show();
                        if(saveReview && stars != 0) {
                            saveRev();
                        }
                        alertDialog.cancel();
                        break;
                    case 1:
                        Toast.makeText(MainActivity.this, R.string.tnx, Toast.LENGTH_SHORT).show();
                        if(saveReview && stars != 0) {
                            saveRev();
                        }
                        alertDialog.cancel();
                        break;
                }

            }
        });
        // Closing without sending records nothing, so a later showReview call with saveReview can
        // prompt again.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
            }
        });
        alertDialog.show();
        Objects.requireNonNull(alertDialog.getWindow()).setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Stores saveRev=1 in the same "mode" file, marking that a rating was submitted; re-fetching
     * spref returns the same preferences file.
     */
    void saveRev(){
        spref = getSharedPreferences("mode", MODE_PRIVATE);
        SharedPreferences.Editor e = spref.edit();
        e.putInt("saveRev", 1);
        e.apply();
    }
}
