/*
 * Holds one parsed compilation: its title, header text, header image asset name and an ordered
 * list of CompilationItem entries, plus a parallel ThumbnailItem array for the list UI. The parser
 * fills the fields through the setters and then calls generateTitles, which builds the thumbnail
 * array so that index i describes the item at index i.
 */
package com.torvovel.lib.compilation;

import com.torvovel.lib.ThumbnailItem;

import java.util.LinkedList;

import se.evtenix.liba.Xlog;

public class Compilation {

    private LinkedList<CompilationItem> mCompilationItems;
    private String mCompilationText;
    private String mCompilationTitle;
    /**
     * Null until generateTitles runs, and not rebuilt when the item list is replaced or changed
     * afterwards.
     */
    private ThumbnailItem[] mSectionItems;
    private String mCompilationImageName;

    public Compilation() {
        mCompilationItems = new LinkedList<>();
    }

    public LinkedList<CompilationItem> getCompilationItems() {
        return mCompilationItems;
    }

    /**
     * Returns the item titles in list order, so entry i names the item at position i; an empty
     * list gives an empty array.
     */
    public String[] getCompilationItemsAsArray() {
        String[] titles = new String[mCompilationItems.size()];
        for (int i = 0; i < mCompilationItems.size(); i++) {
            titles[i] = mCompilationItems.get(i).getTitle();
        }

        return titles;
    }

    public ThumbnailItem[] getSectionItems() {
        return mSectionItems;
    }

    public String getImageName() {
        return mCompilationImageName;
    }

    public String getText() {
        return mCompilationText;
    }

    public String getTitle() {
        return mCompilationTitle;
    }

    public void setCompilationImageName(String imageName) {
        mCompilationImageName = imageName;
    }

    public void setCompilationItems(LinkedList<CompilationItem> compilationItems) {
        mCompilationItems = compilationItems;
    }

    public void setCompilationText(String text) {
        mCompilationText = text;
    }

    public void setCompilationTitle(String title) {
        mCompilationTitle = title;
    }

    /**
     * Rebuilds the array from the current items; for example, three items give a three-element
     * array whose entries carry each item's image path, title and subtitle.
     */
    protected void generateTitles() {
        Xlog.e(getClass(), "generateTitles");
        mSectionItems = new ThumbnailItem[mCompilationItems.size()];
        for (int i = 0; i < mCompilationItems.size(); i++) {
            String title = mCompilationItems.get(i).getTitle();
            String subTitle = mCompilationItems.get(i).getSubTitle();
            String imagePath = mCompilationItems.get(i).getImagePath();
            mSectionItems[i] = new ThumbnailItem(imagePath, title, subTitle);
        }
    }
}
