/*
 * Holds one setting entry's display data: a name, an active and an inactive drawable, and focus
 * and selection flags, each with a getter and a setter.
 */
package app.telremex.Dialog.Setting;

import android.graphics.drawable.Drawable;

public class DataSetting {
    private String mName;
    private Drawable Image_active;
    private Drawable Image_Inactive;
    /**
     * A plain flag stored for callers; nothing in this class reads it.
     */
    private boolean isfocus = false;
    private boolean iSelect;
    /**
     * Leaves every field at its default: name and drawables null, both flags false.
     */
    public DataSetting() {
    }

    public DataSetting(String name, Drawable imageActive, Drawable imageInactive) {
        this.Image_active = imageActive;
        this.Image_Inactive = imageInactive;
        this.mName = name;
    }

    /**
     * Variant for selectable entries. It sets the active image and the selection flag and leaves
     * the inactive image null.
     */
    public DataSetting(String mName, Drawable image_active, boolean aSelect) {
        this.Image_active = image_active;
        this.iSelect = aSelect;
        this.mName = mName;
    }

    public Drawable getImageActive() {
        return Image_active;
    }

    public void setImageActive(Drawable imageActive) {
        Image_active = imageActive;
    }

    public Drawable getImageInactive() {
        return Image_Inactive;
    }

    public void setImageInactive(Drawable imageInactive) {
        Image_Inactive = imageInactive;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isIsfocus() {
        return isfocus;
    }

    public void setIsfocus(boolean isfocus) {
        this.isfocus = isfocus;
    }

    public boolean isSelect() {
        return iSelect;
    }

    public void setisSelect(boolean isSelect) {
        this.iSelect = isSelect;
    }
}
