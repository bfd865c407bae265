/*
 * Every instance delegates to one static CompRepo, so a component saved through any new
 * DebugCompRepo() is visible to all the others for the life of the process. Nothing is written to
 * disk.
 */
package com.ximalaya.ting.android.hybridview.compmanager.repository;

import com.ximalaya.ting.android.hybridview.compmanager.CompRepo;
import com.ximalaya.ting.android.hybridview.component.Component;

import java.util.List;

/**
 * Debug packages installed by CompSyncExecutor.debug; shared by every instance.
 */
public class DebugCompRepo extends CompRepo {
    /**
     * Anonymous subclass used only for its storage; its synchronized methods guard the shared map.
     */
    private static final CompRepo SHARED = new CompRepo() { };

    @Override
    public Component getComp(String compId) {
        return SHARED.getComp(compId);
    }

    @Override
    public List<Component> getAllComps() {
        return SHARED.getAllComps();
    }

    @Override
    public boolean saveComp(Component comp) throws Exception {
        return SHARED.saveComp(comp);
    }

    @Override
    public boolean removeComp(String compId) {
        return SHARED.removeComp(compId);
    }

    @Override
    public void setComps(List<Component> list) {
        SHARED.setComps(list);
    }
}
