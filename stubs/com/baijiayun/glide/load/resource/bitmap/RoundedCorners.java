// Stand-in for the bundled Glide's rounded corners.
package com.baijiayun.glide.load.resource.bitmap;

import com.baijiayun.glide.load.Transformation;

public class RoundedCorners implements Transformation {
    /**
     * The radius is ignored here, while Glide rejects a radius below one.
     */
    public RoundedCorners(int radius) { }
}
