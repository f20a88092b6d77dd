package com.torvovel.lib.section;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import se.evtenix.liba.Xlog;

/**
 * Logs at verbose level the image paths that pages refer to but the section's image folder lacks,
 * and the image files no page refers to.
 */
public class AssetValidator {
    private AssetManager mAssetManager;
    private String mSectionPath;
    private LinkedHashSet<String> mImageSet = new LinkedHashSet<String>();
    private LinkedHashMap<String, Page> mPageMap;
    private LinkedHashSet<String> mNameImageSet = new LinkedHashSet<String>();

    public AssetValidator(AssetManager assetManager, String sectionPath, LinkedHashMap<String, Page> pageMap) {
        mAssetManager = assetManager;
        mSectionPath = sectionPath;
        mPageMap = pageMap;
        
        initSets();
        
        validate("Missing Images", mNameImageSet, mImageSet);
        validate("Unused Images", mImageSet, mNameImageSet);
    }
    
    /**
     * Lists the asset folder "<section path>/<path>" and prefixes each file name with path, which
     * gives the same form as Page.getImagePath; if the listing throws IOException, the set comes
     * back empty.
     */
    private LinkedHashSet<String> initFileSets (String path) {
        LinkedHashSet<String> temp = new LinkedHashSet<String>();
        try {
            String[] files = mAssetManager.list(mSectionPath + "/" + path);
            for (int i = 0; i < files.length; i++) {
                temp.add(path + "/" + files[i]);
            }
        } catch (IOException e) {
            
        }
        
        return temp;
    }
    
    private void initSets() {
        Iterator<Page> iterator = mPageMap.values().iterator();
        
        while (iterator.hasNext()) {
            Page page = iterator.next();
            // A page without an image refers to none, so its empty path is not listed.
            if (page.getImagePath().length() != 0) {
                mNameImageSet.add(page.getImagePath());
            }
        }

        mImageSet = initFileSets("image");
    }
    
    /**
     * Logs each entry of copy that master lacks, with the label header only before the first one,
     * so a check that finds nothing logs nothing. If pages name image/a.png and image/b.png and
     * the folder holds a.png and c.png, the missing pass logs image/b.png and the unused pass logs
     * image/c.png.
     */
    private void validate(String label, LinkedHashSet<String> copy, LinkedHashSet<String> master) {
        boolean firstHit = true;
        
        for (String fileName : copy) {
            if (!master.contains(fileName)) {
                if (firstHit) {
                    Xlog.v(getClass(), "Validating Assets in " + mSectionPath + ": " +label);
                    firstHit = false;
                }
                Xlog.v(getClass(), fileName);
            }
        }
    }
}
