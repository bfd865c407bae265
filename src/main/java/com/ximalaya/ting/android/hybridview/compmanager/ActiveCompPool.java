/*
 * Tracks which components are active and which HybridViews are alive, so the active set lives only
 * as long as at least one view does. Views are held by weak reference; each create or destroy call
 * prunes entries that were collected or that match the given view, and once no entry is left every
 * active component is dropped. Components are keyed by ID, so putting one with an existing ID
 * replaces the old entry.
 */
package com.ximalaya.ting.android.hybridview.compmanager;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.HybridView;
import com.ximalaya.ting.android.hybridview.component.Component;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Description: 管理组建之间的关联关系
 */
public class ActiveCompPool {
    private Map<String, Component> activiedComps;
    /**
     * WeakReference does not override equals, so this set cannot detect the same view twice on its
     * own; removeHybridView runs before each add to keep one entry per view.
     */
    private HashSet<WeakReference<HybridView>> hybridViewRecord;

    private void removeHybridView(HybridView hybridView) {
        // 清除没有的，或者是等同的，通过这个方法还能清除null
        Iterator<WeakReference<HybridView>> it = this.hybridViewRecord.iterator();
        while (it.hasNext()){
            HybridView record = it.next().get();
            // Only live entries for other views survive; an entry goes when its referent was
            // collected (null) or is the given view.
            if (record != null && record != hybridView) {
                continue;
            }
            it.remove();
        }

        // 如果所有都清除完了, 则将激活的componet都干掉
        if (this.hybridViewRecord.size() == 0) {
            this.removeAll();
        }
    }

    public boolean exist(String compID) {
        return this.activiedComps == null ? false : this.activiedComps.containsKey(compID);
    }

    public Component get(String compID) {
        if (TextUtils.isEmpty(compID)) {
            return null;
        }
        return this.activiedComps != null ? this.activiedComps.get(compID) : null;
    }

    public void onHybridViewCreated(HybridView hybridView) {
        if (hybridView == null) {
            return;
        }
        if (hybridViewRecord == null) {
            hybridViewRecord = new HashSet<>();
        }
        removeHybridView(hybridView);
        hybridViewRecord.add(new WeakReference<>(hybridView));
    }

    public void onHybridViewDestroyed(HybridView hybridView) {
        if (hybridView == null || hybridViewRecord == null) {
            return;
        }
        // 这个判断是必须的，因为移除HybridView我们还做了垃圾回收处理
        removeHybridView(hybridView);

    }

    public void put(Component comp) {
        if (comp == null || TextUtils.isEmpty(comp.getID())) {
            return;
        }

        if (this.activiedComps == null) {
            this.activiedComps = new HashMap<>();
        }

        this.activiedComps.put(comp.getID(), comp);
    }

    public Component remove(String compID) {
        if (TextUtils.isEmpty(compID)) {
            return null;
        }
        return activiedComps != null ? activiedComps.remove(compID) : null;
    }

    public void removeAll() {
        if (activiedComps != null) {
            activiedComps.clear();
        }
    }

}
