// Stand-in for the BaijiaYun live helper: saving a picture to the gallery (answers saved without downloading).
package com.baijiayun.livebase.utils;

import android.app.Activity;

import io.reactivex.Observable;

public class LiveBaseUtils {
    public static Observable<Boolean> savePictureToGallery(Activity activity, String url) {
        return Observable.just(activity != null && url != null);
    }
}
