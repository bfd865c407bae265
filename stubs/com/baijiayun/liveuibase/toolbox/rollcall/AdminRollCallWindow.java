// Stand-in for the BaijiaYun admin roll-call window: the click entry its listener forwards to.
package com.baijiayun.liveuibase.toolbox.rollcall;

import android.view.View;

import kotlin.jvm.internal.Ref;

public class AdminRollCallWindow {
    public static void f(AdminRollCallWindow window, View anchor, Ref.ObjectRef<?> first, Ref.ObjectRef<?> second, Ref.ObjectRef<?> third, View clicked) { }
}
