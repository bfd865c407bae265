/*
 * Downloads and installs hybrid components on one shared worker thread, so tasks run one at a time
 * in submission order. download queues a task for each released component, and debug queues a task
 * for a debug package. Each task calls fetch to store the zip in a temp file in the cache dir,
 * unpacks it, and deletes the temp file whether or not the install worked. Debug packages go
 * through DebugAssembler into the debug install dir.
 */
package com.ximalaya.ting.android.hybridview.compmanager.sync;

import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.compmanager.CompManager;
import com.ximalaya.ting.android.hybridview.compmanager.repository.DebugCompRepo;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.component.DebugComponent;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads component zips one after another on a worker thread and installs them through
 * CompManager (or, for debug packages, into the debug install dir and DebugCompRepo).
 */
public class CompSyncExecutor {
    private static final CompSyncExecutor INSTANCE = new CompSyncExecutor();

    /**
     * The single named thread keeps two installs from writing the same component folders at the
     * same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "HybridCompSync"));

    public static CompSyncExecutor getInstance() {
        return INSTANCE;
    }

    public void download(List<Component> components) {
        if (components == null) {
            return;
        }
        for (final Component comp : components) {
            // Null entries and entries with no URL are skipped without queuing a task.
            if (comp == null || comp.getUrl() == null) {
                continue;
            }
            executor.execute(() -> {
                // The installed version is read when the task runs, not when it is queued. A
                // duplicate of an earlier entry in the list therefore sees the earlier install and
                // skips the download.
                Component local = CompManager.getInstance().queryComp(comp.getID());
                if (local != null && local.getVersion() != null && local.getVersion().equals(comp.getVersion())) {
                    return;
                }
                File zip = fetch(comp);
                if (zip != null) {
                    try {
                        CompManager.getInstance().assemblerComponent(zip, comp);
                    } catch (Exception ignored) {
                    } finally {
                        // The temp zip is removed even when unpacking throws, because only the
                        // unpacked folder is kept.
                        zip.delete();
                    }
                }
            });
        }
    }

    public void debug(final DebugComponent component) {
        if (component == null || component.getUrl() == null) {
            return;
        }
        executor.execute(() -> {
            File zip = fetch(component);
            String dir = CompManager.getInstance().getDebugInstallDir();
            if (zip == null || dir == null) {
                return;
            }
            try {
                // The component's whole debug folder is emptied first, so only the new package's
                // version folder is left in it.
                File target = new File(dir, component.getID());
                Assembler.deleteAll(target);
                // The component is saved to the debug repository only when unpacking returns true.
                if (new DebugAssembler(target).assembleComponent(zip, component)) {
                    new DebugCompRepo().saveComp(component);
                }
            } catch (Exception ignored) {
            } finally {
                zip.delete();
            }
        });
    }

    private File fetch(Component comp) {
        try {
            File dir = HybridEnv.getAppContext().getCacheDir();
            // The prefix "comp_" plus the ID gives each download its own unique temp file in the
            // cache dir.
            File zip = File.createTempFile("comp_" + comp.getID(), ".zip", dir);
            Request request = new Request.Builder().url(comp.getUrl()).build();
            // try-with-resources closes the HTTP response once the body has been copied or
            // rejected.
            try (Response response = BaseCall.getInstanse().doSync(request)) {
                // A non-2xx status or a missing body deletes the empty temp file and reports
                // failure as null.
                if (!response.isSuccessful() || response.body() == null) {
                    zip.delete();
                    return null;
                }
                Assembler.copy(response.body().byteStream(), zip);
            }
            return zip;
        } catch (Exception e) {
            return null;
        }
    }

    /** Unpacks under the debug target directory instead of the install dir. */
    private static class DebugAssembler extends Assembler {
        private final File target;

        DebugAssembler(File target) {
            super(HybridEnv.getAppContext(), CompManager.getInstance());
            this.target = target;
        }

        @Override
        File compDir(Component component) {
            // Returning the fixed target means the zip unpacks into <debug dir>/<id>/<version>,
            // and clearOldComponent prunes inside that folder.
            return target;
        }
    }
}
