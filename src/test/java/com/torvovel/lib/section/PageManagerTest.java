/*
 * Plain JUnit tests of PageManager and Section over a five-page fixture built by section(). The
 * reading order follows each page's next id and stops at "LAST", "last" or an empty id. Choosing a
 * link at a fork replaces the list's tail with that branch, and choosing the same link again
 * leaves the list unchanged. The fork stack can be exported as an array and restored.
 * Section.hasForks matches the fork type ignoring case and ignores a fork on the index page.
 */
package com.torvovel.lib.section;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

public class PageManagerTest {

    /**
     * index -> fork; the fork links "left" (left -> end) and "right".
     */
    private static Section section(String forkType) {
        Section section = new Section();
        add(section, "index", "standard", "fork");
        add(section, "fork", forkType, "LAST", "left", "right");
        add(section, "left", "text", "end");
        add(section, "end", "text", "");
        add(section, "right", "image", "last");
        return section;
    }

    /**
     * Registers the page in the section's map under its id; the links are a mutable LinkedList
     * copied from the arguments.
     */
    private static void add(Section section, String id, String type, String next, String... links) {
        Page page = new Page();
        page.setId(id);
        page.setPageType(type);
        page.setNextId(next);
        page.setLinkedPages(new LinkedList<>(Arrays.asList(links)));
        section.getPageMap().put(id, page);
    }

    @Test
    public void readingOrderFollowsNextUntilLastOrEmpty() {
        PageManager pageManager = new PageManager(section("fork"));
        // The fork's next id is "LAST", so the initial list stops at the fork and holds only the
        // two pages.
        assertArrayEquals(new String[]{"index", "fork"}, pageManager.getPageListAsArray());
        assertEquals("index", pageManager.getCurrentPage().getId());
    }

    @Test
    public void takingAForkRebuildsOnlyAMissingTail() {
        PageManager pageManager = new PageManager(section("fork"));
        pageManager.setCurrentPageByIndex(1);
        // Taking link 0 ("left") from the fork at position 1 returns 2, where the branch starts.
        // The list grows by left and its next page, end.
        assertEquals(2, pageManager.getPosInPageList(0));
        assertArrayEquals(new String[]{"index", "fork", "left", "end"}, pageManager.getPageListAsArray());

        // Taking the same link again returns the same position and keeps four pages, so the tail
        // is not appended twice.
        assertEquals(2, pageManager.getPosInPageList(0));
        assertEquals(4, pageManager.getNumOfPages());

        assertEquals(2, pageManager.getPosInPageList(1));
        // Link 1 replaces the left tail with "right", whose next id "last" ends the list.
        assertArrayEquals(new String[]{"index", "fork", "right"}, pageManager.getPageListAsArray());
    }

    @Test
    public void forkStackReturnsLastForkFirstAndKeepsItsOrderThroughArrays() {
        PageManager pageManager = new PageManager(section("fork"));
        pageManager.setCurrentPageByIndex(1);
        pageManager.getPosInPageList(0);
        pageManager.getPageStack().push(pageManager.getPageList().get(1));
        pageManager.getPageStack().push(pageManager.getPageList().get(2));

        String[] stack = pageManager.getPageStackAsArray();
        // The array lists the stack bottom first, and exporting it leaves the stack's size
        // unchanged.
        assertArrayEquals(new String[]{"fork", "left"}, stack);
        assertEquals(2, pageManager.getPageStack().size());

        PageManager restored = new PageManager(section("fork"));
        restored.restorePageList(pageManager.getPageListAsArray());
        restored.restorePageStack(stack);
        assertArrayEquals(new String[]{"index", "fork", "left", "end"}, restored.getPageListAsArray());
        assertEquals(2, restored.getPreviousForkPosition());
        assertEquals(1, restored.getPreviousForkPosition());
        // After restoring, the pushed forks come back last first: left at 2, then fork at 1. An
        // empty stack answers 0.
        assertEquals(0, restored.getPreviousForkPosition());
    }

    @Test
    public void onlyAForkBesideTheIndexCountsAndTypesMatchIgnoringCase() {
        assertTrue(section("FORK").hasForks());
        assertFalse(section("unknown").hasForks());
        // An unrecognised type string leaves the page type null, so that section reports no forks.
        assertNull(section("unknown").getPageMap().get("fork").getPageType());

        Section indexFork = section("standard");
        indexFork.getPageMap().get("index").setPageType(Page.Type.FORK);
        // A fork on the index page is not counted as a fork.
        assertFalse(indexFork.hasForks());
    }
}
