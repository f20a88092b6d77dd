/*
 * Creates Typeface objects from a font file bundled in assets, using the AssetManager given at
 * construction.
 */
package se.evtenix.liba.helpers;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class TUiHelper {
    
    private AssetManager assetManager;

    public TUiHelper(AssetManager assetManager) {
        this.assetManager = assetManager;
    }
    
    public Typeface getTf() {
        // This class keeps no cache, so each call goes through Typeface.createFromAsset again;
        // both overloads load the same asset path.
        return Typeface.createFromAsset(assetManager, "fonts/impact.ttf");
    }

    public Typeface getTf(Activity activity) {
        return Typeface.createFromAsset(assetManager, "fonts/impact.ttf");
    }
}
