// Stand-in for the BaijiaYun live UI's list layout manager (a plain LinearLayoutManager).
package com.baijiayun.liveuibase.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LinearLayoutWrapManager extends LinearLayoutManager {
    public LinearLayoutWrapManager(Context context) { super(context); }
}
