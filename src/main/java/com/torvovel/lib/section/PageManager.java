/*
 * Keeps the ordered list of pages that the pager shows, plus a stack of the pages where a fork was
 * taken. The list starts as the chain of next ids from the "index" page. Following a link that is
 * not already in the list cuts the list after the current page and appends the linked page's
 * chain. The static section path must be set before pages build image paths from it.
 */
package com.torvovel.lib.section;

import java.util.LinkedList;
import java.util.Stack;

public class PageManager {
    static String sSectionPath;
    private Page mCurrentPage;
    private LinkedList<Page> mPageList = new LinkedList<Page>();
    private Stack<Page> mPageStack = new Stack<Page>();
    private Section mSection;

    public PageManager(Section section) {
        mSection = section;
        mCurrentPage = section.getPageMap().get("index");
        mPageList = getListSequence("index");
    }

    public Page getCurrentPage() {
        return mCurrentPage;
    }
    
    public int getNumOfPages() {
        return mPageList.size();
    }
    
    public LinkedList<Page> getPageList() {
        return mPageList;
    }

    public String[] getPageListAsArray() {
        String[] pageIds = new String[mPageList.size()];
        for (int i = 0; i < pageIds.length; i++) {
            pageIds[i] = mPageList.get(i).getId();
        }
        return pageIds;
    }
    
    public Stack<Page> getPageStack() {
        return mPageStack;
    }

    public String[] getPageStackAsArray() {
        // Works on a clone so the live stack keeps its pages; removing index 0 each time yields
        // ids bottom first, which restorePageStack adds back in the same order.
        Stack<Page> stack = (Stack<Page>) mPageStack.clone();
        String[] pageIds = new String[stack.size()];
        for (int i = 0; i < pageIds.length; i++) {
            pageIds[i] = stack.remove(0).getId();
        }
        return pageIds;
    }

    /**
     * Turns a link index of the current page into a list position. With list [index, f, x1] and
     * current page f, a link to y1, whose chain is y1 then y2, makes the list [index, f, y1, y2]
     * and returns 2. A link already in the list only returns its position.
     */
    public int getPosInPageList(int index) {
        String id = mCurrentPage.getLinkedPages().get(index);
        if (getPageListIndexForPageId(id) == -1) {
            while (mPageList.getLast() != mCurrentPage) {
                mPageList.removeLast();
            }
            mPageList.addAll(getListSequence(id));
        }
        
        return getPageListIndexForPageId(id);
    }
    
    public int getPreviousForkPosition() {
        int position = 0;
        
        // An empty stack gives 0, the first page.
        if (!mPageStack.empty()) {
            Page page = mPageStack.pop();
            position = getPageListIndexForPageId(page.getId());
        }
        
        return position;
    }

    public Section getSection() {
        return mSection;
    }
    
    public void restorePageList(String[] savedPageListArray) {
        mPageList.clear();
        for (int i = 0; i < savedPageListArray.length; i++) {
            mPageList.add(mSection.getPageMap().get(savedPageListArray[i]));
        }
    }

    public void restorePageStack(String[] savedPageStackArray) {
        mPageStack.clear();
        for (int i = 0; i < savedPageStackArray.length; i++) {
            mPageStack.add(mSection.getPageMap().get(savedPageStackArray[i]));
        }
    }
    
    public void setCurrentPageByIndex(int index) {
        mCurrentPage = mPageList.get(index);
    }
    
    public void setPageStack(Stack<Page> forkStack) {
        mPageStack = forkStack;
    }
    
        
    private LinkedList<Page> getListSequence(String nextId) {
        LinkedList<Page> newList = new LinkedList<Page>();
        boolean hasNext = true;
        Page page;
        
        while (hasNext) {
            page = mSection.getPageMap().get(nextId);
            newList.add(page);
            nextId = page.getNextId();
            // The chain ends, ignoring case, at an empty next id or at "last"; the page that holds
            // it is still added.
            if (nextId.equalsIgnoreCase("") || nextId.equalsIgnoreCase("last")) {
                hasNext = false;
            } else {
                hasNext = true;
            }
        }
        
        return newList;
    }

    private int getPageListIndexForPageId(String id) {
        int i = 0;
        int index = -1;
        
        for (Page page : mPageList) {
            if (page.getId().equalsIgnoreCase(id)) {
                index = i;
                break;
            }
            i++;
        }
        
        return index;
    }
    
}
