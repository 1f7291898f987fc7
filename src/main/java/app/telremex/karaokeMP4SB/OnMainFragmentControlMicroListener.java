/*
 * Callbacks to save or change a configuration and to change from one MKEY value to another.
 */
package app.telremex.karaokeMP4SB;

public interface OnMainFragmentControlMicroListener {

    void OnSaveConfig();
    void OnChangeMKEY(int MKEY_org, int MKEY_des);
    void OnChangeConfig();
}
