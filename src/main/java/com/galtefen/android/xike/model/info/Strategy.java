/*
 * Plain data holder for a client upload strategy: an id plus two int arrays, delays and
 * blockSizes. toString prints the array contents for logging.
 */
package com.galtefen.android.xike.model.info;

import java.util.Arrays;

/**
 * <p>
 * 策略对象
 */
public class Strategy {

    public long id;

    public int[] delays;

    public int[] blockSizes;

    @Override
    public String toString() {
        return "Strategy{" +
                "id=" + id +
                ", delays=" + Arrays.toString(delays) +
                ", blockSizes=" + Arrays.toString(blockSizes) +
                '}';
    }
}
