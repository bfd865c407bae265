// Stand-in for the bundled Glide's request options.
package com.baijiayun.glide.request;

import com.baijiayun.glide.load.Transformation;

public class RequestOptions {
    /**
     * The transformation is dropped, unlike Glide, which applies it to the load.
     */
    public static RequestOptions bitmapTransform(Transformation transformation) { return new RequestOptions(); }
    public RequestOptions error(int resId) { return this; }
    public RequestOptions placeholder(int resId) { return this; }
    public RequestOptions override(int width, int height) { return this; }
}
