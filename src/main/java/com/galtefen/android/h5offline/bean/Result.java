/*
 * Abstract base whose package-private constructor allows subclasses only within this package.
 */
package com.galtefen.android.h5offline.bean;

public abstract class Result {
    Result() {
    }
}
