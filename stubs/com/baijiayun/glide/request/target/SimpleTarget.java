// Stand-in for the bundled Glide's simple target.
package com.baijiayun.glide.request.target;

public abstract class SimpleTarget<R> implements Target<R> { }
