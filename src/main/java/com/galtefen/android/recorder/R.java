package com.galtefen.android.recorder;

public final class R {

    private R() {
        // no instance
    }
}
