package items;

/**
 * An item held by buffer.BoundedList.
 */
public interface BufferedItem {
}
