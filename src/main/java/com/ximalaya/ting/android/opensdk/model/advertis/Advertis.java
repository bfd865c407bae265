/*
 * Holds one soundType code, which callers compare against known type numbers.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

/** One ad of a sound patch; its sound type tells what it is (23: the follow-heart hint). */
public class Advertis {
    private int soundType;

    public int getSoundType() {
        return soundType;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }
}
