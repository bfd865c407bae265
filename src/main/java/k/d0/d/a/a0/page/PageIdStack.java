/*
 * Tracks visited pages as a stack of page name and page id pairs, with the last list element as
 * the current page. pushPage either adds a new entry or, when checkRepeat is set and the page name
 * is already present, pops the entries above its newest occurrence. containsPage removes null
 * entries while it scans, which the popping loop in pushPage depends on.
 */
package k.d0.d.a.a0.page;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.xmtrace.model.NewPageIdInfo;

import java.util.Iterator;
import java.util.LinkedList;

import app.trace.view.util.DeviceUtils;

/**
 * 页面堆栈管理器，栈顶是当前页面。
 */

public class PageIdStack {
    public PageIdStack() {
    }

    public static class PageIdStackHolder {
        public static final PageIdStack INSTANCE = new PageIdStack();

        public static PageIdStack getInstance() {
            return INSTANCE;
        }
    }

    public static PageIdStack getInstance() {
        return PageIdStackHolder.getInstance();
    }

    public LinkedList<NewPageIdInfo> pageIds = new LinkedList<>();

    public final String buildPageId(Fragment fragment) {
        // The id joins the fragment's simple class name and the current millisecond time; a
        // HomeFragment entered at time 1000 ms gets HomeFragment_1000.
        return fragment.getClass().getSimpleName() + "_" + System.currentTimeMillis();
    }

    public String getCurrentPageId() {
        // Only the last element counts as current; the result is null when no page has been
        // pushed.
        if (pageIds.size() > 0) return pageIds.getLast().newPageId;
        return null;
    }

    public final boolean containsPage(String pageName) {
        if (TextUtils.isEmpty(pageName)) return false;
        // Scans from newest to oldest, so the first match is the occurrence nearest the top. Every
        // null entry passed on the way is removed, so no null sits above that match when pushPage
        // pops down to it.
        Iterator<NewPageIdInfo> iterator = pageIds.descendingIterator();
        while (iterator.hasNext()) {
            NewPageIdInfo info = iterator.next();
            if (info == null) {
                iterator.remove();
                continue;
            }
            if (pageName.equals(info.pageName)) {
                return true;
            }
        }
        return false;
    }

    public void onPageEnter(Fragment fragment) {
        pushPage(fragment, true);
    }

    /**
     * checkRepeat 为 true 且栈中已有该页面时，弹出其上方的页面；否则压入新的 pageId。
     */
    public void pushPage(Fragment fragment, boolean checkRepeat) {
        if (fragment == null) return;

        String pageName = DeviceUtils.getPageName(fragment);
        // Example: with the stack A, B, C, entering B with checkRepeat pops C and leaves B on top
        // with its existing id; no new id is built.
        if (checkRepeat && containsPage(pageName)) {
            while (pageIds.size() > 0) {
                // pageName is non-empty here because containsPage returned true, and the loop
                // stops at the newest entry with that name.
                if (pageName.equals(pageIds.getLast().pageName)) {
                    break;
                }
                pageIds.removeLast();
            }
        } else {
            // This branch also runs when checkRepeat is false, so the same page name can appear in
            // the stack more than once.
            pageIds.add(new NewPageIdInfo(pageName, buildPageId(fragment)));
        }
    }
}
