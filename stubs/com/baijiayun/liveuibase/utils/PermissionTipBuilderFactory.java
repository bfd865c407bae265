// Stand-in for the BaijiaYun permission-tip view factory: a text view naming the permission.
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class PermissionTipBuilderFactory {
    public static View createPermissionTipsView(Context context, String permission) {
        if (context == null) return null;
        TextView view = new TextView(context);
        view.setText(permission);
        return view;
    }
}
