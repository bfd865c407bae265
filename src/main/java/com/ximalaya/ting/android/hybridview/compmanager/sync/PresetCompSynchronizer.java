/*
 * Installs preset components from the app assets through CompManager, skipping ids that the local
 * repo already holds. sync(listener) runs the single-id form for every preset id, one after
 * another on the caller's thread. Each id ends with an onSyncComplete call, and no progress is
 * ever reported.
 */
package com.ximalaya.ting.android.hybridview.compmanager.sync;

import android.content.Context;

import com.ximalaya.ting.android.hybridview.compmanager.CompManager;
import com.ximalaya.ting.android.hybridview.compmanager.CompRepo;
import com.ximalaya.ting.android.hybridview.compmanager.CompSynchronizer;
import com.ximalaya.ting.android.hybridview.compmanager.repository.PresetCompRepo;
import com.ximalaya.ting.android.hybridview.component.Component;

import java.io.File;
import java.util.List;

/**
 * Installs the packages shipped in the assets (PresetCompRepo) that the device does not have yet.
 */
public class PresetCompSynchronizer extends CompSynchronizer {
    private final Context context;
    private final CompRepo presetRepo;
    private final CompRepo localRepo;
    private final CompManager compManager;

    public PresetCompSynchronizer(Context context, CompRepo presetRepo, CompRepo localRepo, CompManager compManager) {
        this.context = context;
        this.presetRepo = presetRepo;
        this.localRepo = localRepo;
        this.compManager = compManager;
    }

    @Override
    public void sync(SyncListener listener) {
        // A null list means there are no presets, so nothing is reported.
        List<Component> comps = presetRepo.getAllCompsSafe();
        if (comps == null) {
            return;
        }
        for (Component comp : comps) {
            sync(comp.getID(), listener);
        }
    }

    @Override
    public void sync(String remoteId, SyncListener listener) {
        Component preset = presetRepo.getCompSafe(remoteId);
        if (preset == null) {
            if (listener != null) listener.onSyncComplete(remoteId, false, new SyncResult(null, "no preset component"));
            return;
        }
        // Any installed version counts, so a preset never replaces an installed component; success
        // is reported with the local component.
        if (localRepo.getCompSafe(remoteId) != null) {
            if (listener != null) listener.onSyncComplete(remoteId, true, new SyncResult(localRepo.getCompSafe(remoteId), null));
            return;
        }
        File zip = null;
        try {
            // The asset is copied to a temp file because the install step reads from a File.
            zip = File.createTempFile("preset_" + remoteId, ".zip", context.getCacheDir());
            Assembler.copy(context.getAssets().open(PresetCompRepo.ASSET_DIR + "/" + remoteId + ".zip"), zip);
            Component comp = new Component(preset.getID(), preset.getVersion());
            comp.setUrl(preset.getUrl());
            boolean ok = compManager.assemblerComponent(zip, comp);
            if (listener != null) listener.onSyncComplete(remoteId, ok, new SyncResult(comp, ok ? null : "install failed"));
        } catch (Exception e) {
            // Any failure, such as a missing asset, reports false with the exception's message.
            if (listener != null) listener.onSyncComplete(remoteId, false, new SyncResult(preset, e.getMessage()));
        } finally {
            // The temp copy is removed on every path.
            if (zip != null) zip.delete();
        }
    }
}
