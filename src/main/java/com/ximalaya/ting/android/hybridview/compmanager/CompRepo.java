/*
 * Base store of components keyed by id, backed by an insertion-ordered map that subclasses fill or
 * persist. The core methods synchronize on the repo. Each "Safe" wrapper calls its core method and
 * turns any exception into null or false, so callers get a plain value even when a subclass
 * override throws. Null ids are never stored.
 */
package com.ximalaya.ting.android.hybridview.compmanager;

import com.ximalaya.ting.android.hybridview.component.Component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A set of components by id (local, server, preset or debug). The "Safe" forms never throw.
 */
public abstract class CompRepo {
    protected final Map<String, Component> comps = new LinkedHashMap<>();

    public synchronized Component getComp(String compId) {
        return compId == null ? null : comps.get(compId);
    }

    public Component getCompSafe(String compId) {
        try {
            return getComp(compId);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized List<Component> getAllComps() {
        // Returns null, not an empty list, when the repo is empty; otherwise it returns a copy
        // that callers can iterate while other threads change the repo.
        return comps.isEmpty() ? null : new ArrayList<>(comps.values());
    }

    public List<Component> getAllCompsSafe() {
        try {
            return getAllComps();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized boolean saveComp(Component comp) throws Exception {
        if (comp == null || comp.getID() == null) {
            return false;
        }
        // A component whose id is already present replaces the old one and keeps its original
        // position in the map.
        comps.put(comp.getID(), comp);
        return true;
    }

    public boolean saveCompSafe(Component comp) {
        try {
            return saveComp(comp);
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized boolean removeComp(String compId) {
        return compId != null && comps.remove(compId) != null;
    }

    public synchronized void setComps(List<Component> list) {
        // Replaces the whole contents: null entries and entries without an id are dropped, and for
        // duplicate ids the later one wins.
        comps.clear();
        if (list != null) {
            for (Component comp : list) {
                if (comp != null && comp.getID() != null) {
                    comps.put(comp.getID(), comp);
                }
            }
        }
    }
}
