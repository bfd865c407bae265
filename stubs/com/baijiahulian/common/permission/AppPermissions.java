// Stand-in for the BaijiaYun permission helper: answers with the current grant.
package com.baijiahulian.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

public class AppPermissions {
    private final Activity activity;

    private AppPermissions(Activity activity) { this.activity = activity; }

    public static AppPermissions newPermissions(Activity activity) { return new AppPermissions(activity); }

    public Observable<Boolean> request(android.view.View tipsView, String... permissions) {
        return request(permissions);
    }

    /**
     * Unlike the real helper, this stub never asks the user: it gives true only if all are
     * granted.
     */
    public Observable<Boolean> request(String... permissions) {
        if (activity == null) return Observable.just(false);
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return Observable.just(false);
        }
        return Observable.just(true);
    }
}
