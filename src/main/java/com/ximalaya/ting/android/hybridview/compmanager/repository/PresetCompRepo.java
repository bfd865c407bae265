package com.ximalaya.ting.android.hybridview.compmanager.repository;

import android.content.Context;

import com.ximalaya.ting.android.hybridview.compmanager.CompRepo;
import com.ximalaya.ting.android.hybridview.component.Component;

/**
 * Component packages shipped in the app's assets under "comps/" as "<id>.zip" (version "preset");
 * none when the folder is absent.
 */
public class PresetCompRepo extends CompRepo {
    public static final String ASSET_DIR = "comps";
    public static final String PRESET_VERSION = "preset";

    public PresetCompRepo(Context context) {
        try {
            String[] files = context.getAssets().list(ASSET_DIR);
            if (files != null) {
                for (String file : files) {
                    if (file.endsWith(".zip")) {
                        // Cuts the four-character ".zip" suffix: "player.zip" gives the id
                        // "player".
                        String id = file.substring(0, file.length() - 4);
                        Component comp = new Component(id, PRESET_VERSION);
                        comp.setUrl("file:///android_asset/" + ASSET_DIR + "/" + file);
                        comps.put(id, comp);
                    }
                }
            }
        } catch (Exception ignored) {
            // If listing the assets fails, the repo is left empty.
            comps.clear();
        }
    }
}
