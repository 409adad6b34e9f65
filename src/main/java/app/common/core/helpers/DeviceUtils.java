/*
 * Holds two process-wide reload flags, raised when the year changes, and a static screen-size
 * test.
 */
package app.common.core.helpers;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Flags that tell the lesson lists to reload, and the screen-size test for tablets.
 */
public class DeviceUtils {

    /**
     * Static fields default to false; ActivationManager sets both to true when the year changes.
     */
    public static boolean englishLessonsChanged;

    public static boolean yorubaLessonsChanged;

    public static boolean isTablet(Context context) {
        // Masking keeps only the size bits; LARGE and XLARGE both pass, while SMALL and NORMAL do
        // not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
