/*
 * Inflates a virtual sport row's data binding, binds a horse racing item through its view holder,
 * and then flips the item's observable hidden and visible states in turn to check the icon, the
 * spinner and the row's opacity. It then unbinds the item.
 */
package virtual.sportlist;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.ui.binding.VirtualSportItemBinding;

import com.weltadex.android.data.microservice.model.module.Datum;
import com.weltadex.android.data.microservice.source.streamBet.virtual.model.VirtualSport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A row of the virtual sports list follows its item's hidden and visible states, each on its own, and takes no item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirtualSportRowTest {

    @Test
    public void hiddenSwapsTheIconForTheSpinnerAndNotVisibleDimsTheRow() {
        Context context = RuntimeEnvironment.getApplication();
        VirtualSportItemBinding binding = VirtualSportItemBinding.inflate(LayoutInflater.from(context), null, false);
        // With Datum.EMPTY as the data, countText must still show the sport's name.
        VirtualSportItem item = new VirtualSportItem(new VirtualSport(VirtualSport.VIRTUAL_HORSE_RACING, Datum.EMPTY));
        // The click callback does nothing; only bind is exercised.
        new VirtualSportViewHolder(binding, picked -> { }).bind(item);
        assertEquals("Horse Racing", binding.countText.getText().toString());

        item.getHiddenState().set(true);
        // Changed states reach the views only when executePendingBindings runs, so each check is
        // preceded by it.
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.icon.getVisibility());
        assertEquals(View.VISIBLE, binding.progress.getVisibility());
        // Hidden on its own leaves full opacity.
        assertEquals(1f, binding.getRoot().getAlpha(), 0f);

        item.getVisibleState().set(false);
        binding.executePendingBindings();
        // Not visible on its own dims the row to 0.7, with hidden still true.
        assertEquals(0.7f, binding.getRoot().getAlpha(), 0f);

        // A null item must clear the text to empty rather than fail.
        binding.setItem(null);
        binding.executePendingBindings();
        assertEquals("", binding.countText.getText().toString());
    }
}
