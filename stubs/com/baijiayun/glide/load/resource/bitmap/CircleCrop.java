// Stand-in for the bundled Glide's circle crop.
package com.baijiayun.glide.load.resource.bitmap;

import com.baijiayun.glide.load.Transformation;

public class CircleCrop implements Transformation { }
