/*
 * Pairs an initially empty ArrayList with a capacity number that is fixed when the object is
 * built.
 */
package app.player.diagnostic;

import java.util.ArrayList;

public class BoundedList<T> {
    public final ArrayList<T> items;
    public final int capacity;

    public BoundedList(int capacity) {
        this.items = new ArrayList<>();
        this.capacity = capacity;
    }
}
