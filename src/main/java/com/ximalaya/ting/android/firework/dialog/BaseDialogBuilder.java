/*
 * Abstract base for dialog builders that keeps the context they were created with; T lets
 * subclasses chain calls.
 */
package com.ximalaya.ting.android.firework.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class BaseDialogBuilder<T extends BaseDialogBuilder> {
    public Context context;

    public BaseDialogBuilder(@NonNull Context context) {
        this.context = context;
    }
}
