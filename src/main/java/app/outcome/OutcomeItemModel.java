/*
 * Implemented by outcome wrappers, so the click listener receives both the Outcome and the label
 * shown for it.
 */
package app.outcome;

import com.weltadex.android.data.microservice.model.module.Outcome;

/**
 * An outcome as a row shows it: the outcome and the name to show for it.
 */
public interface OutcomeItemModel {
    Outcome getOutcome();

    String getName();
}
