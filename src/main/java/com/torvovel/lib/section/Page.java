/*
 * Holds one page of a section: its id, title, HTML text, image file, page type, the id of the page
 * that follows it and the ids it links to. PageManager chains pages together by next id.
 * getPageItems turns the linked ids into thumbnails by looking each one up in the section's page
 * map.
 */
package com.torvovel.lib.section;

import android.text.Html;

import com.torvovel.lib.ThumbnailItem;

import java.util.LinkedList;

public class Page {
    public static enum Element {IMAGE, PAGES, TEXT, TITLE}
    public static enum Type {FORK, IMAGE, STANDARD, TEXT}
    
    private String mId = "";
    /**
     * Stored without a folder; getImagePath adds "image/", so "a.png" is returned as "image/a.png"
     * and an empty name stays empty.
     */
    private String mImagePath = "";
    private LinkedList<String> mLinkedPages = new LinkedList<String>();
    private Type mPageType;
    private String mNextId = "";
    private String mText = "";
    private String mTitle = "";
    
    public String getId() {
        return mId;
    }
    
    public String getImagePath() {
        return mImagePath.equalsIgnoreCase("") ? "" : "image/" + mImagePath;
    }
    
    public LinkedList<String> getLinkedPages() {
        return mLinkedPages;
    }

    public String getNextId() {
        return mNextId;
    }
    
    /**
     * Builds one thumbnail per linked id, in link order. Each uses the linked page's title, its
     * text with HTML markup removed, and its image path under PageManager.sSectionPath; with
     * section path "s1" and image "a.png" the path is "s1/image/a.png". Each linked id must be a
     * key of the page map.
     */
    public ThumbnailItem[] getPageItems(PageManager pageManager) {
        String[] pageIds = new String[mLinkedPages.size()];
        ThumbnailItem[] pageItems = new ThumbnailItem[mLinkedPages.size()];
        
        for (int i = 0; i < pageIds.length; i++) {
            pageIds[i] = mLinkedPages.get(i);
            Page page  = pageManager.getSection().getPageMap().get(pageIds[i]);
            String title = page.getTitle();
            String subTitle = page.getText();
            subTitle = Html.fromHtml(subTitle).toString();
            String imagePath = PageManager.sSectionPath + "/" + page.getImagePath();
            pageItems[i] = new ThumbnailItem(imagePath, title, subTitle);
        }
        
        return pageItems;
    }
    
    public Type getPageType() {
        return mPageType;
    }

    public String getText() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setId(String id) {
        mId = id;
    }
    
    public void setImage(String image) {
        mImagePath = image;
    }
    
    public void setLinkedPages(LinkedList<String> linkedPages) {
        mLinkedPages = linkedPages;
    }

    public void setNextId(String nextId) {
        mNextId = nextId;
    }
    
    /**
     * Matches the four type names while ignoring case, so "Fork" gives FORK.
     */
    public void setPageType(String type) {
        if (type.equalsIgnoreCase("fork")) {
            mPageType = Type.FORK;
        } else if (type.equalsIgnoreCase("image")) {
            mPageType = Type.IMAGE;
        } else if (type.equalsIgnoreCase("standard")) {
            mPageType = Type.STANDARD;
        } else if (type.equalsIgnoreCase("text")) {
            mPageType = Type.TEXT;
        } else {
            // TODO handle some kind of error
            mPageType = null;
        }
    }

    public void setPageType(Type pageType) {
        mPageType = pageType;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
