/*
 * Subclasses all share one tag, which is this base class's canonical name rather than their own.
 */
package dialog;

import base.BaseDialogFragment;

/**
 * Base of the app's own alert dialogs, shown under one tag so that only one is up at a time.
 */
public abstract class AppDialog extends BaseDialogFragment {

	public static final String TAG = AppDialog.class.getCanonicalName();
}
