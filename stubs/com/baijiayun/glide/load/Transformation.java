// Stand-in for the bundled Glide's image transformation.
package com.baijiayun.glide.load;

public interface Transformation { }
