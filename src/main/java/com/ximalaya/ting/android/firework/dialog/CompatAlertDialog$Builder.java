/*
 * Builder that creates a platform AlertDialog.Builder from the given context and keeps both public
 * so subclasses can configure the alert directly.
 */
package com.ximalaya.ting.android.firework.dialog;

import android.app.AlertDialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class CompatAlertDialog$Builder<T extends CompatAlertDialog$Builder> {
    public AlertDialog.Builder alertBuilder;
    public Context context;

    public CompatAlertDialog$Builder(@NonNull Context context) {
        alertBuilder = new AlertDialog.Builder(context);
        this.context = context;
    }

}
