/*
 * Adapts the drop-down source interface to the typed subclass methods. getOptions copies the
 * subclass's list into a new ArrayList of raw DropItem, so later changes to that copy do not reach
 * the subclass's list. onOptionSelected passes the chosen item and its button straight on.
 */
package app.market.drop;

import android.widget.Button;

import app.market2.MarketItemBase;

import java.util.ArrayList;
import java.util.List;

import stream.drop.DropItems;

/**
 * A virtual market row whose drop buttons each open a list of names to choose from; the row
 * gives the list for a button and takes the chosen name.
 */
public abstract class BaseDropViewModel extends MarketItemBase implements DropItems.DropDownSource {
    private DismissCallback dismissCallback;

    public abstract List<DropItems.DropItem<?>> getDropItems(Button button);

    public abstract void onDropItemSelected(Button button, DropItems.DropItem<?> dropItem);

    @Override
    public List<DropItems.DropItem> getOptions(Button view) {
        return new ArrayList<DropItems.DropItem>(getDropItems(view));
    }

    @Override
    public void onOptionSelected(Button view, DropItems.DropItem option) {
        onDropItemSelected(view, option);
    }

    @Override
    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }
}
