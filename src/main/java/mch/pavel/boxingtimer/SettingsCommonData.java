/*
 * Mutable record of the settings that apply to every profile: the constructor takes all eighteen
 * values in field order, and each field has a plain getter and setter with no checks, defaults or
 * derived values. Gson maps these fields by their names, so renaming one would leave a value
 * stored under the old name unread. Rules between fields, such as reset on repeat needing the
 * proximity sensor or only one voice being chosen, are not kept here; SettingsTest shows the
 * settings screen applying them before it calls the setters.
 */
package mch.pavel.boxingtimer;

/**
 * Settings shared by all profiles: sounds, music, proximity sensor, colours, screen and voice. Stored
 * with Gson under "settingCommonData" in the "mode" preferences.
 */
public class SettingsCommonData {
    /**
     * Sound choices are held as the names shown in the picker, for example "gong 1" or "gong 2",
     * not as resource ids, so the picker's names and these stored values must match.
     */
    private String startEndSound;
    private String beforeEndRoundSound;
    private String beforeEndBreakSound;
    private String insideRoundSound;
    /**
     * In SettingsTest the row that sets chooseMusic refuses with a toast while this is false;
     * chooseMusic holds a track name such as "vay kru fast".
     */
    private boolean musicInRound;
    private String chooseMusic;
    private boolean proximitySensor;
    /**
     * In SettingsTest this cannot be turned on while proximitySensor is false, and turning the
     * sensor off clears it as well.
     */
    private boolean resetOnRepeat;
    /**
     * SettingsTest shows that turning this off resets colorInRound to the green timer background,
     * and that turning it on needs a subscription.
     */
    private boolean useMyselfColors;
    /**
     * Colours are packed ARGB ints, as Color.parseColor and ContextCompat.getColor return them,
     * not colour resource ids.
     */
    private int colorInRound;
    private int colorInBreak;
    private int colorInEndRound;
    private boolean notDarkenScreen;
    private boolean voiceNotification;
    /**
     * SettingsTest treats the four voice flags as one choice: choosing rusM clears enM, enF and
     * lenneH need a subscription, and a saved lenneH falls back to enM once the subscription is
     * gone.
     */
    private boolean enM;
    private boolean rusM;
    private boolean enF;
    private boolean lenneH;

    public SettingsCommonData(String startEndSound, String beforeEndRoundSound, String beforeEndBreakSound,
                              String insideRoundSound, boolean musicInRound, String chooseMusic,
                              boolean proximitySensor, boolean resetOnRepeat, boolean useMyselfColors,
                              int colorInRound, int colorInBreak, int colorInEndRound,
                              boolean notDarkenScreen, boolean voiceNotification, boolean enM, boolean rusM,
                              boolean enF, boolean lenneH) {
        this.startEndSound = startEndSound;
        this.beforeEndRoundSound = beforeEndRoundSound;
        this.beforeEndBreakSound = beforeEndBreakSound;
        this.insideRoundSound = insideRoundSound;
        this.musicInRound = musicInRound;
        this.chooseMusic = chooseMusic;
        this.proximitySensor = proximitySensor;
        this.resetOnRepeat = resetOnRepeat;
        this.useMyselfColors = useMyselfColors;
        this.colorInRound = colorInRound;
        this.colorInBreak = colorInBreak;
        this.colorInEndRound = colorInEndRound;
        this.notDarkenScreen = notDarkenScreen;
        this.voiceNotification = voiceNotification;
        this.enM = enM;
        this.rusM = rusM;
        this.enF = enF;
        this.lenneH = lenneH;
    }

    public String getStartEndSound() {
        return startEndSound;
    }

    public void setStartEndSound(String startEndSound) {
        this.startEndSound = startEndSound;
    }

    public String getBeforeEndRoundSound() {
        return beforeEndRoundSound;
    }

    public void setBeforeEndRoundSound(String beforeEndRoundSound) {
        this.beforeEndRoundSound = beforeEndRoundSound;
    }

    public String getBeforeEndBreakSound() {
        return beforeEndBreakSound;
    }

    public void setBeforeEndBreakSound(String beforeEndBreakSound) {
        this.beforeEndBreakSound = beforeEndBreakSound;
    }

    public String getInsideRoundSound() {
        return insideRoundSound;
    }

    public void setInsideRoundSound(String insideRoundSound) {
        this.insideRoundSound = insideRoundSound;
    }

    public boolean isMusicInRound() {
        return musicInRound;
    }

    public void setMusicInRound(boolean musicInRound) {
        this.musicInRound = musicInRound;
    }

    public String getChooseMusic() {
        return chooseMusic;
    }

    public void setChooseMusic(String chooseMusic) {
        this.chooseMusic = chooseMusic;
    }

    public boolean isProximitySensor() {
        return proximitySensor;
    }

    public void setProximitySensor(boolean proximitySensor) {
        this.proximitySensor = proximitySensor;
    }

    public boolean isResetOnRepeat() {
        return resetOnRepeat;
    }

    public void setResetOnRepeat(boolean resetOnRepeat) {
        this.resetOnRepeat = resetOnRepeat;
    }

    public boolean isUseMyselfColors() {
        return useMyselfColors;
    }

    public void setUseMyselfColors(boolean useMyselfColors) {
        this.useMyselfColors = useMyselfColors;
    }

    public int getColorInRound() {
        return colorInRound;
    }

    public void setColorInRound(int colorInRound) {
        this.colorInRound = colorInRound;
    }

    public int getColorInBreak() {
        return colorInBreak;
    }

    public void setColorInBreak(int colorInBreak) {
        this.colorInBreak = colorInBreak;
    }

    public int getColorInEndRound() {
        return colorInEndRound;
    }

    public void setColorInEndRound(int colorInEndRound) {
        this.colorInEndRound = colorInEndRound;
    }

    public boolean isNotDarkenScreen() {
        return notDarkenScreen;
    }

    public void setNotDarkenScreen(boolean notDarkenScreen) {
        this.notDarkenScreen = notDarkenScreen;
    }

    public boolean isVoiceNotification() {
        return voiceNotification;
    }

    public void setVoiceNotification(boolean voiceNotification) {
        this.voiceNotification = voiceNotification;
    }

    public boolean isEnM() {
        return enM;
    }

    public void setEnM(boolean enM) {
        this.enM = enM;
    }

    public boolean isRusM() {
        return rusM;
    }

    public void setRusM(boolean rusM) {
        this.rusM = rusM;
    }

    public boolean isEnF() {
        return enF;
    }

    public void setEnF(boolean enF) {
        this.enF = enF;
    }

    public boolean isLenneH() {
        return lenneH;
    }

    public void setLenneH(boolean lenneH) {
        this.lenneH = lenneH;
    }
}
