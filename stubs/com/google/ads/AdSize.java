package com.google.ads;

/**
 * Stand-in for the ad service's banner size (stubs/): only the size that SawActivity asks for, in
 * density-independent pixels.
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int mWidth;
    final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
