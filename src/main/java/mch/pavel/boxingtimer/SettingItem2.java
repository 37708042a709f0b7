package mch.pavel.boxingtimer;

/**
 * The second list that Adapter takes beside the rows; nothing reads it.
 */
public class SettingItem2 {
}
