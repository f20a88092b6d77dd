/*
 * Mutable holder for one list row's asset image path, title and subtitle, read by
 * ThumbnailItemAdapter.
 */
package com.torvovel.lib;

public class ThumbnailItem {

    private String mImagePath;
    private String mSubTitle;
    /**
     * The empty default is replaced by whatever the constructor receives, null included.
     */
    private String mTitle = "";

    public ThumbnailItem(String aImagePath, String aTitle, String aSubTitle) {
        mImagePath = aImagePath;
        mTitle = aTitle;
        mSubTitle = aSubTitle;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setImagePath(String aImagePath) {
        mImagePath = aImagePath;
    }

    public void setSubTitle(String aSubTitle) {
        mSubTitle = aSubTitle;
    }

    public void setTitle(String aTitle) {
        mTitle = aTitle;
    }
}
