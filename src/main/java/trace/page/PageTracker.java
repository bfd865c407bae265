/*
 * Keeps a static list of at most 20 distinct page names with the newest last, plus the name that
 * was current before the last change. All access is synchronized on the class.
 */
package trace.page;

import java.util.LinkedList;

/**
 * The page names the tracked page views went through: the current one, the one it was opened
 * from (parent) and the one shown before it.
 */
public class PageTracker {
    private static final LinkedList<String> pages = new LinkedList<>();
    private static String previous;

    public static synchronized void setCurrentPage(String page) {
        if (page == null) {
            return;
        }
        String current = pages.peekLast();
        // Setting the current page again changes neither the list nor previous.
        if (page.equals(current)) {
            return;
        }
        previous = current;
        // A page already in the list moves to the end instead of appearing twice: with [A, B, C],
        // setting A gives [B, C, A], with parent C and previous C.
        pages.remove(page);
        pages.addLast(page);
        while (pages.size() > 20) {
            pages.removeFirst();
        }
    }

    public static synchronized String getCurrentPageName() {
        return pages.peekLast();
    }

    /** The page below the current one. */
    public static synchronized String getParentPageName() {
        return pages.size() >= 2 ? pages.get(pages.size() - 2) : null;
    }

    /** The page shown before the current one was set. */
    public static synchronized String getPreviousPageName() {
        return previous;
    }
}
