package unnamed;

import java.util.Hashtable;

/**
 * Set backed by Hashtable keys, with one shared marker as every value. Equal keys count once.
 * Hashtable rejects null, so null input throws NullPointerException.
 */
public final class ObjectSet {

    private final Hashtable items = new Hashtable();
    private final static Object PRESENT = new Object();

    /**
     * Tries to add the given item to the set. Returns <code>true</code> or <code>false</code>
     * depending on whether the set was changed as a result of adding the item.
     *
     * @param object object to be added to the set
     * @return <code>true</code> if the set changed; <code>false</code> otherwise.
     */
    public final boolean add(Object object) {
        // Every stored value is PRESENT, so put returns null only when the key is new.
        if (items.put(object, PRESENT) == null)
        {
            return true;
        }

        return false;
    }

    /**
     * Returns if the given item is in the set.
     *
     * @param object object to be verified
     * @return <code>true</code> if the item is present in the set; <code>false</code> otherwise.
     */
    public final boolean contains(Object object) {
        return items.containsKey(object);
    }

    /**
     * Returns the number of elements in this set.
     *
     * @return the number of elements in the set
     */
    public final int size() {
        return items.size();
    }

    /**
     * Empties the set.
     */
    public final void clear() {
        items.clear();
    }
}
