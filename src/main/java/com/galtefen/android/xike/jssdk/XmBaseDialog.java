/*
 * Dialog subclass that only forwards the context and theme resource to Dialog and adds no
 * behaviour of its own.
 */
package com.galtefen.android.xike.jssdk;

import android.app.Dialog;
import android.content.Context;

/** Base of the JS-SDK dialogs: a plain Dialog with the theme the subclass passes. */
public class XmBaseDialog extends Dialog {
    public XmBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
