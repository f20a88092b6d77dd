/*
 * Holds a section's descriptive text fields and its pages keyed by id; setters fill them, and the
 * dialog, the activity and the page manager read them. Every text field starts as an empty string,
 * so getters return "" for values that were never set. Some of the KEY_ constants serve as the
 * Bundle keys under which AboutSectionDialogFragment passes the credits.
 */
package com.torvovel.lib.section;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class Section {
    public static final String KEY_AGE = "age";
    public static final String KEY_AUTHOR = "author";
    public static final String KEY_COPYRIGHT = "copyright";
    public static final String KEY_COST = "cost";
    public static final String KEY_ID = "id";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_NOTE = "note";
    public static final String KEY_SUBTITLE = "subtitle";
    public static final String KEY_TEXT = "text";
    public static final String KEY_THANKS = "thanks";
    public static final String KEY_TIME = "time";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_VERSION = "version";    
    /**
     * Id of the start page; PageManager begins its chain at this same id, "index".
     */
    public final static String INDEX_NAME = "index";
    
    private String mAge = "";
    private String mAuthor = "";
    private String mCopyright = "";
    private String mCost = "";
    private String mId = "";
    private String mImageName = "";
    private String mLevel = "";
    private String mNote = "";
    /**
     * Keyed by page id and kept in insertion order, so loops over the values, as in hasForks and
     * AssetValidator, follow the order in which pages were put in.
     */
    private LinkedHashMap<String, Page> mPageMap =  new LinkedHashMap<String, Page>();
    private String mSubTitle = "";
    private String mText = "";
    private String mThanks = "";
    private String mTime = "";
    private String mTitle = "";
    private String mUrl = "";
    private String mVersion = "";
    
    public String getAge() {
        return mAge;
    }
    
    public String getAuthor() {
        return mAuthor;
    }
    
    public String getCopyright() {
        return mCopyright;
    }
    
    public String getCost() {
        return mCost;
    }
    
    public String getId() {
        return mId;
    }
    
    public String getImageName() {
        // Always prefixed, so a name that was never set gives "image/"; Page.getImagePath, by
        // contrast, leaves an empty name empty.
        return "image/" + mImageName;
    }

    public String getLevel() {
        return mLevel;
    }

    public String getNote() {
        return mNote;
    }
    
    public LinkedHashMap<String, Page> getPageMap() {
        return mPageMap;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getText() {
        return mText;
    }

    public String getThanks() {
        return mThanks;
    }

    public String getTime() {
        return mTime;
    }

    public String getTitle() {
        return mTitle;
    }
    
    public String getUrl() {
        return mUrl;
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * True when some page other than the start page is a FORK, with the id compared while ignoring
     * case. A fork on the start page alone does not count: that page comes first in the list, so
     * going back to it means position 0, which Go First already reaches.
     */
    public boolean hasForks() {
        boolean result = false;
        
        Iterator<Page> iterator = mPageMap.values().iterator();

        while (iterator.hasNext()) {
            Page page = iterator.next();
            
            if (page.getPageType() == Page.Type.FORK && !page.getId().equalsIgnoreCase(INDEX_NAME)) {
                result = true;
                break;
            }
        }
        
        return result;
    }

    public void setAge(String age) {
        mAge = age;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public void setCopyright(String copyright) {
        mCopyright = copyright;
    }



    public void setCost(String cost) {
        mCost = cost;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setImageName(String imageName) {
        mImageName = imageName;
    }

    public void setLevel(String level) {
        mLevel = level;
    }

    public void setNote(String note) {
        mNote = note;
    }

    /**
     * Keeps the given map itself, so later changes to that map show through getPageMap.
     */
    public void setPageMap(LinkedHashMap<String, Page> pages) {
        mPageMap = pages;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public void setText(String text) {
        mText = text;
    }
    
    public void setThanks(String thanks) {
        mThanks = thanks;
    }
    
    public void setTime(String time) {
        mTime = time;
    }
    
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVersion(String version) {
        mVersion = version;
    }
}
