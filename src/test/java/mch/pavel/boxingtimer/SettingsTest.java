/*
 * Robolectric tests that open the settings screen from the bottom navigation, tap rows by adapter
 * position, and check both what the rows show and what MainActivity's common and profile data hold
 * afterwards. Row positions follow the order of R.array.settings_titles: 0 is the subscription
 * row, 2 the profile, 3 the rounds, 4 to 9 times, 10 and 11 flexible time, 13 to 18 sounds and
 * music, 20 and 21 the sensor, 23 and 24 colours, 28 to 33 screen and voices, and 35 another app.
 * Subscribed state is written straight into the "subStatus" preference.
 */
package mch.pavel.boxingtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** The settings screen: SettingsFragment and Adapter, opened from the bottom navigation. */
public class SettingsTest extends AppTest {

    void openSettings() throws Exception {
        start();
        clickBottom(R.id.bottom_settings);
    }

    /** The settings row at a position, scrolled into view. */
    View row(int position) {
        // RecyclerView only has holders for rows that are laid out, so the list is scrolled and
        // the looper run before the holder is asked for; rows far down would otherwise return
        // null.
        RecyclerView list = view(R.id.recycler_settings);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void click(int position) {
        row(position).performClick();
        idle();
    }

    boolean shows(View v, String text) {
        // Searches the row's whole view tree, because the title may sit in any nested TextView of
        // the row layout.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    String value(int position) {
        return ((TextView) row(position).findViewById(R.id.nameProfile)).getText().toString();
    }

    Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    SettingsProfileData topical() {
        // The first topical profile, or null when none is marked.
        for (SettingsProfileData p : main.getProfileData()) if (p.isTopical()) return p;
        return null;
    }

    void assertSubscriptionDialog(int message) {
        assertTrue(dialog().isShowing());
        // The subscription dialogs are told apart by their message, since each has the same
        // title_sub view.
        assertEquals(app.getString(message), ((TextView) dialog().findViewById(R.id.title_sub)).getText().toString());
    }

    void subscribed() {
        // commit writes the flag before returning, so tests that call this before openSettings get
        // subscribed rows straight away.
        prefs().edit().putBoolean("subStatus", true).commit();
    }

    @Test
    public void listShowsAllRowsWithTitlesAndValues() throws Exception {
        openSettings();
        String[] titles = app.getResources().getStringArray(R.array.settings_titles);
        assertEquals(36, ((RecyclerView) view(R.id.recycler_settings)).getAdapter().getItemCount());
        for (int p = 0; p < 36; p++) {
            // The title is also the assertion message, so a failure names the row.
            assertTrue(titles[p], shows(row(p), titles[p]));
        }
        // The profile row shows its value in its own view, nameProfile9, and not in nameProfile.
        assertEquals("boxing", ((TextView) row(2).findViewById(R.id.nameProfile9)).getText().toString());
        assertEquals("10", value(3));
        assertEquals("3:00", value(4));
        assertEquals("1:00", value(5));
        assertEquals("0:10", value(7));
        assertEquals("gong 1", value(13));
        assertEquals("wood 1", value(14));
        assertEquals("vay kru fast", value(18));
        // Row 30's voice is checked from the start.
        assertTrue(((CheckBox) row(30).findViewById(R.id.chb)).isChecked());
    }

    /** Subscription row, not subscribed: the subscription dialog, and subscribing stays unpaid here. */
    @Test
    public void subscriptionRowOpensDialogAndStaysUnpaid() throws Exception {
        openSettings();
        assertEquals(app.getString(R.string.pay), value(0));
        click(0);
        assertSubscriptionDialog(R.string.mes3);
        assertEquals("Subscription: 2,49$ a month", ((TextView) dialog().findViewById(R.id.bottomText_sub)).getText().toString());
        // Pressing subscribe closes the dialog; no purchase is reported back here, so subStatus
        // stays false.
        dialog().findViewById(R.id.button_sub).performClick();
        idle();
        assertFalse(dialog().isShowing());
        assertFalse(prefs().getBoolean("subStatus", false));
    }

    @Test
    public void subscribedRowSaysNoAds() throws Exception {
        subscribed();
        openSettings();
        assertTrue(shows(row(0), app.getString(R.string.noAds)));
        assertEquals(app.getString(R.string.noAdsDescription), value(0));
        click(0);
        // When subscribed, the row opens no dialog, so the latest dialog is still null.
        assertNull(dialog());
    }

    /** Time and sound rows: the subscription row is drawn by a recycled holder, and every value row still opens its own picker. */
    @Test
    public void valueRowsKeepTheirPickersAfterTheSubscriptionRow() throws Exception {
        openSettings();
        // Row 16 is opened first so its holder exists, and then row 0's subscription holder is
        // drawn. Each later value row must open its own picker, which has no title_sub view, and
        // not the subscription dialog that a recycled holder could still be wired to.
        for (int p : new int[] {16, 0, 3, 4, 5, 6, 7, 8, 9, 13, 14, 15, 16}) {
            click(p);
            if (p == 0) assertSubscriptionDialog(R.string.mes3);
            else assertNull(String.valueOf(p), dialog().findViewById(R.id.title_sub));
            // Dismissed so that each click's dialog is checked on its own.
            dialog().dismiss();
        }
    }

    /** The profile row opens the list; "+" adds a profile after the name checks. */
    @Test
    public void profileRowOpensListAndAddsCheckedProfile() throws Exception {
        openSettings();
        click(2);
        assertEquals(ListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        row(2).findViewById(R.id.addButton).performClick();
        EditText name = dialog().findViewById(R.id.editText);
        TextView validation = dialog().findViewById(R.id.validation);
        View save = dialog().findViewById(R.id.save);
        name.setText("boxing");
        // "boxing" already exists, so the name is refused with isEmpty.
        assertEquals(app.getString(R.string.isEmpty), validation.getText().toString());
        assertFalse(save.isClickable());
        // A blank name of one space is refused with wrongEdit.
        name.setText(" ");
        assertEquals(app.getString(R.string.wrongEdit), validation.getText().toString());
        assertFalse(save.isClickable());
        name.setText("sparring");
        assertTrue(save.isClickable());
        save.performClick();
        idle();

        assertEquals(4, main.getProfileData().size());
        assertEquals("sparring", topical().getName());
        // A new profile starts with five rounds, so it has five round lengths and four break
        // lengths.
        assertEquals(5, topical().getRounds());
        assertEquals(5, topical().getSetIntervalsRounds().size());
        assertEquals(4, topical().getSetIntervalsBreaks().size());
        assertEquals("sparring", ((TextView) row(2).findViewById(R.id.nameProfile9)).getText().toString());
    }

    /** The free tier holds four profiles: a fifth asks for the subscription; subscribed it is added. */
    @Test
    public void fifthProfileNeedsSubscription() throws Exception {
        openSettings();
        row(2).findViewById(R.id.addButton).performClick();
        ((EditText) dialog().findViewById(R.id.editText)).setText("fourth");
        dialog().findViewById(R.id.save).performClick();
        idle();
        // The three starting profiles plus "fourth" reach the free limit of four, so this add
        // opens the mes2 subscription dialog.
        row(2).findViewById(R.id.addButton).performClick();
        assertSubscriptionDialog(R.string.mes2);
        assertEquals(4, main.getProfileData().size());

        // The preference changes without anything being reopened, so the add button reads
        // subStatus when it is tapped.
        subscribed();
        row(2).findViewById(R.id.addButton).performClick();
        ((EditText) dialog().findViewById(R.id.editText)).setText("fifth");
        dialog().findViewById(R.id.save).performClick();
        assertEquals(5, main.getProfileData().size());
    }

    /** Rounds row and its rule: the per-round and per-break lists grow and shrink with the rounds. */
    @Test
    public void roundsPickerResizesLists() throws Exception {
        openSettings();
        click(3);
        NumberPicker np = dialog().findViewById(R.id.numberPicker);
        assertEquals(10, np.getValue());
        np.setValue(12);
        dialog().findViewById(R.id.save).performClick();
        idle();
        assertEquals("12", value(3));
        // 12 rounds resize the lists to 12 round lengths and 11 break lengths.
        assertEquals(12, topical().getRounds());
        assertEquals(12, topical().getSetIntervalsRounds().size());
        assertEquals(11, topical().getSetIntervalsBreaks().size());

        click(3);
        ((NumberPicker) dialog().findViewById(R.id.numberPicker)).setValue(7);
        dialog().findViewById(R.id.save).performClick();
        // Lowering to 7 trims the lists to 7 and 6, so they shrink as well as grow.
        assertEquals(7, topical().getSetIntervalsRounds().size());
        assertEquals(6, topical().getSetIntervalsBreaks().size());
    }

    @Test
    public void timePickerSetsRoundTime() throws Exception {
        openSettings();
        click(4);
        NumberPicker min = dialog().findViewById(R.id.timeMin);
        NumberPicker sec = dialog().findViewById(R.id.timeSec);
        assertEquals(3, min.getValue());
        assertEquals(0, sec.getValue());
        min.setValue(2);
        sec.setValue(5);
        dialog().findViewById(R.id.save).performClick();
        idle();
        assertEquals("2:05", value(4));
        // 2 minutes 5 seconds is 2 * 60000 + 5 * 1000 = 125000 ms.
        assertEquals(125000, topical().getRoundTime());

        click(9);
        ((NumberPicker) dialog().findViewById(R.id.timeSec)).setValue(30);
        dialog().findViewById(R.id.save).performClick();
        // Row 9's minute wheel stays at 0, so 30 seconds store 30000 ms.
        assertEquals(30000, topical().getInsideRound());
    }

    /** Turns the wheel one step on, as a finger would. */
    void turn(NumberPicker np) {
        np.setValue(np.getValue() + 1);
        // NumberPicker.setValue does not call the change listener, so the listener the row set is
        // read from the private field and called with the old and new values; otherwise the
        // preview on turning would never run.
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(np, "mOnValueChangeListener");
        listener.onValueChange(np, np.getValue() - 1, np.getValue());
    }

    /** Flexible time on: the per-round list opens; there a round and a break get their own lengths, which a run then counts. */
    @Test
    public void flexibleTimeListSetsLengthsThatTheRunCounts() throws Exception {
        // Two rounds and one break, all 60000 ms, with flexible time off and no ready time.
        saveProfile(2, 60000, 60000, 0, false, new int[]{60000, 60000}, new int[]{60000});
        openSettings();
        click(11);
        // With flexible time off, the list row toasts noFlexTime.
        assertEquals(app.getString(R.string.noFlexTime), ShadowToast.getTextOfLatestToast());
        click(10);
        assertTrue(topical().isFlexTime());
        click(11);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TimeListActivity.class.getName(), open.getComponent().getClassName());

        TimeListActivity list = Robolectric.buildActivity(TimeListActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_list);
        // 2 rounds give 2 * 2 - 1 = 3 rows: round 1, break 1, round 2.
        assertEquals(3, rows.getAdapter().getItemCount());
        TextView breakRow = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.profile);
        assertEquals("Break 1", breakRow.getText().toString());
        // Each pair is a row and the seconds to pick: round 1 gets 4 s and break 1 gets 2 s.
        int[][] picks = {{0, 4}, {1, 2}};
        for (int[] pick : picks) {
            rows.findViewHolderForAdapterPosition(pick[0]).itemView.performClick();
            ((NumberPicker) dialog().findViewById(R.id.timeMin)).setValue(0);
            ((NumberPicker) dialog().findViewById(R.id.timeSec)).setValue(pick[1]);
            dialog().findViewById(R.id.save).performClick();
            idle();
        }
        assertEquals("0:04", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameProfile)).getText().toString());
        assertEquals(4000, (int) topical().getSetIntervalsRounds().get(0));
        assertEquals(2000, (int) topical().getSetIntervalsBreaks().get(0));

        clickBottom(R.id.bottom_timer);
        view(R.id.buttonStart).performClick();
        runServices();
        advance(1);
        // With no ready time, after 1 s the 4 s round has 3 s left.
        assertEquals("00:03", text(R.id.timerTv));
        advance(4);
        // After 5 s in all, the round ended at 4 s and the 2 s break has 1 s left.
        assertEquals("00:01", text(R.id.timerTv));
        advance(2);
        assertEquals("Round 2 of 2", text(R.id.timerTv2));
        // After 7 s, the break ended at 6 s and round 2, still 60 s long, has run for 1 s.
        assertEquals("00:59", text(R.id.timerTv));
    }

    /** The sound picker previews while turning and saves the name; music needs its switch. */
    @Test
    public void soundPickerSavesChosenSoundAndMusicNeedsSwitch() throws Exception {
        openSettings();
        click(13);
        NumberPicker np = dialog().findViewById(R.id.numberPicker);
        // The wheel opens on the saved "gong 1" at value 1, with "no signal" as the first
        // displayed entry.
        assertEquals(1, np.getValue());
        assertEquals("no signal", np.getDisplayedValues()[0]);
        turn(np);
        assertEquals(2, np.getValue());
        dialog().findViewById(R.id.save).performClick();
        idle();
        assertEquals("gong 2", value(13));
        // The shown name, not a number, is what is stored.
        assertEquals("gong 2", main.getCommonData().getStartEndSound());

        click(18);
        // With music off, the choice row toasts onMusic.
        assertEquals(app.getString(R.string.onMusic), ShadowToast.getTextOfLatestToast());
        click(17);
        assertTrue(main.getCommonData().isMusicInRound());
        click(18);
        NumberPicker music = dialog().findViewById(R.id.numberPicker);
        turn(music);
        dialog().findViewById(R.id.save).performClick();
        // One step on from "vay kru fast" gives "vay kru slow".
        assertEquals("vay kru slow", main.getCommonData().getChooseMusic());
    }

    /** Sensor rows and their rule: reset on repeat needs the sensor switch. */
    @Test
    public void resetOnRepeatNeedsSensor() throws Exception {
        openSettings();
        click(21);
        // The reset row refuses with a toast while the sensor is off, and its switch stays off.
        assertEquals(app.getString(R.string.onTop), ShadowToast.getTextOfLatestToast());
        assertFalse(((Switch) row(21).findViewById(R.id.switch_check)).isChecked());
        assertFalse(main.getCommonData().isResetOnRepeat());
        click(20);
        assertTrue(main.getCommonData().isProximitySensor());
        click(21);
        assertTrue(main.getCommonData().isResetOnRepeat());
        click(20);
        assertFalse(main.getCommonData().isProximitySensor());
        // Turning the sensor off clears reset on repeat as well.
        assertFalse(main.getCommonData().isResetOnRepeat());
    }

    /** Own colours row and its rule: own colours are for subscribers. */
    @Test
    public void ownColoursAskForSubscription() throws Exception {
        openSettings();
        // The round colour row is drawn at half alpha while own colours are off.
        assertEquals(0.5f, row(24).getAlpha(), 0f);
        click(23);
        assertSubscriptionDialog(R.string.mes1);
        assertFalse(main.getCommonData().isUseMyselfColors());
    }

    /** Taps a colour row, picks the palette's fourth colour and presses OK; returns that colour. */
    int pickColour(int position) {
        click(position);
        // The picker's view is the first child of the dialog's custom frame; its second child is
        // the palette row and its third holds the buttons, so these indexes follow that layout.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0);
        ((ViewGroup) content.getChildAt(1)).getChildAt(3).performClick();
        ((ViewGroup) content.getChildAt(2)).getChildAt(1).performClick();
        idle();
        // The fourth palette entry, at index 3, parsed into a colour int like the saved one.
        return android.graphics.Color.parseColor(app.getResources().getStringArray(R.array.array_colors)[3]);
    }

    /** Own colours, subscribed: the colour picker saves the round colour; turning off restores defaults. */
    @Test
    public void colourPickerSavesRoundColour() throws Exception {
        subscribed();
        openSettings();
        click(23);
        assertTrue(main.getCommonData().isUseMyselfColors());
        assertTrue(row(24).getAlpha() >= 1f);
        int chosen = pickColour(24);
        assertFalse(dialog().isShowing());
        assertEquals(chosen, main.getCommonData().getColorInRound());

        click(23);
        assertFalse(main.getCommonData().isUseMyselfColors());
        // Turning own colours off resets the round colour to the green timer background.
        assertEquals(ContextCompat.getColor(app, R.color.timer_background_green), main.getCommonData().getColorInRound());
        assertEquals(0.5f, row(24).getAlpha(), 0f);
    }

    /** Own colours: a picked colour stays saved when another common setting changes on the same visit, and the next run shows it. */
    @Test
    public void pickedColourSurvivesTheNextCommonSetting() throws Exception {
        subscribed();
        openSettings();
        click(23);
        row(28);
        int chosen = pickColour(24);
        // Another common setting changes after the pick; the assertion below checks that the saved
        // colour is still the picked one.
        click(28);
        assertEquals(chosen, main.getCommonData().getColorInRound());
        clickBottom(R.id.bottom_timer);
        view(R.id.buttonStart).performClick();
        runServices();
        advance(1);
        // After 1 s of the run, the round background is the picked colour.
        assertEquals(chosen, ((ColorDrawable) view(R.id.timerF).getBackground()).getColor());
    }

    /** Screen and voice rows: keep screen on, voice off dims the voices, one voice of four, premium voices asked for. */
    @Test
    public void voiceRowsChooseOneAndPremiumVoicesAskForSubscription() throws Exception {
        openSettings();
        click(28);
        // Keep screen on starts true, so one tap turns it off.
        assertFalse(main.getCommonData().isNotDarkenScreen());
        click(31);
        // Choosing the second voice clears the first.
        assertTrue(main.getCommonData().isRusM());
        assertFalse(main.getCommonData().isEnM());
        click(32);
        assertSubscriptionDialog(R.string.mes4);
        assertFalse(main.getCommonData().isEnF());
        // The refused voice's checkbox is left unchecked, as well as its flag.
        assertFalse(((CheckBox) row(32).findViewById(R.id.chb)).isChecked());
        click(29);
        assertFalse(main.getCommonData().isVoiceNotification());
        // Turning voice off dims the voice rows to half alpha.
        assertEquals(0.5f, row(30).getAlpha(), 0f);
    }

    /** Voice rows, subscribed: the fourth voice can be chosen; unsubscribed a saved one falls back. */
    @Test
    public void premiumVoiceKeptOnlyWhileSubscribed() throws Exception {
        subscribed();
        openSettings();
        click(33);
        assertTrue(main.getCommonData().isLenneH());
        // The subscription is withdrawn by writing the preference; switching to About and back
        // rebuilds the settings, which then drop the premium voice and fall back to the first one.
        prefs().edit().putBoolean("subStatus", false).commit();
        clickBottom(R.id.bottom_about);
        clickBottom(R.id.bottom_settings);
        assertFalse(((CheckBox) row(33).findViewById(R.id.chb)).isChecked());
        assertTrue(main.getCommonData().isEnM());
    }

    @Test
    public void otherAppRowOpensStoreOrToastsOffline() throws Exception {
        openSettings();
        click(35);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("id=mch.pavel.randomizer"));
        // With the active network cleared, the same row toasts no_internet instead of opening the
        // store.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(35);
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
