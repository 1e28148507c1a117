/*
 * View model for a market whose outcome names have the form first/second. As outcomes are created,
 * it collects the distinct first and second parts into two ordered sets and shows them in two
 * dropdown buttons. When the user picks a value, it looks up the outcome named by the current pair
 * of parts and selects it. If no outcome matches, it selects a placeholder item instead.
 */
package sytavio;

import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import com.teltalix.jalrarex.R;

import stream.drop.DropItems;
import stream.drop.OddsBindingAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 双下拉框2颗item
 */
public class DoubleDropMarketViewModel extends OddsBindingAdapter {

    private SportBaseMarketItem.SportOutcomeItem selectedItem;

    private String selectedFirst;
    private String selectedSecond;

    /**
     * LinkedHashSet keeps the order in which parts are first seen and drops duplicates. For
     * example, outcomes A/X, A/Y and B/X give first {A, B} and second {X, Y}.
     */
    private Set<String> firstOptions = new LinkedHashSet<>();
    private Set<String> secondOptions = new LinkedHashSet<>();

    /**
     * A market matches if its lowercased name equals the quarter name exactly or contains
     * doubleresult anywhere.
     */
    public static boolean isDoubleResultMarket(@NonNull Market market) {
        String name = market.getNameLowerCase();

        return name.equals("highestscoringquarterteamtowin") || name.contains("doubleresult");
    }

    private void selectMatchingItem() {
        // With first A and second Y, this searches for "A/Y", and the first outcome with that name
        // in getOutcomes order wins.
        String toFind = selectedFirst + "/" + selectedSecond;

        SportBaseMarketItem.SportOutcomeItem itemToSet = null;
        for (SportBaseMarketItem.SportOutcomeItem item : getOutcomes()) {
            if (item.getOutcome().getName().equals(toFind)) {
                itemToSet = item;
                break;
            }
        }

        if (itemToSet == null) {
            // If no outcome exists for the chosen pair, selectedItem is never null; it becomes the
            // item returned by create(true).
            itemToSet = SportBaseMarketItem.SportOutcomeItem.create(true);
        }

        this.selectedItem = itemToSet;
        notifyPropertyChanged(9);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_market_double_drop_single_odd;
    }

    @Override
    protected void onOutcomeItemCreated(@NonNull SportBaseMarketItem.SportOutcomeItem item) {
        String[] names = splitNameParts(item);
        // String.split drops trailing empty strings, so a name like "A/" gives one part and is
        // skipped. In "A/X/Z", only A and X are used.
        if (names.length < 2) {
            // ignore
            return;
        }

        firstOptions.add(names[0]);
        secondOptions.add(names[1]);

        // set the initial selection just from the list
        if (selectedItem == null) {
            // Only the first accepted outcome sets the starting selection, because selectedItem is
            // no longer null after that.
            this.selectedItem = item;
            this.selectedFirst = names[0];
            this.selectedSecond = names[1];
        }
    }

    @Override
    public String getName() {
        return market.getName();
    }

    @Override
    public List<DropItems.DropItem> getOptions(Button v) {
        // The button's id decides which set to list; a button with any other id gets an empty
        // list.
        if (isFirstDropButton(v)) {
            return optionsExcluding(firstOptions, selectedFirst);
        } else if (isSecondDropButton(v)) {
            return optionsExcluding(secondOptions, selectedSecond);
        }

        return Collections.emptyList();
    }

    /**
     * The current choice is left out so the dropdown lists only alternatives. A null exclude
     * removes nothing, because equals(null) is false.
     */
    private List<DropItems.DropItem> optionsExcluding(Set<String> options, String exclude) {
        List<DropItems.DropItem> items = new ArrayList<>();
        for (String o : options) {
            if (o.equals(exclude)) {
                continue;
            }
            items.add(new DropItems.DropItem(o, null));
        }

        return items;
    }

    @Override
    public void onOptionSelected(Button clicked, DropItems.DropItem dropItem) {
        // The matching part is replaced. A button with any other id changes neither part, but
        // selectMatchingItem still runs.
        if (isFirstDropButton(clicked)) {
            this.selectedFirst = dropItem.label;
            notifyPropertyChanged(3);
        } else if (isSecondDropButton(clicked)) {
            this.selectedSecond = dropItem.label;
            notifyPropertyChanged(14);
        }

        selectMatchingItem();
    }

    private boolean isFirstDropButton(Button v) {
        return v.getId() == R.id.button_drop_first;
    }

    private boolean isSecondDropButton(Button v) {
        return v.getId() == R.id.button_drop_second;
    }

    private String[] splitNameParts(SportBaseMarketItem.SportOutcomeItem item) {
        return item.getOutcome().getName().split("/");
    }

    @Bindable
    public String getSelectedFirst() {
        return selectedFirst;
    }

    @Bindable
    public SportBaseMarketItem.SportOutcomeItem getSelectedItem() {
        return selectedItem;
    }

    @Bindable
    public String getSelectedSecond() {
        return selectedSecond;
    }

    public boolean hasMultipleItems() {
        // This counts every outcome, including those skipped because their names have fewer than
        // two parts.
        return getOutcomes().size() > 1;
    }
}
