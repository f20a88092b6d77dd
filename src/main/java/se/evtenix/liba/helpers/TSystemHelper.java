package se.evtenix.liba.helpers;

import android.content.Context;

public class TSystemHelper {

    /**
     * Converts density-independent pixels to pixels by the display density, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
