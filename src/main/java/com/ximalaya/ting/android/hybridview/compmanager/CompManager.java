/*
 * Central access point for hybrid components: one lazily built instance holds a local repo of
 * installed components, a server repo of remote descriptors, a preset repo, a debug repo created
 * on demand, and an ActiveCompPool. These are built in the constructor only when a Context is
 * found, so without one every query returns null or false and every action does nothing.
 * Activation looks a component up locally and puts it in the pool, whose lifetime follows
 * HybridView create and destroy calls. Server refreshes merge descriptors and hand the new ones to
 * CompSyncExecutor for download, while presetComp syncs bundled components into the local repo.
 */
package com.ximalaya.ting.android.hybridview.compmanager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.HybridView;
import com.ximalaya.ting.android.hybridview.compmanager.repository.DebugCompRepo;
import com.ximalaya.ting.android.hybridview.compmanager.repository.LocalCompRepo;
import com.ximalaya.ting.android.hybridview.compmanager.repository.PresetCompRepo;
import com.ximalaya.ting.android.hybridview.compmanager.repository.ServerCompRepo;
import com.ximalaya.ting.android.hybridview.compmanager.sync.Assembler;
import com.ximalaya.ting.android.hybridview.compmanager.sync.CompSyncExecutor;
import com.ximalaya.ting.android.hybridview.compmanager.sync.PresetCompSynchronizer;
import com.ximalaya.ting.android.hybridview.compmanager.sync.SyncResult;
import com.ximalaya.ting.android.hybridview.component.CompConfig;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.component.DebugComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CompManager {

    /**
     * Static so initContext can set it before the instance exists; the constructor reads it once,
     * so setting it after the first getInstance call changes neither the repos nor the install
     * directories.
     */
    private static Context context;
    /**
     * Read and set only by the no-argument presetComp; the single-component overload ignores it.
     */
    private volatile boolean preseted;
    private String externalInstallDir;
    private String internalInstallDir;

    private CompRepo localRepo;
    private CompRepo serverRepo;
    private CompRepo presetRepo;
    private CompRepo debugRepo;

    private ActiveCompPool activeManager;

    /**
     * The holder class is initialized on first access, so the constructor runs once, during the
     * first call here.
     */
    public static CompManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * True once initContext has set a context or the constructor has taken one from HybridEnv.
     */
    public static boolean hasInit() {
        return context != null;
    }

    public static void initContext(Context context) {
        CompManager.context = context;
    }

    /**
     * 激活一个Component
     * @param compID
     * @return
     */
    @Nullable
    public Component activeComp(String compID) {
        if (TextUtils.isEmpty(compID) || localRepo == null) {
            return null;
        }
        // Only components found in the local repo can be activated; when it returns none, null
        // comes back and the pool is unchanged.
        Component comp = localRepo.getCompSafe(compID);
        return activeComp(comp);
    }

    public boolean assemblerComponent(File file, Component component) throws Exception {
        if (localRepo == null) {
            return false;
        }
        Assembler assembler = new Assembler(HybridEnv.getAppContext(), this);
        // Three steps in order: assemble the file into the component, save it to the local repo,
        // then clear the previous install; if assembling or saving fails, false is returned and
        // the old component is left alone. Exceptions from the assembler reach the caller.
        if (assembler.assembleComponent(file, component)) {
            if (localRepo.saveComp(component)) {
                assembler.clearOldComponent(component);
                return true;
            }
        }
        return false;
    }

    /**********************************************
     * debug api
     ***********************************************/

    /**
     * 下载一个组件
     * @param remoteId
     * @param downloadUrl
     */
    public void downloadDebugComponent(String remoteId, String downloadUrl) {

        if (!HybridEnv.isDebug()) {
            return;
        }

        // Debug builds only; the download goes through the same sync executor that serves server
        // components.
        DebugComponent debugComponent = new DebugComponent(remoteId, downloadUrl);

        // 使用sync进行下载
        CompSyncExecutor.getInstance().debug(debugComponent);
    }

    /**
     * 仅在本地找
     * @param comp
     * @return
     */
    @Nullable
    public boolean existComps(String comp) {
        return localRepo != null && localRepo.getCompSafe(comp) != null;
    }

    @Nullable
    public String getDebugInstallDir() {
        if (HybridEnv.isDebug() && context != null) {
            // Layout is the external cache dir, then debug, then comps.
            String dir = context.getExternalCacheDir().getAbsolutePath()
                    + File.separator + "debug"
                    + File.separator + "comps";
            return dir;
        }
        return null;
    }

    @Nullable
    public String getDegradeUrl(String compID) {
        if (serverRepo == null || presetRepo == null
                || TextUtils.isEmpty(compID)) {
            return null;
        }
        String degradeUrl = null;
        // The server descriptor wins; the preset copy is asked only when the server has no entry
        // or an empty degrade URL, yet both repos must exist for any lookup to happen.
        Component comp = serverRepo.getCompSafe(compID);
        degradeUrl = comp == null ? null : comp.getDegradeUrl();
        if (TextUtils.isEmpty(degradeUrl)) {
            comp = presetRepo.getCompSafe(compID);
            degradeUrl = comp == null ? null : comp.getDegradeUrl();
        }
        return degradeUrl;
    }

    @Nullable
    public String getExternalInstallDir() {
        return externalInstallDir;
    }

    @Nullable
    public String getInternalInstallDir() {
        return internalInstallDir;
    }

    /**
     * 获取本地的组建资源
     * @return
     */
    public Map<String, String> getMatchCompResource() {
        Map<String,String> resource = new HashMap<>();
        List<Component> components = queryComps();
        if (components != null && components.size() > 0) {
            for (Component component : components) {
                CompConfig config = component.getConfig(false);
                if (config != null && config.getCompResource() != null) {
                    // Keyed by match rule, so when two components share a rule the later one in
                    // the list overwrites the earlier; components without config or resource are
                    // skipped, and an empty map comes back when the local repo is missing or
                    // empty.
                    resource.put(config.getCompResource().getMatchRule(), config.getCompResource().getInstallCompPath());
                }
            }
        }
        return resource;
    }

    /**
     * 使一个组件不激活
     * @param compID
     */
    @Nullable
    public Component inactiveComp(String compID) {
        return activeManager != null
                ? activeManager.remove(compID)
                : null;
    }

    /**
     * Clears only the active pool; installed components in the local repo stay.
     */
    public void inactiveComps() {
        if (activeManager != null) {
            activeManager.removeAll();
        }

    }

    public boolean isActive(String compID) {
        return activeManager != null
                && activeManager.exist(compID);
    }

    public void onHybridViewCreated(HybridView hybridView) {
        if (activeManager == null) {
            return;
        }
        activeManager.onHybridViewCreated(hybridView);
    }

    public void onHybridViewDestroyed(HybridView hybridView) {
        if (activeManager == null) {
            return;
        }
        activeManager.onHybridViewDestroyed(hybridView);
    }

    public void presetComp() {
        if (preseted || presetRepo == null || localRepo == null
                || context == null) {
            return;
        }
        // Set before the sync starts, so any later call returns early whether or not this sync
        // succeeds.
        preseted = true;

        PresetCompSynchronizer synchronizer = new PresetCompSynchronizer(context, presetRepo, localRepo, this);
        // Both callbacks are empty, so this run reports nothing to callers.
        synchronizer.sync(new CompSynchronizer.SyncListener() {
            @Override
            public void onSyncComplete(String remoteId, boolean success, SyncResult result) {

            }

            @Override
            public void onSyncProgressChanged(String remoteId, int progress, long downloadSize, long totalSize) {

            }
        });
    }

    /**
     * 仅在激活的组件中进行查找
     * @param compID
     * @return
     */
    @Nullable
    public Component queryActiveComp(String compID) {
        return activeManager != null
                ? activeManager.get(compID)
                : null;
    }

    /**
     * 仅在本地找
     * @param compID
     * @return
     */
    @Nullable
    public Component queryComp(String compID) {
        return localRepo != null
                ? localRepo.getCompSafe(compID)
                : null;
    }

    @Nullable
    public List<Component> queryComps() {
        return localRepo != null
                ? localRepo.getAllCompsSafe()
                : null;
    }

    @Nullable
    public Component queryDebugComp(String remoteId) {
        if (HybridEnv.isDebug()) {
            if (debugRepo == null) {
                // Created lazily and only in debug builds; outside debug null is returned without
                // touching any repo.
                debugRepo = new DebugCompRepo();
            }
            return debugRepo.getCompSafe(remoteId);
        }
        return null;
    }

    @Nullable
    public Component queryPresetComp(String remoteId) {
        return presetRepo != null
                ? presetRepo.getCompSafe(remoteId)
                : null;
    }

    @Nullable
    public Component queryServerComp(String compID) {
        return serverRepo != null
                ? serverRepo.getCompSafe(compID)
                : null;
    }

    @Nullable
    public List<Component> queryServerComps() {
        return serverRepo != null
                ? serverRepo.getAllCompsSafe()
                : null;
    }

    /**
     * 更新缓存
     * @param components
     */
    public synchronized void refreshComp(List<Component> components) {
        if (components == null) {
            return;
        }
        if (serverRepo == null) {
            return;
        }
        List<Component> comps = serverRepo.getAllCompsSafe();
        if (comps == null) {
            serverRepo.setComps(components);
        } else {
            // 把目前的comps合并到newComps中去。
            HashSet<Component> newComps = new HashSet<>(comps);
            newComps.addAll(components);
            serverRepo.setComps(new ArrayList<Component>(newComps));
        }
        // Only the newly passed components are downloaded, not the merged list; an empty list
        // still rewrites the repo but starts no download.
        if (components.size() > 0) {
            CompSyncExecutor.getInstance().download(components);
        }
    }

    public boolean removeComp(String compID) {
        if (TextUtils.isEmpty(compID)) {
            return false;
        }
        // Deactivated first so the pool keeps no component that is no longer installed; this
        // happens even when the local removal then fails and false is returned.
        inactiveComp(compID);
        return localRepo != null && localRepo.removeComp(compID);
    }

    public void reset() {
        // 清除所有的激活
        inactiveComps();
    }

    public boolean saveCompToLocal(Component comp) {
        if (localRepo != null) {
            return localRepo.saveCompSafe(comp);
        }
        return false;
    }

    public void updateUsedTime(Component comp) {
        if (comp == null || localRepo == null) {
            return;
        }
        ((LocalCompRepo)localRepo).updateUsedTime(comp);
    }

    private CompManager() {
        if (context == null) {
            // Falls back to the application context from HybridEnv when initContext was not called
            // first.
            context = HybridEnv.getAppContext();
        }
        if (context != null) {
            // Two install roots: comps under the app's external files dir and comps under its
            // internal files dir.
            externalInstallDir = new File(context.getExternalFilesDir(null), "comps").getAbsolutePath();
            internalInstallDir = context.getFileStreamPath("comps")
                    .getAbsolutePath();
            localRepo = new LocalCompRepo(context);
            serverRepo = new ServerCompRepo();
            presetRepo = new PresetCompRepo(context);
            // Repos and pool exist only when a context was found; otherwise they stay null, which
            // is why each public method checks them.
            activeManager = new ActiveCompPool();
        }
    }

    @Nullable
    public Component activeComp(Component comp) {
        if (comp == null || activeManager == null) {
            return null;
        }
        // Stored under the component's ID; the pool ignores a component with an empty ID, yet it
        // is still returned here.
        activeManager.put(comp);
        return comp;
    }

    public void presetComp(String remoteId, CompSynchronizer.SyncListener listener) {
        if (presetRepo == null || localRepo == null || context == null) {
            return;
        }

        // Unlike the no-argument overload, this syncs one component, reports to the caller's
        // listener, and may run any number of times.
        PresetCompSynchronizer synchronizer = new PresetCompSynchronizer(context, presetRepo, localRepo, this);
        synchronizer.sync(remoteId, listener);
    }

    public static class SingleTonHolder {
        private static final CompManager INSTANCE = new CompManager();

        private SingleTonHolder() {}
    }
}
