/*
 * Single-method source that returns an item, typed as Object, for a given position.
 */
package app.item;

public interface ItemProvider {

    public abstract Object getItem(int localPosition);
}
