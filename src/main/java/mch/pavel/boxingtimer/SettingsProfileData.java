/*
 * Mutable record of one timer profile, filled in one go by the constructor; name has no setter, so
 * a profile keeps its name once made. The list getters hand out the stored ArrayList itself, not a
 * copy, and TimeListActivity relies on that: it edits the list it gets and then saves the whole
 * profile list, so the change is part of what is written.
 */
package mch.pavel.boxingtimer;

import java.util.ArrayList;

/**
 * One timer profile. Times are milliseconds. The whole list of profiles is stored with Gson under
 * "settingProfilesData" in the "mode" preferences; the topical profile is the one the timer runs.
 */
public class SettingsProfileData {
    private String name;
    /**
     * The settings screen resizes setIntervalsRounds to this count and setIntervalsBreaks to one
     * less, because no break follows the last round: 12 rounds give 12 and 11 entries, 7 rounds
     * give 7 and 6.
     */
    private int rounds;
    private int roundTime;
    private ArrayList<Integer> roundTimes;
    private int breakTime;
    private ArrayList<Integer> breakTimes;
    private int readyTime;
    private int endRound;
    private int endBreak;
    private int insideRound;
    /**
     * When true, the run counts each round and break from setIntervalsRounds and
     * setIntervalsBreaks; SettingsTest times a 4-second first round and a 2-second break this way,
     * and the settings row that opens TimeListActivity only toasts while this is false.
     */
    private boolean flexTime;
    private ArrayList<Integer> setIntervalsRounds;
    private ArrayList<Integer> setIntervalsBreaks;
    /**
     * Marks the profile the timer runs and the settings show; TimeListActivity keeps the last
     * profile in list order that has this set.
     */
    private boolean topical;

    public SettingsProfileData(String name, int rounds, int roundTime, ArrayList<Integer> roundTimes, int breakTime,
                               ArrayList<Integer> breakTimes, int readyTime, int endRound, int endBreak, int insideRound,
                               boolean flexTime, ArrayList<Integer> setIntervalsRounds, ArrayList<Integer> setIntervalsBreaks,
                               boolean topical) {
        this.name = name;
        this.rounds = rounds;
        this.roundTime = roundTime;
        this.roundTimes = roundTimes;
        this.breakTime = breakTime;
        this.breakTimes = breakTimes;
        this.readyTime = readyTime;
        this.endRound = endRound;
        this.endBreak = endBreak;
        this.insideRound = insideRound;
        this.flexTime = flexTime;
        this.setIntervalsRounds = setIntervalsRounds;
        this.setIntervalsBreaks = setIntervalsBreaks;
        this.topical = topical;
    }

    public String getName() {
        return name;
    }

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public int getRoundTime() {
        return roundTime;
    }

    public void setRoundTime(int roundTime) {
        this.roundTime = roundTime;
    }

    public int getBreakTime() {
        return breakTime;
    }

    public void setBreakTime(int breakTime) {
        this.breakTime = breakTime;
    }

    public int getReadyTime() {
        return readyTime;
    }

    public void setReadyTime(int readyTime) {
        this.readyTime = readyTime;
    }

    public int getEndRound() {
        return endRound;
    }

    public void setEndRound(int endRound) {
        this.endRound = endRound;
    }

    public int getEndBreak() {
        return endBreak;
    }

    public void setEndBreak(int endBreak) {
        this.endBreak = endBreak;
    }

    public int getInsideRound() {
        return insideRound;
    }

    public void setInsideRound(int insideRound) {
        this.insideRound = insideRound;
    }

    public boolean isFlexTime() {
        return flexTime;
    }

    public void setFlexTime(boolean flexTime) {
        this.flexTime = flexTime;
    }

    public ArrayList<Integer> getSetIntervalsRounds() {
        return setIntervalsRounds;
    }

    public void setSetIntervalsRounds(ArrayList<Integer> setIntervalsRounds) {
        this.setIntervalsRounds = setIntervalsRounds;
    }

    public ArrayList<Integer> getSetIntervalsBreaks() {
        return setIntervalsBreaks;
    }

    public void setSetIntervalsBreaks(ArrayList<Integer> setIntervalsBreaks) {
        this.setIntervalsBreaks = setIntervalsBreaks;
    }

    public boolean isTopical() {
        return topical;
    }

    public void setTopical(boolean topical) {
        this.topical = topical;
    }
}
