// Stand-in for the bundled Glide's transition.
package com.baijiayun.glide.request.transition;

public interface Transition<R> { }
