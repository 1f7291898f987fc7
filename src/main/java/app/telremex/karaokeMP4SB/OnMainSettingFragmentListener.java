/*
 * Settings callbacks for LED setting visibility, the vocal mode gear level and a microphone
 * group's frequency.
 */
package app.telremex.karaokeMP4SB;

public interface OnMainSettingFragmentListener {
    void onChangeUISettingLED(boolean visible);
    void onChangeModeVocalBT(int gear);
    void onChangeFreqMicBLE(String micGroupName);
}
