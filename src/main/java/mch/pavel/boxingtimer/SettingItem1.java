package mch.pavel.boxingtimer;

/**
 * One row of the settings list: its title.
 */
public class SettingItem1 {
    private String profile;

    public SettingItem1(String profile) {
        this.profile = profile;
    }

    public String getProfile() {
        return profile;
    }
}
