/*
 * Wraps a referent of type T in a WeakReference so that a MyAsyncTask subclass can reach it
 * without keeping it from being collected.
 */
package com.ximalaya.ting.android.opensdk.util;

import java.lang.ref.WeakReference;

public abstract class WeakReferenceAsyncTask<T, Params, Progress, Result> extends MyAsyncTask<Params, Progress, Result> {

    private WeakReference<T> mWeakReference;

    public WeakReferenceAsyncTask(T t) {
        mWeakReference = new WeakReference<T>(t);
    }

    public T getReferenceObject() {
        if (mWeakReference == null) return null;
        return mWeakReference.get();
    }

}
