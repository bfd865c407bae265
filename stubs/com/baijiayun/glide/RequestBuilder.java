// Stand-in for the bundled Glide's request builder: keeps the URL and options, loads nothing.
package com.baijiayun.glide;

import android.widget.ImageView;

import com.baijiayun.glide.request.RequestOptions;
import com.baijiayun.glide.request.target.Target;

public class RequestBuilder<T> {
    private String url;

    RequestBuilder(String url) { this.url = url; }

    public RequestBuilder<T> load(String url) { this.url = url; return this; }
    public RequestBuilder<T> apply(RequestOptions options) { return this; }
    public RequestBuilder<T> thumbnail(float size) { return this; }
    public void into(ImageView view) { }
    /**
     * It never calls onResourceReady, unlike Glide, which hands the loaded resource to the target.
     */
    public <Y extends Target<T>> Y into(Y target) { return target; }
}
