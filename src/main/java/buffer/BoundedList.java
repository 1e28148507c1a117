/*
 * Holds buffered items capped at maxSize, evicting from the front after each addItems or
 * setMaxSize so the earliest appended go first; getItems returns the backing list itself.
 */
package buffer;

import java.util.LinkedList;
import java.util.List;

import items.BufferedItem;

class BoundedList {

    private int maxSize;
    private final List<BufferedItem> items;

    BoundedList(int maxSize) {
        this.maxSize = maxSize;
        items = new LinkedList<>();
    }

    private int excessCount() {
        int diff = items.size() - maxSize;
        // Clamped at zero so a list under its limit reports no excess; e.g. 7 items with maxSize 5
        // gives 2.
        return diff < 0 ? 0 : diff;
    }

    private int trimToMax() {
        int excess = excessCount();
        if (excess > 0) {
            removeOldest(excess);
        }
        return excess;
    }

    int addItems(List<BufferedItem> newItems) {
        items.addAll(newItems);
        return trimToMax();
    }

    void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        trimToMax();
    }

    private void removeOldest(int count) {
        for (int i = 0; i < count; i++) {
            items.remove(0);
        }
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    List<BufferedItem> getItems() {
        return items;
    }

}
