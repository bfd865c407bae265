/*
 * Unpacks a downloaded component zip into a per-version folder and deletes the component's other
 * versions. compDir picks the component's folder, assembleComponent empties and fills the version
 * folder beneath it and records the install path, and clearOldComponent prunes sibling version
 * folders. deleteAll and copy are static so other classes in this package can reuse them.
 */
package com.ximalaya.ting.android.hybridview.compmanager.sync;

import android.content.Context;

import com.ximalaya.ting.android.hybridview.compmanager.CompManager;
import com.ximalaya.ting.android.hybridview.component.Component;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded component zip into <install dir>/<id>/<version> and removes the other
 * versions once the new one is saved.
 */
public class Assembler {
    private final Context context;
    private final CompManager compManager;

    public Assembler(Context context, CompManager compManager) {
        this.context = context;
        this.compManager = compManager;
    }

    /**
     * The folder is named by component ID under the manager's install dir, or under "comps" in the
     * app files dir when that is null. For ID "a" it is <root>/a. Subclasses override this to
     * unpack somewhere else.
     */
    File compDir(Component component) {
        String root = compManager.getInternalInstallDir();
        if (root == null) {
            root = new File(context.getFilesDir(), "comps").getAbsolutePath();
        }
        return new File(root, component.getID());
    }

    public boolean assembleComponent(File zip, Component component) throws IOException {
        // A missing or non-regular zip, a null component or a null ID returns false before
        // anything on disk is touched.
        if (zip == null || !zip.isFile() || component == null || component.getID() == null) {
            return false;
        }
        // Version 3 of component "a" unpacks into <root>/a/3.
        File target = new File(compDir(component), String.valueOf(component.getVersion()));
        // Clearing the folder first means no file from an earlier unpack of the same version
        // survives.
        deleteAll(target);
        // mkdirs returns false when the folder already exists, so the isDirectory check lets that
        // case through.
        if (!target.mkdirs() && !target.isDirectory()) {
            return false;
        }
        // The trailing separator stops a sibling such as <root>/a/30 from passing the prefix check
        // for <root>/a/3.
        String targetPath = target.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // Entries that would land outside the target directory are refused.
                if (!out.getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created because a file entry can arrive before any directory
                // entry for its path.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // Reading from the ZipInputStream stops at the end of the current entry, so
                    // each file gets only its own bytes.
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
        // The install path is set only after every entry is written. An IOException skips it and
        // leaves a partly filled folder.
        component.setInstallPath(target.getAbsolutePath());
        return true;
    }

    public void clearOldComponent(Component component) {
        File[] versions = compDir(component).listFiles();
        if (versions == null) {
            return;
        }
        for (File dir : versions) {
            // Only the folder named after the current version is kept. With version 3, folders "2"
            // and "4" are deleted.
            if (!dir.getName().equals(String.valueOf(component.getVersion()))) {
                deleteAll(dir);
            }
        }
    }

    /**
     * Children are deleted depth first because File.delete fails on a non-empty directory. For a
     * plain file or a missing path, listFiles returns null, so only the final delete runs.
     */
    static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    static void copy(InputStream in, File out) throws IOException {
        // The caller's stream is also declared as a resource, so it is closed once the copy ends
        // or fails.
        try (InputStream input = in; OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        }
    }
}
