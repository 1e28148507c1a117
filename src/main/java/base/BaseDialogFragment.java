/*
 * Shared dialog base. Because showSafely returns when the fragment is already added, repeated
 * calls never add the same dialog twice.
 */
package base;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs: showSafely shows the dialog once, also after the activity saved its
 * state (the transaction is then committed allowing state loss).
 */
public abstract class BaseDialogFragment extends DialogFragment {

	public void showSafely(@NonNull FragmentManager fragmentManager, String tag) {
		if (isAdded()) {
			return;
		}
		// Once state is saved, show() would throw. Committing with state loss avoids that, but the
		// added dialog may not be restored if the activity is recreated.
		if (fragmentManager.isStateSaved()) {
			fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss();
		} else {
			show(fragmentManager, tag);
		}
	}
}
