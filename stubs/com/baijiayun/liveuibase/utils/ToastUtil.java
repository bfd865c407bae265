// Stand-in for the BaijiaYun live UI's toast builder.
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private final Context context;
    private String text = "";

    public ToastUtil(Context context) { this.context = context; }

    public ToastUtil setText(String text) { this.text = text; return this; }

    public void show() { Toast.makeText(context, text, Toast.LENGTH_SHORT).show(); }
}
