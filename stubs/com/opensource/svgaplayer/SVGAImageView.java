// Stand-in for the SVGA animation player's view (an ImageView here).
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    /**
     * XML attributes such as source and autoPlay are ignored here. The library's view loads and
     * plays that animation.
     */
    public SVGAImageView(Context context, AttributeSet attrs) { super(context, attrs); }
}
