/*
 * Turns an in-memory byte stream into a Drawable through Android's Drawable.createFromStream,
 * passing "bitmap" as the source name.
 */
package app.telremex.utils;

import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;

public class ImageManager {
    private static final String IMAGE_MANAGER = "IMAGE_MANAGER";

    public static Drawable getDrawableFromBytes(ByteArrayInputStream bis) throws OutOfMemoryError, NullPointerException {
        return Drawable.createFromStream(bis, "bitmap");
    }

}
