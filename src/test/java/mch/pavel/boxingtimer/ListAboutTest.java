/*
 * Robolectric tests that drive the profile list, the About screen, the review dialog and billing
 * through their views, then check what MainActivity holds or what was written to the "mode"
 * preferences. Robolectric records activities started with startActivity but does not launch them,
 * so the list screen is built by hand from the captured intent. Apart from the two tests that
 * store their own profiles first, each test starts from the three profiles the app creates:
 * boxing, amateur boxing and MMA, with boxing topical.
 */
package mch.pavel.boxingtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The profile list (ListActivity, AdapterList), the About screen, the review dialog and billing. */
public class ListAboutTest extends AppTest {
    ListActivity list;
    RecyclerView rows;

    /** Opens the profile list from the settings' profile row, as a user does. */
    void openList() throws Exception {
        start();
        clickBottom(R.id.bottom_settings);
        RecyclerView settings = view(R.id.recycler_settings);
        // Settings row 2 is the profile row; its click only records a started ListActivity intent,
        // which is then built and set up here.
        settings.findViewHolderForAdapterPosition(2).itemView.performClick();
        list = Robolectric.buildActivity(ListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        rows = list.findViewById(R.id.recycler_list);
    }

    String rowText(int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    ArrayList<SettingsProfileData> saved() {
        // Reads MainActivity's profile list, so changes made on the list screen are checked
        // through the data MainActivity holds.
        return main.getProfileData();
    }

    Dialog dialog() {
        // The latest dialog created by any code, whether or not it is still showing.
        return ShadowDialog.getLatestDialog();
    }

    /** Profile list: rows, tap to make topical, add with its checks. */
    @Test
    public void listShowsProfilesTapMakesTopicalAndAddChecksName() throws Exception {
        openList();
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("boxing", rowText(0, R.id.profile));
        assertEquals("Rounds: 10", rowText(0, R.id.rounds));
        assertEquals("Work: 03:00", rowText(0, R.id.workTime));
        assertEquals("Break: 01:00", rowText(0, R.id.breakTime));
        // Ten 3:00 rounds with nine 1:00 breaks between them: 30 + 9 = 39 minutes.
        assertEquals("Total: 39:00", rowText(0, R.id.allTime));
        assertEquals(android.view.View.VISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkk).getVisibility());

        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(saved().get(1).isTopical());
        assertFalse(saved().get(0).isTopical());

        list.findViewById(R.id.addButtonList).performClick();
        EditText name = dialog().findViewById(R.id.editText);
        name.setText("MMA");
        // "MMA" is already taken, so the name is refused with isEmpty and save stays unclickable.
        assertEquals(list.getString(R.string.isEmpty), ((TextView) dialog().findViewById(R.id.validation)).getText().toString());
        assertFalse(dialog().findViewById(R.id.save).isClickable());
        name.setText("");
        assertEquals(list.getString(R.string.wrongEdit), ((TextView) dialog().findViewById(R.id.validation)).getText().toString());
        name.setText("kickboxing");
        dialog().findViewById(R.id.save).performClick();
        // The new profile is appended as the fourth, made topical, and starts with five rounds.
        assertEquals(4, saved().size());
        assertTrue(saved().get(3).isTopical());
        assertEquals(5, saved().get(3).getRounds());
        // MMA, saved third, has three 5-minute rounds and two 1-minute breaks; its interval lists
        // hold rounds and rounds - 1 entries.
        assertEquals(Arrays.asList(300000, 300000, 300000), saved().get(2).getSetIntervalsRounds());
        assertEquals(Arrays.asList(60000, 60000), saved().get(2).getSetIntervalsBreaks());

        list.findViewById(R.id.addButtonList).performClick();
        // Four profiles is the free limit, so the add button opens the subscription dialog with
        // mes2 in place of the name dialog, and nothing is added.
        assertEquals(list.getString(R.string.mes2), ((TextView) dialog().findViewById(R.id.title_sub)).getText().toString());
        assertEquals(4, saved().size());
    }

    /** Profile list: swipe deletes with undo; the topical profile can't be swiped; drag reorders; back. */
    @Test
    public void swipeDeletesWithUndoDragReordersAndBackCloses() throws Exception {
        openList();
        RecyclerView.ViewHolder topical = rows.findViewHolderForAdapterPosition(0);
        // A result of 0 means the row cannot be swiped in any direction; this is how the topical
        // row is kept.
        assertEquals(0, list.itemToutch.getSwipeDirs(rows, topical));
        RecyclerView.ViewHolder amateur = rows.findViewHolderForAdapterPosition(1);
        assertTrue(list.itemToutch.getSwipeDirs(rows, amateur) != 0);

        // The callback is called directly, without a gesture; removing amateur boxing moves MMA up
        // to index 1.
        list.itemToutch.onSwiped(amateur, ItemTouchHelper.LEFT);
        idle();
        assertEquals(2, saved().size());
        assertEquals("MMA", saved().get(1).getName());
        // The snackbar's undo puts the profile back at its old index, not at the end.
        list.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(3, saved().size());
        assertEquals("amateur boxing", saved().get(1).getName());

        // Runs the work the undo queued on the main looper before the holders are read again.
        idle();
        // Dragging row 0 onto row 1 swaps the two profiles in the saved order.
        list.itemToutch.onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
        assertEquals("amateur boxing", saved().get(0).getName());
        assertEquals("boxing", saved().get(1).getName());

        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }

    /** Profile list: the only profile can't be deleted. */
    @Test
    public void onlyProfileCannotBeSwiped() throws Exception {
        // Stored before start, so the app loads this single profile in place of its own three.
        saveProfile(3, 1000, 1000, 0, false, new int[0], new int[0]);
        openList();
        // A list of one profile gives no swipe directions, so the last profile cannot be swiped
        // away.
        assertEquals(0, list.itemToutch.getSwipeDirs(rows, rows.findViewHolderForAdapterPosition(0)));
    }

    @Test
    public void aboutLinksCopyEmailAndRate() throws Exception {
        start();
        clickBottom(R.id.bottom_about);
        // With no subscription stored, the About ad is visible.
        assertEquals(android.view.View.VISIBLE, view(R.id.adAbout).getVisibility());
        view(R.id.politic).performClick();
        // Both links leave the app through ACTION_VIEW intents, which Robolectric records and does
        // not follow.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        view(R.id.subCenter).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        view(R.id.email).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the address copies the shown text itself to the clipboard and confirms with a
        // toast.
        assertEquals(text(R.id.email), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
        view(R.id.rate).performClick();
        assertTrue(dialog().isShowing());
        assertTrue(dialog().findViewById(R.id.st1) instanceof ImageButton);
    }

    int star(Dialog review, int id) {
        // Reads which drawable resource the star's image was created from, so green and plain
        // stars can be told apart.
        return shadowOf(((ImageButton) review.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Review dialog: stars set icons and title; 5 opens the store and records the review when asked. */
    @Test
    public void reviewFiveStarsOpensStoreAndSaves() throws Exception {
        start();
        // The second argument decides whether a five-star review is recorded: true here writes
        // saveRev, while false in the next test leaves it at 0.
        main.showReview(true, true);
        Dialog review = dialog();
        review.findViewById(R.id.st3).performClick();
        // After three stars, the stars up to the third turn green, the fourth stays plain, and the
        // title is the one for three stars.
        assertEquals(R.drawable.ic_rev_star_green, star(review, R.id.st3));
        assertEquals(R.drawable.ic_rev_star, star(review, R.id.st4));
        assertEquals(app.getString(R.string.revTitle3), ((TextView) review.findViewById(R.id.title_rev)).getText().toString());
        review.findViewById(R.id.st5).performClick();
        review.findViewById(R.id.button_rev).performClick();
        // Five stars and the button open the store page for this package, matched by the id query
        // at the end of the data URI.
        assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().endsWith("id=mch.pavel.boxingtimer"));
        assertEquals(1, prefs().getInt("saveRev", 0));
        assertFalse(review.isShowing());
    }

    /** Review dialog: fewer stars thank; from About nothing is recorded; close closes. */
    @Test
    public void reviewFewerStarsThanksWithoutSaving() throws Exception {
        start();
        main.showReview(true, false);
        Dialog review = dialog();
        review.findViewById(R.id.st2).performClick();
        review.findViewById(R.id.button_rev).performClick();
        assertEquals(app.getString(R.string.tnx), ShadowToast.getTextOfLatestToast());
        // Two stars give a thank-you toast and start no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, prefs().getInt("saveRev", 0));
        main.showReview(true, false);
        dialog().findViewById(R.id.close_rev).performClick();
        assertFalse(dialog().isShowing());
    }

    /** Billing: unpaid here; a purchase reported by the billing library subscribes, toasts and restarts. */
    @Test
    public void purchaseSubscribesAndRestarts() throws Exception {
        start();
        idle();
        assertFalse(prefs().getBoolean("subStatus", false));
        // Calls the billing callback directly with a PurchaseInfo built from a JSON response and a
        // signature, as the billing library would after a purchase.
        main.onProductPurchased("mch.boxingtimer.monthlysub",
                new PurchaseInfo("{\"productId\":\"mch.boxingtimer.monthlysub\",\"purchaseToken\":\"token\"}", "signature"));
        assertTrue(prefs().getBoolean("subStatus", false));
        assertEquals(app.getString(R.string.subApply), ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart clears the activities above MainActivity; the rebuilt activity reads
        // subStatus and hides the timer ad.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(android.view.View.GONE, view(R.id.adTimer).getVisibility());
    }

    /** Billing: not subscribed, more than four saved profiles are trimmed to four, the first topical. */
    @Test
    public void moreThanFourProfilesTrimmedWhenNotSubscribed() throws Exception {
        ArrayList<SettingsProfileData> spd = new ArrayList<>();
        // Six profiles, of which only the last, p5, is topical.
        for (int i = 0; i < 6; i++) {
            spd.add(new SettingsProfileData("p" + i, 3, 1000, new ArrayList<>(), 1000, new ArrayList<>(), 0, 0, 0, 0, false,
                    new ArrayList<>(), new ArrayList<>(), i == 5));
        }
        prefs().edit().putString("settingProfilesData", new Gson().toJson(spd)).commit();
        start();
        assertEquals(4, main.getProfileData().size());
        // Trimming keeps p0 to p3 and so drops the topical p5; p0 is made topical and the spinner
        // selects it.
        assertTrue(main.getProfileData().get(0).isTopical());
        assertEquals("p0", ((android.widget.Spinner) view(R.id.spinner)).getSelectedItem());
    }
}
