/*
 * Two parallel static lists hold the open containers and their tags at matching indexes, newest
 * last. Every change removes from both lists at the same index to keep them aligned. popToTag and
 * destroy change the lists under the class lock but finish the activities outside it.
 */
package com.ximalaya.ting.android.hybridview.provider.page;

import android.app.Activity;

import com.ximalaya.ting.android.hybridview.IHybridContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open hybrid pages, each with an optional tag, so a page can close back to a tagged
 * one.
 */
public class PageStackManager {
    private static final List<IHybridContainer> sPages = new ArrayList<>();
    private static final List<String> sTags = new ArrayList<>();

    public static synchronized void push(IHybridContainer container, String tag) {
        // Pushing a container again moves it to the top with the new tag instead of adding a
        // duplicate.
        int index = sPages.indexOf(container);
        if (index >= 0) {
            sPages.remove(index);
            sTags.remove(index);
        }
        sPages.add(container);
        sTags.add(tag);
    }

    public static synchronized int size() {
        return sPages.size();
    }

    /** Closes every page above the newest page tagged with tag; nothing when no page has it. */
    public static void popToTag(String tag) {
        List<IHybridContainer> toClose = new ArrayList<>();
        synchronized (PageStackManager.class) {
            // For example, with the stack A(home), B, C(x), D, popToTag("home") finds index 0 and
            // closes D, C and B, top first.
            int index = sTags.lastIndexOf(tag);
            if (index < 0) {
                return;
            }
            for (int i = sPages.size() - 1; i > index; i--) {
                toClose.add(sPages.remove(i));
                sTags.remove(i);
            }
        }
        for (IHybridContainer container : toClose) {
            finish(container);
        }
    }

    /** Removes the page from the stack and finishes its activity. */
    public static void destroy(IHybridContainer container) {
        synchronized (PageStackManager.class) {
            int index = sPages.indexOf(container);
            if (index >= 0) {
                sPages.remove(index);
                sTags.remove(index);
            }
        }
        // The activity is finished even when the container was not on the stack.
        finish(container);
    }

    private static void finish(IHybridContainer container) {
        if (container == null) return;
        Activity activity = container.getActivityContext();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
