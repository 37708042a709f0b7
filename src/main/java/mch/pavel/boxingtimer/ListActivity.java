/*
 * Lists the stored timer profiles so they can be reordered, deleted and added, and limits
 * non-subscribers to four profiles. Profiles are kept as one Gson JSON array under
 * "settingProfilesData" in the "mode" SharedPreferences. getProfileData reads them, or builds
 * three defaults, into spd, and save writes the whole list back after each add, move, delete or
 * undo. The RecyclerView adapter is built over spd, so each change to spd is followed by an
 * adapter notification or a new adapter. The "subStatus" flag in the same preferences hides the ad
 * and lifts the limit; the BillingProcessor callbacks set that flag after a purchase and fill in
 * the shown price.
 */
package mch.pavel.boxingtimer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ListActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler{

    /**
     * Always the "mode" preferences file; several methods fetch it again into this field before
     * reading or writing.
     */
    SharedPreferences spref;
    private SettingsProfileData sp;
    /**
     * Last profile removed by a swipe, kept so the Snackbar's undo can put it back; a second swipe
     * before undo replaces it.
     */
    SettingsProfileData deleted = null;
    /**
     * Backing list shared with the adapter. getProfileData replaces it with a new list object, so
     * any adapter built earlier keeps pointing at the old list.
     */
    private ArrayList<SettingsProfileData> spd = new ArrayList<>();
    private AdView mAdView;
    private ConstraintLayout content, frameLayout;
    private ImageButton back;
    private RecyclerView recyclerViewList;
    private Button addTimer;
    private AdapterList adapterList;
    /**
     * lastTimeSvipe and INTERVAL_TO_SNACK limit the "cannot remove" snackbars to at most one per
     * 1000 ms, since getSwipeDirs may run many times during one touch.
     */
    private long  lastTimeSvipe;
    private long INTERVAL_TO_SNACK = 1000;
    BillingClient billingClient;
    BillingProcessor bp;
    /**
     * Shown in the subscription dialog; onBillingInitialized replaces it with the store's price
     * text once billing is ready.
     */
    private String price = "2,49$";

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        back = findViewById(R.id.back);
        addTimer = findViewById(R.id.addButtonList);
        content = findViewById(R.id.activity_list);

        spref = getSharedPreferences("mode", Context.MODE_PRIVATE);
        Boolean subStatus = spref.getBoolean("subStatus", false);
        // The banner ad is loaded only when no subscription is recorded; for subscribers it stays
        // in its layout default state.
        if(!subStatus){
            mAdView = findViewById(R.id.adList);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // Initialisation is asynchronous; the result arrives in onBillingInitialized or
        // onBillingError.
        bp = new BillingProcessor(ListActivity.this,
                "YOUR_LICENSE_KEY"
                ,ListActivity.this);
        bp.initialize();

        recyclerViewList = findViewById(R.id.recycler_list);

        // spd must be loaded before the adapter is built over it below.
        getProfileData();

        ArrayList<String> names = new ArrayList<>();
        for (SettingsProfileData s : spd){
            names.add(s.getName());
        }

        recyclerViewList.setHasFixedSize(true);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
        adapterList = new AdapterList(spd, this);
        // Attaching this helper enables drag-to-reorder and swipe-to-delete on the list.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemToutch);
        itemTouchHelper.attachToRecyclerView(recyclerViewList);
        recyclerViewList.setAdapter(adapterList);
        addTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is read again on every click instead of reusing the value from
                // onCreate. Example for a non-subscriber: with 3 profiles a click opens the add
                // dialog, which makes 4; the next click finds size 4 and shows the subscription
                // dialog instead.
                spref = getSharedPreferences("mode", Context.MODE_PRIVATE);
                Boolean subStatus = spref.getBoolean("subStatus", false);
                if(subStatus){
                addTimer();
                }
                else if(spd.size()>=4){
                    String message = getResources().getString(R.string.mes2);
                    showSubscriptionDialog(message);
                }
                else  {
                    addTimer();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

   /**
    * Fills spd from preferences. Without a saved key it builds three defaults instead: 10 rounds
    * of 180000 ms with 9 rests of 60000 ms, 3×180000 ms with 2 rests, and 3×300000 ms with 2
    * rests, so each has one rest fewer than rounds. The defaults are not written here; they are
    * stored only when save runs, so until then each call rebuilds them.
    */
   public void getProfileData(){
       spref = getSharedPreferences("mode", Context.MODE_PRIVATE);
       if (!spref.contains("settingProfilesData")){
           spd = new ArrayList<>();
           ArrayList<Integer> roundTime = new ArrayList<>();
           ArrayList<Integer> restTime = new ArrayList<>();
           for (int i = 0; i<10; i++){roundTime.add(180000);}
           for (int i = 0; i<9; i++){restTime.add(60000);}
           // Of the three defaults, only this first one passes true as the last constructor
           // argument.
           sp = new SettingsProfileData("boxing",10, 180000, roundTime, 60000, restTime, 10000,
                   10000,10000,0,false,roundTime,restTime,true);
           spd.add(sp);
           roundTime = new ArrayList<>();
           restTime = new ArrayList<>();
           for (int i = 0; i<3; i++){roundTime.add(180000);}
           for (int i = 0; i<2; i++){restTime.add(60000);}
           sp = new SettingsProfileData("amateur boxing",3, 180000, roundTime, 60000, restTime, 10000,
                   10000,10000,0,false,roundTime,restTime,false);
           spd.add(sp);
           roundTime = new ArrayList<>();
           restTime = new ArrayList<>();
           for (int i = 0; i<3; i++){roundTime.add(300000);}
           for (int i = 0; i<2; i++){restTime.add(60000);}
           sp = new SettingsProfileData("MMA",3, 300000, roundTime, 60000, restTime, 10000,
                   10000,10000,0,false,roundTime,restTime,false);
           spd.add(sp);

       }
       else {
          Gson gson = new Gson();
          // A TypeToken keeps the element type, so Gson builds SettingsProfileData objects rather
          // than generic maps. The "" fallback is never used because the key's presence was
          // checked above.
          Type type = new TypeToken<ArrayList<SettingsProfileData>>(){}.getType();
          spd = gson.fromJson((spref.getString("settingProfilesData", "")),type);

       }
   }

   /**
    * Shows a non-cancelable dialog for naming a new profile. Profiles are reloaded first so that
    * names are checked against the stored list. A text watcher disables Save (alpha 0.5, not
    * clickable) when the name is blank or matches an existing one.
    */
   public void addTimer(){
       View mDialogView = LayoutInflater.from(this).inflate(R.layout.add_timer,null);
       AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
       dialogBuilder.setView(mDialogView);
       Button save = mDialogView.findViewById(R.id.save);
       Button cancel =mDialogView.findViewById(R.id.cancel);

       TextView tv = mDialogView.findViewById(R.id.tv);
       EditText et = mDialogView.findViewById(R.id.editText);
       TextView validation = mDialogView.findViewById(R.id.validation);

       getProfileData();
       dialogBuilder.setCancelable(false);
       final AlertDialog alertDialog = dialogBuilder.create();
       alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

       // Forces the soft keyboard visible whenever the field gains focus inside the dialog window.
       et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
           @Override
           public void onFocusChange(View view, boolean b) {
               if (b){
                   alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
               }
           }
       });
       et.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)  {

               // Names are collected again on every keystroke from the current spd.
               ArrayList<String> names = new ArrayList<>();
               for (SettingsProfileData s : spd){
                   names.add(s.getName());
               }
               // i2 is the number of characters just inserted; any insertion first clears the
               // message and re-enables Save before the duplicate check runs.
               if(i2>0) {
                   validation.setText("");
                   save.setAlpha(255);
                   save.setClickable(true);
               }

               // A match breaks out with Save disabled; each non-match re-enables it. The check is
               // exact and case-sensitive after trimming: with "boxing" and "MMA" stored, "MMA "
               // is rejected but "mma" is accepted.
               for (String t : names){
                   if (charSequence.toString().trim().equals(t)) {
                       validation.setText(R.string.isEmpty);
                       save.setAlpha(0.5f);
                       save.setClickable(false);
                       break;
                   }
                   else {
                       validation.setText("");
                       save.setAlpha(255);
                       save.setClickable(true);
                   }
               }
           }

           @Override
           public void afterTextChanged(Editable editable) {
               // Runs after onTextChanged, so a blank result overrides any re-enabling done there;
               // for example "   " trims to "" and disables Save.
               if (editable.toString().trim().equals("")) {
                   validation.setText(R.string.wrongEdit);
                   save.setAlpha(0.5f);
                   save.setClickable(false);
               }
           }
       });

       save.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               String name = et.getText().toString();
               // Covers Save pressed before any typing, when the watcher has never run and the
               // button is still enabled; a whitespace-only name is blocked by the watcher
               // instead.
               if (name.equals("")){
                   save.setAlpha(0.5f);
                   save.setClickable(false);
                   validation.setText(R.string.wrongEdit);
               }
               else {
                   // A new profile gets 5 rounds of 180000 ms and 4 rests of 60000 ms.
                   ArrayList<Integer> roundTime = new ArrayList<>();
                   ArrayList<Integer> restTime = new ArrayList<>();
                   for (int i = 0; i < 5; i++) {
                       roundTime.add(180000);
                   }
                   for (int i = 0; i < 4; i++) {
                       restTime.add(60000);
                   }
                   // Every existing profile is set not topical before the new one is added with
                   // true as its last argument.
                   for (SettingsProfileData s : spd){
                       s.setTopical(false);
                   }
                   sp = new SettingsProfileData(name.trim(), 5, 180000,
                           roundTime, 60000, restTime,0,
                           10000,0, 0,false, roundTime, restTime, true);

                   spd.add(sp);
                   // The list is written before it is reread. apply updates the in-memory
                   // preferences at once, so getProfileData right after sees the new entry. A new
                   // adapter is then set over the freshly read spd.
                   save();
                   alertDialog.cancel();
                   getProfileData();
                   recyclerViewList.setHasFixedSize(true);
                   recyclerViewList.setLayoutManager(new LinearLayoutManager(ListActivity.this));
                   adapterList = new AdapterList(spd, ListActivity.this);

                   recyclerViewList.setAdapter(adapterList);
                   int position = spd.size();
                   recyclerViewList.getAdapter().notifyItemChanged(position);
               }
           }
       });
       cancel.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               alertDialog.cancel();
               // getProfileData at the start of this dialog replaced spd, so the adapter is
               // rebuilt even on cancel. Otherwise later swipes and moves would edit a list the
               // adapter no longer shows.
               recyclerViewList.setHasFixedSize(true);
               recyclerViewList.setLayoutManager(new LinearLayoutManager(ListActivity.this));
               adapterList = new AdapterList(spd, ListActivity.this);

               recyclerViewList.setAdapter(adapterList);
           }
       });
       alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
           @Override
           public void onShow(DialogInterface dialog) {
           }
       });
       alertDialog.show();
       // The window size is set after show(), at a fixed width of 900 pixels with height fitting
       // the content.
       alertDialog.getWindow().setLayout(900, ViewGroup.LayoutParams.WRAP_CONTENT);
   }

    /**
     * Allows vertical drags for reordering and horizontal swipes in either direction for deletion.
     */
    ItemTouchHelper.SimpleCallback itemToutch = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.DOWN | ItemTouchHelper.UP,
        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // ItemTouchHelper reports a drag one neighbour at a time, so swapping the two
            // positions each step moves the item. Example: dragging from 0 to 2 gives swap(0,1)
            // then swap(1,2). The order is saved after every step.
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            Collections.swap(spd,from,to);
            save();
            Objects.requireNonNull(recyclerView.getAdapter()).notifyItemMoved(from, to);
            return false;
        }

        @Override
        public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, int direction) {

            // The position is captured before removal, so undo can reinsert the profile at the
            // same index.
            viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

            final int position = viewHolder.getAdapterPosition();
            deleted = spd.get(position);
            spd.remove(spd.get(position));
            adapterList.notifyItemRemoved(position);

            save();

            // Deletion is already saved; undo inserts the profile back, notifies the adapter and
            // saves again.
            Snackbar.make(content, R.string.deleted, Snackbar.LENGTH_LONG).setAction(R.string.undo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spd.add(position, deleted);
                    adapterList.notifyItemInserted(position);
                    save();
                }
            }).setActionTextColor(ContextCompat.getColor(ListActivity.this, R.color.gold)).show();
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            // Paints a red background, white delete icon and label behind the item for either
            // swipe direction. The super call afterwards draws the moved item on top of it.
            new RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                    .addSwipeLeftBackgroundColor(ContextCompat.getColor(ListActivity.this, R.color.timer_background_red))
                    .addSwipeLeftActionIcon(R.drawable.delete)
                    .setSwipeLeftActionIconTint(ContextCompat.getColor(ListActivity.this, R.color.white))
                    .addSwipeLeftLabel(getString(R.string.delete))
                    .setSwipeLeftLabelColor(ContextCompat.getColor(ListActivity.this, R.color.white))
                    .addSwipeRightBackgroundColor(ContextCompat.getColor(ListActivity.this, R.color.timer_background_red))
                    .addSwipeRightActionIcon(R.drawable.delete)
                    .setSwipeRightActionIconTint(ContextCompat.getColor(ListActivity.this, R.color.white))
                    .addSwipeRightLabel(getString(R.string.delete))
                    .setSwipeRightLabelColor(ContextCompat.getColor(ListActivity.this, R.color.white))
                    .addCornerRadius(2, 5)
                    .create()
                    .decorate();
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Returning 0 disables swiping for this item. The last remaining profile and a topical
            // profile can never be swiped away, so the list never becomes empty. Example: with the
            // last snackbar at 5000 ms, a check at 5600 shows nothing (600 ≤ 1000), while one at
            // 6200 shows it again.
            if(spd.size() == 1){
                if(System.currentTimeMillis() - lastTimeSvipe > INTERVAL_TO_SNACK) {
                    final Snackbar snack = Snackbar.make(content, R.string.noRemove, Snackbar.LENGTH_SHORT);
                    snack.setBackgroundTint(ContextCompat.getColor(ListActivity.this,R.color.color_switch)).show();
                    lastTimeSvipe = System.currentTimeMillis();
                }
                return 0;
            }
            else if(spd.get(viewHolder.getAdapterPosition()).isTopical()){
                if(System.currentTimeMillis() - lastTimeSvipe > INTERVAL_TO_SNACK) {
                    final Snackbar snack = Snackbar.make(content, R.string.noRemoveTopical, Snackbar.LENGTH_SHORT);
                    snack.setBackgroundTint(ContextCompat.getColor(ListActivity.this,R.color.color_switch)).show();
                    lastTimeSvipe = System.currentTimeMillis();
                }
                return 0;
            }
            else return super.getSwipeDirs(recyclerView, viewHolder);
        }
    };

    /**
     * Shows the purchase prompt with the caller's message as title. The bottom text places price
     * between two string resources. Choosing to buy starts the subscription flow, whose result
     * arrives in onProductPurchased.
     */
    public void showSubscriptionDialog(String message1){
        View mDialogView = LayoutInflater.from(this).inflate(R.layout.subscription,null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setView(mDialogView);
        ImageButton close = mDialogView.findViewById(R.id.close_sub);
        Button subButton = mDialogView.findViewById(R.id.button_sub);
        TextView bottomText = mDialogView.findViewById(R.id.bottomText_sub);
        TextView title = mDialogView.findViewById(R.id.title_sub);
       title.setText(message1);

        String message2  = getResources().getString(R.string.bottomSubText);
        String message3  = getResources().getString(R.string.bottomSubTextMonth);
        bottomText.setText(message2 + price + message3);

        dialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the purchase flow for this subscription ID; the dialog is closed right
                // away, whatever the outcome.
                bp.subscribe(ListActivity.this, "mch.boxingtimer.monthlysub");
                alertDialog.cancel();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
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
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

   /**
    * Serialises all of spd to JSON and replaces the stored value. apply changes the in-memory
    * preferences immediately and writes to disk in the background.
    */
   public void save(){
       spref = getSharedPreferences("mode", Context.MODE_PRIVATE);
       SharedPreferences.Editor editor = spref.edit();
       Gson gson = new Gson();
       String temToJson = gson.toJson(spd);
       editor.putString("settingProfilesData", temToJson);
       editor.apply();
   }

    /**
     * Looks up the system "status_bar_height" dimension by name; getIdentifier returns 0 when it
     * is absent, and then the result stays 0.
     */
    public int getStatusBarHeight() {
            int result = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
            return result;
    }

    /**
     * Starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP, so activities above it in the
     * task are finished and it starts over.
     */
    void restartApp(Context context) {
            PackageManager packageManager = context.getPackageManager();
            Intent i = packageManager.getLaunchIntentForPackage(context.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }

    /**
     * Called by BillingProcessor after a purchase. It builds a Play Billing client to acknowledge
     * the purchase token, records subStatus as true, shows a toast and restarts so the app runs
     * again with the new flag.
     */
    @Override
    public void onProductPurchased(@NonNull String s, @Nullable PurchaseInfo purchaseInfo) {

        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {

                    }
                })
                .build();

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseInfo.purchaseData.purchaseToken)
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            }
        });
        // Reuses the preferences fetched into spref earlier, which is always the "mode" file.
        SharedPreferences.Editor editor = spref.edit();
        editor.putBoolean("subStatus", true);
        editor.apply();
        Toast.makeText(ListActivity.this,R.string.subApply ,Toast.LENGTH_LONG ).show();
        restartApp(ListActivity.this);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        }

    @Override
    public void onBillingError(int i, @Nullable Throwable throwable) {

        }

    @Override
    public void onBillingInitialized() {
            // Requests the store listing for the subscription. Each returned item overwrites
            // price, so the last one wins; an empty list leaves the default text in place.
            bp.getSubscriptionListingDetailsAsync("mch.boxingtimer.monthlysub", new BillingProcessor.ISkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull List<SkuDetails> products) {

                    for (SkuDetails skuDetails : products) {
                      price = skuDetails.priceText;
                    }
                }

                @Override
                public void onSkuDetailsError(String error) {

                }
            });
    }
    }
