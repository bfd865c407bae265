// Stand-in for the BaijiaYun loading window's progress bar: a ProgressBar with a text and a bar colour.
package com.baijiayun.liveuibase.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LoadingProgressBar extends ProgressBar {
    private int descColor;
    private int progressBarColor;

    public LoadingProgressBar(Context context, AttributeSet attrs) { super(context, attrs, android.R.attr.progressBarStyleHorizontal); }

    public int getDescColor() { return descColor; }
    public void setDescColor(int color) { descColor = color; }
    public int getProgressBarColor() { return progressBarColor; }
    public void setProgressBarColor(int color) { progressBarColor = color; }
}
