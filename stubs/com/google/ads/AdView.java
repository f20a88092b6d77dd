package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the ad service's banner (stubs/): a plain grey view of the banner's size that shows
 * where the ad would go. loadAd fetches nothing.
 */
public class AdView extends View {

    private final AdSize mAdSize;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        mAdSize = adSize;
        setBackgroundColor(Color.GRAY);
    }

    public void loadAd(AdRequest adRequest) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (mAdSize.mWidth * density), (int) (mAdSize.mHeight * density));
    }
}
