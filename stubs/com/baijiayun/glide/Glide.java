// Stand-in for the image loader that the BaijiaYun SDK bundles (a repackaged Glide): requests are built and dropped.
package com.baijiayun.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;

public class Glide {
    /**
     * Each call gives a new RequestManager tied to no lifecycle, unlike Glide, which binds
     * requests to the given component's lifecycle.
     */
    public static RequestManager with(Context context) { return new RequestManager(); }
    public static RequestManager with(Activity activity) { return new RequestManager(); }
    public static RequestManager with(Fragment fragment) { return new RequestManager(); }
    public static RequestManager with(View view) { return new RequestManager(); }

    public static class RequestManager {
        public RequestBuilder<Drawable> load(String url) { return new RequestBuilder<>(url); }
        public RequestBuilder<Bitmap> asBitmap() { return new RequestBuilder<>(null); }
    }
}
