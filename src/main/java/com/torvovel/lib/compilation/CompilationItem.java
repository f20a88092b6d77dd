/*
 * One section entry of a compilation: display strings, a path whose meaning depends on the type,
 * and the type itself.
 */
package com.torvovel.lib.compilation;

public class CompilationItem {

    public enum SectionType {

        DEFAULT, URL;
    }
    private String mImagePath;
    private String mPath;
    private String mSubTitle;
    private String mTitle;
    private SectionType mType;

    public String getImagePath() {
        return mImagePath;
    }

    public String getPath() {
        return mPath;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public SectionType getType() {
        return mType;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setPath(String fileName) {
        this.mPath = fileName;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * An empty string, which optString gives for a missing key, means DEFAULT. Other values are
     * upper-cased and matched, so "url" gives URL, while an unknown name makes valueOf throw
     * IllegalArgumentException.
     */
    public void setType(String sectionType) {
        if (sectionType.equalsIgnoreCase("")) {
            mType = SectionType.DEFAULT;
        } else {
            mType = SectionType.valueOf(sectionType.toUpperCase());
        }
    }
}
